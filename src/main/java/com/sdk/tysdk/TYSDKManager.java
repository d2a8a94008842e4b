/*
 * Implements the SDK API as a singleton whose state lives almost entirely in static fields, here
 * and in TYAppService. initSDK must run first: it checks the TYParam keys, copies them into
 * TYAppService, caches device info and starts the network init through GameApi, whose result comes
 * back through netListener and sets TYAppService.sIsInitSuccess. Login and Pay validate their
 * input, store the caller's listener in a static field and post a Runnable to the main looper
 * instead of acting directly. LogOut, preExit and exit share one teardown of logging out and
 * recycling, and exit then goes to the home screen and ends the process.
 */
package com.sdk.tysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.interfaces.ITYApi;
import com.sdk.tysdk.interfaces.InitSDKListener;
import com.sdk.tysdk.interfaces.InitSDKNetListener;
import com.sdk.tysdk.interfaces.NeedLogoutCallBack;
import com.sdk.tysdk.interfaces.OnFloatViewClickListener;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.interfaces.OnPaymentListener;
import com.sdk.tysdk.interfaces.SwitchUserCallBack;
import com.sdk.tysdk.interfaces.UserLoginOutFinishCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.buoy.FloatViewImpl;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.CrashHandler;
import com.sdk.tysdk.utils.DeviceMsg;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.LG;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.SdkInfoUtil;
import com.sdk.tysdk.utils.UserStatasUtils;

import api.GameApi;

import action.LoginRunnable;
import action.MainViewRunnable;
import action.LogOutRunnable;
import action.PayRunnable;
import action.SetInfoRunnable;

import app.prefs.PrefsHelper;

import auth.CacheStore;

import org.json.JSONObject;

/**
 * Process-wide SDK facade. Most state is static and shared, and most public entry points that
 * take an Activity overwrite sActivity, so the latest caller's Activity is the one later
 * callbacks use.
 */
public final class TYSDKManager implements ITYApi {

    private static final String TAG = TYSDKManager.class.getSimpleName();
    /**
     * Created lazily by getInstance; the private constructor leaves that as the only way to get
     * one.
     */
    private static TYSDKManager instance;
    public static Activity sActivity;
    /**
     * Set only by initSDK and only to true, so once a debug init has run it stays true for the
     * rest of the process.
     */
    private static boolean sDebug = false;
    /**
     * True once initSDK has passed every parameter check; it does not mean the network init
     * succeeded, which Login checks separately through TYAppService.sIsInitSuccess.
     */
    private static boolean sIsInited = false;

    public static boolean sNeedRealName = false;
    /**
     * Instance field, replaced on each initSDK call that gets past the parameter checks, and
     * notified only on INIT_SUSS.
     */
    private InitSDKListener initListener;
    /**
     * Replaced only when a Pay call passes every check, so a rejected Pay leaves the previous
     * listener in place.
     */
    public static OnPaymentListener sPaymentListener;
    /**
     * LogOut stores its callback here only when it is non-null, so a null argument keeps the
     * earlier one.
     */
    public static UserLoginOutFinishCallBack sLoginOutFinishCallBack;

    /**
     * initSDK overwrites this from whether the asset file exists, so setCanLoginErrorCB only
     * sticks when called after initSDK.
     */
    private static boolean sCanLoginErrorCB = false;

    private TYSDKManager() {

    }

    /**
     * Synchronized so concurrent first calls still create a single instance; the error log fires
     * once, on the call that creates it.
     */
    public static final synchronized TYSDKManager getInstance() {
        if (null == instance) {
            Log.e(TAG, "TYSDKManager is null");
            instance = new TYSDKManager();
        }
        return instance;
    }

    /*
     * 初始化
     */
    @Override
    public final void initSDK(Activity activity, TYParam tyParam, InitSDKListener initListener) {
        // Delegates with debug set to false.
        Log.e(TAG, "initSDK  undebug");
        initSDK(activity, tyParam, false, initListener);
    }

