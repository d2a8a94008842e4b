/*
 * Type T is chosen at each call, not fixed per listener instance.
 */
package com.sdk.tysdk.interfaces;

public interface NetCallBack {
    <T>	void onInitSuccess(T data);
    <T>	void onInitFail(T data);
}
