/*
 * Serializable message carrying a phone number string to act on.
 */
package com.sdk.tysdk.event;

import java.io.Serializable;

public class CallPhoneEvent implements Serializable {
    public String number;

    public CallPhoneEvent(String number) {
        this.number = number;
    }
}