    @Override
    public final void initSDK(Activity activity, TYParam tyParam, boolean debug, InitSDKListener initListener) {
        // Being off the main thread is only logged; initialization continues.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.e(TAG, "initSDK: 不是在主线程");
        }
        Log.e(TAG, "initSDK  debug is " + debug);
        if (activity == null) {
            Log.e(TAG, "initSDK: activity is null");
            return;
        }
        // Stored before TYParam is checked, so even a refused init replaces the shared Activity.
        sActivity = activity;
        TYAppService.targetSdkVersion = AppUtils.targetSdkVersion_get(activity);
        Ry.init(activity);

        // The log switch (a file on external storage) is read before the debug flag is applied.
        boolean outputLog = AppUtils.isOutPutLog();
        // A false argument does not clear an earlier true in sDebug.
        if (debug) {
            sDebug = true;
            LG.isdebug = true;
        }

        // sCrashCatch defaults to true, so the crash handler is installed unless
        // setCrashCatch(false) is called before initSDK and the log switch is off.
        if (sCrashCatch || outputLog) {
            CrashHandler.toWork(activity);
        }
        // This overrides the LG.isdebug value set from the debug argument above, so LG output
        // follows only the log switch; sDebug keeps the argument's value.
        LG.isdebug = outputLog;
        LG.pugLog = outputLog;
        // The crash handler and log flags above are already applied even when this check refuses
        // the init.
        if (tyParam == null) {
            Log.e(TAG, "initSDK: TYParam is null");
            AppUtils.show(activity, "TYParam is null");
            return;
        }
        // The callback flag is true only when an asset with the CAN_LOGIN_ERROR_CALLBACK_FILE name
        // is present in the app.
        sCanLoginErrorCB = AppUtils.fileIsOnAssets(activity, CAN_LOGIN_ERROR_CALLBACK_FILE);
        Log.e(TAG, "initSDK: canLoginerrorcb " + sCanLoginErrorCB);
        String ty_appid = tyParam.TY_APPID;
        String ty_clientid = tyParam.TY_CLIENTID;
        String ty_clientkey = tyParam.TY_CLIENTKEY;
        // the client key is a secret and is not written to the log
        LG.e("tysdk_typaram", "ty_appid : " + ty_appid + ",ty_clientid : " + ty_clientid);


        // The first empty key among appid, clientid and clientkey shows a toast naming it and
        // returns, leaving sIsInited false and the previous TYAppService keys untouched.
        if (TextUtils.isEmpty(ty_appid)) {
            Log.e(TAG, "initSDK: TY_APPID is null");
            AppUtils.show(activity, "TY_APPID is null");
            return;
        }

        if (TextUtils.isEmpty(ty_clientid)) {
            Log.e(TAG, "initSDK: TY_CLIENTID is null");
            AppUtils.show(activity, "TY_CLIENTID is null");
            return;
        }

        if (TextUtils.isEmpty(ty_clientkey)) {
            Log.e(TAG, "initSDK: TY_CLIENTKEY is null");
            AppUtils.show(activity, "TY_CLIENTKEY is null");
            return;
        }


        // Copied only after all three keys are known to be non-empty.
        TYAppService.appid = tyParam.TY_APPID;
        TYAppService.clientId = tyParam.TY_CLIENTID;
        TYAppService.clientKey = tyParam.TY_CLIENTKEY;

        this.initListener = initListener;
        // The cache is initialized before the device info is stored into it below.
        CacheStore.get(sActivity).init();
        TYAppService.startService(sActivity);


