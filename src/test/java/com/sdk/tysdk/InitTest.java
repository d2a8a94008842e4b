/*
 * Robolectric tests of ITYApi.initSDK against the base class's test server. They cover a single
 * success callback, a kept debug flag, local refusal of blank credentials, a wrong client key and
 * a demanded update. Two further tests check AES round trips and how PostRequest's response
 * handler routes each kind of reply to an onNetListener callback.
 */
package com.sdk.tysdk;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;

import com.sdk.tysdk.bean.OnetBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.ITYApi;
import com.sdk.tysdk.interfaces.onNetListener;
import com.sdk.tysdk.net.PostRequest;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.wxaes.AES;
import com.sdk.tysdk.utils.wxaes.AesException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class InitTest extends SdkTestBase {

    /**
     * Init must call its success callback once, and calling Login from inside that callback must
     * still bring up the login dialog.
     */
    @Test
    public void initSucceedsOnceAndLoginFromItsCallbackShowsTheDialog() {
        final ITYApi api = TYFactory.getTYApi();
        // A one-element array, because a lambda can only change a captured local through an
        // object.
        final int[] successes = {0};
        api.initSDK(game, param(PlatformServer.APP_ID, PlatformServer.CLIENT_ID, PlatformServer.CLIENT_KEY), () -> {
            successes[0]++;
            api.Login(game, IGNORED, () -> { });
        });
        await("the login dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The extra idle gives a second callback time to arrive, so the count of one shows it
        // fired only once.
        idle(500);
        assertEquals(1, successes[0]);
        assertTrue(api.isInit());
        assertFalse(api.isDebug());
        // the service that init starts runs in the foreground
        Service service = Robolectric.buildService(TYAppService.class, shadowOf(game).getNextStartedService()).create().startCommand(0, 1).get();
        assertNotEquals(0, shadowOf(service).getLastForegroundNotificationId());
    }

    /**
     * The four-argument initSDK stores the flag that isDebug reports.
     */
    @Test
    public void theDebugFlagGivenToInitIsKept() {
        final boolean[] done = {false};
        TYFactory.getTYApi().initSDK(game, param(PlatformServer.APP_ID, PlatformServer.CLIENT_ID, PlatformServer.CLIENT_KEY),
                true, () -> done[0] = true);
        await("init", () -> done[0]);
        assertTrue(TYFactory.getTYApi().isDebug());
    }

    /**
     * A blank or null app id, client id or client key is refused before any request, and the toast
     * names the field.
     */
    @Test
    public void anEmptyCredentialIsNamedAndNothingIsSent() {
        ITYApi api = TYFactory.getTYApi();
        api.initSDK(game, param("", PlatformServer.CLIENT_ID, PlatformServer.CLIENT_KEY), null);
        assertEquals("TY_APPID is null", ShadowToast.getTextOfLatestToast());
        api.initSDK(game, param(PlatformServer.APP_ID, null, PlatformServer.CLIENT_KEY), null);
        assertEquals("TY_CLIENTID is null", ShadowToast.getTextOfLatestToast());
        api.initSDK(game, param(PlatformServer.APP_ID, PlatformServer.CLIENT_ID, ""), null);
        assertEquals("TY_CLIENTKEY is null", ShadowToast.getTextOfLatestToast());
        idle(500);
        // No recorded action means none of the three calls reached the server.
        assertNull(server.lastAction());
    }

    /**
     * A client key the server does not know gives a failure toast with the server's text, no
     * success callback and no init.
     */
    @Test
    public void anUnknownKeyFailsWithTheServersMessage() {
        final boolean[] succeeded = {false};
        TYFactory.getTYApi().initSDK(game, param(PlatformServer.APP_ID, PlatformServer.CLIENT_ID, "not-the-key"),
                () -> succeeded[0] = true);
        // Either of the two refusal texts is accepted, since the server may report a bad signature
        // or a bad key.
        await("the failure toast", () -> "签名验证失败".equals(ShadowToast.getTextOfLatestToast())
                || "客户端不存在或密钥错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(succeeded[0]);
        assertFalse(TYFactory.getTYApi().isInit());
    }

    /**
     * When the server demands an update, the update dialog's positive button opens the update page
     * in a viewer.
     */
    @Test
    public void aDemandedUpdateShowsTheDialogWhoseButtonOpensThePackage() {
        server.setDemandUpdate(true);
        TYFactory.getTYApi().initSDK(game, param(PlatformServer.APP_ID, PlatformServer.CLIENT_ID, PlatformServer.CLIENT_KEY), null);
        await("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().endsWith("/page/update"));
    }

    @Test
    public void aesTextGoesBothWaysAndRejectsTampering() throws Exception {
        String json = "{\"token\":\"t+/=中文\"}";
        String once = AES.encrypt(json);
        // Differs because each call draws a new IV.
        assertNotEquals(once, AES.encrypt(json));
        assertEquals(json, AES.decrypt(once));
        try {
            // Overwrites the last eight Base64 characters of the cipher text; decrypt must throw
            // AesException rather than return text.
            AES.decrypt(once.substring(0, once.length() - 8) + "AAAAAAA=");
            fail("tampered text decrypted");
        } catch (AesException expected) {
        }
    }

    @Test
    public void repliesAreRoutedByTheirErrorCode() throws Exception {
        final List<String> seen = new ArrayList<>();
        // Each callback appends one tagged string to seen; afterParse records nothing, so it does
        // not appear in the expected list.
        PostRequest request = new PostRequest("http://127.0.0.1/", "", new onNetListener() {
            public void getSuccess(String s) { seen.add("success " + s); }
            public void getError(OnetError e) { seen.add("error " + e.getCode() + " " + e.getMsg()); }
            public void parseError() { seen.add("parse"); }
            public void getNull() { seen.add("null"); }
            public void afterParse(OnetBean bean) { }
            public void needLoginOverdue(OnetError e) { seen.add("expired"); }
            public void interfaceOverdue(OnetError e) { seen.add("overdue"); }
            public void needBindPhone(OnetError e) { seen.add("bind"); }
        });
        // In order: valid encrypted data, data that is not AES, codes 99999, 88888 and 99998, an
        // ordinary error code with a message, an empty object and a non-JSON page.
        String[] replies = {"{\"result\":{\"data\":\"" + AES.encrypt("{\"a\":1}") + "\"}}",
                "{\"result\":{\"data\":\"not aes\"}}", "{\"error\":{\"code\":99999,\"msg\":\"x\"}}",
                "{\"error\":{\"code\":88888}}", "{\"error\":{\"code\":99998}}", "{\"error\":{\"code\":1011,\"msg\":\"用户名或密码错误\"}}",
                "{}", "<html>"};
        for (String reply : replies) {
            request.mHttpResponseHandler.onSuccess(200, reply);
        }
        // Failures at status 500 and at status 0, the second standing for no HTTP answer at all.
        request.mHttpResponseHandler.onFailure(500, "http://127.0.0.1/");
        request.mHttpResponseHandler.onFailure(0, "http://127.0.0.1/");
        // Traced: decrypted data reaches getSuccess as plain JSON. Undecryptable data calls
        // parseError. Codes 99999, 88888 and 99998 call needLoginOverdue, interfaceOverdue and
        // needBindPhone. Code 1011 goes to getError with its message. Both "{}" and "<html>" call
        // getNull. Status 500 gives error 100102 and status 0 gives error 100000.
        assertEquals(List.of("success {\"a\":1}", "parse", "expired", "overdue", "bind", "error 1011 用户名或密码错误", "null", "null",
                "error 100102 网络错误", "error 100000 网络错误"), seen);
    }
}
