package com.sdk.tysdk.TYEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The SDK's event bus; receivers subscribe with threadMode MAIN.
 */
public final class TYEvent {

    public static EventBus getDefault() {
        // This is the library's default bus, so anything posted there reaches the SDK's
        // subscribers.
        return EventBus.getDefault();
    }
}
