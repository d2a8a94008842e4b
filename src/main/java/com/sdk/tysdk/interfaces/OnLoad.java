/*
 * Delivers a list of strings together with the isMov flag.
 */
package com.sdk.tysdk.interfaces;

import java.util.List;

public interface    OnLoad {
    void onLoaded(final List<String> list, final boolean isMov);
}
