/*
 * Serializable message with a URL and a title, where the constructor takes url before title.
 */
package com.sdk.tysdk.event;

import java.io.Serializable;

public class NewWebEvent implements Serializable {
    public String title;
    public String url;

    public NewWebEvent(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
