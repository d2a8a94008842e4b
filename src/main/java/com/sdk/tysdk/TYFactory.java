/*
 * Hands callers the ITYApi implementation, which is always the TYSDKManager singleton.
 */
package com.sdk.tysdk;

import com.sdk.tysdk.interfaces.ITYApi;

public class TYFactory {

    public static ITYApi getTYApi() {
        return TYSDKManager.getInstance();
    }

}
