/*
 * Serializable message whose isShow flag shows or hides something. When built with four arguments
 * it also carries a text, an icon URL and a func string.
 */
package com.sdk.tysdk.event;

import java.io.Serializable;

public class WebViewFuncEvent implements Serializable {
    public boolean isShow;
    public String text;
    public String icon_url;
    public String func;


    /**
     * Leaves text, icon_url and func null, so only isShow is set.
     */
    public WebViewFuncEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public WebViewFuncEvent(boolean isShow, String text, String icon_url,String func) {
        this.isShow = isShow;
        this.text = text;
        this.icon_url = icon_url;
        this.func = func;
    }
}
