/*
 * Decodes standard Base64 text to bytes with Android's DEFAULT flags.
 */
package com.sdk.tysdk.utils.des;

public final class Base64 {

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
