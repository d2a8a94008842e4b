/*
 * Gathers device fields once, in the constructor: the WebView user agent, an Android release
 * string, the value from PermissionUtil.getImeil and the ANDROID_ID setting.
 */
package com.sdk.tysdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.Serializable;

public final class DeviceMsg implements Serializable {
	/**
	 * The "aa" default is always overwritten by the constructor.
	 */
	public String userua="aa";
	public String deviceinfo;
	public String imeil;
	public String android_id;

	public DeviceMsg(Context context) {
		super();
		userua= getUserUa(context);
		// The release is prefixed with "||android", so release "10" gives "||android10".
		deviceinfo = "||android" + Build.VERSION.RELEASE;
		imeil = PermissionUtil.getImeil(context);
		android_id = getAndroid_id(context);
	}

	private String getAndroid_id(Context context) {
		String android_id = "";
		try {
			// Any exception leaves the id as "".
			android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return android_id;
			
		
	}

	/**
	 * 获取UserAgent信息
	 * 
	 * @param context
	 * @return
	 */
	private String getUserUa(Context context) {
		String userUa = "";
		WebView webview;
		// A throwaway WebView is built only to read its default user agent string and is destroyed
		// right after.
		webview = new WebView(context);
		webview.layout(0, 0, 0, 0);
		WebSettings settings = webview.getSettings();
		userUa = settings.getUserAgentString();
		webview.destroy();
		return userUa;
	}

	
}
