/*
 * Sets up a ProgressWebView to show an SDK web page and loads it with session data attached.
 * setupWebView, run from the constructor, builds a map of extra HTTP headers from login and app
 * values, enables JavaScript with a bridge named "Tyysdkapp" whose type-2 callback calls the close
 * listener, copies page titles into titleView, and appends the token to the user agent. The same
 * header map goes with the first load and with each later navigation on the start page's host.
 */
package api;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.JSCallBackBean;
import com.sdk.tysdk.interfaces.OnJSCallBack;
import com.sdk.tysdk.ui.ProgressWebView;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.TYWebViewJS;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Config;
import com.sdk.tysdk.utils.LG;
import com.sdk.tysdk.utils.web.ReWebChomeClient;

import app.prefs.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

public class WebPageLoader {
   private Activity activity;
   private ProgressWebView webView;
   private TextView titleView;
   private String url;
   private String token;
   private OnCloseListener closeListener;

   public WebPageLoader(Activity activity, ProgressWebView webView, String url, TextView titleView, String token, OnCloseListener closeListener) {
       this.activity = activity;
       this.webView = webView;
       this.titleView = titleView;
       this.url = url;
       this.token = token;
       this.closeListener = closeListener;
       setupWebView();
   }

   private void setupWebView() {
       Map<String, String> params = new HashMap<>();
       // isautologin is 1 or 0 from the saved quick-login setting; switchuser is 1 when a
       // switch-user callback is registered, and island is 1 in landscape.
       int autoLogin = PrefsHelper.isQuickLogin(this.activity) ? 1 : 0;
       params.put("isautologin", "" + autoLogin);
       params.put("sdkversion", Config.SDKVER);
       // Concatenating with "" turns a null token or id into the text "null" instead of failing.
       params.put("token", "" + this.token);
       params.put("appid", "" + TYAppService.appid);
       params.put("agentid", "" + TYAppService.agentid);
       params.put("clientId", "" + TYAppService.clientId);
       params.put("clientKey", "" + TYAppService.clientKey);
       params.put("switchuser", "" + ((TYSDKManager.sSwitchUserCallBack == null) ? 0 : 1));
       params.put("istest", "0");
       params.put("island", "" + (AppUtils.isLand(this.activity) ? 1 : 0));
       this.webView.setActivity(this.activity);
       this.webView.getSettings().setJavaScriptEnabled(true);
       this.webView.getSettings().setLoadsImagesAutomatically(true);
       // LOAD_NO_CACHE fetches each page from the network instead of the cache.
       this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
       this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
       this.webView.addJavascriptInterface(new TYWebViewJS(this.webView, this.activity, new OnJSCallBack() {
           @Override
           public void onCallBack(JSCallBackBean callBackBean) {
               // Only type 2 is handled; other callback types do nothing.
               switch (callBackBean.type) {
                   case 2:
                       if (WebPageLoader.this.closeListener != null) {
                           WebPageLoader.this.closeListener.onClose();
                       }
                       break;
               }
           }
       }), "Tyysdkapp");
       this.webView.setOnTitleGet(new ReWebChomeClient.OnTitleGet() {
           @Override
           public void get(String title) {
               WebPageLoader.this.titleView.setText(title + "");

           }
       });
       this.webView.setWebViewClient(new WebViewClient() {
           @Override
           public boolean shouldOverrideUrlLoading(WebView view, String url) {
               // Same-host links are reloaded here so the header map is sent again. Returning true
               // for both branches means the WebView never follows a link on its own.
               if (AppUtils.isSameHost(WebPageLoader.this.url, url)) {
                   view.loadUrl(url, params);
               } else {
                   // Other hosts open in the browser, away from the bridge and the token in the user agent.
                   AppUtils.openWebView(activity, url);
               }
               return true;
           }
       });
       String userAgent = this.webView.getSettings().getUserAgentString();
       // Example: the agent becomes the existing string + ";tianyuyou_logininfo;tysdk:" + the SDK
       // version + ";token=" + the token.
       this.webView.getSettings().setUserAgentString(userAgent + ";tianyuyou_logininfo;" + "tysdk:" + Config.SDKVER + ";token=" + this.token);
       this.webView.loadUrl(url, params);
       // Logged at error level so the opened URL shows in the log.
       LG.e("oprnUrl", url);
   }


    public interface OnCloseListener {

        void onClose();
    }
}
