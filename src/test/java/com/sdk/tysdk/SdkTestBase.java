package com.sdk.tysdk;

import android.app.Activity;
import android.os.Looper;

import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.interfaces.InitSDKListener;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.ui.TYAppService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import api.GameApi;
import platform.PlatformServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test as a game would: a game Activity, the SDK reached through TYFactory, and the
 * platform stand-in on this machine as its server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected PlatformServer server;
    protected Activity game;

    protected static final OnLoginListener IGNORED = new OnLoginListener() {
        public void loginSuccess(LoginSucParam param, RealNameInfo info) { }
        public void loginError(ErrorMsg error) { }
    };

    @Before
    public void startGame() throws ReflectiveOperationException {
        // reset clears whatever an earlier test left on the server.
        server = PlatformServer.start();
        server.reset();
        // The SDK keeps its session in statics that outlive a test. Each one is cleared so that no
        // login, token or listener carries over.
        TYAppService.clearServiceData();
        TYAppService.token = null;
        TYSDKManager.sLogoutCallBack = null;
        TYSDKManager.sSwitchUserCallBack = null;
        TYSDKManager.sPaymentListener = null;
        // initSDK keeps a debug flag once given; each test starts without it.
        Field debug = TYSDKManager.class.getDeclaredField("sDebug");
        debug.setAccessible(true);
        debug.setBoolean(null, false);
        // A plain Activity plays the game, and setup() brings it to resumed.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected static TYParam param(String appId, String clientId, String clientKey) {
        TYParam param = new TYParam();
        param.TY_APPID = appId;
        param.TY_CLIENTID = clientId;
        param.TY_CLIENTKEY = clientKey;
        return param;
    }

    /** initSDK with the game the stand-in knows, waiting for its success. */
    protected void initSdk() {
        final boolean[] done = {false};
        TYFactory.getTYApi().initSDK(game, param(PlatformServer.APP_ID, PlatformServer.CLIENT_ID, PlatformServer.CLIENT_KEY),
                new InitSDKListener() {
                    @Override
                    public void onSuccess() {
                        done[0] = true;
                    }
                });
        await("init", () -> done[0]);
    }

    /** A new account with a real name, logged in as the login screen does it, after init. */
    protected void loginAs(String user) {
        server.addAccount(user, "secret1", null, "张三", "110101199001011234");
        initSdk();
        // Fills tyuserinfo the way the login screen does, without showing that screen.
        GameApi.loginWithPassword(game, user, "secret1", new NewNetCallBack<TYUserInfo>() {
            @Override
            public void onSuccess(TYUserInfo info) {
                TYAppService.tyuserinfo = info;
            }

            @Override
            public void onFail(OnetError error) {
                fail(error.getMsg());
            }
        });
        await("login", () -> TYAppService.tyuserinfo != null);
    }

    /** Runs the main looper, its clock moving on, until the condition holds or 15 s pass. */
    protected static void await(String what, Callable<Boolean> condition) {
        // A wall-clock limit, kept apart from the looper clock that idleFor advances.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                // Each pass moves the main looper on 50 ms so delayed posts fire. The short sleep
                // gives network threads time to progress.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // fail() throws an AssertionError, which is not an Exception, so a timeout passes
            // through here with its message intact. Only exceptions from the condition are
            // wrapped.
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper run for the given time without a condition. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
