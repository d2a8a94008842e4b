/*
 * Serializable message with a show flag, which the no-argument constructor leaves false.
 */
package com.sdk.tysdk.event;

import java.io.Serializable;

public class RedEvent implements Serializable {
    public boolean show;

    public RedEvent() {
    }

    public RedEvent(boolean show) {
        this.show = show;
    }
}
