/*
 * Drives a password-reset form inside a view that is already inflated. The send button asks
 * GameApi for an SMS code for the entered phone number and starts a 120-second countdown once the
 * request succeeds. The submit button checks the phone, new password, confirmation and code, then
 * calls GameApi.changePasswordByMobile. The back control and a successful reset both call the
 * supplied close listener with a null view, and every message is shown through AppUtils.show on
 * the hosting activity.
 */
package api;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Ry;

public class ForgetPwdView {
    View rootView;
    Activity activity;
    private Button sendButton;
    private View.OnClickListener closeListener;

    public ForgetPwdView(View rootView, Activity activity, View.OnClickListener closeListener) {
        this.rootView = rootView;
        this.activity = activity;
        this.closeListener = closeListener;
        initViews();
    }

    private void initViews() {
        // Kept as a field because the countdown timer later rewrites this button's text and
        // clickability.
        sendButton = rootView.findViewById(Ry.id.tysdkn_dialog_forget_b1);
        rootView.findViewById(Ry.id.tysdkn_dialog_forget_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes null instead of the clicked view, so a close listener must not rely on
                // its argument.
                if (closeListener != null) closeListener.onClick(null);
            }
        });
        final EditText phoneInput = rootView.findViewById(Ry.id.tysdkn_dialog_forget_input1);
        final EditText newPwdInput = rootView.findViewById(Ry.id.tysdkn_dialog_forget_input2);
        final EditText confirmPwdInput = rootView.findViewById(Ry.id.tysdkn_dialog_forget_input3);
        final EditText codeInput = rootView.findViewById(Ry.id.tysdkn_dialog_forget_input4);
        rootView.findViewById(Ry.id.tysdkn_dialog_forget_b2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneStr = phoneInput.getText().toString().trim();
                String newPwdStr = newPwdInput.getText().toString().trim();
                String confirmPwd = confirmPwdInput.getText().toString().trim();
                String codeStr = codeInput.getText().toString().trim();
                // Checks run in order: phone, new password, confirmation, match, then code. The
                // first failure shows one toast and returns, so a mismatched confirmation is
                // reported even when the code is also empty.
                if(TextUtils.isEmpty(phoneStr)) {
                    showToast("请输入手机号码");
                    return;
                }
                if(TextUtils.isEmpty(newPwdStr)) {
                    showToast("请输入新密码");
                    return;
                }
                if(TextUtils.isEmpty(confirmPwd)) {
                    showToast("请再次输入新密码");
                    return;
                }
                // Compares the trimmed strings, so "abc " and "abc" count as the same password.
                if(!TextUtils.equals(confirmPwd, newPwdStr)) {
                    showToast("2次密码不一致");
                    return;
                }
                if(TextUtils.isEmpty(codeStr)) {
                    showToast("请输入验证码");
                    return;
                }
                resetPassword(phoneStr, newPwdStr, codeStr);

            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneStr = phoneInput.getText().toString().trim();
                if(TextUtils.isEmpty(phoneStr)) {
                    showToast("请输入手机号码");
                    return;
                }
                // Only the phone is required to send. Repeated taps before a success starts the
                // timer each send another request.
                sendSmsCode(phoneStr);
            }
        });

    }

    void showToast(String s) {
        AppUtils.show(activity, s);
    }

    /**
     * Runs 120000 ms in 1000 ms ticks. It is created once with the view and restarted by every
     * successful send.
     */
    private SmsCountDown countDownTimer = new SmsCountDown(120000,1000);
    private class SmsCountDown extends CountDownTimer {
        SmsCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is relabelled for a resend and made clickable
            // again.
            sendButton.setText("重新发送");
            sendButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendButton.setClickable(false);
            // Integer division truncates, so 119,700 ms remaining shows as "119秒".
            sendButton.setText(millisUntilFinished / 1000 + "秒");
        }

    }


    /**
     * 发送验证码
     */
    private void sendSmsCode(String phone) {
        // 忘记密码的短信模板
        GameApi.sendSmsCode(phone, "SMS_25920210", new NewNetCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The timer starts only after the server accepts the request, so a failed send
                // leaves the button usable.
                countDownTimer.start();
                showToast("验证码发送成功");
            }

            @Override
            public void onFail(OnetError error) {
                // A null error falls back to a fixed failure message.
                if(null != error){
                    showToast(error.getMsg());
                }else{
                    showToast("验证码发送失败");
                }
            }
        });

    }

    private void resetPassword(String phone, String password, String vCode) {
        GameApi.changePasswordByMobile(phone, password, vCode, new NetCallBack() {
            @Override
            public <T> void onInitSuccess(T info) {
                showToast("找回密码成功 ");
                // The form is closed only after the success toast has been shown.
                if(closeListener != null) closeListener.onClick(null);

            }

            @Override
            public <T> void onInitFail(T error) {
                // Reads the failure payload as an OnetError and appends its message to the toast.
                String msg = ((OnetError) error).getMsg();
                showToast("找回密码失败 " + msg);
            }
        });
    }
}
