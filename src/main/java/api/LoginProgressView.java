/*
 * Shows a "logging in" panel for a username, waits 2.5 seconds, then calls
 * GameApi.loginWithPassword; a tap on the root view during that time cancels. On success it caches
 * the user info, stores the credentials when permission allows, switches to the logged-in panel
 * with the nickname, and posts LoginSuccessRunnable 1.5 seconds later. On failure, code 123123
 * goes to the OnNeedAuth listener and other failures go to loginError. A cancelled flag, set by a
 * tap or by a success, stops later callbacks from acting.
 */
package api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.interfaces.OnNeedAuth;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.anim.AnimUtil;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.PermissionUtil;
import com.sdk.tysdk.utils.Ry;

import auth.CacheStore;
import db.AccountStore;
import login.LoginSuccessRunnable;

public class LoginProgressView {
    private View rootView;
    private Activity activity;

    /**
     * Bound to the main looper, so the delayed runnables run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    private String username, password;
    private View.OnClickListener cancelListener;
    private OnLoginListener loginListener;
    private OnNeedAuth needAuthListener;

    public LoginProgressView(View rootView, Activity activity, String username,
                             String password, View.OnClickListener cancelListener,
                             OnLoginListener loginListener, OnNeedAuth needAuthListener) {
        this.rootView = rootView;
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.cancelListener = cancelListener;
        this.loginListener = loginListener;
        this.needAuthListener = needAuthListener;
        initViews();
    }

    private View loggingInRoot, loggedInRoot;
    private TextView nameText;

    private void initViews() {
        loggedInRoot = rootView.findViewById(Ry.id.tysdkn_logined_root);
        loggingInRoot = rootView.findViewById(Ry.id.tysdkn_logining_root);
        nameText = rootView.findViewById(Ry.id.tysdkn_logined_name);

        loggingInRoot.setVisibility(View.VISIBLE);
        loggedInRoot.setVisibility(View.GONE);


        TextView textView = rootView
                .findViewById(Ry.id.tysdkn_dialog_logining_account);
        rootView.findViewById(Ry.id.tysdkn_dialog_logining_anim).startAnimation(AnimUtil.rotaAnimation());
        textView.setText("" + username);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first tap cancels. Removing the runnable stops a request that has not
                // yet been sent, and a request already sent is ignored by its callbacks through
                // the flag.
                if (cancelled) return;
                cancelled = true;
                handler.removeCallbacks(loginRunnable);
                if (cancelListener != null) cancelListener.onClick(v);
            }
        });

        // The 2500 ms delay is the window in which a tap can cancel before any request is made.
        handler.postDelayed(loginRunnable, 2500);
    }

    private boolean cancelled;
    private Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            performLogin(username, password);
        }
    };

    private void performLogin(final String username, final String password) {
        GameApi.loginWithPassword(activity, username, password, new NewNetCallBack() {
            @Override
            public void onSuccess(Object result) {
                TYUserInfo tyuserinfo = (TYUserInfo) result;
                // A response that arrives after cancellation is dropped.
                if (cancelled) return;
                if (null == tyuserinfo) {
                    AppUtils.show(activity, "数据出错");
                    // Null user info is treated as a failure with a null error, so the listener
                    // gets loginError(null).
                    onFail(null);
                    return;
                }
                // Set on success so a later tap on the root view cannot cancel an accepted login.
                cancelled = true;
                CacheStore store = CacheStore.get(activity);
                TYAppService.tyuserinfo = tyuserinfo;
                store.put("tyuserinfo", TYAppService.tyuserinfo, 86400);
                LoginSucParam loginParam = new LoginSucParam();
                loginParam.mem_id = tyuserinfo.getMem_id() + "";
                // String concatenation turns a null token into the text "null".
                loginParam.user_token = TYAppService.token + "";
                if(tyuserinfo.pokergame != null){
                    loginParam.mLoginOtherParam = tyuserinfo.pokergame;
                }
                if(PermissionUtil.canREAD_WRITE(activity)) {
                    if (!AccountStore.get(activity).hasAccount(username)) {
                        AccountStore.get(activity).saveAccount(username, password);
                    } else {
                        AccountStore.get(activity).removeAccount(username);
                        AccountStore.get(activity).saveAccount(username, password);
                    }
                }
                String nickname = tyuserinfo.getNickname();
                nameText.setText(nickname + "");
                //必然登录成功
                handler.postDelayed(new LoginSuccessRunnable(activity, loginParam,loginListener), 1500);
                loggingInRoot.setVisibility(View.GONE);
                loggedInRoot.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(OnetError error) {
                if (cancelled) return;
                //failed to login
                //如果用户没有实名认证
                ErrorMsg errorMsg = null;
                // With a null error, errorMsg stays null; the listener receives null and no toast
                // appears.
                if(null != error) {
                    int code = error.getCode();
                    String msg = error.getMsg();
                    errorMsg = new ErrorMsg(code,msg);
                    // Code 123123 takes the identity-verification path and skips loginError
                    // entirely.
                    if(code == 123123){
                        //实名认证
                        if (needAuthListener != null) needAuthListener.needIDAuth();
                        return;
                    }
                }
                if (loginListener != null){
                    loginListener.loginError(errorMsg);
                    // The toast appears only when the global flag is on, a message exists and a
                    // login listener is set.
                    if(TYSDKManager.sLoginErrorMsgShow && errorMsg != null) AppUtils.show(activity,errorMsg.msg +"");
                }
            }
        });
    }
}
