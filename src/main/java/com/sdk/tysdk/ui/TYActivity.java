/*
 * Hosts every SDK page in one full-screen container and acts on SDK event-bus events while it
 * exists. With a pay param in the intent, onCreate opens a pay page, web or native depending on
 * the init config. Otherwise it builds the tabbed user center. The screens list mirrors the
 * fragments stacked in the container, slot 0 being the first screen. Opening, the close events and
 * the back key each update that list in step with a fragment transaction. Activity results go to a
 * pending web-page file callback or to the avatar picker.
 */
package com.sdk.tysdk.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevio.pay.handle.PayHandlerManager;
import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.event.AutoLoginEvent;
import com.sdk.tysdk.event.CallPhoneEvent;
import com.sdk.tysdk.event.ClosAllEvent;
import com.sdk.tysdk.event.CloseTopEvent;
import com.sdk.tysdk.event.DialogEvent;
import com.sdk.tysdk.event.ExitEvent;
import com.sdk.tysdk.event.FinishSDkEvent;
import com.sdk.tysdk.event.ForgetPassEvent;
import com.sdk.tysdk.event.GiftEvent;
import com.sdk.tysdk.event.NewMessageDialogEvent;
import com.sdk.tysdk.event.NewWebEvent;
import com.sdk.tysdk.event.OpenAppEvent;
import com.sdk.tysdk.event.OpenImagsEvent;
import com.sdk.tysdk.event.OpenNewApp;
import com.sdk.tysdk.event.OpenWebView;
import com.sdk.tysdk.event.QQEvent;
import com.sdk.tysdk.event.QQGroupEvent;
import com.sdk.tysdk.event.ReturnMainEvent;
import com.sdk.tysdk.event.SchemeOpenAppEvent;
import com.sdk.tysdk.event.SwitchUserEvent;
import com.sdk.tysdk.event.ToTybEvent;
import com.sdk.tysdk.event.VerEvent;
import com.sdk.tysdk.event.WFTPayEvent;
import com.sdk.tysdk.fragment.GamePayFragment;
import com.sdk.tysdk.fragment.ImgeBrowseFragment;
import com.sdk.tysdk.fragment.PayTyFragment;
import com.sdk.tysdk.fragment.WebViewFragment;
import com.sdk.tysdk.interfaces.OnLoad;
import com.sdk.tysdk.interfaces.OnUploadCallBack;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.DimensionUtil;
import com.sdk.tysdk.utils.PermissionUtil;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.UserStatasUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import api.AvatarPicker;
import api.BatchImageUploader;
import app.prefs.PrefsHelper;

/**
 * The SDK's own screen. Started with a TYPayParam it is the pay screen; without one it is the user
 * center. Pages opened from a screen stack on top of it until they are closed.
 */
public class TYActivity extends FragmentActivity {
    /**
     * The same key is written in start and read in onCreate.
     */
    private static final String EXTRA_PAY_PARAM = "param";
    /**
     * One request code is shared by the phone, camera and storage permission requests.
     */
    private static final int REQUEST_PERMISSION = 300;

    /**
     * The container is built in code, so its id is generated at runtime rather than taken from a
     * layout.
     */
    private int containerId;
    /** The first screen (in the user center: the shown tab), then the screens opened on top of it. */
    private final ArrayList<Fragment> screens = new ArrayList<>();
    /**
     * Switches tab pages inside the inner pages frame. It is separate from the screens that open
     * and stack over the whole container.
     */
    private FragmentController tabController;
    /**
     * Index i here matches child i of tabBar, which showTab relies on for its highlight.
     */
    private final ArrayList<Fragment> tabFragments = new ArrayList<>();
    private LinearLayout tabBar;
    /**
     * Kept so onActivityResult can pass camera and gallery results back to the picker that asked.
     */
    private AvatarPicker avatarPicker;
    private ValueCallback<Uri> webUploadFile;
    private ValueCallback<Uri[]> webFilePathCallback;
    /**
     * -1 means no web file pick is waiting for a result.
     */
    private int webFileRequestCode = -1;

