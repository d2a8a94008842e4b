package com.sdk.tysdk.event;

import java.io.Serializable;

/**
 * Result dialog request; p1 to p3 are display texts chosen by the sender.
 */
public class DialogEvent implements Serializable {

    public boolean isSuc;
    public String p1;//加载失败 充值失败
    public String p2;//加载失败弹出按钮
    public String p3;

    public DialogEvent(boolean isSuc, String p1, String p2, String p3) {
        this.isSuc = isSuc;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
    }

}
