/*
 * Single callback, onSuccess, with no arguments, for a finished initialisation.
 */
package com.sdk.tysdk.interfaces;

public interface InitSDKListener {
    void onSuccess();
}
