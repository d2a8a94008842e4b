/*
 * One no-argument method, LoginOut, that returns an Activity to the caller.
 */
package com.sdk.tysdk.interfaces;

import android.app.Activity;

public interface UserLoginOutFinishCallBack {
    /**
     * 实现该接口的类在登出完成后，即LoginOut方法结束回调此方法
     * 	注意：登出之后必须返回登录的Activity，方便进行登录等一系列操作
     */
    Activity LoginOut();
}
