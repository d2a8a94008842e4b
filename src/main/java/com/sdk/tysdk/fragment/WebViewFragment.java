/*
 * Shows one player-center page in a ProgressWebView. The page is loaded with a fixed set of
 * request headers and a user agent that carry the SDK version, token and app ids. Same-host links
 * are reloaded with those headers and pushed onto urls, page titles are pushed onto titles, and
 * the back button pops both lists in step, posting ClosAllEvent once no history is left. The page
 * calls native code through the Tyysdkapp bridge, and type 1 callbacks show or hide a function
 * button that calls a page JavaScript function by name. Create it only through newInstance, since
 * onCreateView reads the arguments Bundle without a null check.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.JSCallBackBean;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.event.ClosAllEvent;
import com.sdk.tysdk.event.WebViewFuncEvent;
import com.sdk.tysdk.interfaces.OnJSCallBack;
import com.sdk.tysdk.ui.ProgressWebView;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.TYWebViewJS;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Config;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.LG;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.web.ReWebChomeClient;

import app.prefs.PrefsHelper;

import api.WebFileChooser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *   玩家中心各模块webview类
 */
public class WebViewFragment extends NewBaseF implements OnJSCallBack {
    public static final String TAG = WebViewFragment.class.getSimpleName();

    /**
     * 射TAG用
     */
    public static String tag() {

        // Appends the current time in milliseconds, so calls made in different milliseconds give
        // different tags.
        return TAG + System.currentTimeMillis();
    }

    /**
     * Titles reported by the page, newest last; the back handler drops one per step and shows the
     * new last entry.
     */
    ArrayList<String> titles = new ArrayList();

    /**
     * Same-host URLs loaded through shouldOverrideUrlLoading, newest last; the first URL is never
     * added, so an empty list makes the back button close everything.
     */
    ArrayList<String> urls = new ArrayList();

    private TYWebViewJS mWebViewJS;

    private ImageView mFunc_icon;
    private TextView mFunc_text;
    private View mFunc;

    TextView mLeftTitle;

    /**
     * webview动态接口，配合定制
     */
    public ProgressWebView mWebView;

    private String title;
    /**
     * Base URL from the arguments, with the pay URL appended when a pay param exists; it is also
     * the host compared against in shouldOverrideUrlLoading, and it is cleared in onDestroy.
     */
    private String url;

    /**
     * 用于充值传参
     */
    private TYPayParam mParam;

    @Override
    void onScreenOrientationChange(boolean isLandscape) {
    }

