/*
 * Wraps the SDK's server calls as static methods. Each one builds a parameter map, passes it with
 * an endpoint URL to HttpUtils.onNetAcition, and turns the listener's outcome methods into
 * NewNetCallBack or NetCallBack results. Requests read shared static state in TYAppService (appid,
 * token, clientId, clientKey, agentid, dm, rate), and several responses write back into it, so
 * call order matters. initSdk, or loadCache from stored values, supplies identifiers and device
 * data. loginWithPassword then sets the token, and fetchGameRate sets the rate that scales order
 * amounts. Payment methods create orders or recharges; for Alipay they hand the returned
 * parameters to AppUtils.toAlipay.
 */
package api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.IMG;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.OnetBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYGameRateData;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.bean.WFTBean;
import com.sdk.tysdk.bean.WFTData;
import com.sdk.tysdk.bean.WFTInfoData;
import com.sdk.tysdk.bean.WXGFBean;
import com.sdk.tysdk.event.RedEvent;
import com.sdk.tysdk.interfaces.InitSDKNetListener;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.NewSDKInitCallBack;
import com.sdk.tysdk.interfaces.onNetListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.DataSafeUtil;
import com.sdk.tysdk.utils.DeviceMsg;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.LG;

import app.prefs.PrefsHelper;
import auth.CacheStore;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏核心API类
 * 负责处理SDK初始化、用户登录、支付等核心功能
 */
public final class GameApi extends BaseApi {

    /**
     * Fetches the player's profile and wallet for the current game and token. Notice flags and
     * redindex are updated for any response that parses, even with a null callback such as the one
     * fetchUserInfoByToken passes. Nickname, avatar, game icon and name, and both balances are
     * copied into TYAppService only when a callback is present. Empty fields keep the earlier
     * values. A response that parses to null reaches no callback method.
     */
    public static void fetchPlayerInfo(final NewNetCallBack<NewZJInfo> callback) {
        // Both values come from TYAppService, so a login or loadCache has to set token before this
        // runs.
        Map params = new HashMap<>();
        params.put("game_id", TYAppService.appid);
        params.put("token", TYAppService.token);
        // Every reporting method in this listener checks callback for null, because
        // fetchUserInfoByToken calls this with null only to refresh shared state.
        HttpUtils.onNetAcition(getPlayerInfoUrl(), params, new onNetListener() {
            @Override
            public void needLoginOverdue(OnetError errorCode) {
                if (callback != null) {
                    callback.onFail(errorCode);
                }
            }

            @Override
            public void getSuccess(String onSuccess) {

                // 解析服务器返回的JSON数据为NewZJInfo对象
                NewZJInfo zjInfo = JsonUtil.parseJsonToBean(onSuccess, NewZJInfo.class);
                if (zjInfo != null) {
                    // hasnewnotice is compared with 1, so any other value counts as no new notice.
                    int hasnewnotice = zjInfo.hasnewnotice;
                    TYAppService.hasnewnotice = hasnewnotice == 1;// 设置是否有新通知标志
                    TYAppService.redindex = zjInfo.redindex;
                    TYEvent.getDefault().post(new RedEvent(hasnewnotice == 1));//发送红点事件通知UI
                }
                if (zjInfo != null && callback != null) {
                    String tyb_num = zjInfo.tyb_num;
                    String balance = zjInfo.balance;
                    String nickname = zjInfo.nickname;
                    String avatar = zjInfo.avatar;
                    String game_icon = zjInfo.game_icon;
                    String game_name = zjInfo.game_name;
                    if (!TextUtils.isEmpty(nickname)) {
                        TYAppService.nickname = nickname;
                    }
                    if (!TextUtils.isEmpty(avatar)) {
                        TYAppService.avatar = avatar;
                    }
                    if (!TextUtils.isEmpty(game_icon)) {
                        TYAppService.game_icon = game_icon;
                    }

                    if (!TextUtils.isEmpty(game_name)) {
                        TYAppService.game_name = game_name;
                    }
                    // tyb_num and balance are parsed with new BigDecimal, which keeps the decimal
                    // text exactly, so "12.50" stays 12.50. A non-numeric string throws
                    // NumberFormatException here, before callback.onSuccess runs and after the
                    // text fields above are already stored.
                    if (!TextUtils.isEmpty(tyb_num)) {
                        TYAppService.usertyb = new BigDecimal(tyb_num);
                    }
                    if (!TextUtils.isEmpty(balance)) {
                        TYAppService.usermoney = new BigDecimal(balance);
                    }
                    // The callback receives the whole parsed bean, including fields that are not
                    // copied into TYAppService.
                    callback.onSuccess(zjInfo);
                }
            }

            @Override
            public void getNull() {

                // On this path the failure is reported as a fresh, empty OnetError. fetchGameRate
                // reports the same case with null.
                if (callback != null) {
                    callback.onFail(new OnetError());
                }

            }

            // parseError, afterParse, needBindPhone and interfaceOverdue do nothing here, so on
            // those paths the caller is never told.
            @Override
            public void parseError() {

            }

            @Override
            public void afterParse(OnetBean mOnetBean) {


            }

            @Override
            public void getError(OnetError onError) {
                if (callback != null) {
                    callback.onFail(onError);
                }

            }

            @Override
            public void needBindPhone(OnetError errorCode) {


            }

            @Override
            public void interfaceOverdue(OnetError errorCode) {

            }

        });
    }

    /**
     * Fetches the exchange rate and the allowed pay ways for the game. The parsed values go into
     * TYAppService.rate and payway before the callback runs. Later order calls therefore see them
     * even when this is called with a null callback, as fetchUserInfoByToken does after login.
     */
    public static void fetchGameRate(final NewNetCallBack<TYGameRateData> callback) {
        Map params = new HashMap<>();
        params.put("game_id", TYAppService.appid);
        params.put("token", TYAppService.token);
        // "from" is sent as the string "1" here and also in the init, login, recharge and order
        // requests.
        params.put("from", "1");
        HttpUtils.onNetAcition(getGameRateUrl(), params, new onNetListener() {
            @Override
            public void needLoginOverdue(OnetError errorCode) {

                if (callback != null) {
                    callback.onFail(errorCode);
                }
            }

            @Override
            public void getSuccess(String onSuccess) {


                TYGameRateData gameRate = JsonUtil.parseJsonToBean(onSuccess, TYGameRateData.class);
                // A response that parses to null is routed through this listener's own getNull, so
                // both cases end in callback.onFail(null) on a single code path.
                if (gameRate == null) {
                    getNull();
                    return;
                }
                // The rate is stored before the callback, so a callback that immediately starts
                // createWeixinOrder or createAlipayOrder already multiplies by the new value.
                TYAppService.rate = gameRate.getRate();
                TYAppService.payway = gameRate.getPayway();
                if (callback != null) {

                    callback.onSuccess(gameRate);
                }

            }

            @Override
            public void getNull() {
                if (callback != null) {

                    // Failure here passes null instead of an OnetError, so callers must handle a
                    // null error object.
                    callback.onFail(null);
                }
            }

            @Override
            public void parseError() {


            }

            @Override
            public void afterParse(OnetBean mOnetBean) {


            }

            @Override
            public void getError(OnetError onError) {
                if (callback != null) {

                    callback.onFail(onError);
                }

            }

            // Unlike fetchPlayerInfo, this method reports needBindPhone as a failure. parseError,
            // afterParse and interfaceOverdue still report nothing.
            @Override
            public void needBindPhone(OnetError errorCode) {

                if (callback != null) {
                    callback.onFail(errorCode);
                }

            }

            @Override
            public void interfaceOverdue(OnetError errorCode) {

            }

        });
    }

