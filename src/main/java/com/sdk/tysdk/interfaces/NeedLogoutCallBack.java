/*
 * One no-argument callback, onLoginOut, for when the current login must end.
 */
package com.sdk.tysdk.interfaces;

public interface NeedLogoutCallBack {
    void onLoginOut();
}
