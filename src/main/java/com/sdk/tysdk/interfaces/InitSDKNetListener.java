/*
 * Reports init status as 1 (success), 2 (update needed) or 3 (failure).
 */
package com.sdk.tysdk.interfaces;

public interface InitSDKNetListener {

    int INIT_SUSS = 1;
    int INIT_NEED_UPDATE = 2;
    int INIT_FAIL = 3;

    void onStatusChanged(int status);
}
