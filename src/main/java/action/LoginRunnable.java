/*
 * One dialog whose content frame swaps between three screens: the login form, login in progress,
 * and registration. run creates the dialog, puts the empty form in it and shows it. Each screen's
 * listener then moves to another screen by inflating it in place of the current one. The game's
 * OnLoginListener is handed only to the progress screen, which reports the login result. The
 * dialog is kept in a static field so that dismissDialog can close it once login succeeds.
 */
package action;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.OnLoginAuthListener;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.interfaces.OnNeedAuth;
import com.sdk.tysdk.ui.CommonDialog;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Ry;

import api.LoginFormView;
import api.LoginProgressView;
import api.RegisterDialog;

/**
 * 登录框：一个对话框，在登录表单、登录中、注册三个页面间切换
 */
public class LoginRunnable implements Runnable {
    /**
     * Static, so dismissDialog can reach the dialog without this instance. Each run replaces the
     * reference with the newest dialog.
     */
    private static CommonDialog sDialog;
    private Activity activity;
    private OnLoginListener listener;
    private FrameLayout container;

    public LoginRunnable(Activity activity, OnLoginListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 关闭当前的登录框（登录成功后）
     */
    public static void dismissDialog() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so a second call does nothing.
        sDialog = null;
    }

    @Override
    public void run() {
        container = new FrameLayout(activity);
        sDialog = new CommonDialog.Builder(activity)
                .setView(container)
                .setNoTitle(true)
                .setCancelable(false)
                .create();
        // The form goes into the container before show, so the dialog never appears empty.
        showForm(null, null);
        sDialog.show();
    }

    private View showScreen(int layoutId) {
        // The view is inflated against container without being attached, so it takes the
        // container's layout params. Then it replaces whatever screen was shown before.
        View view = activity.getLayoutInflater().inflate(layoutId, container, false);
        container.removeAllViews();
        container.addView(view);
        return view;
    }

    private void showForm(String username, String password) {
        View view = showScreen(Ry.layout.tysdkn_login_form);
        new LoginFormView(view, activity, username, password, new LoginFormView.LoginFormListener() {
            @Override
            public void onLogin(String username, String password) {
                showProgress(username, password);
            }

            @Override
            public void onRegiste() {
                showRegister();
            }
        });
    }

    private void showProgress(final String username, String password) {
        View view = showScreen(Ry.layout.tysdkn_login_progress);
        new LoginProgressView(view, activity, username, password, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back from the progress screen reopens the form with the username filled in
                // and the password cleared.
                showForm(username, null);
            }
        }, listener, new OnNeedAuth() {
            @Override
            public void needIDAuth() {
                // The ID-auth request reaches the game only when its listener also implements
                // OnLoginAuthListener. Otherwise it is dropped.
                if (listener instanceof OnLoginAuthListener) {
                    ((OnLoginAuthListener) listener).needIDAuth();
                }
            }
        });
    }

    private void showRegister() {
        View view = showScreen(Ry.layout.tysdkn_register);
        new RegisterDialog(activity, view, new RegisterDialog.RegisterListener() {
            @Override
            public void onRegisteSucc(String user, String pwd) {
                // 注册成功直接用新账号登录
                showProgress(user, pwd);
            }

            @Override
            public void onBack() {
                // Leaving registration shows an empty form, not the credentials typed before.
                showForm(null, null);
            }

            @Override
            public void onRegisteFail(OnetError error) {
                // Registration errors appear as a toast only when the SDK flag allows it and there
                // is an error object. Otherwise the player stays on the register screen with no
                // message.
                if (TYSDKManager.sShowRegistErrorMsg && error != null) {
                    AppUtils.show(activity, error.getMsg());
                }
            }
        });
    }
}
