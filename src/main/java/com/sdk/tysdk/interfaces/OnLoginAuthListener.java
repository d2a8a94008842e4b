/*
 * Login listener plus a needIDAuth signal, with no other additions.
 */
package com.sdk.tysdk.interfaces;

public interface OnLoginAuthListener extends OnLoginListener {
    public void needIDAuth();
}
