package com.sdk.tysdk.utils;

public final class Config {
	
	/**
	 * Compile-time constant, so code guarded by it is removed from release builds.
	 */
	public static final boolean ISDEBUG = false; // 打包前记得检查

	/**
	 * These static initializers call methods that read fields declared further down; that works
	 * only because those fields are compile-time constants that are inlined.
	 */
	public static final String TYY_BASE_URL = getUrl();
	public static final String TYY_BASE_APPID = getAppID();
	public static final String TYY_BASE_APPkey = getAppKey();
	public static final String SDKVER = "v3.0.4";
	
    private final static String _TYY_BASE_URL = "http://api.sdkservice.example";
    private final static String _TYY_BASE_APPID = "YOUR_APP_ID";
    private final static String _TYY_BASE_APPkey = "YOUR_APP_KEY";
    
    private final static String _TYY_BASE_URL_TEST = "http://csapi.sdkservice.example";
    private final static String _TYY_BASE_APPID_TEST = "YOUR_TEST_APP_ID";
    private final static String _TYY_BASE_APPkey_TEST = "YOUR_TEST_APP_KEY";
    
    /**
     * The production URL unless the system property tysdk.base.url points elsewhere (the
     * tests point it at the platform stand-in); the _TEST values are not read here.
     */
    private static String getUrl() { // URL
    	return System.getProperty("tysdk.base.url", _TYY_BASE_URL);
	}
    
    private static String getAppID() {
    	return _TYY_BASE_APPID;
	}
    
    private static String getAppKey() {
    	return _TYY_BASE_APPkey;
	}
    
}
