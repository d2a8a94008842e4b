/*
 * Serializable message carrying one flag that tells whether login is automatic.
 */
package com.sdk.tysdk.event;

import java.io.Serializable;

public class AutoLoginEvent implements Serializable {
    public boolean isAutoLogin;

    public AutoLoginEvent(boolean isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
    }
}
