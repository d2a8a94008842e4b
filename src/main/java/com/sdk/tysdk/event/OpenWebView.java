/*
 * Serializable message carrying a single URL string.
 */
package com.sdk.tysdk.event;

import java.io.Serializable;

public class OpenWebView implements Serializable {
    public String url;

    public OpenWebView(String url) {
        this.url = url;
    }
}
