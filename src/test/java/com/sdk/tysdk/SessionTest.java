/*
 * Covers the session calls made after login: role upload through setInfo, switching user from the
 * user center, log-out with its confirm dialog and process exit, a token that expires during a
 * request, and preExit compared with exit. Calls that end the process run inside expectExit, which
 * turns System.exit into an exception. The test can then go on asserting the logged-out state, the
 * cleared token and the server's last action.
 */
package com.sdk.tysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sdk.tysdk.interfaces.ITYApi;
import com.sdk.tysdk.ui.ProgressWebView;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.TYWebViewJS;
import com.sdk.tysdk.utils.Ry;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import auth.CacheStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class SessionTest extends SdkTestBase {
    private final ITYApi api = TYFactory.getTYApi();

    /**
     * The full role as setInfo sends it. With withVip false the vip key is left out, which setInfo
     * reports in its log instead of uploading the role.
     */
    private static JSONObject role(boolean withVip) throws Exception {
        JSONObject role = new JSONObject().put("roleid", "r1").put("rolename", "剑客").put("rolelevel", 12)
                .put("zoneid", "3").put("zonename", "三区").put("balance", 50).put("partyname", "青云")
                .put("rolectime", 1700000000).put("rolelevelimtime", 1700000100);
        return withVip ? role.put("vip", 2) : role;
    }

    /** Runs the call, expecting it to end the process; the exit is stopped so the test JVM goes on. */
    private static void expectExit(Runnable call) {
        // The replacement manager allows every permission check and refuses only exit. The
        // previous manager is put back in finally, so later tests get the JVM's normal exit rules.
        // If the call returns without exiting, fail runs.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkPermission(Permission perm, Object context) { }
            @Override public void checkExit(int status) { throw new ExitTrapped(); }
        });
        try {
            call.run();
            fail("the process was not ended");
        } catch (ExitTrapped expected) {
        } finally {
            System.setSecurityManager(before);
        }
    }

    /**
     * A separate type, so that only the trapped exit is caught here and any other
     * SecurityException still fails the test.
     */
    private static final class ExitTrapped extends SecurityException { }

    @Test
    public void setInfoStoresTheRoleAndReportsAMissingKey() throws Exception {
        loginAs("player1");
        api.setInfo(game, role(true));
        await("the role upload", () -> server.roleOf("player1") != null);
        assertEquals("剑客", server.roleOf("player1").get("rolename"));
        // vip was sent as the number 2 and is stored as the text "2".
        assertEquals("2", server.roleOf("player1").get("vip"));

        // idle is used instead of await because nothing reaches the server; the only sign is a
        // SetInfoRunnable log line that names vip.
        api.setInfo(game, role(false));
        idle(200);
        assertTrue(ShadowLog.getLogsForTag("SetInfoRunnable").stream().anyMatch(l -> l.msg.contains("vip")));
    }

    @Test
    public void switchUserLogsOutClosesTheUserCenterAndLoginWorksAgain() {
        loginAs("player2");
        final boolean[] switched = {false};
        api.switchUser(game, () -> switched[0] = true);
        api.showFloatView(game);
        api.showSDKMainView(game);
        idle(100);
        // The user center intent is taken from the game and built by hand. The page's Tyysdkapp
        // bridge then receives the action swichuser, spelled as the SDK expects it.
        ActivityController<TYActivity> controller = Robolectric.buildActivity(TYActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        TYActivity center = controller.get();
        idle(100);
        ProgressWebView page = find(center.getWindow().getDecorView(), ProgressWebView.class);
        ((TYWebViewJS) shadowOf(page).getJavascriptInterface("Tyysdkapp")).changeActivity("swichuser", "", "");
        idle(100);
        assertTrue(switched[0]);
        assertTrue(center.isFinishing());
        assertFalse(api.isLogin());
        assertNull(game.findViewById(Ry.id.tysdkn_float_button));
        controller.pause().stop().destroy();

        // After the switch, init must succeed again. The first Login is followed by a wait for
        // sIsInitSuccess, and only the second Login is expected to show the login dialog.
        api.Login(game, IGNORED, () -> { });
        await("init again", () -> TYAppService.sIsInitSuccess);
        api.Login(game, IGNORED, () -> { });
        idle(100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        loginAs("player7");
        api.showFloatView(game);
        assertNotNull(game.findViewById(Ry.id.tysdkn_float_button));
        api.removeFloatView(game);
    }

    /**
     * Depth-first search of the view tree that returns the first view of the type, or null when
     * there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void logOutAsksThenLogsOutFinishesTheGameAndExits() {
        loginAs("player3");
        final Activity loginScreen = Robolectric.buildActivity(Activity.class).setup().get();
        // LogOut is given a callback that returns the screen to close; nothing happens until the
        // confirm dialog's positive button is clicked.
        api.LogOut(game, () -> loginScreen);
        idle(100);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The exit runs on the main looper after the click, so this idle is what trips the trap.
        expectExit(() -> idle(100));
        assertFalse(api.isLogin());
        assertNull(CacheStore.get(game).getAsString("token"));
        assertTrue(loginScreen.isFinishing());
        await("the logout request", () -> "usercenter.loginout".equals(server.lastAction()));

        // a finish callback with no screen to close still ends the game
        loginAs("player8");
        // The callback returns no screen, yet confirming still logs out and ends the process.
        api.LogOut(game, () -> null);
        idle(100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        expectExit(() -> idle(100));
        assertFalse(api.isLogin());
    }

    @Test
    public void anExpiredLoginLogsOutTwoSecondsAfterTheNotice() throws Exception {
        loginAs("player4");
        final boolean[] loggedOut = {false};
        // The third argument is the logout callback that the expiry path runs.
        api.Login(game, IGNORED, () -> loggedOut[0] = true);
        server.expireTokens();
        api.setInfo(game, role(true));
        // setInfo's request meets the expired token. The notice shows at once, but the session
        // lasts until 2000 ms of looper time have passed.
        await("the notice", () -> "登录过期,游戏将在2s后退出".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(api.isLogin());
        idle(2000);
        assertTrue(loggedOut[0]);
        assertFalse(api.isLogin());
    }

    @Test
    public void preExitLogsOutAndExitAlsoLeavesTheProcess() {
        loginAs("player5");
        // preExit logs out without ending the process; exit both ends the process and starts the
        // home screen intent.
        api.preExit(game);
        assertFalse(api.isLogin());
        await("the logout request", () -> "usercenter.loginout".equals(server.lastAction()));

        loginAs("player6");
        expectExit(() -> api.exit(game));
        assertFalse(api.isLogin());
        assertEquals(Intent.CATEGORY_HOME, shadowOf(game).getNextStartedActivity().getCategories().iterator().next());
    }
}
