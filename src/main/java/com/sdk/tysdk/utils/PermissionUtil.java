/*
 * Checks runtime permissions, reads the device id when allowed, and requests storage access.
 */
package com.sdk.tysdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public final class PermissionUtil {

    private static boolean granted(Context context, String permission) {
        // Context.checkSelfPermission is available from API 23.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canREAD_WRITE(Context context) {
        // True only when both storage permissions are granted.
        return canREAD_EXTERNAL(context) && canWRITE_EXTERNAL(context);
    }

    public static boolean canREAD_EXTERNAL(Context context) {
        return granted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean canWRITE_EXTERNAL(Context context) {
        return granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean canCAMERA(Context context) {
        return granted(context, Manifest.permission.CAMERA);
    }

    /**
     * The device id where the phone-state permission allows it, else "".
     */
    public static String getImeil(Context context) {
        // Returns "" rather than null whenever the id cannot be read: when the permission is
        // denied, when the id is null, or when the telephony call throws a runtime exception.
        if (!granted(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static void requestPermissions_EXTERNAL_STORAGE(Activity activity, int requestCode) {
        // The outcome comes back to the activity's onRequestPermissionsResult with this
        // requestCode.
        activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }
}