    /**
     * Starts a recharge with payway "ptb", authorised by paypwd. The raw response string is passed
     * back unparsed. Every listener path except afterParse reports to callback, and callback is
     * never null-checked, so callers must pass a non-null one.
     */
    public static void rechargePtb(final float money, final String paypwd, final NewNetCallBack<String> callback) {
        Map params = new HashMap<>();
        // api_token is computed from the label "init", the current time in milliseconds and
        // clientKey. It is therefore recomputed for each request, and clientKey must be set before
        // calling. Every method here that sends api_token uses this same "init" label.
        String apiToken = DataSafeUtil.getApiToken("init", System.currentTimeMillis(), TYAppService.clientKey);
        params.put("game_id", TYAppService.appid);
        params.put("from", "1");
        // dm is dereferenced directly, so TYAppService.dm must be non-null, for example after
        // loadCache restores it. Otherwise a NullPointerException is thrown before any request
        // goes out.
        params.put("imei", TYAppService.dm.imeil);
        params.put("deviceinfo", TYAppService.dm.deviceinfo);
        params.put("userua", TYAppService.dm.userua);
        params.put("code", DataSafeUtil.code);
        params.put("api_token", apiToken);
        params.put("client_id", TYAppService.clientId);
        params.put("agentgame", TYAppService.agentid);
        params.put("token", TYAppService.token);
        params.put("payway", "ptb");
        params.put("payagent", 5);
        // amount is sent unscaled, and the current rate travels as a separate field.
        // createWeixinOrder, by contrast, multiplies amount by the rate itself.
        params.put("amount", money);
        params.put("rate", TYAppService.rate);
        params.put("paytype", "app");
        params.put("paypwd", paypwd);
        HttpUtils.onNetAcition(getRechargeUrl(), params, new onNetListener() {
            @Override
            public void needLoginOverdue(OnetError errorCode) {
                callback.onFail(errorCode);
            }

            @Override
            public void getSuccess(String onSuccess) {
                callback.onSuccess(onSuccess);
            }

            @Override
            public void getNull() {
                callback.onFail(null);
            }

            @Override
            public void parseError() {
                callback.onFail(null);
            }

            @Override
            public void afterParse(OnetBean mOnetBean) {

            }

            @Override
            public void getError(OnetError onError) {
                callback.onFail(onError);
            }

            @Override
            public void needBindPhone(OnetError errorCode) {
                callback.onFail(errorCode);
            }

            @Override
            public void interfaceOverdue(OnetError errorCode) {
                callback.onFail(errorCode);
            }
        });
    }

    /**
     * Resets the password for a mobile number verified by smsCode. No token is sent, so the
     * request does not depend on a login. Results go through NetCallBack's onInitSuccess and
     * onInitFail, with the raw response string on success.
     */
    public static void changePasswordByMobile(String mobile, String password, String smsCode, final NetCallBack callback) {
        Map params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("code", smsCode);
        HttpUtils.onNetAcition(getChangePasswordUrl(), params, new onNetListener() {
            @Override
            public void needLoginOverdue(OnetError errorCode) {
                // callback is used without a null check on every reporting path. parseError,
                // afterParse, needBindPhone and interfaceOverdue report nothing.
                callback.onInitFail(errorCode);
            }

            @Override
            public void getSuccess(String onSuccess) {
                callback.onInitSuccess(onSuccess);
            }

            @Override
            public void getNull() {
                callback.onInitFail(null);
            }

            @Override
            public void parseError() {

            }

            @Override
            public void afterParse(OnetBean mOnetBean) {

            }

            @Override
            public void getError(OnetError onError) {
                callback.onInitFail(onError);
            }

            @Override
            public void needBindPhone(OnetError errorCode) {
            }

            @Override
            public void interfaceOverdue(OnetError errorCode) {
            }

        });
    }

    /**
     * Uploads an image given as a Base64 string and authenticated only by the current token. On
     * success the response is parsed into an IMG bean and passed on as is, so onInitSuccess can
     * receive null when parsing fails.
     */
    public static void uploadImage(String base64Image, final NetCallBack callback) {
        Map params = new HashMap<>();
        params.put("token", TYAppService.token);
        // base64Image is passed to HttpUtils as a separate argument, not inside params.
        HttpUtils.onNetAcition(getUploadFileUrl(), params, base64Image, new onNetListener() {
            @Override
            public void needLoginOverdue(OnetError errorCode) {
                callback.onInitFail(errorCode);
            }

            @Override
            public void getSuccess(String onSuccess) {
                IMG img = JsonUtil.parseJsonToBean(onSuccess, IMG.class);
                callback.onInitSuccess(img);
            }

            @Override
            public void getNull() {
                callback.onInitFail(null);
            }

            @Override
            public void parseError() {

            }

            @Override
            public void afterParse(OnetBean mOnetBean) {

            }

            @Override
            public void getError(OnetError onError) {
                callback.onInitFail(onError);
            }

            @Override
            public void needBindPhone(OnetError errorCode) {
            }

            @Override
            public void interfaceOverdue(OnetError errorCode) {
            }

        });
    }

