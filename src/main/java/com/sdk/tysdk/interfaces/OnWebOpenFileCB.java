/*
 * Receives a single-Uri callback, a Uri-array callback, a request code and an accept type.
 */
package com.sdk.tysdk.interfaces;

import android.net.Uri;
import android.webkit.ValueCallback;

public interface OnWebOpenFileCB {
    void  onOpen( ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filepathCallback,
                   int requestCode, String acceptType);
}
