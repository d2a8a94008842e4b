/*
 * Starts the SDK from a game's activity and logs each outcome. onCreate fills a TYParam with the
 * game's app id, client id and key and calls initSDK. Only the init success callback goes on to
 * login(), so the login dialog never opens before the SDK has initialised. login() passes two
 * listeners: one for the login result and one for a logout that the SDK starts on its own.
 */
package com.sdk.tysdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.interfaces.InitSDKListener;
import com.sdk.tysdk.interfaces.NeedLogoutCallBack;
import com.sdk.tysdk.interfaces.OnLoginListener;

/**
 * A game's side of the SDK: init with the game's credentials, then the login dialog, logging each
 * callback. The credentials are the ones the platform stand-in knows (see README).
 */
public class ExampleGameActivity extends Activity {
    public static final String TAG = "ExampleGame";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These three values have to match what the platform server expects for this game;
        // otherwise the init success callback never runs and login() is never called.
        TYParam param = new TYParam();
        param.TY_APPID = "1001";
        param.TY_CLIENTID = "2001";
        param.TY_CLIENTKEY = "stand-in-client-key-2001";
        TYFactory.getTYApi().initSDK(this, param, new InitSDKListener() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "init succeeded");
                login();
            }
        });
    }

    private void login() {
        TYFactory.getTYApi().Login(this, new OnLoginListener() {
            @Override
            public void loginSuccess(LoginSucParam param, RealNameInfo realNameInfo) {
                Log.i(TAG, "login succeeded: mem_id " + param.mem_id);
            }

            @Override
            public void loginError(ErrorMsg error) {
                // A null error is logged as an empty message rather than dereferenced.
                Log.i(TAG, "login failed: " + (error == null ? "" : error.msg));
            }
        }, new NeedLogoutCallBack() {
            @Override
            public void onLoginOut() {
                Log.i(TAG, "logged out by the SDK");
            }
        });
        // This is logged as soon as Login returns. That is before any login result, because a
        // result needs the player to act in the dialog first.
        Log.i(TAG, "login called");
    }
}
