/*
 * Drives the SDK's pay flow the way a game would, against the platform server that SdkTestBase
 * starts. The game calls Pay, the test catches the TYActivity intent that Pay starts, builds that
 * screen with Robolectric and clicks on it, then waits for the outcome on a Rec listener or in the
 * server's balances. Every test except the refusal check logs in first. Each test also sets the
 * server's rate and offered pay ways before Pay, so the screen is built from them. Screens built
 * here are kept in screens and torn down after each test.
 */
package com.sdk.tysdk;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.PaymentCallbackInfo;
import com.sdk.tysdk.bean.PaymentErrorMsg;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnPaymentListener;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.TYWebViewJS;
import com.sdk.tysdk.utils.Ry;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import api.GameApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends SdkTestBase {

    /** The game's pay listener, recording the SDK's answer. */
    static class Rec implements OnPaymentListener {
        /**
         * Each field holds the last answer of its kind and stays null until the SDK calls back;
         * awaitError and the success waits poll exactly these fields.
         */
        PaymentCallbackInfo success;
        PaymentErrorMsg error;

        @Override
        public void paymentSuccess(PaymentCallbackInfo info) {
            success = info;
        }

        @Override
        public void paymentError(PaymentErrorMsg errorMsg) {
            error = errorMsg;
        }
    }

    /**
     * Holds the controller of every pay screen that pay() built, so that closeScreens can run each
     * one through pause, stop and destroy after the test.
     */
    private final List<ActivityController<TYActivity>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<TYActivity> c : screens) {
            c.pause().stop().destroy();
        }
    }

    /**
     * A complete order. The refusal test blanks one field of a fresh copy at a time, so each
     * refusal can only come from that field. money 6.0 is the 6.00 price that the screens below
     * show.
     */
    private static TYPayParam order() {
        TYPayParam p = new TYPayParam();
        p.roleid = "r1";
        p.serverid = "s1";
        p.productname = "钻石";
        p.productdesc = "60钻石";
        p.attach = "a1";
        p.money = 6.0;
        return p;
    }

    /**
     * Registers a package under the weixin package name with Robolectric's package manager, so
     * that the SDK finds it installed when it offers or uses a weixin way.
     */
    private void installWeixin() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        shadowOf(game.getPackageManager()).installPackage(wx);
    }

    /** The game pays; the SDK screen it starts is built and shown. */
    private TYActivity pay(Rec rec) {
        // The intent is polled for, not read once, so the wait also covers a screen that starts
        // only after work on the main looper. getNextStartedActivity consumes the intent, so a
        // later pay() cannot pick up this one again.
        TYFactory.getTYApi().Pay(game, order(), rec);
        final Intent[] started = {null};
        await("pay screen started", () -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        // The screen is built from the very intent that Pay started, so it receives whatever
        // extras the SDK put there; setup runs create, start and resume.
        ActivityController<TYActivity> c = Robolectric.buildActivity(TYActivity.class, started[0]).setup();
        screens.add(c);
        return c.get();
    }

    /** Waits until the pay button names the pre-selected method and returns the button. */
    private static TextView selected(TYActivity screen, String buttonText) {
        TextView topay = screen.findViewById(Ry.id.tysdkn_game_pay_no_land_topay);
        // The button gets its text only once the screen's pay ways are in place, so it is polled
        // until it names the expected method and amount.
        await("pre-selected " + buttonText, () -> buttonText.equals(topay.getText().toString()));
        return topay;
    }

    private static void awaitError(Rec rec) {
        await("payment error", () -> rec.error != null);
    }

    @Test
    public void payChecksRefuseBadCallsAndOpenNothing() {
        Rec rec = new Rec();
        // Without a login the call is refused with a toast and nothing else.
        TYFactory.getTYApi().Pay(game, order(), rec);
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());

        loginAs("player1");
        // Each required string field is blanked in turn while the rest of the order stays valid.
        String[] fields = {"roleid", "serverid", "productname", "productdesc", "attach"};
        for (String field : fields) {
            TYPayParam p = order();
            try {
                // Public fields are set by name through reflection; a misspelt name throws, and
                // the test fails through the AssertionError below.
                TYPayParam.class.getField(field).set(p, "");
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            TYFactory.getTYApi().Pay(game, p, rec);
            // The field name serves as the assertion message, so a failing case says which field
            // it was; roleid has its own expected toast text.
            assertEquals(field, field.equals("roleid") ? "rolei is null" : field + " is null", ShadowToast.getTextOfLatestToast());
        }
        TYPayParam zero = order();
        // A zero amount is refused the same way as a blank field.
        zero.money = 0.0;
        TYFactory.getTYApi().Pay(game, zero, rec);
        assertEquals("money is 0", ShadowToast.getTextOfLatestToast());
        // A null listener is refused too, by toast, since there is no listener to tell.
        TYFactory.getTYApi().Pay(game, order(), null);
        assertEquals("callback is null", ShadowToast.getTextOfLatestToast());

        // After half a second of looper time no screen was launched and the listener was never
        // called, so these refusals reach the game only as toasts.
        idle(500);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertNull(rec.error);
    }

    @Test
    public void payScreenShowsTheOfferedMethodsWithOnePreSelectedAtTheGameRate() {
        // At rate 0.8 the screen shows the 6.00 price, a discount of 8.0 (the rate times ten) and
        // 6.00 × 0.8 = 4.80 due. 4.80 is also what the pre-selected alipay button reads.
        server.setRate("0.8");
        loginAs("player1");
        // Only alipay and gamepay are offered, so both weixin rows stay GONE; the yb row is the
        // coins way.
        server.setPayways("alipay", "gamepay");
        TYActivity screen = pay(new Rec());
        selected(screen, "支付宝支付4.80");

        assertEquals("6.00", text(screen, Ry.id.tysdkn_game_pay_price));
        assertEquals(View.VISIBLE, screen.findViewById(Ry.id.tysdkn_pay_game_zk).getVisibility());
        assertEquals("8.0", text(screen, Ry.id.tysdkn_game_pay_zk));
        assertEquals("4.80", text(screen, Ry.id.tysdkn_game_pay_pay));
        assertEquals(View.VISIBLE, screen.findViewById(Ry.id.tysdkn_game_pay_no_land_zfb).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(Ry.id.tysdkn_game_pay_no_land_zfb_s).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(Ry.id.tysdkn_game_pay_no_land_yb).getVisibility());
        assertEquals(View.GONE, screen.findViewById(Ry.id.tysdkn_game_pay_no_land_wx).getVisibility());
        assertEquals(View.GONE, screen.findViewById(Ry.id.tysdkn_game_pay_no_land_wxg).getVisibility());

        // Choosing coins moves the marker and shows the balance.
        screen.findViewById(Ry.id.tysdkn_game_pay_no_land_yb).performClick();
        assertEquals(View.GONE, screen.findViewById(Ry.id.tysdkn_game_pay_no_land_zfb_s).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(Ry.id.tysdkn_game_pay_yb_count_noland_root).getVisibility());
        // Coins are charged the full 6.00, not the discounted 4.80.
        assertEquals("玉币支付6.00", text(screen, Ry.id.tysdkn_game_pay_no_land_topay));

        screen.findViewById(Ry.id.tysdkn_game_pay_jf_dialog).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The help dialog shows the init data's jifenjieshao text unchanged.
        assertEquals(TYAppService.sNewInitSdkBean.jifenjieshao, shadowOf(dialog).getMessage().toString());
    }

    private static String text(TYActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void coinsFailWithoutCoinsAndPayAfterABalanceRecharge() {
        // A fresh account holds no coins. The coins way fails when the order is created, the error
        // text ends with the server's reason, and the screen closes.
        server.setRate("0.8");
        loginAs("player1");
        server.setPayways("gamepay");
        Rec rec = new Rec();
        TYActivity screen = pay(rec);
        selected(screen, "玉币支付6.00").performClick();
        awaitError(rec);
        assertEquals("支付失败创建订单失败余额不足", rec.error.msg);
        assertTrue(screen.isFinishing());

        // the recharge screen's balance payment: 8.00 at rate 0.8 buys 10 coins
        server.credit("player1", new BigDecimal("10"));
        // rechargePtb is checked against the pay password held by the server. The balance of 10
        // becomes 10 − 8 = 2.00 afterwards.
        server.setPayPassword("player1", "654321");
        final boolean[] recharged = {false};
        GameApi.rechargePtb(8f, "654321", new NewNetCallBack<String>() {
            public void onSuccess(String reply) { recharged[0] = true; }
            public void onFail(OnetError error) { }
        });
        // onFail leaves recharged false, so a refused recharge shows up as this wait timing out.
        await("recharge", () -> recharged[0]);
        assertEquals(new BigDecimal("2.00"), server.balanceOf("player1"));

        Rec paid = new Rec();
        // A second Pay after the recharge. The coin count is filled in separately from the button,
        // hence the extra wait for 10.00 before clicking.
        TYActivity next = pay(paid);
        TextView topay = selected(next, "玉币支付6.00");
        await("coins shown", () -> "10.00".equals(text(next, Ry.id.tysdkn_game_pay_yb_count_noland)));
        topay.performClick();
        // Paying 6.00 out of 10 coins leaves 10 − 6 = 4.00, and the success info carries the
        // order's money.
        await("payment success", () -> paid.success != null);
        assertEquals(6.0, paid.success.money, 0);
        assertEquals(new BigDecimal("4.00"), server.coinsOf("player1"));
    }

    @Test
    public void alipayOrderComesBackUnpaid() {
        // With the server's default pay ways, alipay is pre-selected at the undiscounted 6.00. The
        // test expects the payment to come back failed and the screen to close.
        loginAs("player1");
        Rec rec = new Rec();
        TYActivity screen = pay(rec);
        selected(screen, "支付宝支付6.00").performClick();
        awaitError(rec);
        assertEquals("支付失败", rec.error.msg);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wftOrderComesBackUnpaidThroughThePlugin() {
        // The weixin way is set up with its package installed; the failure reports the order's 6.0
        // back to the game along with the message.
        installWeixin();
        loginAs("player1");
        server.setPayways("weixin");
        Rec rec = new Rec();
        TYActivity screen = pay(rec);
        selected(screen, "微信支付6.00").performClick();
        awaitError(rec);
        assertEquals("支付失败", rec.error.msg);
        assertEquals(6.0, rec.error.money, 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void officialWeixinOpensThePayPageOnTop() {
        loginAs("player1");
        // Clicking this way opens a web page inside the same screen. Its URL starts with the
        // tysdk.base.url property, carries the order number, the amount written as the double 6.0,
        // and a config parameter.
        server.setPayways("officialweixin");
        TYActivity screen = pay(new Rec());
        selected(screen, "微信官方支付6.00").performClick();
        // The web view exists only after the click, so its presence is polled.
        await("pay page", () -> screen.findViewById(Ry.id.tysdk_userinfo_progressweb) != null);
        WebView page = screen.findViewById(Ry.id.tysdk_userinfo_progressweb);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("tysdk.base.url") + "/page/pay?order_no="));
        assertTrue(url, url.contains("&payamount=6.0&officialweixinconfig="));
    }

    @Test
    public void theBackKeyCancelsThePay() {
        loginAs("player1");
        // answers counts the error calls through the subclass, which proves the back key reports
        // the cancellation exactly once. No wait is needed because the report happens inside
        // onBackPressed.
        final int[] answers = {0};
        Rec rec = new Rec() {
            @Override
            public void paymentError(PaymentErrorMsg errorMsg) {
                super.paymentError(errorMsg);
                answers[0]++;
            }
        };
        TYActivity screen = pay(rec);
        screen.onBackPressed();
        assertEquals("取消支付", rec.error.msg);
        assertEquals(6.0, rec.error.money, 0);
        assertEquals(1, answers[0]);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void webPayPageGetsThePluginsAnswer() {
        // With the web pay view on, Pay's screen loads the order as a page, its query built by
        // getPayUrl from an identical order().
        server.setPayWebView(true);
        installWeixin();
        loginAs("player1");
        Rec rec = new Rec();
        TYActivity screen = pay(rec);
        WebView page = screen.findViewById(Ry.id.tysdk_userinfo_progressweb);
        assertEquals(System.getProperty("tysdk.base.url") + "/page/paygame" + order().getPayUrl(), shadowOf(page).getLastLoadedUrl());

        TYWebViewJS js = (TYWebViewJS) shadowOf(page).getJavascriptInterface("Tyysdkapp");
        // The call a page makes through its bridge: spay_pay with a pay path holding token_id, an
        // amount and an order number. payBack names the page function that gets the result.
        js.changeActivity("spay_pay", "{\"param1\":\"pay?a=1&token_id=tk1&x=1\",\"param2\":\"6.00\",\"param3\":\"no1\"}", "payBack");
        awaitError(rec);
        assertEquals("支付失败", rec.error.msg);
        // The same failure reaches both the game's listener and the page; the page gets it through
        // a javascript: URL that calls payBack with the message.
        await("page told", () -> "javascript: payBack('支付失败')".equals(shadowOf(page).getLastLoadedUrl()));
    }
}
