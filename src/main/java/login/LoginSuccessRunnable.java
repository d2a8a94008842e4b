/*
 * Posts the end of a successful login: it closes the login dialog, then hands the login parameters
 * and the API's current real-name info to the game's listener if there is one.
 */
package login;

import android.app.Activity;

import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.interfaces.OnLoginListener;

import action.LoginRunnable;

/**
 * 登录成功：关闭登录框，通知游戏
 */
public class LoginSuccessRunnable implements Runnable {
    private LoginSucParam param;
    private OnLoginListener listener;

    public LoginSuccessRunnable(Activity activity, LoginSucParam param, OnLoginListener listener) {
        this.param = param;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Dismissed first, so the dialog is already closed when the game's callback runs.
        LoginRunnable.dismissDialog();
        if (listener != null) {
            // The real-name info is read from the API when the runnable runs, not when it is
            // built.
            listener.loginSuccess(param, TYFactory.getTYApi().getRealNameInfo());
        }
    }
}
