/*
 * Builds MD5 signatures and identifiers from a process-wide code value and the client id and key
 * held as statics on TYAppService. Whatever value code holds when getApiToken runs is mixed into
 * that signature.
 */
package com.sdk.tysdk.utils;

import com.sdk.tysdk.ui.TYAppService;

import java.security.SecureRandom;

public final class DataSafeUtil {

    public final static int SEED = 10000;
    public static int code = 0;
    public static int defultCode = 0;


    /**
     * Values of zero or below are ignored, leaving code unchanged.
     */
    public static void ititCode(int r) {
        if (r <= 0)
            return;
        code = r;
    }

    /**
     * 随机数
     */
    public static void radomCode() {
        // nextInt can return any int, negatives and zero included, which ititCode would have
        // refused.
        code = new SecureRandom().nextInt();
    }

    /**
     * 获取API请求签名 拼接规则: md5(token+日期+code+参数)
     *
     * @param token
     * @param currentMillions 时间戳
     * @return
     */
    public static String getApiToken(String token, long currentMillions, String code) {
        // The parameter shadows the static field, hence DataSafeUtil.code; with token "t", static
        // code 7 and parameter "p", the hashed text is "t", the day as yyyy-MM-dd, "7" and "p"
        // joined.
        String apiToken = token + DateUtil.getInstance().getCurrentDateFormatDefult(currentMillions) + DataSafeUtil.code + code;
        String md5result = Md5Util.md5(apiToken);
        return md5result;
    }


    /**
     * 识别标识
     *
     * @return
     */
    public static String getIdentifyKey(String tokenKey, String originIdentify) {
        // Hashes the key alone first, then hashes that digest joined with originIdentify.
        return Md5Util.md5(Md5Util.md5(tokenKey) + originIdentify);
    }

    /**
     * client_id
     *
     * @return
     */
    public static String getClientId() {
        return TYAppService.clientIdEntifier;
    }

    /**
     * client_key
     *
     * @return
     */
    public static String getClientKey() {
        return TYAppService.clientKey;
    }

    public static String getTokenForFloat(String clientId) {
        // Result is md5(md5(clientId + "float") + clientKey).
        String clientIdHash = Md5Util.md5(clientId + "float");
        return Md5Util.md5(clientIdHash + TYAppService.clientKey);
    }


}