    /**
     * Sends a new avatar and nickname with the current token, and the raw response goes to
     * onInitSuccess. TYAppService.nickname and avatar are not changed here; a later
     * fetchPlayerInfo with a callback copies the new values into shared state.
     */
    public static void updateProfile(String avatar, String nickname, final NetCallBack callback) {
        Map params = new HashMap<>();
        params.put("token", TYAppService.token);
        params.put("avatar", avatar);
        params.put("nickname", nickname);
        HttpUtils.onNetAcition(getUpdateProfileUrl(), params, new onNetListener() {
            @Override
            public void needLoginOverdue(OnetError errorCode) {
                callback.onInitFail(errorCode);
            }

            @Override
            public void getSuccess(String onSuccess) {
                callback.onInitSuccess(onSuccess);
            }

            @Override
            public void getNull() {
                callback.onInitFail(null);
            }

            @Override
            public void parseError() {

            }

            @Override
            public void afterParse(OnetBean mOnetBean) {

            }

            @Override
            public void getError(OnetError onError) {
                callback.onInitFail(onError);
            }

            @Override
            public void needBindPhone(OnetError errorCode) {
            }

            @Override
            public void interfaceOverdue(OnetError errorCode) {
            }

        });
    }

    /**
     * Logs in with username and password in two requests. This one returns a token, and
     * fetchUserInfoByToken uses that token to load the user and decide whether real-name
     * verification blocks the login. The token is not stored in TYAppService or the cache until
     * that second step succeeds.
     */
    public static void loginWithPassword(final Activity activity, String username, String password, final NewNetCallBack<TYUserInfo> callback) {
        Map params = new HashMap<>();
        String apiToken = DataSafeUtil.getApiToken("init", System.currentTimeMillis(), TYAppService.clientKey);
        params.put("game_id", TYAppService.appid);
        params.put("from", "1");
        params.put("imei", TYAppService.dm.imeil);
        params.put("deviceinfo", TYAppService.dm.deviceinfo);
        params.put("userua", TYAppService.dm.userua);
        params.put("code", DataSafeUtil.code);
        params.put("api_token", apiToken);
        params.put("client_id", TYAppService.clientId);
        params.put("agentgame", TYAppService.agentid);
        params.put("username", username);
        params.put("password", password);
        // Only needBindPhone, getError and getSuccess report back. needLoginOverdue, parseError,
        // getNull, afterParse and interfaceOverdue leave the callback uncalled, so a caller
        // waiting on one of those paths gets no answer.
        HttpUtils.onNetAcition(getLoginUrl(), params, new onNetListener() {

            @Override
            public void needBindPhone(OnetError errorCode) {
                callback.onFail(errorCode);
            }

            @Override
            public void getError(OnetError onError) {
                callback.onFail(onError);
            }

            @Override
            public void getSuccess(String onSuccess) {
                try {
                    JSONObject loginRspObj = new JSONObject(onSuccess);
                    // org.json's getString throws JSONException when "token" is missing, and the
                    // catch turns that into onFail(null).
                    String token = loginRspObj.getString("token");
                    // The activity is passed on so the next step can open CacheStore and show the
                    // verification web view.
                    fetchUserInfoByToken(activity, token, callback);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFail(null);
                }
            }

            @Override
            public void needLoginOverdue(OnetError errorCode) {

            }

            @Override
            public void parseError() {

            }

            @Override
            public void getNull() {

            }

            @Override
            public void afterParse(OnetBean mOnetBean) {

            }

            @Override
            public void interfaceOverdue(OnetError errorCode) {

            }
        });
    }

    /**
     * Second login step: loads the user record for a freshly issued token. If the user passes the
     * real-name rule, the token is stored in memory and cache, success is reported, and player
     * info and game rate are refreshed. Otherwise the caller gets failure code 123123, the
     * verification page opens, and TYAppService.token is left unchanged.
     */
    private static void fetchUserInfoByToken(Activity activity, final String token, final NewNetCallBack<TYUserInfo> callback) {
        Map params = new HashMap<>();
        params.put("token", token);
        HttpUtils.onNetAcition(getUserInfoUrl(), params, new onNetListener() {
            @Override
            public void getSuccess(String onSuccess) {

                TYUserInfo userInfo = JsonUtil.parseJsonToBean(onSuccess, TYUserInfo.class);
                if (userInfo == null) {
                    // The raw response is logged before the retry so a parse failure can be
                    // inspected.
                    LG.e("getuserinfo", onSuccess + "");
                    String comma_pokergame = ",\"pokergame\":\"{}\"";
                    String comma_pokergame_empty = ",\"pokergame\":\"\"";
                    // 移除JSON中的空字段避免解析错误
                    if (!TextUtils.isEmpty(onSuccess)) {
                        // Example: {"uid":"1","pokergame":"{}"} becomes {"uid":"1"}. Only
                        // occurrences preceded by a comma are removed, so a pokergame key written
                        // first in the object stays.
                        String withoutEmptyPokergame = onSuccess.replace(comma_pokergame, "");
                        String cleanedJson = withoutEmptyPokergame.replace(comma_pokergame_empty, "");
                        userInfo = JsonUtil.parseJsonToBean(cleanedJson, TYUserInfo.class);
                    }
                    // If the cleaned text still doesn't parse, or onSuccess was empty so no retry
                    // ran, the login fails with the message "用户信息解析出错".
                    if (userInfo == null) {
                        OnetError error = new OnetError();
                        error.setMsg("用户信息解析出错");
                        callback.onFail(error);
                        return;
                    }
                }
                LG.d("getUserinfoliu", userInfo.toString() + "");
                String identity = userInfo.getIdentity();
                // Masking stars are stripped to see whether any real identity characters remain.
                // "110***********1234" leaves "1101234" and passes; "******" leaves "" and counts
                // as unverified. In the check below, && binds before ||, so when sNeedRealName is
                // false the identity is ignored.
                String unmaskedIdentity = TextUtils.isEmpty(identity) ? "" : identity.replace("*", "");

                // 已实名或无需实名时保存token，否则弹出实名认证页面
                if (!TextUtils.isEmpty(unmaskedIdentity) && !TextUtils.isEmpty(identity) || !TYSDKManager.sNeedRealName) {
                    CacheStore c = CacheStore.get(activity);
                    // The token is assigned before the two refresh calls below, because both read
                    // TYAppService.token when building their requests.
                    TYAppService.token = token;
                    // The token is cached under "token", the key loadCache reads back, with a
                    // lifetime argument of 86400.
                    c.put("token", TYAppService.token, 86400);
                    callback.onSuccess(userInfo);
                    // Both refreshes use null callbacks and only update shared state: notice
                    // flags, rate and payway. They start after callback.onSuccess, so the caller's
                    // success handler still sees the rate from before this login.
                    GameApi.fetchPlayerInfo(null);
                    GameApi.fetchGameRate(null);
                } else {
                    OnetError error = new OnetError();
                    error.setMsg("请先进行身份认证");
                    // 123123 is set only on this blocked path in this class, which separates a
                    // verification block from the other failures.
                    error.setCode(123123);
                    callback.onFail(error);

                    // The verification URL comes from the init response stored by initSdk, and the
                    // token is passed to the page. If init has not produced a bean, or its
                    // realname URL is empty, the toast "url为空" is shown instead.
                    if (TYAppService.sNewInitSdkBean != null && !TextUtils.isEmpty(TYAppService.sNewInitSdkBean.realname)) {
                        Dialogs.showWebview(activity, "实名认证", TYAppService.sNewInitSdkBean.realname, token);
                    } else {
                        AppUtils.show(activity, "url为空");
                    }
                }


            }

            // needLoginOverdue, getNull and getError report failure here. parseError, afterParse,
            // needBindPhone and interfaceOverdue leave the callback uncalled.
            @Override
            public void needLoginOverdue(OnetError errorCode) {
                callback.onFail(errorCode);
            }

            @Override
            public void getNull() {
                callback.onFail(null);
            }

            @Override
            public void parseError() {

            }

            @Override
            public void afterParse(OnetBean mOnetBean) {

            }

            @Override
            public void getError(OnetError onError) {
                callback.onFail(onError);
            }

            @Override
            public void needBindPhone(OnetError errorCode) {

            }


            @Override
            public void interfaceOverdue(OnetError errorCode) {

            }

        });
    }

