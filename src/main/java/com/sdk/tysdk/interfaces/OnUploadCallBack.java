/*
 * Success-only callback that passes the files value as one String.
 */
package com.sdk.tysdk.interfaces;

public interface OnUploadCallBack {
    void onSucc(String files);
}
