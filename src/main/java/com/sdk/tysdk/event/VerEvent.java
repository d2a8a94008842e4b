/*
 * Serializable message carrying a single URL string.
 */
package com.sdk.tysdk.event;

import java.io.Serializable;

public class VerEvent implements Serializable {
    public String url;

    public VerEvent(String url) {
        this.url = url;
    }
}
