/*
 * Delivers one Bitmap through getBitmap, with no other result.
 */
package com.sdk.tysdk.interfaces;

import android.graphics.Bitmap;

public interface OnGetBitmapCallBack {
    void getBitmap(Bitmap oBitmap);
}
