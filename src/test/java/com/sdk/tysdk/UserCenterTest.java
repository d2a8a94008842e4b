/*
 * Exercises the user center screen. It is opened from the float button or from showSDKMainView,
 * and its tabbed web views carry the token headers and user agent. Each action a page sends
 * through the Tyysdkapp bridge is tested, from dialogs whose answers come back as javascript: URLs
 * to recharges, camera and gallery uploads, and intents to apps outside the SDK. Stacked pages
 * reuse the same view ids, so the helpers walk the shown view tree: the last ProgressWebView found
 * is the top page, and the last TextView with a title is its tab. Every screen built is destroyed
 * and the float view removed after each test.
 */
package com.sdk.tysdk;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.tysdk.interfaces.OnLoad;
import com.sdk.tysdk.ui.ProgressWebView;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.TYWebViewJS;
import com.sdk.tysdk.utils.DimensionUtil;
import com.sdk.tysdk.utils.Ry;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import api.BatchImageUploader;
import api.GameApi;
import app.prefs.PrefsHelper;
import platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserCenterTest extends SdkTestBase {
    /**
     * Falls back to a local address when the property is unset; expected URLs below are built from
     * it and compared with what the web views load.
     */
    private static final String BASE = System.getProperty("tysdk.base.url", "http://127.0.0.1:18765");
    private final List<ActivityController<TYActivity>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // The float view is removed here too, so no test leaves it attached to the game activity.
        TYFactory.getTYApi().removeFloatView(game);
        for (ActivityController<TYActivity> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /** The user center as the game opens it, its first tab shown. */
    private TYActivity openCenter() {
        // The first idle lets the SDK start TYActivity from the game; the second, after setup,
        // lets the first tab load its page.
        TYFactory.getTYApi().showSDKMainView(game);
        idle(100);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(TYActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<TYActivity> c = Robolectric.buildActivity(TYActivity.class, intent).setup();
        opened.add(c);
        idle(100);
        return c.get();
    }

    /** The web view of the top screen (views of later screens come later in the tree). */
    private static ProgressWebView top(Activity act) {
        // Relies on traversal order: views added for later pages come after earlier siblings, so
        // the last match is the top page. An empty list gives null.
        List<View> all = new ArrayList<>();
        collect(act.getWindow().getDecorView(), ProgressWebView.class, all);
        return all.isEmpty() ? null : (ProgressWebView) all.get(all.size() - 1);
    }

    private static void collect(View v, Class<?> type, List<View> out) {
        // Hidden subtrees are skipped entirely, which drops pages and tabs that are not on screen.
        if (!v.isShown()) {
            return;
        }
        if (type.isInstance(v)) {
            out.add(v);
        }
        // A web view's own children, such as its progress bar, are not searched.
        if (v instanceof ViewGroup && !(v instanceof ProgressWebView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** The tab bar comes after the pages, whose titles may read the same. */
    private static TextView tab(Activity act, String title) {
        List<View> all = new ArrayList<>();
        collect(act.getWindow().getDecorView(), TextView.class, all);
        // found is overwritten on every match, so the last one wins, which is the tab bar entry;
        // with no match the result is null.
        TextView found = null;
        for (View v : all) {
            if (title.equals(((TextView) v).getText().toString())) {
                found = (TextView) v;
            }
        }
        return found;
    }

    /** What the page does: calls the bridge it was given. */
    private static void page(ProgressWebView web, String action, String params, String func) {
        ((TYWebViewJS) shadowOf(web).getJavascriptInterface("Tyysdkapp")).changeActivity(action, params, func);
        // Bridge actions may post work to the main looper, so 100 ms of looper time runs it before
        // the caller asserts.
        idle(100);
    }

    private static String lastUrl(ProgressWebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Asserts that the latest dialog is on screen, so a dismissed or never-shown dialog fails
        // right here.
        assertTrue(d.isShowing());
        return d;
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void floatButtonShowsAfterLoginWithNoticeDotAndOpensUserCenter() {
        // Before login, showFloatView adds nothing to the game.
        initSdk();
        TYFactory.getTYApi().showFloatView(game);
        assertNull(game.findViewById(Ry.id.tysdkn_float_button));

        server.setNewNotice(true);
        loginAs("player1");
        // The new-notice flag comes with the player info fetched after login, so it is waited for
        // before the button is shown.
        await("notice", () -> TYAppService.hasnewnotice);
        TYFactory.getTYApi().showFloatView(game);
        View red = game.findViewById(Ry.id.tysdkn_float_red);
        assertEquals(View.VISIBLE, red.getVisibility());
        server.setNewNotice(false);
        // A refetch with the server's flag now off; the dot hides once the answer is applied.
        GameApi.fetchPlayerInfo(null);
        await("dot hidden", () -> red.getVisibility() == View.GONE);

        game.findViewById(Ry.id.tysdkn_float_button).performClick();
        idle(100);
        assertEquals(TYActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        TYFactory.getTYApi().removeFloatView(game);
        assertNull(game.findViewById(Ry.id.tysdkn_float_button));
    }

    @Test
    public void userCenterHasATabPerEntryLoadingItsPageWithHeadersAndBridge() {
        loginAs("player1");
        TYActivity act = openCenter();
        ProgressWebView web = top(act);
        assertEquals(BASE + "/page/user", lastUrl(web));
        // Each page load carries the session token and the app id as extra HTTP headers, and the
        // user agent ends with the SDK version and the token.
        assertEquals(TYAppService.token, shadowOf(web).getLastAdditionalHttpHeaders().get("token"));
        assertEquals(PlatformServer.APP_ID, shadowOf(web).getLastAdditionalHttpHeaders().get("appid"));
        assertTrue(web.getSettings().getUserAgentString().endsWith(";tysdk:v3.0.4;token=" + TYAppService.token));
        // a link within the platform keeps the headers; one to another host opens in the browser
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, BASE + "/page/gift?id=3");
        assertEquals(BASE + "/page/gift?id=3", lastUrl(web));
        assertEquals(TYAppService.token, shadowOf(web).getLastAdditionalHttpHeaders().get("token"));
        // A link to another host is not loaded in the web view, which keeps the gift page URL; it
        // is handed to an activity as a view intent instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/news");
        assertEquals(BASE + "/page/gift?id=3", lastUrl(web));
        assertEquals("https://example.org/news", shadowOf(act).getNextStartedActivity().getDataString());
        assertNotNull(shadowOf(web).getJavascriptInterface("Tyysdkapp"));
        // Child 0 of the web view is its progress indicator, which stays shown until progress
        // reaches 100.
        assertEquals(View.VISIBLE, web.getChildAt(0).getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, web.getChildAt(0).getVisibility());
        // The page's title is shown in the title view of the web view's parent.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "我的资料");
        assertEquals("我的资料", text((View) web.getParent(), Ry.id.tysdk_center_user_views_title));

        tab(act, "客服中心").performClick();
        idle(100);
        assertEquals(BASE + "/page/service", lastUrl(top(act)));
        // The selected tab's text turns 0xFFFF6A00; the tab is looked up again because tab returns
        // whichever matching view comes last.
        assertEquals(0xFFFF6A00, tab(act, "客服中心").getCurrentTextColor());
        tab(act, "礼包中心").performClick();
        idle(100);
        assertEquals(BASE + "/page/gift", lastUrl(top(act)));
    }

    @Test
    public void bridgeActionsReachWhatTheyAskFor() {
        loginAs("player1");
        TYActivity act = openCenter();
        ShadowActivity sa = shadowOf(act);
        ProgressWebView tab = top(act);

        // viewhref opens a page on top, back returns; gotoindex returns from any depth
        page(tab, "viewhref", "{\"param1\":\"礼包详情\",\"param2\":\"" + BASE + "/page/gift?id=7\"}", "");
        // top now returns the new page. Back pops it, which leaves the tab's page on top again.
        ProgressWebView detail = top(act);
        assertEquals(BASE + "/page/gift?id=7", lastUrl(detail));
        assertEquals("礼包详情", text((View) detail.getParent(), Ry.id.tysdk_center_user_views_title));
        act.onBackPressed();
        idle(100);
        assertEquals(tab, top(act));
        // Without param1 the stacked page gets no title. Two pages deep, gotoindex returns
        // straight to the tab's page.
        page(tab, "viewhref", "{\"param2\":\"" + BASE + "/page/gift?id=8\"}", "");
        page(top(act), "viewhref", "{\"param2\":\"" + BASE + "/page/gift?id=9\"}", "");
        page(top(act), "gotoindex", "{}", "");
        assertEquals(tab, top(act));

        // showpicture: the image browser at the asked image, a tap closes it
        page(tab, "showpicture", "{\"param1\":1,\"param2\":\"" + BASE + "/static/a.png," + BASE + "/static/b.png,"
                + BASE + "/static/c.png\"}", "");
        // param1 is a zero-based index: item 1 of 3 images reads 2/3, and the pager starts at item
        // 1.
        assertEquals("2/3", text(act.getWindow().getDecorView(), Ry.id.tysdkn_imgs_tv));
        ViewPager vp = act.findViewById(Ry.id.tysdkn_imgs_vp);
        assertEquals(1, vp.getCurrentItem());
        assertEquals(3, vp.getAdapter().getCount());
        // Tapping the shown image closes the browser, which removes the pager from the screen.
        vp.getChildAt(0).performClick();
        idle(100);
        assertNull(act.findViewById(Ry.id.tysdkn_imgs_vp));

        // answers go back to the page's function
        page(tab, "inputtext", "{\"param1\":5,\"param2\":\"请输入昵称\",\"param3\":\"昵称\",\"param4\":\"abc\"}", "onInput");
        Dialog d = dialog();
        // param4 fills the input as its preset text.
        assertEquals("abc", text(d.getWindow().getDecorView(), Ry.id.tysdkn_inputtext_et));
        type(d.getWindow().getDecorView(), Ry.id.tysdkn_inputtext_et, "");
        d.findViewById(Ry.id.tysdkn_inputtext_ok).performClick();
        // An empty entry is refused with a toast, and the dialog stays open.
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        type(d.getWindow().getDecorView(), Ry.id.tysdkn_inputtext_et, "newname");
        d.findViewById(Ry.id.tysdkn_inputtext_ok).performClick();
        idle(100);
        assertFalse(d.isShowing());
        // param1 5 caps the entry at five characters, so newname becomes newna; param3 is passed
        // back as the second argument.
        assertEquals("javascript: onInput('newna','昵称')", lastUrl(tab));

        page(tab, "checkdailog", "{\"param1\":\"提示\",\"param2\":\"确定领取？\",\"param3\":\"领取\"}", "onCheck");
        // param3 labels the OK button. OK answers '1' and cancel answers '0' to the page's
        // function.
        assertEquals("领取", text(dialog().getWindow().getDecorView(), Ry.id.tysdkn_status_ok));
        dialog().findViewById(Ry.id.tysdkn_status_ok).performClick();
        idle(100);
        assertEquals("javascript: onCheck('1')", lastUrl(tab));
        page(tab, "checkdailog", "{\"param1\":\"提示\",\"param2\":\"确定领取？\",\"param3\":\"领取\"}", "onCheck");
        dialog().findViewById(Ry.id.tysdkn_status_cancel).performClick();
        idle(100);
        assertEquals("javascript: onCheck('0')", lastUrl(tab));

        page(tab, "inputpaypassword", "{\"param1\":\"6.00\"}", "onPwd");
        d = dialog();
        // The amount comes from param1.
        assertEquals("支付金额：6.00元", text(d.getWindow().getDecorView(), Ry.id.tysdkn_paypass_fee));
        // The dialog keeps the layout's 280 dp width, converted to pixels, instead of a width the
        // dialog picks.
        assertEquals("the layout's width", DimensionUtil.dip2px(act, 280), d.getWindow().getDecorView().getWidth());
        type(d.getWindow().getDecorView(), Ry.id.tysdkn_paypass_input, "123456");
        d.findViewById(Ry.id.tysdkn_paypass_ok).performClick();
        idle(100);
        // The typed password is passed back to the page unchanged.
        assertEquals("javascript: onPwd('123456')", lastUrl(tab));
        page(tab, "inputpaypassword", "{\"param1\":\"6.00\"}", "onPwd");
        dialog().findViewById(Ry.id.tysdkn_paypass_forget).performClick();
        idle(100);
        // The forget link opens the init data's getpaypassword URL as a page on top; gotoindex
        // then returns to the tab.
        assertEquals(TYAppService.sNewInitSdkBean.getpaypassword, lastUrl(top(act)));
        page(top(act), "gotoindex", "{}", "");

        // settings and texts
        page(tab, "toast", "{\"param1\":\"领取成功\"}", "");
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        TYAppService.hasnewnotice = true;
        TYFactory.getTYApi().showFloatView(game);
        assertEquals(View.VISIBLE, game.findViewById(Ry.id.tysdkn_float_red).getVisibility());
        // closered clears the notice flag and hides the dot, while the float button itself stays.
        page(tab, "closered", "{\"param1\":0}", "");
        assertFalse(TYAppService.hasnewnotice);
        assertEquals(View.GONE, game.findViewById(Ry.id.tysdkn_float_red).getVisibility());
        assertNotNull(game.findViewById(Ry.id.tysdkn_float_button));
        // isautologin 1 switches on quick login in the stored prefs.
        page(tab, "isautologin", "{\"param1\":1}", "");
        assertTrue(PrefsHelper.isQuickLogin(act));
        // showbotton with param1 1 shows the page's function button, labelled with param2.
        page(tab, "showbotton", "{\"param1\":1,\"param2\":\"签到\",\"param3\":\"\"}", "onSign");
        View root = (View) tab.getParent();
        assertEquals(View.VISIBLE, root.findViewById(Ry.id.tysdkn_webview_func).getVisibility());
        assertEquals("签到", text(root, Ry.id.tysdkn_webview_func_text));
        page(tab, "giftdailog", "{\"param1\":\"请尽快使用\",\"param2\":\"新手礼包\",\"param3\":\"领取成功\",\"param4\":\"GIFT123\"}", "");
        // The gift dialog joins param3, param4 and param1 with newlines; its OK copies the code
        // and confirms with a toast.
        assertEquals("领取成功\nGIFT123\n请尽快使用", text(dialog().getWindow().getDecorView(), Ry.id.tysdkn_status_msg));
        dialog().findViewById(Ry.id.tysdkn_status_ok).performClick();
        assertEquals("复制成功，请尽快使用", ShadowToast.getTextOfLatestToast());
        page(tab, "dailog", "{\"param1\":\"充值失败\",\"param2\":\"请稍后再试\",\"param3\":\"\",\"param4\":0}", "");
        assertEquals("请稍后再试", text(dialog().getWindow().getDecorView(), Ry.id.tysdkn_status_msg));
        // dailog with param4 0 hides the cancel button.
        assertEquals(View.GONE, dialog().findViewById(Ry.id.tysdkn_status_cancel).getVisibility());
        dialog().dismiss();

        // outside the SDK: phone, browser, QQ
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With CALL_PHONE granted the number is dialled directly through ACTION_CALL as a tel:
        // URI.
        page(tab, "calltelphone", "{\"param1\":\"4001234567\"}", "");
        Intent call = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());
        // newviewhref and versionupdate both open their URL in an outside activity.
        page(tab, "newviewhref", "{\"param1\":\"" + BASE + "/page/app\"}", "");
        assertEquals(BASE + "/page/app", sa.getNextStartedActivity().getDataString());
        page(tab, "versionupdate", "{\"param1\":\"" + BASE + "/page/update\"}", "");
        assertEquals(BASE + "/page/update", sa.getNextStartedActivity().getDataString());
        page(tab, "startqq", "{\"param1\":\"800001\"}", "");
        // startqq puts the number into the started intent's URI as uin.
        assertTrue(sa.getNextStartedActivity().getDataString().contains("uin=800001"));

        page(tab, "closewebview", "{}", "");
        // closewebview finishes the whole user center screen.
        assertTrue(act.isFinishing());
    }

    @Test
    @Config(qualifiers = "de") // a comma as decimal separator
    public void rechargeSetsThePriceAndPaysOnlyWithBalance() {
        loginAs("player1");
        // The pay password is set so that the balance route below can pass its password check.
        server.setPayPassword("player1", "654321");
        TYActivity act = openCenter();
        page(top(act), "paytyb", "{}", "");
        // The default amount is 50.0, item 3 picks 200.0, and an amount typed into item 6 replaces
        // it. Amounts keep a dot even under the de locale.
        assertEquals("支付宝支付50.0元", text(act.getWindow().getDecorView(), Ry.id.tysdkn_pay_tyb_bottom_pay));
        act.findViewById(Ry.id.tysdkn_pay_tyb_item_3).performClick();
        assertEquals("支付宝支付200.0元", text(act.getWindow().getDecorView(), Ry.id.tysdkn_pay_tyb_bottom_pay));
        type(act.getWindow().getDecorView(), Ry.id.tysdkn_pay_tyb_item_6_et, "88");
        assertEquals("支付宝支付88.0元", text(act.getWindow().getDecorView(), Ry.id.tysdkn_pay_tyb_bottom_pay));

        act.findViewById(Ry.id.tysdkn_pay_tyb_bottom_pay).performClick();
        // The alipay route ends failed here. The server saw the paytianyugame action, and the
        // recharge view was closed.
        await("alipay answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("usercenter.paytianyugame", server.lastAction());
        assertNull(act.findViewById(Ry.id.tysdkn_pay_tyb_bottom_pay));

        // The same balance route runs twice. With no balance it is refused with 余额不足; after the
        // credit of 100 at the loop's end it succeeds. Each run closes the recharge view.
        for (String expected : new String[]{"支付失败 : 余额不足", "支付成功"}) {
            page(top(act), "paytyb", "{}", "");
            act.findViewById(Ry.id.tysdkn_pay_tyb_bottom_yue).performClick();
            // bottom_yue switches the button to the balance route while the amount stays 50.0.
            assertEquals("余额支付50.0元", text(act.getWindow().getDecorView(), Ry.id.tysdkn_pay_tyb_bottom_pay));
            act.findViewById(Ry.id.tysdkn_pay_tyb_bottom_pay).performClick();
            Dialog d = dialog();
            type(d.getWindow().getDecorView(), Ry.id.tysdkn_paypass_input, "654321");
            d.findViewById(Ry.id.tysdkn_paypass_ok).performClick();
            await(expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
            assertNull(act.findViewById(Ry.id.tysdkn_pay_tyb_bottom_pay));
            server.credit("player1", new BigDecimal("100"));
        }
    }

    @Test
    public void uploadedImageUrlsAndPickedFilesGoBackToThePage() throws Exception {
        loginAs("player1");
        TYActivity act = openCenter();
        ShadowActivity sa = shadowOf(act);
        ProgressWebView web = top(act);

        page(web, "uploadfile", "{\"param1\":1}", "onUp");
        dialog().findViewById(Ry.id.tysdkn_photo_camera).performClick();
        // Without camera permission the camera choice only toasts and requests CAMERA; no camera
        // is started.
        assertEquals("请打开相机权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.CAMERA, sa.getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page(web, "uploadfile", "{\"param1\":1}", "onUp");
        dialog().findViewById(Ry.id.tysdkn_photo_camera).performClick();
        // The capture intent names its output file through EXTRA_OUTPUT. The test writes an 8×8
        // PNG there, as a camera would, before returning RESULT_OK.
        ShadowActivity.IntentForResult shot = sa.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        File photo = new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        sa.receiveResult(shot.intent, Activity.RESULT_OK, null);
        await("upload", () -> String.valueOf(lastUrl(web)).startsWith("javascript: onUp"));
        // The answer is a JSON array of uploaded URLs inside a JS string. Each slash is escaped
        // the JSON way, and that backslash is escaped again for the string literal. The server
        // names the first upload 10001_1.jpg.
        assertEquals("javascript: onUp('[\"" + BASE.replace("/", "\\\\/") + "\\\\/upload\\\\/10001_1.jpg\"]')", lastUrl(web));
        assertEquals("publics.uploadfile", server.lastAction());

        // a page's file input
        final Uri[][] picked = {null};
        // A page's file input goes through onShowFileChooser; the data URI of the chooser's result
        // is passed to the callback as a one-element array.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> picked[0] = value, null);
        ShadowActivity.IntentForResult chooser = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri file = Uri.parse("content://media/external/images/media/5");
        sa.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked[0][0]);
    }

    @Test
    public void anEmptyOrRefusedImageBatchStillAnswers() throws Exception {
        initSdk();
        List<List<String>> got = new ArrayList<>();
        OnLoad onLoad = (list, mov) -> got.add(new ArrayList<>(list));
        // An empty batch still calls onLoad once, with an empty list.
        new BatchImageUploader(game, onLoad).uploadAll(new ArrayList<>());
        await("empty batch", () -> got.size() == 1);
        File image = new File(game.getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // not logged in: the server refuses the upload
        new BatchImageUploader(game, onLoad).uploadAll(List.of(image.getPath()));
        await("refused batch", () -> got.size() == 2);
        // A refused upload answers with an empty list instead of never calling onLoad.
        assertTrue(got.get(1).isEmpty());
    }

    /** The user picks the image in the gallery for the page's upload. */
    private static void pick(TYActivity act, Uri image) {
        page(top(act), "uploadfile", "{\"param1\":1}", "onUp");
        // The gallery choice starts an intent whose data is EXTERNAL_CONTENT_URI; the picked image
        // comes back as the result's data.
        dialog().findViewById(Ry.id.tysdkn_photo_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
        shadowOf(act).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));
    }

    /** A file in Downloads as a newer Downloads provider names it: by its path, not by a number. */
    private static Uri download(TYActivity act, String name, Bitmap image) throws Exception {
        // The file lives in the cache dir. A null image writes plain text bytes, so decoding it as
        // an image fails. The document id is "raw:" followed by the path.
        File f = new File(act.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (image == null) {
                out.write("not an image".getBytes());
            } else {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The URI is built under the Downloads documents authority, which the test below registers
        // as a documents provider.
        return DocumentsContract.buildDocumentUri(DOWNLOADS, "raw:" + f.getPath());
    }

    private static final String DOWNLOADS = "com.android.providers.downloads.documents";

    /** A provider whose rows name no file path. */
    public static class NoPathProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Ignores the URI and all arguments and returns one row holding only a display name.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            c.addRow(new Object[]{"a.png"});
            return c;
        }
        public String getType(Uri uri) { return "image/png"; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real image coding
    public void galleryPicksAreUploadedScaledAndUnreadableOnesAreNot() throws Exception {
        loginAs("player1");
        TYActivity act = openCenter();
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A ResolveInfo under PROVIDER_INTERFACE makes the package manager report the Downloads
        // authority as a documents provider, so the download URIs count as document URIs.
        ResolveInfo docs = new ResolveInfo();
        docs.providerInfo = new ProviderInfo();
        docs.providerInfo.authority = DOWNLOADS;
        shadowOf(act.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), docs);
        // Registers NoPathProvider under the authority used by the URI below.
        Robolectric.setupContentProvider(NoPathProvider.class, "tysdk.test.nopath");

        // a file that is no image, a provider row with no file path: the upload is refused, no crash
        pick(act, download(act, "notes.png", null));
        // The unreadable file still reaches the server, whose refusal is recorded as the last
        // action.
        await("failed upload", () -> "publics.uploadfile".equals(server.lastAction()));
        // No wait follows this pick; a crash here would fail the later picks.
        pick(act, Uri.parse("content://tysdk.test.nopath/1"));

        // a large square photo is scaled down, a noisy one still compressed as far as it goes
        pick(act, download(act, "square.png", Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)));
        await("upload", () -> String.valueOf(lastUrl(top(act))).contains("10001_1.jpg"));
        try (InputStream in = new URL(BASE + "/upload/10001_1.jpg").openStream()) {
            // The 1000 px square comes back 500 px wide.
            assertEquals(500, BitmapFactory.decodeStream(in).getWidth());
        }
        int[] noise = new int[959 * 958];
        // The seed makes the noise the same on every run. Random black and white pixels leave
        // little to compress; only the upload of the second file, 10001_2.jpg, is checked.
        Random random = new Random(1);
        for (int i = 0; i < noise.length; i++) {
            noise[i] = random.nextBoolean() ? 0xFFFFFFFF : 0xFF000000;
        }
        pick(act, download(act, "noise.png", Bitmap.createBitmap(noise, 959, 958, Bitmap.Config.ARGB_8888)));
        await("upload", () -> String.valueOf(lastUrl(top(act))).contains("10001_2.jpg"));
    }
}