    @Override
    public void onCallBack(final JSCallBackBean bean) {


        // Only type 1 is handled; any other type does nothing.
        switch (bean.type) {
            case 1:    // 配置后的处理

                WebViewFuncEvent event = bean.mEvent;


                if (event.isShow) {

                    final String func = event.func;
                    final String text = event.text;
                    final String icon_url = event.icon_url;

                    // Both branches touch views, so they run on the UI thread, and they are
                    // skipped once the fragment has no Activity.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                mFunc.setVisibility(View.VISIBLE);
                                // String concatenation shows a null text as the word null.
                                mFunc_text.setText("" + text);

                                // The icon is fetched only for a non-empty URL; otherwise it keeps
                                // whatever it showed before.
                                if (!TextUtils.isEmpty(icon_url)) {
                                    HttpUtils.onNetAcition(mFunc_icon, icon_url);
                                }

                                mFunc.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!TextUtils.isEmpty(func)) {
                                            // Backslashes are doubled before quotes are escaped,
                                            // so the text stays inside one single-quoted
                                            // JavaScript string; for the text it's, the call
                                            // becomes func('it\'s'). A null text is passed as the
                                            // string null.
                                            mWebView.loadUrl("javascript: " + func + "('" + String.valueOf(text).replace("\\", "\\\\").replace("'", "\\'") + "')");

                                        }
                                    }
                                });
                            }
                        });
                    }

                } else {

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mFunc.setVisibility(View.INVISIBLE);
                                // Clearing the listener stops a hidden button from still calling
                                // the old function.
                                mFunc.setOnClickListener(null);
                                mFunc_text.setText("");
                            }
                        });
                    }

                }


                break;
        }
    }

    /**
     * 生成一个webviewfragment
     */
    public static WebViewFragment newInstance(String url, String title) {

        // Arguments go into a Bundle so they survive fragment re-creation; onCreateView reads them
        // back under the same keys.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static WebViewFragment newInstance(String url, String title, TYPayParam param) {

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        // The pay param must be Serializable; when it is present, onCreateView appends its pay URL
        // and InitData turns on caching.
        args.putSerializable("param", param);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint({"InlinedApi", "SetJavaScriptEnabled"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Expects non-null arguments, which only the newInstance factories guarantee.
        Bundle arg = getArguments();
        title = arg.getString("title", "");
        url = arg.getString("url", "");
        mParam = (TYPayParam) arg.getSerializable("param");

        if (mParam != null) {
            // Plain string concatenation with no separator added.
            url += mParam.getPayUrl();
        }

        View root = inflater.inflate(Ry.layout.tysdkn_webview_f, null, false);

        // initView must run before InitData, because InitData uses mWebView and mLeftTitle, which
        // initView looks up.
        initView(root);

        InitData();

        //禁止穿透
        root.setClickable(true);

        return root;
    }

    private void initView(View root) {
        root.findViewById(Ry.id.tysdk_back_ll).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Goes back only when the WebView has history and urls is non-empty. Example:
                // start on A (titles [A], urls []), tap a link to B (titles [A, B], urls [B]);
                // back shows A and leaves titles [A], urls []; the next back finds no history and
                // posts ClosAllEvent.
                if (mWebView.canGoBack()) {

                    if (urls.size() > 0) {
                        mWebView.goBack();

                        urls.remove(urls.size() - 1);
                        if (titles.size() > 0) {
                            titles.remove(titles.size() - 1);
                            if (titles.size() > 0) {
                                mLeftTitle.setText(titles.get(titles.size() - 1));
                            }
                        }
                    } else {
                        TYEvent.getDefault().post(new ClosAllEvent());
                    }


                } else {
                    TYEvent.getDefault().post(new ClosAllEvent());
                }


            }
        });

        mFunc_icon = (ImageView) root.findViewById(Ry.id.tysdkn_webview_icon);
        mFunc_text = (TextView) root.findViewById(Ry.id.tysdkn_webview_func_text);

        mFunc = root.findViewById(Ry.id.tysdkn_webview_func);
        mLeftTitle = ((TextView) root.findViewById(Ry.id.tysdk_center_user_views_title));


        mWebView = ((ProgressWebView) root.findViewById(Ry.id.tysdk_userinfo_progressweb));


        // The menu control calls the page's webviewmuneclick function, which the loaded page has
        // to define.
        root.findViewById(Ry.id.tysdkn_webview_click).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView != null) {
                    mWebView.loadUrl("javascript: webviewmuneclick()");
                }
            }
        });

        mLeftTitle.setText(title);


    }

    private void InitData() {

        // Built once and captured by the WebViewClient, so every same-host navigation sends the
        // values read at this moment.
        final Map<String, String> extraHeaders = new HashMap<>();


        int isautologin = PrefsHelper.isQuickLogin(getActivity()) ? 1 : 0;

        extraHeaders.put("isautologin", "" + isautologin);

        extraHeaders.put("sdkversion", Config.SDKVER);
        extraHeaders.put("token", "" + TYAppService.token);
        extraHeaders.put("appid", "" + TYAppService.appid);
        extraHeaders.put("agentid", "" + TYAppService.agentid);
        extraHeaders.put("clientId", "" + TYAppService.clientId);
        extraHeaders.put("clientKey", "" + TYAppService.clientKey);
        // 1 when a switch-user callback is registered, else 0; island is 1 in landscape; istest is
        // always 0.
        extraHeaders.put("switchuser", "" + (TYSDKManager.sSwitchUserCallBack == null ? 0 : 1));
        extraHeaders.put("istest", "" + 0);
        extraHeaders.put("island", "" + (AppUtils.isLand(getActivity()) ? 1 : 0));

        mWebView.setActivity(getActivity());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);

        // 开启 DOM storag API 功能
        if (mParam != null) {

            //开启缓存配置
            mWebView.getSettings().setAppCacheMaxSize(20 * 1024 * 1024);// 设置缓冲大小
            // Pay pages get a 20 MB app cache (20 * 1024 * 1024 = 20971520 bytes), DOM storage and
            // LOAD_DEFAULT; other pages use LOAD_NO_CACHE and leave DOM storage at its default.
            mWebView.getSettings().setAppCacheEnabled(true);// 开启Application

            mWebView.getSettings().setDomStorageEnabled(true);

            //默认缓存配置
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //默认缓存配置
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");

        // Receives this fragment as its OnJSCallBack, along with the pay param, which may be null.
        mWebViewJS = new TYWebViewJS(mWebView, getActivity(), mParam, this);

        // Exposes the bridge object to page JavaScript under the name Tyysdkapp; this depends on
        // JavaScript being enabled above.
        mWebView.addJavascriptInterface(mWebViewJS, "Tyysdkapp");
        mWebView.setOnTitleGet(new ReWebChomeClient.OnTitleGet() {
            @Override
            public void get(String title) {

                mLeftTitle.setText("" + title);
                // Every title report is pushed, so titles grows with each call to get, not only
                // with each navigation.
                titles.add(title + "");

            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Other hosts open in the browser, so the headers, the token and the bridge stay with the platform's pages.
                if (!AppUtils.isSameHost(WebViewFragment.this.url, url)) {
                    AppUtils.openWebView(getActivity(), url);
                    return true;
                }

                // Loading here with extraHeaders and returning true replaces the WebView's own
                // load, which would send none of the custom headers.
                view.loadUrl(url, extraHeaders);

                urls.add(url);

                return true;
            }
        });
        // Set before the first loadUrl, so the first request already carries the SDK version and
        // token.
        String userAgent = mWebView.getSettings().getUserAgentString() + ";tianyuyou_logininfo;tysdk:" + Config.SDKVER + ";token=" + TYAppService.token;
        mWebView.getSettings().setUserAgentString(userAgent);//重新修改一下“userAgent”
        // 4.加载标签头
        mWebView.loadUrl(url, extraHeaders);
        LG.e("oprnUrl", url);

        mWebView.setWebViewOpenFile(new WebFileChooser(getActivity()));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the bridge destroyed and turns JavaScript off right away, while the WebView itself
        // is destroyed later.
        if (mWebViewJS != null) {
            mWebViewJS.destroyed = true;
        }
        if (mWebView != null) {
            mWebView.getSettings().setJavaScriptEnabled(false);
        }
        url = "";

        if (mWebView != null) {

            // destroy runs after the zoom-controls timeout, through a Handler bound to the calling
            // thread's Looper.
            long delayMillis = ViewConfiguration.getZoomControlsTimeout();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWebView.destroy();
                }
            }, delayMillis);
        }
    }
}
