/*
 * Init result: NewInitSdkBean on success, OnetError on failure.
 */
package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.OnetError;

public interface NewSDKInitCallBack {
    void onInitSuccess(NewInitSdkBean data);
    void onInitFail(OnetError error);
}