        // Login refuses to proceed while TYAppService.dm is null, so this assignment is what lets
        // it pass that check.
        TYAppService.dm = new DeviceMsg(sActivity);
        // Device info is cached for 24 * 3600 = 86400 seconds, one day.
        CacheStore.get(sActivity).put("dm", TYAppService.dm, 24 * 3600);
        SdkInfoUtil.configAndSavaeData(sActivity);
        // GameApi reports its outcome by calling netListener.onStatusChanged with INIT_SUSS,
        // INIT_NEED_UPDATE or another status.
        GameApi.initSdk(sActivity, debug, netListener);
        // Set whatever the network init later reports.
        sIsInited = true;

    }

    @Override
    public final void setCanLoginErrorCB(boolean canLoginErrorCB) {
        // Overrides the asset-derived value until the next initSDK call.
        sCanLoginErrorCB = canLoginErrorCB;
    }

    @Override
    public final boolean getCanLoginErrorCB() {
        return sCanLoginErrorCB;
    }

    /*
     * 设置区服信息
     */
    @Override
    public final void setServerID(String serverId) {
        // A null or empty id is ignored and the previous server_id stays.
        if (TextUtils.isEmpty(serverId)) {
            return;
        }
        TYAppService.server_id = serverId;
    }


    /*
     * 登录页面
     */
    @Override
    public final void Login(Activity activity, OnLoginListener loginListener, NeedLogoutCallBack needLogoutCallBack) {
        if (activity == null) {
            Log.e(TAG, "Login: activity is null");
            return;
        }
        // Stored before the init check, so even a refused login replaces the shared Activity.
        sActivity = activity;
        if (!sIsInited) {
            AppUtils.show(activity, "SDK未初始化");
            return;
        }

        if (loginListener == null) {
            AppUtils.show(activity, "未设置登录回调");
            return;
        }

        if (needLogoutCallBack == null) {
            AppUtils.show(activity, "未设置强制退出回调");
            return;
        }

        // Without cached device info the login is abandoned after GameApi.loadCache; the listener
        // is not called, so the game must call Login again.
        if (TYAppService.dm == null) {
            if (sDebug) {
                AppUtils.show(activity, "设备信息为空");
            }
            GameApi.loadCache(activity);
            return;
        }

        // Both the persisted init flag and the in-memory success set by INIT_SUSS are required; if
        // either is false the network init is restarted with the stored sDebug and Login returns
        // without calling the listener.
        boolean isInitStatus = PrefsHelper.isInitStatus(activity.getApplicationContext()) && TYAppService.sIsInitSuccess;
        if (!isInitStatus) {
            if (sDebug) {
                AppUtils.show(activity, "SDK初始化失败");
            }
            GameApi.initSdk(activity, sDebug, netListener);
            return;
        }

        if (!isInitStatus) {
            if (sDebug) {
                AppUtils.show(activity, "SDK初始化失败..");
            }
            GameApi.initSdk(activity, sDebug, netListener);
            AppUtils.show(activity, "未初始化");
            return;
        } else if (!HttpUtils.isNetWorkConneted(activity)) {
            AppUtils.show(activity, "请检查网络");
        }

        // Stored once the checks above pass (no network only shows a toast);
        // showLoginExpiredAndExit uses it to force a logout.
        sLogoutCallBack = needLogoutCallBack;

        // Posting to the main looper runs the login UI on the main thread even when Login is
        // called from another thread.
        new Handler(Looper.getMainLooper()).post(new LoginRunnable(activity, loginListener));
    }

    /**
     * Asset name whose presence turns on sCanLoginErrorCB in initSDK.
     */
    private static final String CAN_LOGIN_ERROR_CALLBACK_FILE = "canloginerrorcallback";

    /*
     * 初始化监听
     */
    private final InitSDKNetListener netListener = new InitSDKNetListener() {
        @Override
        public void onStatusChanged(int status) {
            switch (status) {
                // Sets the flag Login requires; onSuccess is called only if initSDK stored a
                // listener.
                case INIT_SUSS:
                    Log.e(TAG, "init Success");
                    TYAppService.sIsInitSuccess = true;
                    if (sDebug) {
                        AppUtils.show(sActivity, "初始化成功");
                    }
                    if (initListener != null) {
                        initListener.onSuccess();
                    }
                    break;
                case INIT_NEED_UPDATE:
                    Log.e(TAG, "init updata");
                    if (sDebug) {
                        AppUtils.show(sActivity, "请更新游戏");
                    }
                    // Outside debug mode a required update clears the success flag, so Login keeps
                    // restarting init; in debug mode an earlier success stands.
                    if (!sDebug) {
                        TYAppService.sIsInitSuccess = false;
                    }
                    // The update dialog appears only when the init bean, its packageurl and
                    // sActivity are all non-null.
                    if (null != TYAppService.sNewInitSdkBean) {
                        final String packageUrl = TYAppService.sNewInitSdkBean.packageurl;

                        if (null != packageUrl && null != sActivity) {
                            Dialogs.showUpdata(sActivity, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // In debug mode the button only shows a toast and no page
                                    // opens.
                                    if (!sDebug) {
                                        if (!TextUtils.isEmpty(packageUrl)) {
                                            AppUtils.openWebView(sActivity, packageUrl);
                                        } else {
                                            AppUtils.show(sActivity, "地址为空");
                                        }
                                    } else {
                                        AppUtils.show(sActivity, "DEBUG模式");
                                    }
                                }
                            });
                        }
                    }
                    break;
                // Other statuses are ignored: no flag changes and no listener call.
                default:
                    break;
            }
        }
    };
    /**
     * Set by Login once its checks pass; showLoginExpiredAndExit calls it to make the game log
     * out.
     */
    public static NeedLogoutCallBack sLogoutCallBack;

    /**
     * LOGOUT之后的收尾任务,关闭activity,再次关闭游戏;
     */
    private void finishLogOut(final Activity activity, final UserLoginOutFinishCallBack callBack) {
        if (callBack != null) {
            preExit(activity);
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Activity act = callBack.LoginOut();
                        if (act != null) {
                            Log.e(TAG, "invoke finish callback");
                            act.finish();

                        } else {
                            Log.e(TAG, "invoke finish callback act is null");
                        }
                        exit(act);
                    }
                });
            } else {
                Log.e(TAG, "LogOut: callBack is not null 2, sActivity is null");
                if (sActivity != null) {
                    exit(sActivity);
                }
            }
        }
    }

    /*
     * 注销
     */
    @Override
    public final void LogOut(final Activity activity, final UserLoginOutFinishCallBack needFinishCallBack) {
        // A null Activity returns before sActivity or the stored callback change.
        if (activity == null) {
            Log.e(TAG, "LogOut: sActivity is null");
            return;
        }
        sActivity = activity;
        Ry.init(sActivity);
        if (needFinishCallBack != null) {
            sLoginOutFinishCallBack = needFinishCallBack;
        }
        // finishLogOut runs only when LogOutRunnable fires this click listener, and it gets this
        // call's needFinishCallBack rather than the static field, so a null argument makes it do
        // nothing.
        View.OnClickListener logOutCallBack = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TYSDKManager.getInstance().finishLogOut(activity, needFinishCallBack);
            }
        };
        new Handler(Looper.getMainLooper()).post(new LogOutRunnable(activity, logOutCallBack));

    }

    /**
     * The toast's two seconds match the 2000 ms delay; afterwards the local session is logged out
     * if sActivity is set, and the game's NeedLogoutCallBack from Login is invoked if one was
     * stored.
     */
    public static void showLoginExpiredAndExit() {
        AppUtils.show(sActivity, "登录过期,游戏将在2s后退出");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sActivity != null) {
                    UserStatasUtils.logout(sActivity);
                }
                if (sLogoutCallBack != null) {
                    sLogoutCallBack.onLoginOut();
                }
            }
        }, 2000);
    }

    /*
     * 充值
     */
    @Override
    public final void Pay(Activity activity, TYPayParam typayParam, OnPaymentListener paymentListener) {
        // Login is checked through tyuserinfo before anything else, so the not-logged-in toast
        // uses the Activity given here.
        if (TYAppService.tyuserinfo == null) {
            AppUtils.show(activity, "未登录");
            return;
        }
        if (activity == null) {
            Log.e(TAG, "Pay: activity is null");
            return;
        }
        sActivity = activity;
        if (!HttpUtils.isNetWorkConneted(sActivity)) {
            AppUtils.show(sActivity, "请检查网络");
            Log.e(TAG, "Pay: net is no link");
            return;
        }
        if (typayParam == null) {
            Log.e(TAG, "Pay: TYPayParam is null");
            return;
        }
        // Checks run in order and the first empty field shows a toast and returns.
        if (TextUtils.isEmpty(typayParam.roleid)) {
            AppUtils.show(sActivity, "rolei is null");
            Log.e(TAG, "Pay: rolei is null");
            return;
        }
        if (TextUtils.isEmpty(typayParam.serverid)) {
            AppUtils.show(sActivity, "serverid is null");
            Log.e(TAG, "Pay: serverid is null");
            return;
        }
        if (TextUtils.isEmpty(typayParam.productname)) {
            AppUtils.show(sActivity, "productname is null");
            Log.e(TAG, "Pay: productname is null");
            return;
        }
        if (TextUtils.isEmpty(typayParam.productdesc)) {
            AppUtils.show(sActivity, "productdesc is null");
            Log.e(TAG, "Pay: productdesc is null");
            return;
        }
        if (TextUtils.isEmpty(typayParam.attach)) {
            AppUtils.show(sActivity, "attach is null");
            Log.e(TAG, "Pay: attach is null");
            return;
        }
        // remark is optional: an empty one is only logged.
        if (TextUtils.isEmpty(typayParam.remark)) {
            Log.e(TAG, "Pay: remark is null");
        }
        // money is compared as a double, and only a value of exactly zero is rejected here.
        if (typayParam.money.doubleValue() == 0.0) {
            AppUtils.show(sActivity, "money is 0");
            Log.e(TAG, "Pay: money is null");
            return;
        }
        if (paymentListener == null) {
            AppUtils.show(sActivity, "callback is null");
            Log.e(TAG, "Pay: callback is null");
            return;
        }

        sPaymentListener = paymentListener;
        // PayRunnable gets the validated parameters on the main thread; the result goes through
        // sPaymentListener.
        new Handler(Looper.getMainLooper()).post(new PayRunnable(sActivity, typayParam));

    }

    /*
     * 创建浮标
     */
    @Override
    public final void showFloatView(final Activity activity) {
        if (activity == null) {
            Log.e(TAG, "showFloatView: activity is null");
            return;
        }

        sActivity = activity;
        // Before initSDK nothing is shown and nothing is reported.
        if (sIsInited) {
            // The cache is loaded first and the float appears only when TYAppService.token is then
            // non-empty.
            GameApi.loadCache(activity);
            if (TextUtils.isEmpty(TYAppService.token)) {
                return;
            }
            // removeFloatView sets this back to false.
            TYAppService.iscanshake = true;
            // Clicking the float opens the main view for the Activity given to this call.
            FloatViewImpl.getInstance(activity).setOnFloatViewClickListener(new OnFloatViewClickListener() {
                @Override
                public void onClick() {
                    new Handler(Looper.getMainLooper()).post(new MainViewRunnable(activity));
                }
            });
            FloatViewImpl.getInstance(activity).showFloat(activity);
        }
    }

    /**
     * 移除浮标
     */
    @Override
    public final void removeFloatView(Activity activity) {
        if (activity == null) {
            Log.e(TAG, "removeFloatView: activity is null");
            return;
        }
        sActivity = activity;
        TYAppService.iscanshake = false;
        FloatViewImpl.getInstance(activity).removeFloat();
    }


    @Override
    public final RealNameInfo getRealNameInfo() {
        // Returns null when no user is logged in; a null or empty name or identity becomes "", so
        // the returned object never holds null in either field.
        TYUserInfo tyUserInfo = TYAppService.tyuserinfo;
        if (tyUserInfo == null) {
            return null;
        }
        String name = tyUserInfo.getName();
        String identity = tyUserInfo.getIdentity();

        return new RealNameInfo(TextUtils.isEmpty(name) ? "" : name, TextUtils.isEmpty(identity) ? "" : identity);
    }

    /**
     * Defaults to true; changed only through setLoginErrorMsgShow.
     */
    public static boolean sLoginErrorMsgShow = true;

    @Override
    public void setLoginErrorMsgShow(boolean flag) {
        sLoginErrorMsgShow = flag;
    }

    /**
     * Defaults to true; changed only through setShowregistErrorMsg.
     */
    public static boolean sShowRegistErrorMsg = true;

    @Override
    public void setShowregistErrorMsg(boolean flag) {
        sShowRegistErrorMsg = flag;
    }

    /*
     * 显示tysdk
     */
    @Override
    public void showSDKMainView(Activity activity) {
        // Needs both tyuserinfo and a non-null token; an empty token passes this check although
        // isLogin would report false.
        if (TYAppService.tyuserinfo == null) {
            AppUtils.show(activity, "未登录");
            return;
        }
        if (activity == null) {
            Log.e(TAG, "showSDKMainView: activity is null");
            return;
        }

        sActivity = activity;
        if (TYAppService.token != null) {
            new Handler(Looper.getMainLooper()).post(new MainViewRunnable(activity));
        } else {
            AppUtils.show(activity, "未登录");
        }

    }

    /**
     * 切换用户
     */
    @Override
    public void switchUser(Activity activity, SwitchUserCallBack switchUserCallBack) {
        // Only records the Activity and the callback in static fields; no switch happens here.
        if (activity == null) {
            Log.e(TAG, "switchUser: activity is null");
            return;
        }
        sActivity = activity;
        sSwitchUserCallBack = switchUserCallBack;
    }

    public static SwitchUserCallBack sSwitchUserCallBack;


    @Override
    public String getSDKVer() {
        return SdkBuildInfo.VERSION_NAME;
    }

    /*
     * 角色信息上报
     */
    @Override
    public void setInfo(Activity activity, JSONObject jsonObject) {
        // The whole role JSON is logged before the report is posted to the main looper.
        Log.e(TAG, "tysdkma_setInfo: " + jsonObject.toString());
        new Handler(Looper.getMainLooper()).post(new SetInfoRunnable(activity, jsonObject));
    }

    /*
     * 游戏退出
     */
    @Override
    public void exit(Activity activity) {
        // The logout and the home screen are skipped for a null Activity; the process still ends.
        if (activity != null) {
            UserStatasUtils.logout(activity);
        } else {
            Log.e(TAG, "exit:  Activity is null");
        }
        // The GameApi logout runs even when the Activity is null.
        GameApi.logout(null);
        AppUtils.recycle();
        // The home intent is started before System.exit so the user lands on the launcher instead
        // of a blank screen.
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_HOME);
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (activity != null) {
            activity.startActivity(main);
        }
        System.exit(0);
    }

    @Override
    public void preExit(Activity activity) {
        if (activity != null) {
            UserStatasUtils.logout(activity);
        } else {
            Log.e(TAG, "LogOut: callBack is not null 1, sActivity is null");
        }
        GameApi.logout(null);
        AppUtils.recycle();
    }

    /*
     * 是否是调式模式
     */
    @Override
    public boolean isDebug() {
        // Once a debug init has run this stays true.
        return sDebug;
    }

    /**
     * Read only inside initSDK, so changing it afterwards has no effect until initSDK runs again.
     */
    private static boolean sCrashCatch = true;


    /*
     * 是否登陆
     */
    @Override
    public boolean isLogin() {
        // Logged in means a non-empty TYAppService.token.
        return !TextUtils.isEmpty(TYAppService.token);
    }

    /*
     * 是否初始化
     */
    @Override
    public boolean isInit() {
        // Reads TYAppService.sSDKInit, a separate flag from sIsInited and sIsInitSuccess, which
        // Login checks.
        return TYAppService.sSDKInit;
    }

    /*
     * 是否需要捕获崩溃信息
     */
    @Override
    public void setCrashCatch(boolean iscatch) {
        sCrashCatch = iscatch;
    }
}