    /**
     * Requests an SMS code for mobile, forwarding smsmbcode as given along with the current token.
     * The raw response goes to onSuccess. getNull, parseError, needBindPhone, interfaceOverdue and
     * afterParse report nothing.
     */
    public static void sendSmsCode(String mobile, String smsmbcode, final NewNetCallBack<String> callback) {
        Map params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("smsmbcode", smsmbcode);
        params.put("token", TYAppService.token);
        HttpUtils.onNetAcition(getSendSmsUrl(), params, new onNetListener() {
            @Override
            public void needLoginOverdue(OnetError errorCode) {
                callback.onFail(errorCode);
            }

            @Override
            public void getSuccess(String onSuccess) {
                callback.onSuccess(onSuccess);
            }

            @Override
            public void getError(OnetError onError) {
                callback.onFail(onError);
            }

            @Override
            public void parseError() {

            }

            @Override
            public void afterParse(OnetBean mOnetBean) {

            }

            @Override
            public void getNull() {

            }

            @Override
            public void needBindPhone(OnetError errorCode) {

            }

            @Override
            public void interfaceOverdue(OnetError errorCode) {

            }

        });
    }

    /**
     * Registers with mobile, password and SMS code at the register URL shared with
     * registerByUsername. The two differ in sending mobile and code here versus username there.
     * Only getSuccess null-checks callback; the failure paths call it directly, and getNull stays
     * silent.
     */
    public static void registerByMobile(String mobile, String password, String smsCode, final NewNetCallBack<String> callback) {
        Map params = new HashMap<>();
        params.put("password", password);
        params.put("mobile", mobile);
        params.put("agentgame", TYAppService.agentid);
        params.put("game_id", TYAppService.appid);
        params.put("client_id", TYAppService.clientId);
        params.put("code", smsCode);
        HttpUtils.onNetAcition(getRegisterUrl(), params, new onNetListener() {
            @Override
            public void needLoginOverdue(OnetError errorCode) {
                callback.onFail(errorCode);
            }

            @Override
            public void getSuccess(String onSuccess) {
                if (callback != null) {
                    callback.onSuccess(onSuccess);
                }
            }

            @Override
            public void getError(OnetError onError) {
                callback.onFail(onError);
            }

            @Override
            public void parseError() {

            }

            @Override
            public void afterParse(OnetBean mOnetBean) {

            }

            @Override
            public void getNull() {

            }

            @Override
            public void needBindPhone(OnetError errorCode) {

            }

            @Override
            public void interfaceOverdue(OnetError errorCode) {

            }

        });
    }

    /**
     * Registers with username and password at the same endpoint as registerByMobile, with no SMS
     * code. Unlike registerByMobile, getNull is reported here as onFail(null).
     */
    public static void registerByUsername(String username, String password, final NewNetCallBack<String> callback) {
        Map params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("agentgame", TYAppService.agentid);
        params.put("game_id", TYAppService.appid);
        params.put("client_id", TYAppService.clientId);
        HttpUtils.onNetAcition(getRegisterUrl(), params, new onNetListener() {
            @Override
            public void needLoginOverdue(OnetError errorCode) {
                callback.onFail(errorCode);
            }

            @Override
            public void getSuccess(String onSuccess) {
                if (callback != null) {
                    callback.onSuccess(onSuccess);
                }
            }

            @Override
            public void getNull() {
                callback.onFail(null);
            }

            @Override
            public void parseError() {

            }

            @Override
            public void afterParse(OnetBean mOnetBean) {

            }

            @Override
            public void getError(OnetError onError) {
                callback.onFail(onError);
            }

            @Override
            public void needBindPhone(OnetError errorCode) {

            }

            @Override
            public void interfaceOverdue(OnetError errorCode) {

            }

        });
    }

    /**
     * Logs the session out on the server. callback may be null because every reporting path checks
     * it. TYAppService.token and the cached token are not cleared here.
     */
    public static void logout(final NetCallBack callback) {
        Map params = new HashMap<>();
        params.put("game_id", TYAppService.appid);
        // An unset server_id is sent as the text "null".
        params.put("server_id", TYAppService.server_id + "");
        params.put("token", TYAppService.token);
        HttpUtils.onNetAcition(getLogoutUrl(), params, new onNetListener() {
            @Override
            public void needLoginOverdue(OnetError errorCode) {
                if (callback != null) {
                    callback.onInitFail(errorCode);
                }
            }

            @Override
            public void getSuccess(String onSuccess) {
                if (callback != null) {
                    callback.onInitSuccess(onSuccess);
                }
            }

            @Override
            public void getError(OnetError onError) {
                if (callback != null) {
                    callback.onInitFail(onError);
                }
            }

            @Override
            public void parseError() {

            }

            @Override
            public void afterParse(OnetBean mOnetBean) {

            }

            @Override
            public void getNull() {

            }

            @Override
            public void needBindPhone(OnetError errorCode) {

            }

            @Override
            public void interfaceOverdue(OnetError errorCode) {

            }

        });
    }

