/*
 * Connects JavaScript running in a WebView to native SDK actions. Page script calls changeActivity
 * with an action name, a JSON string whose fields are named param1 to param4, and the name of a
 * JavaScript function to call back. Each action either posts an event on the TYEvent bus, opens a
 * dialog, or starts a payment. Results go back to the page through AppUtils.loadFunc with that
 * function name. The optional OnJSCallBack also receives a JSCallBackBean for a few actions, so
 * the hosting screen can react directly. The owner sets the public destroyed flag when the view is
 * torn down, and every later bridge call then returns at once.
 */
package com.sdk.tysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.JSCallBackBean;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.event.AutoLoginEvent;
import com.sdk.tysdk.event.CallPhoneEvent;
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
import com.sdk.tysdk.event.RedEvent;
import com.sdk.tysdk.event.ReturnMainEvent;
import com.sdk.tysdk.event.SchemeOpenAppEvent;
import com.sdk.tysdk.event.SwitchUserEvent;
import com.sdk.tysdk.event.ToTybEvent;
import com.sdk.tysdk.event.VerEvent;
import com.sdk.tysdk.event.WFTPayEvent;
import com.sdk.tysdk.event.WebViewFuncEvent;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.OnJSCallBack;
import com.sdk.tysdk.interfaces.OnLoad;
import com.sdk.tysdk.interfaces.PayPassCallBack;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.LG;
import com.sdk.tysdk.utils.PayResult;
import com.sdk.tysdk.utils.des.Base64;
import com.minevio.pay.MainApplication;
import com.minevio.pay.activity.PayPlugin;
import com.minevio.pay.bean.RequestMsg;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TYWebViewJS {

    private static final String TAG = TYWebViewJS.class.getSimpleName();

    /**
     * Used to show toasts and dialogs, to report payment outcomes, and, for uploadfile, cast to
     * TYActivity.
     */
    private Activity ctx;
    /**
     * The page that receives every AppUtils.loadFunc reply. It also supplies the Context for the
     * input and status dialogs.
     */
    private WebView webView;
    /**
     * May be null when the shorter constructors are used. callBack checks for this before each
     * use.
     */
    private OnJSCallBack onJSCallBack;
    private TYPayParam tyPayParam;
    /**
     * Checked only on entry to changeActivity. Dialogs or payment handlers already started before
     * it was set still call back into the page.
     */
    public boolean destroyed;


    /**
     * Leaves onJSCallBack null, so the callBack notifications become no-ops.
     */
    public TYWebViewJS(WebView webView, Activity ctx) {
        this.webView = webView;
        this.ctx = ctx;
    }

    public TYWebViewJS(WebView webView, Activity ctx, OnJSCallBack onJSCallBack) {
        this.webView = webView;
        this.ctx = ctx;
        this.onJSCallBack = onJSCallBack;
    }

    public TYWebViewJS(WebView webView, Activity ctx, TYPayParam tyPayParam, OnJSCallBack onJSCallBack) {
        this.webView = webView;
        this.ctx = ctx;
        this.onJSCallBack = onJSCallBack;
        this.tyPayParam = tyPayParam;
    }

    /**
     * Cannot be called from outside. Every public constructor needs a WebView and an Activity.
     */
    private TYWebViewJS() {

    }


    @JavascriptInterface
    public void changeActivity(String action, String params, final String func) {
        if (destroyed)
            return;
        // Logs the raw arguments before they are checked.
        LG.d(TAG, "actionchangeActivity = [" + action + "], params = [" + params + "], func = [" + func + "]");
        // A null or empty action is ignored and the page gets no reply.
        if (TextUtils.isEmpty(action)) {
            Log.e(TAG, "action is null ");
            return;
        }

        // Each case parses params again into this variable. getString and getInt throw
        // JSONException when a key is missing, which drops the action at the catch below. getInt
        // also converts numeric strings, so {"param1":"1"} still gives 1.
        JSONObject jsonObject;
        try {
            switch (action) {
                // gamefinished
                case "gamefinished":
                    TYEvent.getDefault().post(new ExitEvent());
                    break;
                // change user
                case "swichuser":
                    TYEvent.getDefault().post(new SwitchUserEvent());
                    break;
                case "gotoindex":
                    TYEvent.getDefault().post(new ReturnMainEvent());
                    break;
                case "closewebview":
                    TYEvent.getDefault().post(new FinishSDkEvent());
                    // Posts the finish event first, then notifies the listener with an empty bean.
                    callBack(new JSCallBackBean());
                    break;
                case "isautologin":
                    jsonObject = new JSONObject(params);
                    int isautologin = jsonObject.getInt("param1");
                    // Only exactly 1 turns auto-login on. 0, 2 or -1 all post false.
                    TYEvent.getDefault().post(new AutoLoginEvent(isautologin == 1));
                    break;
                case "giftdailog":
                    jsonObject = new JSONObject(params);
                    String glineafter = jsonObject.getString("param1");
                    String gtitle = jsonObject.getString("param2");
                    String gmessage = jsonObject.getString("param3");
                    String gcode = jsonObject.getString("param4");
                    TYEvent.getDefault().post(new GiftEvent(glineafter, gtitle, gmessage, gcode));
                    break;
                case "dailog":
                    jsonObject = new JSONObject(params);
                    String title = jsonObject.getString("param1");
                    String message = jsonObject.getString("param2");
                    String url = jsonObject.getString("param3");
                    int isSuc = jsonObject.getInt("param4");
                    // The success flag is true only for param4 == 1. The strings are passed in the
                    // order title, message, url, unlike the key order.
                    TYEvent.getDefault().post(new DialogEvent(isSuc == 1, title, message, url));
                    break;
                case "versionupdate":
                    jsonObject = new JSONObject(params);
                    String updateurl = jsonObject.getString("param1");
                    TYEvent.getDefault().post(new VerEvent(updateurl));
                    break;
                case "startqq":
                    jsonObject = new JSONObject(params);
                    String qqAccount = jsonObject.getString("param1");
                    TYEvent.getDefault().post(new QQEvent(qqAccount));
                    break;
                case "startqqgroup":
                    jsonObject = new JSONObject(params);
                    String groupKey = jsonObject.getString("param1");
                    TYEvent.getDefault().post(new QQGroupEvent(groupKey));
                    break;
                case "paytyb":
                    TYEvent.getDefault().post(new ToTybEvent());
                    break;
                case "viewhref":
                    jsonObject = new JSONObject(params);
                    String name = "";
                    String newurl = jsonObject.getString("param2");
                    // the page name is optional
                    if (params.contains("param1")) {
                        name = jsonObject.getString("param1");
                    }
                    TYEvent.getDefault().post(new NewWebEvent(newurl, name));
                    break;
                case "toast":
                    jsonObject = new JSONObject(params);
                    String toastText = jsonObject.getString("param1");
                    // Shows the text natively on ctx; nothing is returned to the page.
                    AppUtils.show(ctx, toastText);
                    break;
                case "inputtext":
                    jsonObject = new JSONObject(params);
                    int len = jsonObject.getInt("param1");
                    String hint = jsonObject.getString("param2");
                    String ptitle = jsonObject.getString("param3");
                    String defalut = jsonObject.getString("param4");
                    String value = jsonObject.getString("param3");
                    // The typed text is delivered later to func from the dialog's click handler,
                    // not from here.
                    inputText(webView, func, len, ptitle, hint, defalut, value);
                    break;
                case "newviewhref":
                    jsonObject = new JSONObject(params);
                    String openurl = jsonObject.getString("param1");
                    TYEvent.getDefault().post(new OpenWebView(openurl));
                    break;
                case "checkdailog":
                    jsonObject = new JSONObject(params);
                    String dtitle = jsonObject.getString("param1");
                    String dmsg = jsonObject.getString("param2");
                    String btntxt = jsonObject.getString("param3");
                    // The page learns which button was pressed through func once the dialog is
                    // clicked.
                    alertSwitch(webView, func, dtitle, dmsg, btntxt);
                    break;
                case "messagedilog":
                    jsonObject = new JSONObject(params);
                    String msgTitle = jsonObject.getString("param1");
                    String msgContent = jsonObject.getString("param2");
                    String closeText = jsonObject.getString("param3");
                    TYEvent.getDefault().post(new NewMessageDialogEvent(msgTitle, msgContent, closeText));
                    break;
                case "starttyyapp":
                    jsonObject = new JSONObject(params);
                    int type = jsonObject.getInt("param1");
                    String json = jsonObject.getString("param2");
                    TYEvent.getDefault().post(new OpenAppEvent(type, json));
                    break;
                case "hastyyapp":
                    // Without a context the page never receives a reply for this action.
                    if (webView.getContext() == null) {
                        return;
                    }
                    // The answer goes back as the string "1" when the TYAPP check passes,
                    // otherwise "0".
                    int flag = AppUtils.TYAPP(webView.getContext()) ? 1 : 0;
                    AppUtils.loadFunc(webView, func, flag + "");
                    break;
                case "webtoappordownload":
                    jsonObject = new JSONObject(params);
                    String apk = jsonObject.getString("param1");
                    // When TYAPP passes, param1 is opened. Otherwise the download URL from
                    // sNewInitSdkBean is opened if that bean exists and the URL is non-empty. If
                    // neither holds, nothing happens.
                    if (AppUtils.TYAPP(webView.getContext())) {
                        TYEvent.getDefault().post(new OpenWebView(apk));
                    } else if (null != TYAppService.sNewInitSdkBean && !TextUtils.isEmpty(TYAppService.sNewInitSdkBean.tyyappdownloadurl)) {
                        TYEvent.getDefault().post(new OpenWebView(TYAppService.sNewInitSdkBean.tyyappdownloadurl));
                    }
                    break;
                case "calltelphone":
                    jsonObject = new JSONObject(params);
                    String phone = jsonObject.getString("param1");
                    TYEvent.getDefault().post(new CallPhoneEvent(phone));
                    break;

                case "showpicture":
                    jsonObject = new JSONObject(params);
                    int position = jsonObject.getInt("param1");
                    String imgs = jsonObject.getString("param2");
                    TYEvent.getDefault().post(new OpenImagsEvent(imgs, position));
                    break;
                case "opennewapp":
                    jsonObject = new JSONObject(params);
                    String packageName = jsonObject.getString("param1");
                    String extraKey = jsonObject.getString("param2");
                    String extraValue = jsonObject.getString("param3");
                    TYEvent.getDefault().post(new OpenNewApp(packageName, extraKey, extraValue));
                    break;
                case "inputpaypassword":
                    jsonObject = new JSONObject(params);
                    String totalFee = jsonObject.getString("param1");
                    // totalFee is shown in the password dialog. Entering a password sends it to
                    // func. Choosing forget posts ForgetPassEvent instead and leaves the page
                    // without a reply.
                    Dialogs.showTYPayPassDialog(ctx, totalFee, new PayPassCallBack() {
                        @Override
                        public void pay(String pass) {
                            AppUtils.loadFunc(webView, func, pass);
                        }

                        @Override
                        public void forget() {
                            TYEvent.getDefault().post(new ForgetPassEvent());
                        }

                    });
                    break;
                case "showbotton":
                    jsonObject = new JSONObject(params);
                    int stBtnShow = jsonObject.getInt("param1");
                    // Only 1 shows the button, carrying the name, icon URL and func. Any other
                    // value hides it. The same event object goes to the listener first and then to
                    // the bus.
                    if (stBtnShow == 1) {
                        String btnName = jsonObject.getString("param2");
                        String btnIconUrl = jsonObject.getString("param3");
                        final WebViewFuncEvent webViewFuncEvent = new WebViewFuncEvent(true, btnName, btnIconUrl, func);
                        callBack(new JSCallBackBean(webViewFuncEvent));
                        TYEvent.getDefault().post(webViewFuncEvent);
                    } else {
                        final WebViewFuncEvent webViewFuncEvent = new WebViewFuncEvent(false);
                        callBack(new JSCallBackBean(webViewFuncEvent));
                        TYEvent.getDefault().post(webViewFuncEvent);
                    }

                    break;
                case "alipay_pay":
                    jsonObject = new JSONObject(params);
                    final String order_pay_params = jsonObject.getString("param1");
                    final String pay_money_y = jsonObject.getString("param2");
                    String pay_subject = jsonObject.getString("param3");
                    // param1 is the Base64 order string and param2 the amount, parsed as a double
                    // inside web2AliPay.
                    web2AliPay(order_pay_params, pay_money_y, func);
                    break;
                case "spay_pay":
                    jsonObject = new JSONObject(params);
                    String tn = jsonObject.getString("param1");
                    String money = jsonObject.getString("param2");
                    String tradeOrderNo = jsonObject.getString("param3");
                    // Pulls the token out of param1. For "a=1&token_id=abc&b=2", the split gives
                    // ["a=1", "abc&b=2"], and splitting the second part on "&" leaves "abc". With
                    // no token_id segment, or an empty token, the payment is skipped silently.
                    String[] str = tn.split("&token_id=");
                    double moneyy;
                    if (str.length >= 2) {
                        String str1 = str[1];
                        if (!TextUtils.isEmpty(str1)) {
                            String[] split = str1.split("&");
                            if (split.length >= 1) {
                                String tokenId = split[0];
                                if (!TextUtils.isEmpty(tokenId)) {
                                    try {
                                        moneyy = Double.parseDouble(money);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        // This break leaves the switch, so a non-numeric amount
                                        // such as "12.x" starts no payment and posts no event.
                                        break;
                                    }
                                    RequestMsg msg = new RequestMsg();
                                    msg.setMoney(Double.valueOf(money));
                                    msg.setTokenId(tokenId);
                                    msg.setOutTradeNo(tradeOrderNo);
                                    msg.setTradeType(MainApplication.PAY_WX_WAP);
                                    PayPlugin.unifiedH5Pay(ctx, msg);
                                    // Posted after the payment call, carrying the parsed amount
                                    // and the callback name.
                                    TYEvent.getDefault().post(new WFTPayEvent(moneyy, func));
                                }
                            }
                        }
                    }
                    break;
                case "closered":
                    jsonObject = new JSONObject(params);
                    int st = jsonObject.getInt("param1");
                    // Writes the shared static flag on TYAppService before posting, so code that
                    // reads hasnewnotice sees the same value the event carries.
                    TYAppService.hasnewnotice = st == 1;
                    TYEvent.getDefault().post(new RedEvent(st == 1));
                    break;
                case "uploadfile":
                    jsonObject = new JSONObject(params);
                    int num = jsonObject.getInt("param1");
                    // Photo selection works only when ctx is a TYActivity. Otherwise the call is
                    // ignored and func is never called.
                    if (ctx instanceof TYActivity) {
                        final TYActivity activity = (TYActivity) ctx;
                        activity.showSeletePhotoDialog(activity, num, new OnLoad() {
                            @Override
                            public void onLoaded(List<String> list, boolean isMov) {
                                // The chosen entries go back as one JSON array string, for example
                                // ["a.jpg","b.jpg"]. An empty selection gives "[]".
                                JSONArray arr = new JSONArray();
                                for (String s : list) {
                                    arr.put(s);
                                }
                                AppUtils.loadFunc(webView, func, arr.toString());
                            }
                        });
                    }
                    break;
                case "openappbyscheme":
                    jsonObject = new JSONObject(params);
                    String scheme = jsonObject.getString("param1");
                    String escheme = jsonObject.getString("param2");
                    TYEvent.getDefault().post(new SchemeOpenAppEvent(scheme, escheme));
                    break;
                // Unknown action names are ignored without a reply.
                default:
                    break;
            }

        } catch (JSONException e) {
            // Covers every case in the switch. A missing or mistyped field logs the exception, and
            // that action ends with no reply to the page.
            e.printStackTrace();
            Log.e("JSONException", e.toString());
        }

    }

    /**
     * Forwards a bean to the host's listener, if there is one. Page script never sees it.
     */
    private void callBack(JSCallBackBean bean) {
        if (onJSCallBack != null) {
            onJSCallBack.onCallBack(bean);
        }
    }


    /**
     * Does nothing when there is no WebView. The tag of the clicked view, cast to String, is
     * passed to func as the user's answer.
     */
    private void alertSwitch(final WebView webView, final String func, String title, String msg, String btntxt) {
        if (webView == null)
            return;
        Dialogs.showStatus(webView.getContext(), title, msg, btntxt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                AppUtils.loadFunc(webView, func, tag);

            }
        });
    }

    /**
     * Does nothing when there is no WebView. len, the hint and the default text configure the
     * input dialog, and value is held for the reply.
     */
    private void inputText(final WebView webView, final String func, int len, String ptitle, String hint, String defalut, final String value) {
        if (webView == null)
            return;
        final Context context = webView.getContext();
        Dialogs.showInputLyaout(context, ptitle, hint, len, defalut, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                // An empty entry only shows a toast. func is not called, so the page keeps
                // waiting.
                if (TextUtils.isEmpty(tag)) {
                    Toast.makeText(context, "不能为空", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // func receives two arguments: the entered text followed by value.
                    AppUtils.loadFunc(webView, func, tag, value);
                }

            }
        });
    }


    // alipay pay
    private void web2AliPay(final String order_pay_params, final String totalFee, final String func) {
        // The amount is parsed once, before any payment work, so every result branch below reports
        // the same number.
        final double money = Double.parseDouble(totalFee);
        // Handles the result message for the payment started below. what == 1000 means obj holds
        // the raw result string for PayResult to parse. Any other code is reported as cancelled or
        // interrupted.
        final Handler mapliHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // result of the Alipay request
                    case 1000: {
                        PayResult payResult = new PayResult((String) msg.obj);

                        @SuppressWarnings("unused")
                        String resultInfo = payResult.getResult();

                        // Only the status code is used to pick the branch and the text sent to the
                        // page.
                        String resultStatus = payResult.getResultStatus();

                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            String szStatus = "支付成功";
                            // Success is recorded through onPayReqSuc before the page is told. The
                            // failure branches tell the page first.
                            AppUtils.onPayReqSuc(ctx, szStatus, money);
                            AppUtils.loadFunc(webView, func, szStatus);
                        } else {
                            String szStatus = "";
                            // 判断resultStatus 为非9000则代表可能支付失败
                            if (TextUtils.equals(resultStatus, "8000")) {
                                // "8000" means the result is still being confirmed. It is still
                                // reported through onPayReqFail, with its own text.
                                szStatus = "支付结果确认中";
                                AppUtils.loadFunc(webView, func, szStatus);
                                AppUtils.onPayReqFail(ctx, szStatus, money);
                            } else {
                                szStatus = "支付失败";
                                AppUtils.loadFunc(webView, func, szStatus);
                                AppUtils.onPayReqFail(ctx, szStatus, money);
                            }
                        }
                    }
                    break;
                    default:
                        // Used for any message code other than 1000.
                        String szMemo = "支付取消或者支付过程供遇到的问题,中断了支付";
                        AppUtils.loadFunc(webView, func, szMemo);
                        AppUtils.onPayReqFail(ctx, szMemo, money);
                        break;
                }
            }
        };

        // The order string arrives Base64-encoded. The decoded bytes become a String using the
        // platform default charset.
        byte[] decode = Base64.decode(order_pay_params);
        String s = new String(decode);
        // Restores ampersands escaped as HTML entities, for example "a=1&amp;b=2" becomes
        // "a=1&b=2".
        s = s.replace("&amp;", "&");
        // An empty decoded order starts nothing, and neither func nor the pay-report methods are
        // called.
        if (!TextUtils.isEmpty(s)) {

            AppUtils.toAlipay(ctx, s, mapliHandler, new NetCallBack() {
                @Override
                public <T> void onInitSuccess(T t) {

                }

                @Override
                public <T> void onInitFail(T str) {
                    // The failure payload is cast to ErrorMsg, and its msg goes to both the page
                    // and onPayReqFail. With a null payload the page gets an empty string and the
                    // report gets null.
                    if (null != str) {
                        String s1 = ((ErrorMsg) str).msg;
                        AppUtils.loadFunc(webView, func, s1);
                        AppUtils.onPayReqFail(ctx, s1, money);
                    } else {
                        AppUtils.loadFunc(webView, func, "");
                        AppUtils.onPayReqFail(ctx, null, money);
                    }
                }

            });

        }

    }


}
