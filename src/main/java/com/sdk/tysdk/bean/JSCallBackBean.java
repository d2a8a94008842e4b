/*
 * Wraps an optional WebViewFuncEvent, with a type tag that records which constructor built it.
 */
package com.sdk.tysdk.bean;

import com.sdk.tysdk.event.WebViewFuncEvent;

import java.io.Serializable;

public class JSCallBackBean implements Serializable {

    public WebViewFuncEvent mEvent;
    public int type;

    public JSCallBackBean(WebViewFuncEvent mEvent) {
        // Type 1 means the given event is carried.
        type = 1;
        this.mEvent = mEvent;
    }

    public JSCallBackBean() {
        // Type 2 leaves mEvent null, so readers must check type before using it.
        type = 2;
    }
}