    /**
     * Starts SDK init. It writes SDK info through AppUtils.putSDKInfo, marks the stored init
     * status false and, when a network is connected, calls requestSdkInit. The status becomes true
     * again only on a successful response that needs no update, so a failure, a parse error or an
     * update requirement all leave it false. With no network only a toast appears, and
     * sdkInitCallBack is never called.
     */
    public static void initSdk(final Context ctx, final boolean showFailToast, final InitSDKNetListener sdkInitCallBack) {
        AppUtils.putSDKInfo(ctx);
        PrefsHelper.setInitStatus(false, ctx);
        if (HttpUtils.isNetWorkConneted(ctx)) {
            GameApi.requestSdkInit(new NewSDKInitCallBack() {
                @Override
                public void onInitFail(OnetError err) {
                    // On failure the "SDK初始化失败" toast appears only when showFailToast is set, but
                    // the error message toast always appears. A null err, as parseError sends,
                    // becomes "SDK初始化解析出错".
                    TYAppService.sSDKInit = false;
                    PrefsHelper.setInitStatus(false, ctx);
                    if (showFailToast) {
                        AppUtils.show(ctx, "SDK初始化失败");
                    }
                    String msg = null == err ? "SDK初始化解析出错" : err.getMsg();
                    AppUtils.show(ctx, msg);
                    Log.e("sdk_init", "onInitFail: " + msg);
                }

                @Override
                public void onInitSuccess(NewInitSdkBean sdkInitBean) {
                    // A null bean arrives here both from getNull and from a response JsonUtil
                    // could not parse. Both end in the parse-error branch below.
                    if (null != sdkInitBean) {
                        TYAppService.sSDKInit = true;
                        Log.e("sdk_init", "onInitSuccess: ");
                        // sNeedRealName and the bean are stored before the update check.
                        // fetchUserInfoByToken's real-name rule and verification URL therefore
                        // apply even when an update is required.
                        TYSDKManager.sNeedRealName = sdkInitBean.needSM();
                        TYAppService.sNewInitSdkBean = sdkInitBean;
                        if (sdkInitBean.needUpdata()) {
                            if (sdkInitCallBack != null) {
                                // Only INIT_NEED_UPDATE is reported on this path, and the stored
                                // init status stays false.
                                sdkInitCallBack.onStatusChanged(InitSDKNetListener.INIT_NEED_UPDATE);
                            }
                            Log.e("sdk_init", "sdkinitsc:update");
                        } else {
                            Log.e("sdk_init", "sdkinitsc:unupdate");
                            // The status becomes true only on the no-update path, before status 1
                            // is reported. When an update is needed, it stays false from the
                            // earlier reset.
                            PrefsHelper.setInitStatus(true, ctx);
                            if (sdkInitCallBack != null) {
                                sdkInitCallBack.onStatusChanged(InitSDKNetListener.INIT_SUSS);
                            }
                            if (showFailToast && sdkInitCallBack != null) {
                                sdkInitCallBack.onStatusChanged(InitSDKNetListener.INIT_NEED_UPDATE);
                            }
                        }
                    } else {
                        // On this branch the stored init status stays false and sdkInitCallBack
                        // receives no status.
                        TYAppService.sSDKInit = false;
                        AppUtils.show(ctx, "SDK初始化解析出错");
                        Log.e("sdk_init", "onInitSuccess: parse error");
                    }
                }
            });
        } else {
            AppUtils.show(ctx, "请检查网络");
        }
    }

    /**
     * Builds the init request from device data and client credentials. It maps every listener path
     * except afterParse onto sdkCallBack: getSuccess and getNull go to onInitSuccess with a bean
     * that may be null, and the rest go to onInitFail.
     */
    private static void requestSdkInit(final NewSDKInitCallBack sdkCallBack) {
        Map params = new HashMap<>();
        String apiToken = DataSafeUtil.getApiToken("init", System.currentTimeMillis(), TYAppService.clientKey);
        params.put("game_id", TYAppService.appid);
        params.put("from", "1");
        params.put("imei", TYAppService.dm.imeil);
        params.put("deviceinfo", TYAppService.dm.deviceinfo);
        params.put("userua", TYAppService.dm.userua);
        params.put("code", DataSafeUtil.code);
        params.put("api_token", apiToken);
        params.put("client_id", TYAppService.clientId);
        // This request sends the agent under "agent_id", while the login, recharge and order
        // requests send the same TYAppService.agentid under "agentgame".
        params.put("agent_id", TYAppService.agentid);
        params.put("version", TYAppService.version);
        HttpUtils.onNetAcition(getInitUrl(), params, new onNetListener() {
            @Override
            public void needLoginOverdue(OnetError errorCode) {
                if (sdkCallBack != null) {
                    sdkCallBack.onInitFail(errorCode);
                }
            }

            @Override
            public void getSuccess(String onSuccess) {
                NewInitSdkBean initBean = JsonUtil.parseJsonToBean(onSuccess, NewInitSdkBean.class);
                if (sdkCallBack != null) {
                    sdkCallBack.onInitSuccess(initBean);
                }
            }

            @Override
            public void getNull() {
                if (sdkCallBack != null) {
                    sdkCallBack.onInitSuccess(null);
                }
            }

            @Override
            public void parseError() {
                if (sdkCallBack != null) {
                    sdkCallBack.onInitFail(null);
                }
            }

            @Override
            public void afterParse(OnetBean mOnetBean) {

            }

            @Override
            public void getError(OnetError onError) {
                if (sdkCallBack != null) {
                    sdkCallBack.onInitFail(onError);
                }
            }

            @Override
            public void needBindPhone(OnetError errorCode) {
                if (sdkCallBack != null) {
                    sdkCallBack.onInitFail(errorCode);
                }
            }

            @Override
            public void interfaceOverdue(OnetError errorCode) {
                if (sdkCallBack != null) {
                    sdkCallBack.onInitFail(errorCode);
                }
            }

        });
    }

    /**
     * Restores shared identifiers and objects from CacheStore, filling only fields that are still
     * null or empty, so values already set in this process win over cached ones. The token read
     * here is the one cached by fetchUserInfoByToken. Call this before any request that
     * dereferences dm or needs clientKey and token.
     */
    public static void loadCache(Context ctx) {
        CacheStore c = CacheStore.get(ctx);
        if (null == TYAppService.tyuserinfo) {
            // The casts to TYUserInfo and DeviceMsg assume the entries were stored as those types.
            // An entry of another type throws ClassCastException.
            TYAppService.tyuserinfo = (TYUserInfo) c.getAsObject("tyuserinfo");
            LG.d("ContentValues", "cacheinit:tyuserinfo");
        }
        if (TextUtils.isEmpty(TYAppService.appid)) {
            TYAppService.appid = c.getAsString("appid");
            LG.d("ContentValues", "cacheinit:appid");
        }
        if (TextUtils.isEmpty(TYAppService.agentid)) {
            TYAppService.agentid = c.getAsString("agentid");
            LG.d("ContentValues", "cacheinit:agentid");
        }
        if (TextUtils.isEmpty(TYAppService.clientId)) {
            TYAppService.clientId = c.getAsString("clientId");
            LG.d("ContentValues", "cacheinit:clientId");
        }
        if (TextUtils.isEmpty(TYAppService.clientKey)) {
            TYAppService.clientKey = c.getAsString("clientKey");
            LG.d("ContentValues", "cacheinit:clientKey");
        }
        if (TextUtils.isEmpty(TYAppService.token)) {
            TYAppService.token = c.getAsString("token");
            LG.d("ContentValues", "cacheinit:token");
        }

        if (null == TYAppService.dm) {
            TYAppService.dm = (DeviceMsg) c.getAsObject("dm");
            LG.d("ContentValues", "cacheinit:dm");
        }
    }

