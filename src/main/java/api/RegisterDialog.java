/*
 * Drives a registration form inside a given root view, by phone number with an SMS code or by
 * plain username. The constructor binds every click listener; phoneMode starts true and turns
 * false once the account link is tapped, which hides the SMS area and clears the fields, and
 * nothing here switches back. Submit checks the fields for the current mode and calls the matching
 * GameApi registration, whose RegisterCallback shows a non-cancelable progress dialog until the
 * server answers and then reports to the RegisterListener. A successful SMS send starts a
 * two-minute countdown that keeps the send button disabled.
 */
package api;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.anim.GifView;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Ry;

/**
 * 注册dialog
 */
public class RegisterDialog {
    private Activity activity;
    private View rootView;
    private TextView sendSmsButton;
    private SmsCountDownTimer countDown;
    /**
     * Decides which fields submit checks and which registration call is made.
     */
    private boolean phoneMode = true;
    private RegisterListener listener;

    public RegisterDialog(Activity activity, View rootView, RegisterListener listener) {
        this.activity = activity;
        this.rootView = rootView;
        this.listener = listener;
        // 120000 ms in total with a tick every 1000 ms gives a 120-second countdown; the one timer
        // object is reused and start() restarts it.
        countDown = new SmsCountDownTimer(120000, 1000);
        bindViews();
    }

    private void bindViews() {
        final EditText accountInput = rootView.findViewById(Ry.id.tysdkn_reg_dilog_input1);
        final EditText passwordInput = rootView.findViewById(Ry.id.tysdkn_reg_dilog_input2);
        final EditText smsCodeInput = rootView.findViewById(Ry.id.tysdkn_reg_dilog_input3);
        final TextView titleTxv = rootView.findViewById(Ry.id.tysdkn_regist_title);
        final View accountView = rootView.findViewById(Ry.id.tysdkn_dialog_regist_account);
        final View smsRoot = rootView.findViewById(Ry.id.tysdkn_dialog_regist_sms_root);
        rootView.findViewById(Ry.id.tysdkn_dialog_regist_reginfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens only when the init data exists and carries a non-empty reginfo URL;
                // otherwise the tap does nothing.
                if (TYAppService.sNewInitSdkBean != null) {
                    String url = TYAppService.sNewInitSdkBean.reginfo;
                    if (!TextUtils.isEmpty(url)) {
                        AppUtils.openWebView(activity, url);
                    }
                }
            }
        });
        accountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneMode = false;
                // INVISIBLE keeps the link's space in the layout, while GONE removes the SMS area
                // entirely.
                accountView.setVisibility(View.INVISIBLE);
                smsRoot.setVisibility(View.GONE);
                titleTxv.setText("用户注册");
                accountInput.setHint("请输入用户名");
                // The account field is reset to plain text input so it accepts a username, and
                // both fields are cleared.
                accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
                accountInput.setText("");
                passwordInput.setText("");
            }
        });
        sendSmsButton = rootView.findViewById(Ry.id.tysdkn_reg_dilog_send_sms);
        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the number's format is left to the server.
                String phone = accountInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号码");
                    return;
                }
                sendSms(phone);
            }
        });
        rootView.findViewById(Ry.id.tysdkn_reg_dilog_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = passwordInput.getText().toString().trim();
                String username = accountInput.getText().toString().trim();
                // Checks run in order and stop at the first empty field, so one tap shows at most
                // one toast; phone mode checks phone, password, then code.
                if (phoneMode) {
                    String sms = smsCodeInput.getText().toString().trim();
                    if (TextUtils.isEmpty(username)) {
                        showToast("请输入手机号");
                        return;
                    }
                    if (TextUtils.isEmpty(pwd)) {
                        showToast("请输入密码");
                        return;
                    }
                    if (TextUtils.isEmpty(sms)) {
                        showToast("请输入验证码");
                        return;
                    }
                    registerByPhone(username, pwd, sms);
                } else {
                    if (TextUtils.isEmpty(username)) {
                        showToast("账号不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(pwd)) {
                        showToast("密码不能为空");
                        return;
                    }
                    registerByAccount(username, pwd);
                }
            }
        });
        rootView.findViewById(Ry.id.tysdkn_reg_dilog_retrun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onBack();
            }
        });
    }


    /**
     * 倒计时
     */
    class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Only the end of the countdown makes the button clickable again.
            sendSmsButton.setText("重新发送");
            sendSmsButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the button off for the whole countdown. Example: 45300
            // ms left shows 45 with the seconds suffix, since integer division truncates.
            sendSmsButton.setClickable(false);
            sendSmsButton.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    private void sendSms(final String phone) {
        // The countdown starts only after the server confirms the send, so a failed request leaves
        // the button usable.
        GameApi.sendSmsCode(phone, "SMS_10985435", new NewNetCallBack() {
            public void handleSuccess(String data) {
                countDown.start();
                showToast("验证码发送成功");
            }

            @Override
            public void onFail(OnetError error) {
                if (null != error) {
                    showToast(error.getMsg());
                } else {
                    showToast("验证码发送失败");
                }
            }

            @Override
            public void onSuccess(Object data) {
                // The result is cast to String and passed on; handleSuccess does not use it.
                handleSuccess((String) data);
            }
        });
    }

    private void registerByPhone(final String phone, final String password, final String sms) {
        GameApi.registerByMobile(phone, password, sms, new RegisterCallback(phone, password));
    }

    private void registerByAccount(final String username, final String password) {
        GameApi.registerByUsername(username, password, new RegisterCallback(username, password));
    }

    private void showToast(String msg) {


        AppUtils.show(activity, msg);

    }

    /**
     * One callback is made per registration attempt and keeps the credentials so the listener
     * receives them on success. Its progress dialog is dismissed on success and on failure, and
     * since it cannot be cancelled the user waits for one of them.
     */
    private class RegisterCallback implements NewNetCallBack {
        String username;
        String password;
        private final AlertDialog progressDialog;

        public RegisterCallback(String username, String password) {


            View view = LayoutInflater.from(activity).inflate(Ry.layout.tysdkn_dialog_progress, null, false);
            GifView gifView = view.findViewById(Ry.id.tysdkn_dialog_register_progress_gif);
            gifView.setMovieResource(Ry.raw.tysdkn_processbar);
            // The callback is built in the argument list before GameApi is called, so this dialog
            // is already showing when the request goes out.
            progressDialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).show();
            this.username = username;
            this.password = password;
        }

        public void handleSuccess(String data) {
            progressDialog.dismiss();
            if (listener != null)
                listener.onRegisteSucc(username, password);
        }

        @Override
        public void onFail(OnetError error) {
            progressDialog.dismiss();
            if (listener != null)
                listener.onRegisteFail(error);
        }

        @Override
        public void onSuccess(Object data) {
            handleSuccess((String) data);
        }
    }

    public interface RegisterListener {
        void onRegisteSucc(String user, String pwd);

        void onBack();

        void onRegisteFail(OnetError error);
    }
}
