package com.sdk.tysdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import auth.CacheStore;

import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.buoy.FloatViewImpl;

public class UserStatasUtils {
    public static void logout(Activity context) {

        Log.e("UserStatasUtils", "logout: " + context);

        Intent intent = new Intent(context, TYAppService.class);
        // Service data is cleared before the service is stopped.
        TYAppService.clearServiceData();
        context.stopService(intent);
        CacheStore cacheStore = CacheStore.get(context);
        // Also drops the cached appid, clientId, clientKey and agentid.
        cacheStore.clear();
        // Without a login the float button goes, as showFloatView shows it only with one.
        FloatViewImpl.getInstance(context).removeFloat();
    }

}