    /**
     * Creates a game order with payway "gamepay", authorised by paypwd. Unlike the Weixin and
     * Alipay order methods, both amount and income_amount are sent unscaled. The raw response goes
     * to onInitSuccess. getError is rewrapped as ErrorMsg code 101, while needBindPhone and
     * needLoginOverdue pass the original error on.
     */
    public static void createOrder(String server, Double amount, String productname, String productdesc, String role, String gamename, String data, String paypwd, NetCallBack callBack) {
        Map params = new HashMap<>();
        String apiToken = DataSafeUtil.getApiToken("init", System.currentTimeMillis(), TYAppService.clientKey);
        params.put("game_id", TYAppService.appid);
        params.put("token", TYAppService.token);
        params.put("income_amount", amount);
        params.put("amount", amount);
        params.put("from", "1");
        params.put("imei", TYAppService.dm.imeil);
        params.put("deviceinfo", TYAppService.dm.deviceinfo);
        params.put("userua", TYAppService.dm.userua);
        params.put("code", DataSafeUtil.code);
        params.put("api_token", apiToken);
        params.put("client_id", TYAppService.clientId);
        params.put("agentgame", TYAppService.agentid);
        // The arguments map onto keys as server to "role", role to "remark" and gamename to
        // "game_server". Every order method here uses this mapping, so callers must pass values in
        // the same positions.
        params.put("role", server);
        params.put("productname", productname);
        params.put("productdesc", productdesc);
        params.put("remark", role);
        params.put("game_server", gamename);
        params.put("attach", data);
        params.put("payway", "gamepay");
        // The api_token value is also sent under "client". createOfficialWeixinOrder does the
        // same, while createWeixinOrder and createAlipayOrder omit it.
        params.put("client", apiToken);
        params.put("paypwd", paypwd);
        HttpUtils.onNetAcition(getCreateOrderUrl(), params, new onNetListener() {

            @Override
            public void getSuccess(String onSuccess) {
                callBack.onInitSuccess(onSuccess);

            }

            @Override
            public void getNull() {

                callBack.onInitFail(null);
            }

            @Override
            public void parseError() {

            }

            @Override
            public void afterParse(OnetBean mOnetBean) {
            }

            @Override
            public void getError(OnetError onError) {
                // Example: a server message "timeout" becomes "创建订单失败timeout".
                String msg = "创建订单失败" + onError.getMsg();
                ErrorMsg es = new ErrorMsg(101, msg);
                callBack.onInitFail(es);
            }

            @Override
            public void needBindPhone(OnetError errorCode) {
                callBack.onInitFail(errorCode);
            }

            @Override
            public void interfaceOverdue(OnetError errorCode) {
            }

            @Override
            public void needLoginOverdue(OnetError errorCode) {
                callBack.onInitFail(errorCode);
            }

        });
    }

    /**
     * Creates a Weixin order and returns the payment data for it as a WFTData bean. amount is sent
     * as income_amount and, multiplied by TYAppService.rate, as amount.
     */
    public static void createWeixinOrder(final Context ctx, String server, double amount, String productname, String productdesc, String role, String gamename, String data, NetCallBack callBack) {
        Map params = new HashMap<>();
        String apiToken = DataSafeUtil.getApiToken("init", System.currentTimeMillis(), TYAppService.clientKey);
        params.put("game_id", TYAppService.appid);
        params.put("token", TYAppService.token);
        params.put("income_amount", amount);
        // Example: amount 6.0 with rate 10 sends income_amount 6.0 and amount 60.0. fetchGameRate
        // must have stored the intended rate first.
        params.put("amount", amount * TYAppService.rate);
        params.put("from", "1");
        params.put("imei", TYAppService.dm.imeil);
        params.put("deviceinfo", TYAppService.dm.deviceinfo);
        params.put("userua", TYAppService.dm.userua);
        params.put("code", DataSafeUtil.code);
        params.put("api_token", apiToken);
        params.put("client_id", TYAppService.clientId);
        params.put("agentgame", TYAppService.agentid);
        params.put("role", server);
        params.put("productname", productname);
        params.put("productdesc", productdesc);
        params.put("remark", role);
        params.put("game_server", gamename);
        params.put("attach", data);
        params.put("payway", "weixin");
        HttpUtils.onNetAcition(getCreateOrderUrl(), params, new onNetListener() {

            // needLoginOverdue, parseError, needBindPhone and interfaceOverdue do nothing in this
            // listener, so callBack is not told on those paths.
            @Override
            public void needLoginOverdue(OnetError errorCode) {

            }

            @Override
            public void getSuccess(String onSuccess) {
                WFTBean wftBean = JsonUtil.parseJsonToBean(onSuccess, WFTBean.class);
                String payamount = wftBean.getPayamount();
                String orderNo = wftBean.getOrder_no();
                WFTInfoData spayconfig = wftBean.getSpayconfig();
                // tokenId stays null when the response has no spayconfig, and that null is passed
                // on inside WFTData.
                String tokenId = null;
                if (null != spayconfig) {
                    tokenId = spayconfig.getToken_id();
                }
                // With an empty payamount neither callback method is called. The Weixin check runs
                // only once the server has returned an amount.
                if (!TextUtils.isEmpty(payamount)) {
                    boolean weixinAvailible = AppUtils.isWeixinAvailible(ctx);
                    if (!weixinAvailible) {
                        // A missing Weixin app is reported as ErrorMsg code 110 and also shown as
                        // a toast, and the method returns before any WFTData is built.
                        ErrorMsg es = new ErrorMsg(110, "微信没有安装");
                        callBack.onInitFail(es);
                        AppUtils.show(ctx, "微信没有安装");
                        return;
                    }
                    WFTData data = new WFTData();
                    data.setPayamount(payamount);
                    data.setToken_id(tokenId);
                    data.setOrder_no(orderNo);
                    callBack.onInitSuccess(data);
                }

            }

            @Override
            public void getNull() {
                // getNull reports success with null data, so onInitSuccess handlers for this call
                // must accept null.
                callBack.onInitSuccess(null);
            }

            @Override
            public void parseError() {

            }

            @Override
            public void afterParse(OnetBean mOnetBean) {
            }

            @Override
            public void getError(OnetError onError) {
                String msg = "创建订单失败" + onError.getMsg();
                ErrorMsg es = new ErrorMsg(101, msg);
                callBack.onInitFail(es);
            }

            @Override
            public void needBindPhone(OnetError errorCode) {

            }

            @Override
            public void interfaceOverdue(OnetError errorCode) {
            }

        });
    }

