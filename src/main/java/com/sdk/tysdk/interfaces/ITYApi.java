/*
 * Declares the SDK's public calls: initialisation, login and logout, payment, the floating button
 * and main view, user switching, role info, exit, and getters and setters for several flags.
 * Following the Javadoc, initSDK comes first, then Login, then Pay, and setInfo follows role
 * selection or creation.
 */
package com.sdk.tysdk.interfaces;

import android.app.Activity;

import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.bean.TYPayParam;

import org.json.JSONObject;

public interface ITYApi {

    /**
     * 需要在Application中的onCreate里
     * 调用此方法初始化相关数据
     */
    void initSDK(Activity iContext,
                 TYParam mTYParam,
                 InitSDKListener initSDKListener);

    /**
     * Same as the three-argument initSDK, plus an isCompatible flag.
     */
    void initSDK(Activity iContext,
                 TYParam mTYParam,
                 boolean isCompatible,
                 InitSDKListener initSDKListener);

    /**
     * 使用Application的setApplicaion，
     * 传入setApplicaion后进行调用此方法
     */
  void setServerID(String serverId);

    /**
     * 需要在调用初始化
     * 成功之后进行调用此方法
     * 进行登录校验
     * needLogoutCallBack是当账号被其他地方登录挤掉登录或者登录过期的时候提示的回调
     * 需要在此回调中退出游戏
     */
   void Login(Activity iContext,
                    OnLoginListener iLoginListener,
                    NeedLogoutCallBack needLogoutCallBack);

    /**
     * 登出此账号，即将当前本地的玩家信息清除
     * 如果需要切换玩家，调用一次退出方法
     * 如果出现其他账号的问题，请每次先退出一次
     */
    void LogOut(Activity context, UserLoginOutFinishCallBack cb);

    /**
     * 需要在登录成功之后进行调用该方法
     * 进行支付
     */
    void Pay(Activity context, TYPayParam param, OnPaymentListener payCallBack);

    /**
     * 展示浮动按钮
     */
    void showFloatView(Activity context);

    /**
     * 移除浮动按钮
     */
    void removeFloatView(Activity context);

    /**
     * 获取实名认证信息
     */
   RealNameInfo getRealNameInfo();

    void showSDKMainView(Activity context);

    /**
     * 如果需要切换用户需要调用这个方法(需要回调)
     */
    void switchUser(Activity iContext, SwitchUserCallBack iSwitchUserCallBack);

    String getSDKVer();

    /**
     * 设置角色等信息，在选服完角色或者创建角色之后调用
     */
    void setInfo(Activity iContext, JSONObject reJson);

     void exit(Activity iContext);

     void preExit(Activity iContext);

     /**
      * State queries, then setters for showing error messages, crash catching and login-error
      * callbacks.
      */
     boolean isDebug();

     void setLoginErrorMsgShow(boolean loginErrorMsgShow);

     void setShowregistErrorMsg(boolean showregistErrorMsg);

     boolean isInit();

     boolean isLogin();

     void setCrashCatch(boolean isCrashCatch);

     void setCanLoginErrorCB(boolean setCanLoginErrorCB);

     boolean getCanLoginErrorCB();
}
