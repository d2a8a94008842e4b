/*
 * Serializable message that pairs an int version code with a data string.
 */
package com.sdk.tysdk.event;

import java.io.Serializable;

public class OpenAppEvent implements Serializable {
    public int vercode;
    public String data;

    public OpenAppEvent(int vercode, String data) {
        this.vercode = vercode;
        this.data = data;
    }
}