    /**
     * Creates an order with payway "officialweixin" and returns the parsed WXGFBean. It uses the
     * same amount times rate scaling as createWeixinOrder. callBack may be null because each
     * reporting path checks it. getError is rewrapped as an OnetError with code 101 and the
     * "创建订单失败" prefix.
     */
    public static void createOfficialWeixinOrder(String server, Double amount, String productname, String productdesc, String role, String gamename, String data, final NewNetCallBack<WXGFBean> callBack) {
        Map params = new HashMap<>();
        String apiToken = DataSafeUtil.getApiToken("init", System.currentTimeMillis(), TYAppService.clientKey);
        params.put("game_id", TYAppService.appid);
        params.put("token", TYAppService.token);
        params.put("income_amount", amount);
        params.put("amount", amount * TYAppService.rate);
        params.put("from", "1");
        params.put("imei", TYAppService.dm.imeil);
        params.put("deviceinfo", TYAppService.dm.deviceinfo);
        params.put("userua", TYAppService.dm.userua);
        params.put("code", DataSafeUtil.code);
        params.put("api_token", apiToken);
        params.put("client_id", TYAppService.clientId);
        params.put("agentgame", TYAppService.agentid);
        params.put("role", server);
        params.put("productname", productname);
        params.put("productdesc", productdesc);
        params.put("remark", role);
        params.put("game_server", gamename);
        params.put("attach", data);
        params.put("payway", "officialweixin");
        params.put("client", apiToken);

        HttpUtils.onNetAcition(getCreateOrderUrl(), params, new onNetListener() {
            @Override
            public void needLoginOverdue(OnetError errorCode) {
                if (callBack != null) {
                    callBack.onFail(errorCode);
                }
            }

            @Override
            public void getSuccess(String onSuccess) {
                WXGFBean wxgfBean = JsonUtil.parseJsonToBean(onSuccess, WXGFBean.class);
                if (callBack != null) {
                    // The parsed bean may be null when the response doesn't match WXGFBean, and it
                    // is still passed to onSuccess.
                    callBack.onSuccess(wxgfBean);
                }
            }

            @Override
            public void getNull() {
                if (callBack != null) {
                    callBack.onFail(null);
                }
            }

            @Override
            public void parseError() {

            }

            @Override
            public void afterParse(OnetBean mOnetBean) {
            }

            @Override
            public void getError(OnetError onError) {
                String msg = "创建订单失败" + onError.getMsg();
                OnetError es = new OnetError();
                es.setMsg(msg);
                es.setCode(101);
                if (callBack != null) {
                    callBack.onFail(es);
                }
            }

            @Override
            public void needBindPhone(OnetError errorCode) {
                if (callBack != null) {
                    callBack.onFail(errorCode);
                }
            }

            @Override
            public void interfaceOverdue(OnetError errorCode) {
            }

        });
    }

    /**
     * Starts an Alipay recharge through the recharge endpoint. Like rechargePtb, it sends rate as
     * a field instead of scaling amount. A usable response must carry payamount and alipayconfig.
     * The unescaped alipayconfig then goes to AppUtils.toAlipay together with handler and
     * callback.
     */
    public static void createAlipayRecharge(final Activity activity, final float amount, final Handler handler, final NetCallBack callback) {
        Map params = new HashMap<>();
        String apiToken = DataSafeUtil.getApiToken("init", System.currentTimeMillis(), TYAppService.clientKey);
        params.put("game_id", TYAppService.appid);
        params.put("from", "1");
        params.put("imei", TYAppService.dm.imeil);
        params.put("deviceinfo", TYAppService.dm.deviceinfo);
        params.put("userua", TYAppService.dm.userua);
        params.put("code", DataSafeUtil.code);
        params.put("api_token", apiToken);
        params.put("client_id", TYAppService.clientId);
        params.put("agentgame", TYAppService.agentid);
        params.put("token", TYAppService.token);
        params.put("payway", "alipay");
        params.put("payagent", 5);
        params.put("amount", amount);
        params.put("paytype", "app");
        params.put("rate", TYAppService.rate);
        HttpUtils.onNetAcition(getRechargeUrl(), params, new onNetListener() {

            @Override
            public void needLoginOverdue(OnetError errorCode) {
                callback.onInitFail(errorCode);
            }

            @Override
            public void getSuccess(String onSuccess) {

                // An empty response and an empty payamount both end in onInitFail(null). An empty
                // alipayconfig alongside a payamount is only logged, and callback hears nothing.
                if (!TextUtils.isEmpty(onSuccess)) {

                    String payamount = JsonUtil.getFieldValue(onSuccess, "payamount");
                    String alipayconfig = JsonUtil.getFieldValue(onSuccess, "alipayconfig");
                    if (TextUtils.isEmpty(payamount)) {
                        Log.e("ContentValues", "getSuccess: payamount is null");
                        callback.onInitFail(null);
                    } else {
                        Log.e("ContentValues", "getSuccess: payamount is not null");
                        if (!TextUtils.isEmpty(alipayconfig)) {
                            // The server returns the parameters HTML-escaped. Turning "&amp;" back
                            // into "&" lets the parameter string split correctly.
                            String appayParams = alipayconfig.replace("&amp;", "&");//这里去掉服务器返回字符串中的&amp;
                            // handler and callback are handed to toAlipay, so from here on the
                            // payment outcome is reported there, not by this listener.
                            AppUtils.toAlipay(activity, appayParams, handler, callback);
                            Log.e("ContentValues", "getSuccess: alipayconfig is not null");
                        } else {
                            Log.e("ContentValues", "getSuccess: alipayconfig is null");
                        }
                    }
                } else {
                    callback.onInitFail(null);
                }
            }

            @Override
            public void getNull() {
                callback.onInitFail(null);
            }

            @Override
            public void parseError() {
                callback.onInitFail(null);
            }

            @Override
            public void afterParse(OnetBean mOnetBean) {
            }

            @Override
            public void getError(OnetError onError) {
                callback.onInitFail(onError);
            }

            @Override
            public void needBindPhone(OnetError errorCode) {
                callback.onInitFail(errorCode);
            }

            @Override
            public void interfaceOverdue(OnetError errorCode) {
                callback.onInitFail(errorCode);
            }
        });
    }

