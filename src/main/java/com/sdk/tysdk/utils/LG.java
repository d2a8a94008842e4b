package com.sdk.tysdk.utils;

import android.util.Log;

public final class LG {
    private LG() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Gates e, d and i; they are silent while false.
     */
    public static boolean isdebug = false;

    /**
     * Separate switch for e_, independent of isdebug.
     */
    public static boolean pugLog = false;


    public static void e(String tag, String log) {
        if (isdebug)
            Log.e(tag, "tysdk:" + log);
    }


    public static void d(String tag, String log) {
        if (isdebug)
            Log.d(tag, "tysdk:" + log);
    }

    public static void i(String tag, String log) {
        if (isdebug)
            Log.i(tag, "tysdk:" + log);

    }

    /**
     * Logs under the fixed tag "tysdktest" while pugLog is set; appending "" keeps a null log printable.
     */
    public static void e_(String log) {
        if (pugLog)
            Log.e("tysdktest", log + "");

    }

}
