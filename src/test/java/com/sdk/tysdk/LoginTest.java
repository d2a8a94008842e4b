package com.sdk.tysdk;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.interfaces.OnLoginAuthListener;
import com.sdk.tysdk.ui.ProgressWebView;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Ry;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.prefs.PrefsHelper;
import db.AccountStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends SdkTestBase {

    /** The game's login listener, recording what the SDK tells it. */
    static class Rec implements OnLoginAuthListener {
        LoginSucParam success;
        RealNameInfo realName;
        final List<ErrorMsg> errors = new ArrayList<>();
        boolean needAuth;

        @Override
        public void loginSuccess(LoginSucParam param, RealNameInfo info) {
            success = param;
            realName = info;
        }

        @Override
        public void loginError(ErrorMsg error) {
            errors.add(error);
        }

        @Override
        public void needIDAuth() {
            needAuth = true;
        }
    }

    @After
    public void restoreFlags() {
        TYSDKManager.sLoginErrorMsgShow = true;
        TYSDKManager.sShowRegistErrorMsg = true;
    }

    private Dialog openLogin(Rec rec) {
        TYFactory.getTYApi().Login(game, rec, () -> { });
        await("login dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(Ry.id.tysdkn_login_commit) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void loginWith(Dialog d, String user, String pwd) {
        type(d, Ry.id.tysdkn_login_username, user);
        type(d, Ry.id.tysdkn_login_pass, pwd);
        d.findViewById(Ry.id.tysdkn_login_commit).performClick();
    }

    /** A tap on the logging-in screen goes back to the form. */
    private static void tapProgress(Dialog d) {
        ((View) d.findViewById(Ry.id.tysdkn_logining_root).getParent()).performClick();
    }

    @Test
    public void accountLoginGivesTokenAndRealName() {
        server.addAccount("player1", "secret1", null, "张三", "110101199001011234");
        initSdk();
        Rec rec = new Rec();
        Dialog d = openLogin(rec);
        loginWith(d, "player1", "secret1");
        assertTrue(d.findViewById(Ry.id.tysdkn_logining_root).isShown());
        await("login", () -> rec.success != null);
        assertFalse(d.isShowing());
        assertEquals("10001", rec.success.mem_id);
        assertEquals(TYAppService.token, rec.success.user_token);
        assertTrue(TYFactory.getTYApi().isLogin());
        assertTrue(server.isLoggedIn("player1"));
        assertEquals("张三", rec.realName.getRealName());
        assertEquals("1101**********1234", rec.realName.getRealNameID());
        assertEquals("1101**********1234", TYFactory.getTYApi().getRealNameInfo().getRealNameID());
    }

    @Test
    public void emptyFieldsAndWrongPassword() {
        server.addAccount("player1", "secret1", null, "", "");
        initSdk();
        Rec rec = new Rec();
        Dialog d = openLogin(rec);
        d.findViewById(Ry.id.tysdkn_login_commit).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(d, Ry.id.tysdkn_login_username, "player1");
        d.findViewById(Ry.id.tysdkn_login_commit).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        idle(3000);
        assertEquals("sdk.init", server.lastAction());

        loginWith(d, "player1", "wrong01");
        await("login error", () -> rec.errors.size() == 1);
        assertEquals("用户名或密码错误", rec.errors.get(0).msg);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(TYFactory.getTYApi().isLogin());

        tapProgress(d);
        assertEquals("player1", text(d, Ry.id.tysdkn_login_username));
        TYFactory.getTYApi().setLoginErrorMsgShow(false);
        ShadowToast.reset();
        loginWith(d, "player1", "wrong02");
        await("second login error", () -> rec.errors.size() == 2);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(rec.success);
    }

    @Test
    public void registerByNameAndByPhoneLogsStraightIn() {
        server.addAccount("taken1", "secret1", null, "", "");
        initSdk();
        Rec rec = new Rec();
        Dialog d = openLogin(rec);
        d.findViewById(Ry.id.tysdkn_login_zc).performClick();
        d.findViewById(Ry.id.tysdkn_dialog_regist_account).performClick();
        type(d, Ry.id.tysdkn_reg_dilog_input1, "taken1");
        type(d, Ry.id.tysdkn_reg_dilog_input2, "secret2");
        TYFactory.getTYApi().setShowregistErrorMsg(false);
        d.findViewById(Ry.id.tysdkn_reg_dilog_commit).performClick();
        await("register refused", () -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        TYFactory.getTYApi().setShowregistErrorMsg(true);
        d.findViewById(Ry.id.tysdkn_reg_dilog_commit).performClick();
        await("refusal shown", () -> "该用户名已被注册".equals(ShadowToast.getTextOfLatestToast()));

        type(d, Ry.id.tysdkn_reg_dilog_input1, "newbie1");
        d.findViewById(Ry.id.tysdkn_reg_dilog_commit).performClick();
        await("new account logged in", () -> rec.success != null);
        assertFalse(d.isShowing());
        assertTrue(server.isLoggedIn("newbie1"));

        Rec byPhone = new Rec();
        d = openLogin(byPhone);
        d.findViewById(Ry.id.tysdkn_login_zc).performClick();
        type(d, Ry.id.tysdkn_reg_dilog_input1, "13900000002");
        d.findViewById(Ry.id.tysdkn_reg_dilog_send_sms).performClick();
        await("sms sent", () -> server.smsCodeFor("13900000002") != null);
        type(d, Ry.id.tysdkn_reg_dilog_input2, "secret3");
        type(d, Ry.id.tysdkn_reg_dilog_input3, server.smsCodeFor("13900000002"));
        d.findViewById(Ry.id.tysdkn_reg_dilog_commit).performClick();
        await("phone account logged in", () -> byPhone.success != null);
        assertTrue(server.isLoggedIn("13900000002"));
        assertEquals(TYAppService.token, byPhone.success.user_token);
    }

    @Test
    public void forgotPasswordChangesIt() {
        server.addAccount("player1", "oldpass1", "13900000001", "", "");
        initSdk();
        Rec rec = new Rec();
        Dialog d = openLogin(rec);
        d.findViewById(Ry.id.tysdkn_login_wj).performClick();
        Dialog f = ShadowDialog.getLatestDialog();
        type(f, Ry.id.tysdkn_dialog_forget_input1, "13900000001");
        f.findViewById(Ry.id.tysdkn_dialog_forget_b1).performClick();
        await("sms sent", () -> server.smsCodeFor("13900000001") != null);
        type(f, Ry.id.tysdkn_dialog_forget_input2, "newpass1");
        type(f, Ry.id.tysdkn_dialog_forget_input3, "newpass2");
        type(f, Ry.id.tysdkn_dialog_forget_input4, server.smsCodeFor("13900000001"));
        f.findViewById(Ry.id.tysdkn_dialog_forget_b2).performClick();
        assertEquals("2次密码不一致", ShadowToast.getTextOfLatestToast());
        type(f, Ry.id.tysdkn_dialog_forget_input3, "newpass1");
        f.findViewById(Ry.id.tysdkn_dialog_forget_b2).performClick();
        await("password changed", () -> !f.isShowing());
        assertEquals("newpass1", server.passwordOf("player1"));

        loginWith(d, "player1", "oldpass1");
        await("old password refused", () -> rec.errors.size() == 1);
        tapProgress(d);
        loginWith(d, "player1", "newpass1");
        await("new password logs in", () -> rec.success != null);
    }

    @Test
    public void savedAccountsListPickDeleteAndQuickLogin() {
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.addAccount("alpha1", "secret1", null, "", "");
        server.addAccount("beta1", "secret2", null, "", "");
        initSdk();
        Rec first = new Rec();
        loginWith(openLogin(first), "alpha1", "secret1");
        await("alpha logged in", () -> first.success != null);
        Rec second = new Rec();
        Dialog d = openLogin(second);
        await("last account filled", () -> "alpha1".equals(text(d, Ry.id.tysdkn_login_username)));
        loginWith(d, "beta1", "secret2");
        await("beta logged in", () -> second.success != null);

        Rec third = new Rec();
        Dialog form = openLogin(third);
        await("newest account filled", () -> "beta1".equals(text(form, Ry.id.tysdkn_login_username)));
        form.findViewById(Ry.id.tysdkn_login_username_s).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(Ry.id.tysdkn_account_list);
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        assertEquals("beta1", ((TextView) list.getChildAt(0).findViewById(Ry.id.tysdkn_account_item_name)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals("alpha1", text(form, Ry.id.tysdkn_login_username));
        assertEquals("secret1", text(form, Ry.id.tysdkn_login_pass));

        form.findViewById(Ry.id.tysdkn_login_username_s).performClick();
        Dialog listDialog = ShadowDialog.getLatestDialog();
        ListView list2 = listDialog.findViewById(Ry.id.tysdkn_account_list);
        shadowOf(list2).populateItems();
        list2.getChildAt(0).findViewById(Ry.id.tysdkn_account_item_delete).performClick();
        assertEquals(1, list2.getAdapter().getCount());
        assertFalse(AccountStore.get(game).hasAccount("beta1"));
        listDialog.dismiss();

        PrefsHelper.setQuickLogin(game, true);
        form.findViewById(Ry.id.tysdkn_login_commit).performClick();
        await("alpha logged in again", () -> third.success != null);
        Rec quick = new Rec();
        TYFactory.getTYApi().Login(game, quick, () -> { });
        await("quick login", () -> quick.success != null);
        assertEquals(first.success.mem_id, quick.success.mem_id);
    }

    @Test
    public void realNameNeededOpensPageAndTellsGame() {
        server.setHasIdCard(true);
        server.addAccount("player1", "secret1", null, "", "");
        initSdk();
        Rec rec = new Rec();
        loginWith(openLogin(rec), "player1", "secret1");
        await("need auth", () -> rec.needAuth);
        assertFalse(TYFactory.getTYApi().isLogin());
        assertNull(rec.success);
        Dialog web = ShadowDialog.getLatestDialog();
        assertEquals("实名认证", ((TextView) web.findViewById(Ry.id.tysdk_center_user_views_title)).getText().toString());
        ProgressWebView page = web.findViewById(Ry.id.tysdk_userinfo_progressweb);
        assertEquals(TYAppService.sNewInitSdkBean.realname, shadowOf(page).getLastLoadedUrl());
        // a link to another host opens in the browser, not beside the bridge
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.org/help");
        assertEquals(TYAppService.sNewInitSdkBean.realname, shadowOf(page).getLastLoadedUrl());
        assertEquals("https://example.org/help", shadowOf(game).getNextStartedActivity().getDataString());
        idle(100);
        // the page's layout fills the screen (Robolectric's WebView itself measures nothing)
        View root = (View) page.getParent();
        assertEquals(game.getResources().getDisplayMetrics().widthPixels, root.getWidth());
        assertEquals(game.getResources().getDisplayMetrics().heightPixels, root.getHeight());
        web.findViewById(Ry.id.tysdk_back_ll).performClick();
        assertFalse(web.isShowing());
    }
}
