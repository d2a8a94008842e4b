/*
 * Serializable message carrying one text string, set by the constructor.
 */
package com.sdk.tysdk.event;

import java.io.Serializable;

public class ToastEvent  implements Serializable{
    public ToastEvent(String msg){
        this.msg = msg;
    }
   public String msg;
}