    /**
     * Opens the pay screen for the param, or the user center when it is null.
     */
    public static void start(Activity from, TYPayParam payParam) {
        Intent intent = new Intent(from, TYActivity.class);
        // Without the extra, onCreate reads null and shows the user center.
        if (payParam != null) {
            intent.putExtra(EXTRA_PAY_PARAM, payParam);
        }
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ry must be set up before any layout or id is looked up, for example the pay screen's
        // back button in onBackPressed.
        Ry.init(this);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        setContentView(container);
        // Registration lasts until onDestroy, so the subscribers below only run while this
        // activity exists.
        TYEvent.getDefault().register(this);

        TYPayParam payParam = (TYPayParam) getIntent().getSerializableExtra(EXTRA_PAY_PARAM);
        if (payParam != null) {
            NewInitSdkBean init = TYAppService.sNewInitSdkBean;
            // The web pay page loads the init config's paygame url with the order. Without an init
            // config, or when payCanWeb is false, the native pay screen is used.
            if (init != null && init.payCanWeb()) {
                open(WebViewFragment.newInstance(init.paygame, "支付", payParam));
            } else {
                open(GamePayFragment.newInstance(payParam));
            }
        } else {
            showUserCenter(container);
        }
    }

    /**
     * One page per indexconfig entry above a tab bar that switches them; screens opened later
     * cover both.
     */
    private void showUserCenter(FrameLayout container) {
        LinearLayout main = new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);
        FrameLayout pages = new FrameLayout(this);
        pages.setId(View.generateViewId());
        // Height 0 with weight 1 makes the pages frame fill all the space the tab bar leaves below
        // it.
        main.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        tabBar = new LinearLayout(this);
        tabBar.setBackgroundColor(0xFFF5F5F5);
        main.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(main);

