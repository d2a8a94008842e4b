/*
 * Serializable message carrying four strings for a gift display: lineAfter, title, message and
 * code. The constructor sets them in that order.
 */
package com.sdk.tysdk.event;

import java.io.Serializable;

public class GiftEvent implements Serializable {
    public String lineAfter;
    public String title;
    public String message;

    public String code;


    public GiftEvent(String lineAfter,String title,String message,String code) {
        this.lineAfter = lineAfter;
        this.title = title;
        this.message = message;
        this.code = code;
    }
}
