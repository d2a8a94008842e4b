/*
 * Builds the server endpoint URLs for the SDK's API calls. Each getter passes one action name to
 * buildUrl, which joins the configured base URL, the index.php entry point, the action and the
 * configured app id into one query string.
 */
package api;

import com.sdk.tysdk.utils.Config;

class BaseApi {
    
    /**
     * 构建URL通用方法
     */
    private static String buildUrl(String action) {
        // Example: for "user.login" the result is the base URL +
        // "/index.php?action=user.login&appid=" + the app id. The action is appended as is,
        // without encoding, so action names must be plain query text.
        return Config.TYY_BASE_URL + "/index.php?action=" + action + "&appid=" + Config.TYY_BASE_APPID;
    }
    
    // ========== SDK初始化相关接口 ==========
    
    static String getInitUrl() {
        return buildUrl("sdk.init");
    }
    
    static String getPlayerInfoUrl() {
        return buildUrl("sdk.getpayaccount");
    }

    static String getUploadRoleUrl() {
        return buildUrl("sdk.uploadmemberinfo");
    }
    
    // ========== 用户登录注册相关接口 ==========
    
    static String getLoginUrl() {
        return buildUrl("user.login");
    }
    
    static String getRegisterUrl() {
        return buildUrl("user.userreg");
    }

    /**
     * Returns the same URL as getRegisterUrl; it differs only in being public, so code outside the
     * api package can call it.
     */
    public static String getPublicRegisterUrl() {
        return buildUrl("user.userreg");
    }
    
    static String getSendSmsUrl() {
        return buildUrl("publics.smssend");
    }

    static String getUserInfoUrl() {
        return buildUrl("user.getuserinfo");
    }

    static String getChangePasswordUrl() {
        return buildUrl("user.changepassword");
    }

    // ========== 用户中心相关接口 ==========
    
    static String getLogoutUrl() {
        return buildUrl("usercenter.loginout");
    }
    
    static String getUpdateProfileUrl() {
        return buildUrl("usercenter.editprofile");
    }
    
    // ========== 支付相关接口 ==========
    
    static String getRechargeUrl() {
        return buildUrl("usercenter.paytianyugame");
    }

    static String getGameRateUrl() {
        return buildUrl("usercenter.getgamerate");
    }

    static String getCreateOrderUrl() {
        return buildUrl("usercenter.paygame");
    }

    
    // ========== 文件上传相关接口 ==========
    
    static String getUploadFileUrl() {
        return buildUrl("publics.uploadfile");
    }

}
