/*
 * Compile-time build constants for the SDK library; TYSDKManager.getSDKVer returns VERSION_NAME
 * from here to callers.
 */
package com.sdk.tysdk;

public final class SdkBuildInfo {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.sdk.tysdk";
    public static final String BUILD_TYPE = "build_aar";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 304;
    public static final String VERSION_NAME = "v3.0.4";
}
