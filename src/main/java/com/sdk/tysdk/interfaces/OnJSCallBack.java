/*
 * Receives JSCallBackBean objects; WebViewFragment handles only their type 1.
 */
package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.bean.JSCallBackBean;

public interface OnJSCallBack {
    void onCallBack(JSCallBackBean bean);
}
