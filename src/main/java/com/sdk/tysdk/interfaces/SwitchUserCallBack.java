/*
 * One no-argument callback, onSwitch, with no return value.
 */
package com.sdk.tysdk.interfaces;

public interface SwitchUserCallBack {
    void onSwitch();
}
