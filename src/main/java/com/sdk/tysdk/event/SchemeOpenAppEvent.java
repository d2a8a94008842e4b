/*
 * Serializable message with an action and a URI string, and the constructor takes action first.
 */
package com.sdk.tysdk.event;

import java.io.Serializable;

public class SchemeOpenAppEvent implements Serializable {
    public String uri;
    public String action;
    public SchemeOpenAppEvent(String action, String uri) {
        this.action = action;
        this.uri = uri;
    }
}
