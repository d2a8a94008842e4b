package com.sdk.tysdk.event;

import java.io.Serializable;

/**
 * Result dialog request; title and message are shown, url is carried along.
 */
public class DialogEvent implements Serializable {

    public boolean isSuc;
    public String title;//加载失败 充值失败
    public String message;//加载失败弹出按钮
    public String url;

    public DialogEvent(boolean isSuc, String title, String message, String url) {
        this.isSuc = isSuc;
        this.title = title;
        this.message = message;
        this.url = url;
    }

}
