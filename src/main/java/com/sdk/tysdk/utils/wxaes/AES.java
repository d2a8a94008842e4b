/*
 * encrypt and decrypt are inverse static calls that share no state: each call derives the key
 * again and builds its own Cipher. Any failure, whether malformed Base64, input too short, a
 * block-length error or bad padding, comes out as AesException with the original cause attached.
 */
package com.sdk.tysdk.utils.wxaes;

import com.sdk.tysdk.utils.Config;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request's "data" field and the reply's "result.data" are AES/CBC/PKCS5 text: Base64 (no line
 * breaks) of a random 16-byte IV followed by the cipher text; the key is the MD5 of the SDK's app
 * key.
 */
public final class AES {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static SecretKeySpec key() throws Exception {
        // MD5 gives 16 bytes, so the key is AES-128.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(Config.TYY_BASE_APPkey.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(md5, "AES");
    }

    public static String encrypt(String text) throws AesException {
        try {
            byte[] iv = new byte[16];
            // A fresh random IV for each call makes the same plaintext encrypt to different text
            // every time.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // copyOf keeps the IV at the front and leaves zeros behind it, which arraycopy then
            // fills with the cipher text. For example, a 16-byte IV and 32 cipher bytes give 48
            // bytes, which is 64 Base64 characters.
            byte[] all = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, all, iv.length, body.length);
            return Base64.getEncoder().encodeToString(all);
        } catch (Exception e) {
            throw new AesException("encrypt failed", e);
        }
    }

    public static String decrypt(String text) throws AesException {
        try {
            byte[] all = Base64.getDecoder().decode(text);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The first 16 bytes are the IV; input shorter than that throws here and becomes
            // AesException.
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(all, 0, 16));
            // Decrypts everything after the IV. Its length must be a multiple of 16 and its
            // padding must check out, or doFinal throws.
            return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AesException("decrypt failed", e);
        }
    }
}
