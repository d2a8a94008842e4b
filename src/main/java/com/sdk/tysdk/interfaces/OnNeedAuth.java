/*
 * One no-argument callback, needIDAuth, the same name OnLoginAuthListener declares.
 */
package com.sdk.tysdk.interfaces;

public interface OnNeedAuth {
    void  needIDAuth();
}
