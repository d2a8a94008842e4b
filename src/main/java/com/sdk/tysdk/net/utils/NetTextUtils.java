/*
 * Encodes a string as UTF-8 bytes and returns null for null instead of throwing.
 */
package com.sdk.tysdk.net.utils;

import java.nio.charset.StandardCharsets;

public final class NetTextUtils {

    public static byte[] getBytesUTF8(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }
}
