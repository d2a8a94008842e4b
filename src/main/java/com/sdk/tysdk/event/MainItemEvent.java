/*
 * Serializable message with a URL and a title, where the constructor takes url first, then title.
 */
package com.sdk.tysdk.event;

import java.io.Serializable;

public class MainItemEvent implements Serializable {
    public String title;
    public String url;

    public MainItemEvent(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