    /**
     * Creates a game order paid through Alipay. When the response carries alipayconfig, the
     * unescaped string is passed to AppUtils.toAlipay along with handler and callBack. Without
     * alipayconfig the success path reports nothing.
     */
    public static void createAlipayOrder(final Activity activity, String server, Double amount, String productname, String productdesc, String role, String gamename, String data, final Handler handler, final NetCallBack callBack) {
        Map params = new HashMap<>();
        String apiToken = DataSafeUtil.getApiToken("init", System.currentTimeMillis(), TYAppService.clientKey);
        params.put("game_id", TYAppService.appid);
        params.put("token", TYAppService.token);
        params.put("income_amount", amount);
        // The scaling is the same as in createWeixinOrder and createOfficialWeixinOrder, so rate
        // must be fetched first or amount will use whatever rate is currently held.
        params.put("amount", amount * TYAppService.rate);
        params.put("from", "1");
        params.put("imei", TYAppService.dm.imeil);
        params.put("deviceinfo", TYAppService.dm.deviceinfo);
        params.put("userua", TYAppService.dm.userua);
        params.put("code", DataSafeUtil.code);
        params.put("api_token", apiToken);
        params.put("client_id", TYAppService.clientId);
        params.put("agentgame", TYAppService.agentid);
        params.put("role", server);
        params.put("productname", productname);
        params.put("productdesc", productdesc);
        params.put("remark", role);
        params.put("game_server", gamename);
        params.put("attach", data);
        params.put("payway", "alipay");
        HttpUtils.onNetAcition(getCreateOrderUrl(), params, new onNetListener() {

            @Override
            public void needLoginOverdue(OnetError errorCode) {
                String msg = "创建订单失败" + errorCode.getMsg();
                // Failures are rewrapped as ErrorMsg code 101 with a "创建订单失败" prefix.
                ErrorMsg es = new ErrorMsg(101, msg);
                callBack.onInitFail(es);
            }

            @Override
            public void getSuccess(String onSuccess) {
                // getFieldValue pulls this one field from the raw response text, and "&amp;" is
                // unescaped as in createAlipayRecharge.
                String alipayconfig = JsonUtil.getFieldValue(onSuccess, "alipayconfig");

                if (!TextUtils.isEmpty(alipayconfig)) {
                    String appayParams = alipayconfig.replace("&amp;", "&");//这里去掉服务器返回字符串中的&amp;
                    AppUtils.toAlipay(activity, appayParams, handler, callBack);
                }
            }

            @Override
            public void getNull() {
                callBack.onInitFail(null);
            }

            // parseError, afterParse and interfaceOverdue do nothing here, so callBack is not told
            // on those paths.
            @Override
            public void parseError() {

            }

            @Override
            public void afterParse(OnetBean mOnetBean) {
            }

            @Override
            public void getError(OnetError onError) {
                String msg = "创建订单失败" + onError.getMsg();
                ErrorMsg es = new ErrorMsg(101, msg);
                callBack.onInitFail(es);
            }

            @Override
            public void needBindPhone(OnetError errorCode) {
                String msg = "创建订单失败" + errorCode.getMsg();
                ErrorMsg es = new ErrorMsg(101, msg);
                callBack.onInitFail(es);
            }

            @Override
            public void interfaceOverdue(OnetError errorCode) {
            }

        });
    }

    /**
     * Reports the player's role data to the server. It returns without calling callback when
     * jsonobj is null or no token is set. All ten keys must be present, because JSONObject.get
     * throws JSONException for a missing key, and that exception reaches the caller before any
     * request. Each value is sent as its toString text.
     */
    public static void uploadRoleInfo(JSONObject jsonobj, final NewNetCallBack<String> callback) throws JSONException {
        if (jsonobj == null) {
            return;
        }
        if (TextUtils.isEmpty(TYAppService.token)) {
            return;
        }
        // 从JSON对象中提取角色信息
        String roleid = jsonobj.get("roleid").toString();
        String rolename = jsonobj.get("rolename").toString();
        String rolelevel = jsonobj.get("rolelevel").toString();
        String zoneid = jsonobj.get("zoneid").toString();
        String zonename = jsonobj.get("zonename").toString();
        String balance = jsonobj.get("balance").toString();
        String vip = jsonobj.get("vip").toString();
        String partyname = jsonobj.get("partyname").toString();
        String rolectime = jsonobj.get("rolectime").toString();
        String rolelevelimtime = jsonobj.get("rolelevelimtime").toString();
        Map params = new HashMap<>();
        // Prefixing "" turns a null appid into the text "null". token is non-empty here because of
        // the check above.
        params.put("game_id", "" + TYAppService.appid);
        params.put("token", "" + TYAppService.token);
        params.put("roleid", roleid);
        params.put("rolename", rolename);
        params.put("rolelevel", rolelevel);
        params.put("zoneid", zoneid);
        params.put("zonename", zonename);
        params.put("balance", balance);
        params.put("vip", vip);
        params.put("partyname", partyname);
        params.put("rolectime", rolectime);
        params.put("rolelevelimtime", rolelevelimtime);
        // 日志中不输出token
        Map logParams = new HashMap<>(params);
        logParams.remove("token");
        LG.e("uploadGameInfo", logParams.toString() + "");
        HttpUtils.onNetAcition(getUploadRoleUrl(), params, new onNetListener() {
            @Override
            public void needLoginOverdue(OnetError errorCode) {
                // callback is used without a null check. Only needLoginOverdue, getNull and
                // getError report failures; the other paths are silent.
                callback.onFail(errorCode);
            }

            @Override
            public void getSuccess(String onSuccess) {
                callback.onSuccess(onSuccess);
            }

            @Override
            public void getNull() {
                callback.onFail(null);
            }

            @Override
            public void parseError() {

            }

            @Override
            public void afterParse(OnetBean mOnetBean) {

            }

            @Override
            public void getError(OnetError onError) {
                callback.onFail(onError);
            }

            @Override
            public void needBindPhone(OnetError errorCode) {

            }

            @Override
            public void interfaceOverdue(OnetError errorCode) {

            }
        });
    }


}