        NewInitSdkBean init = TYAppService.sNewInitSdkBean;
        if (init != null && init.indexconfig != null) {
            for (NewInitSdkBean.IndexconfigBean entry : init.indexconfig) {
                // Read before the add, so it equals the new page's position. For example, the
                // third entry gets index 2, and its tab later calls showTab(2).
                final int index = tabFragments.size();
                tabFragments.add(WebViewFragment.newInstance(entry.httpurl, entry.title));
                TextView tab = new TextView(this);
                tab.setText(entry.title);
                tab.setGravity(Gravity.CENTER);
                // 12 dp is converted to pixels so the tab height is the same on every screen
                // density.
                int padding = DimensionUtil.dip2px(this, 12);
                tab.setPadding(0, padding, 0, padding);
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTab(index);
                    }
                });
                // Width 0 with weight 1 gives every tab an equal share. With four entries, each
                // tab takes a quarter of the bar.
                tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        // Created only after all pages are in tabFragments.
        tabController = new FragmentController(pages.getId(), this, tabFragments);
        // Reserves slot 0 for the shown tab, so screens opened later start at index 1.
        screens.add(null);
        // With no indexconfig entries, no page is shown and slot 0 stays null. The back key then
        // just finishes.
        if (!tabFragments.isEmpty()) {
            showTab(0);
        }
    }

    private void showTab(int index) {
        tabController.showFragment(index);
        // Slot 0 follows the shown tab, so topScreen returns it when nothing is opened on top.
        screens.set(0, tabFragments.get(index));
        // Assumes every child of tabBar is a TextView in the same order as tabFragments. The shown
        // tab's index gets the highlight colour and the rest turn grey.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            ((TextView) tabBar.getChildAt(i)).setTextColor(i == index ? 0xFFFF6A00 : 0xFF666666);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops events from reaching an activity that is being
        // destroyed.
        TYEvent.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Shows the screen on top of the others.
     */
    private void open(Fragment screen) {
        screens.add(screen);
        // Allowing state loss keeps an event that arrives after the state is saved from throwing.
        // The cost is that the change may be lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction().add(containerId, screen).commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewWebEvent event) {
        open(WebViewFragment.newInstance(event.url, event.title));
    }

    /**
     * Closes the top screen; closing the last one closes the SDK screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseTopEvent event) {
        // For example, with [tab page, web page] the first close removes the web page, leaving
        // [tab page]. The next close finishes the activity.
        if (screens.size() <= 1) {
            finish();
            return;
        }
        Fragment top = screens.remove(screens.size() - 1);
        getSupportFragmentManager().beginTransaction().remove(top).commitAllowingStateLoss();
    }

    /**
     * The back key closes the top screen, or the SDK screen when only the first one is left. On the
     * pay screen it ends as its 返回 button does: the payment is cancelled.
     */
    @Override
    public void onBackPressed() {
        Fragment top = topScreen();
        // This only happens when the native pay screen is the first screen. If its view is not
        // created yet, control falls through to the normal close, which finishes the activity.
        if (top instanceof GamePayFragment && top.getView() != null) {
            top.getView().findViewById(Ry.id.tysdkn_game_pay_back).performClick();
            return;
        }
        onEvent(new CloseTopEvent());
    }

    private Fragment topScreen() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    /**
     * Closes every screen opened on top of the first one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReturnMainEvent event) {
        // All removals share one transaction, so every stacked screen goes at once.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Stops at one, so slot 0 stays. A tab page there stays under tabController's control.
        while (screens.size() > 1) {
            transaction.remove(screens.remove(screens.size() - 1));
        }
        transaction.commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClosAllEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishSDkEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenImagsEvent event) {
        open(ImgeBrowseFragment.newInstance(event.getImags(), event.position));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToTybEvent event) {
        open(PayTyFragment.newInstance());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ForgetPassEvent event) {
        // The page url comes from the init config.
        open(WebViewFragment.newInstance(TYAppService.sNewInitSdkBean.getpaypassword, "找回支付密码"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AutoLoginEvent event) {
        // Stores the player's quick-login choice in preferences.
        PrefsHelper.setQuickLogin(this, event.isAutoLogin);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenWebView event) {
        AppUtils.openWebView(this, event.url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VerEvent event) {
        AppUtils.openWebView(this, event.url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QQEvent event) {
        AppUtils.startQQCustomService(event.qq, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QQGroupEvent event) {
        AppUtils.joinQQGroup(this, event.qqGroup);
    }

    /**
     * Dials at once when the game may place calls, else asks for that permission.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallPhoneEvent event) {
        // With CALL_PHONE already granted the number is dialed now; otherwise only the permission
        // request is made here.
        if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            AppUtils.toTel(this, event.number);
        } else {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PERMISSION);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenAppEvent event) {
        AppUtils.openApp(this, event.data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenNewApp event) {
        AppUtils.openApp(this, event.packageName, event.key, event.value);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SchemeOpenAppEvent event) {
        AppUtils.openAppWithScheme(this, event.action, event.uri);
    }

    /**
     * The gift's texts and code; the button copies the code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final GiftEvent event) {
        // The dialog body shows the message, the gift code and the trailing line on separate
        // lines. For example, "Claimed", "AB12" and "Use in shop" give three lines.
        Dialogs.showStatus(this, event.title, event.message + "\n" + event.code + "\n" + event.lineAfter, "复制",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The code is copied only when the clicked view is tagged "1". Other
                        // clicks copy nothing.
                        if ("1".equals(v.getTag())) {
                            AppUtils.showCopy(TYActivity.this, event.code);
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DialogEvent event) {
        Dialogs.showStatus(this, event.title, event.message, "确定", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewMessageDialogEvent event) {
        Dialogs.showStatus(this, event.title, event.content, event.closeText, null);
    }

    /**
     * The user center's switch-user: logs the player out, closes the SDK screen and lets the game
     * log in again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchUserEvent event) {
        // The logout comes first and the game's callback last. finish only schedules the close, so
        // the game can start a new login while this screen is still closing.
        UserStatasUtils.logout(this);
        finish();
        // With no switch-user callback set, the player is logged out and the screen closed, but
        // the game is told nothing.
        if (TYSDKManager.sSwitchUserCallBack != null) {
            TYSDKManager.sSwitchUserCallBack.onSwitch();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExitEvent event) {
        // Passes the exit request to the SDK's API with this activity as the context.
        TYFactory.getTYApi().exit(this);
    }

    /** Money of the pending H5 pay (0: none) and the pay page's function, when the page started it. */
    private double wftMoney;
    /**
     * The page function that is called back with the failure text.
     */
    private String wftFunc;

    /** The plug-in answers only when the payment did not go through. */
    private final Handler wftHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Unregisters first, so one registration reports at most one failure.
            PayHandlerManager.unregisterHandler(this);
            Fragment top = topScreen();
            // The failure reaches the pay page's script only when a web page is still on top.
            if (top instanceof WebViewFragment) {
                AppUtils.loadFunc(((WebViewFragment) top).mWebView, wftFunc, "支付失败");
            }
            // The failure report with the pending amount is made even when no web page is on top.
            AppUtils.onPayReqFail(TYActivity.this, "支付失败", wftMoney);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WFTPayEvent event) {
        wftMoney = event.money;
        wftFunc = event.webviewFunc;
        // A non-zero amount starts waiting for the plug-in's answer. Zero cancels a wait still
        // pending.
        if (event.money != 0) {
            PayHandlerManager.registerHandler(wftHandler);
        } else {
            PayHandlerManager.unregisterHandler(wftHandler);
        }
    }

    /**
     * A page's file input: lets the player pick a file and hands it to the page's callbacks in
     * onActivityResult (nothing when cancelled).
     */
    public void webGetFile(ValueCallback<Uri> uploadFile, ValueCallback<Uri[]> filePathCallback, int requestCode, String acceptType) {
        // Both callbacks are kept until onActivityResult, which decides which of them gets the
        // pick.
        webUploadFile = uploadFile;
        webFilePathCallback = filePathCallback;
        webFileRequestCode = requestCode;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // An empty accept type lets the player pick any file.
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        // The page's request code is used as this activity's request code, and onActivityResult
        // matches results against it.
        startActivityForResult(Intent.createChooser(intent, "选择文件"), requestCode);
    }

    public void requestPermissions_CAMERA() {
        // Uses the shared permission request code.
        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
    }

    public void requestPermissions_WRITE() {
        // The storage request is delegated to PermissionUtil with the shared permission request
        // code.
        PermissionUtil.requestPermissions_EXTERNAL_STORAGE(this, REQUEST_PERMISSION);
    }

    /**
     * The camera/gallery chooser; the picked image is uploaded and its URL list goes to onLoad.
     */
    public void showSeletePhotoDialog(final TYActivity activity, int count, final OnLoad onLoad) {
        avatarPicker = new AvatarPicker(activity, true, new OnUploadCallBack() {
            @Override
            public void onSucc(String path) {
                // The one picked path is wrapped in a list because BatchImageUploader takes a
                // list. The uploader reports the URLs to onLoad.
                ArrayList<String> paths = new ArrayList<>();
                paths.add(path);
                new BatchImageUploader(activity, onLoad).uploadAll(paths);
            }
        });
        avatarPicker.showWithTitle("选择图片");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The >= 0 check keeps the no-pick value -1 from matching any request code.
        if (webFileRequestCode >= 0 && requestCode == webFileRequestCode) {
            // A cancelled pick, or one with no data, hands null to the page. For example, pressing
            // back in the chooser gives null.
            Uri result = resultCode == RESULT_OK && data != null ? data.getData() : null;
            if (webUploadFile != null) {
                webUploadFile.onReceiveValue(result);
            }
            if (webFilePathCallback != null) {
                // The array callback receives a single-element array, or null when nothing was
                // picked.
                webFilePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
            }
            // Cleared after one delivery, so a page's callbacks run once and a later result with
            // the same code is not sent to them.
            webUploadFile = null;
            webFilePathCallback = null;
            webFileRequestCode = -1;
        } else if (avatarPicker != null) {
            // Any other result, such as from the camera or gallery, goes to the avatar picker if
            // one was shown.
            avatarPicker.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
