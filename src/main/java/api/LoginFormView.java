/*
 * Runs the account login form. It fills the fields from preset values or from the last stored
 * account, offers a dialog to pick or delete saved accounts, and toggles password visibility. On
 * submit it validates the input, saves the credentials locally and passes them to the
 * LoginFormListener. A preset username and password start a login during construction, and a
 * stored account can start one after the background read when quick login is enabled. Every
 * AccountStore access is gated on PermissionUtil.canREAD_WRITE. The register and forgot-password
 * controls delegate to the listener and to Dialogs.forgetPwd.
 */
package api;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sdk.tysdk.ui.CommonDialog;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.PermissionUtil;
import com.sdk.tysdk.utils.Ry;

import java.util.List;

import app.prefs.PrefsHelper;
import auth.AuthRequest;
import adapter.AccountListAdapter;
import db.AccountStore;

public class LoginFormView {

    /**
     * Host callbacks. onLogin receives trimmed, non-empty credentials and is only reached when a
     * network connection is reported.
     */
    public interface LoginFormListener {
        void onLogin(String username, String password);

        void onRegiste();
    }
    private View rootView;
    private Activity activity;
    private LoginFormListener listener;
    private String presetUsername, presetPassword;

    public LoginFormView(View rootView, Activity activity, String preName, String prePassword, LoginFormListener listener) {
        this.rootView = rootView;
        this.activity = activity;
        this.listener = listener;
        this.presetUsername = preName;
        this.presetPassword = prePassword;
        initViews();
        // The stored-account read starts only with storage permission. Because it runs after
        // initViews, a preset login may already have fired.
        if (PermissionUtil.canREAD_WRITE(this.activity)) {
            autoFillFromDb();
        }
    }

    private LayoutInflater inflater;
    private EditText usernameInput;
    private EditText passwordInput;

    private CommonDialog accountDialog;
    private List<AuthRequest> accountRecords;

    private boolean passwordVisible;

    private View accountRoot;

    private void initViews() {
        inflater = activity.getLayoutInflater();
        usernameInput = rootView.findViewById(Ry.id.tysdkn_login_username);
        passwordInput = rootView.findViewById(Ry.id.tysdkn_login_pass);
        final View accountButton = rootView.findViewById(Ry.id.tysdkn_login_username_s);
        accountRoot = rootView.findViewById(Ry.id.tysdkn_input_account_root);
        accountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAccountPicker(accountButton);
            }
        });
        rootView.findViewById(Ry.id.tysdkn_login_pass_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hidden state uses text class plus the password variation. The visible state
                // sets only the visible-password variation.
                if (passwordVisible) {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordVisible = false;
                } else {
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordVisible = true;
                }
            }
        });
        rootView.findViewById(Ry.id.tysdkn_login_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });
        rootView.findViewById(Ry.id.tysdkn_login_zc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onRegiste();
            }
        });
        rootView.findViewById(Ry.id.tysdkn_login_wj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialogs.forgetPwd(activity);
            }
        });

        // A preset username with a preset password logs in at once. A username alone is only
        // prefilled.
        if (!TextUtils.isEmpty(presetUsername)) {
            usernameInput.setText(presetUsername);
            if (!TextUtils.isEmpty(presetPassword)) {
                passwordInput.setText(presetPassword);
                doLogin();
            }
        }
    }

    private void autoFillFromDb() {
        // Reads the last account off the UI thread. Any exception is logged and treated as having
        // no stored account.
        new AsyncTask<Void, Void, AuthRequest>() {
            protected AuthRequest doInBackground(Void... params) {
                try {
                    return AccountStore.get(activity).getLastAccount();
                } catch (Exception e) {
                    Log.e("getSqliteUser", "code " + e.getMessage());
                    e.printStackTrace();
                }
                return null;
            }

            protected void onPostExecute(AuthRequest result) {
                // Fills the fields only when no preset password was given and the stored name and
                // password are both non-empty. A preset username without a password is therefore
                // replaced by the stored account.
                if (null != result && TextUtils.isEmpty(presetPassword) && !TextUtils.isEmpty(result.userName)
                        && !TextUtils.isEmpty(result.password)) {
                    usernameInput.setText(result.userName);
                    passwordInput.setText(result.password);
                    // Quick login defaults to false, so without that flag the fields are only
                    // filled.
                    if (PrefsHelper.isQuickLogin(activity)) doLogin();
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    private void doLogin() {
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            showToast("请输入账号");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        // An existing entry is removed and saved again, so the record is rewritten rather than
        // duplicated. Without permission, nothing is stored.
        if (PermissionUtil.canREAD_WRITE(activity)) {
            if (!AccountStore.get(activity).hasAccount(username)) {
                AccountStore.get(activity).saveAccount(username, password);
            } else {
                AccountStore.get(activity).removeAccount(username);
                AccountStore.get(activity).saveAccount(username, password);
            }
        }
        // Credentials are saved before the network check, so they are stored even when offline.
        validateAndLogin(username, password);
    }

    private void validateAndLogin(String username, String password) {
        //走登录流程
        if (!HttpUtils.isNetWorkConneted(activity)) {
            showToast("网络错误");
            return;
        }
        // Repeats doLogin's empty checks so this method enforces its own precondition before
        // calling the listener.
        if (TextUtils.isEmpty(username)) {
            showToast("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        if(listener != null) listener.onLogin(username, password);

    }



    private void showToast(String s) {
        AppUtils.show(activity, s);
    }

    private void showAccountPicker(View view) {
        if (!PermissionUtil.canREAD_WRITE(activity)) {
            Toast.makeText(activity, "请打开SD卡读写权限", Toast.LENGTH_SHORT).show();
            // Request code 456 identifies this permission request in the activity's result
            // callback.
            PermissionUtil.requestPermissions_EXTERNAL_STORAGE(activity, 456);
            return;
        }
        // A second tap on the account button while the dialog is open closes it instead of
        // reopening it.
        if (accountDialog != null && accountDialog.isShowing()) {
            accountDialog.dismiss();
            return;
        }
        // The old list is cleared and replaced by a fresh read. A null or empty result opens no
        // dialog.
        if (null != accountRecords)
            accountRecords.clear();
        accountRecords = AccountStore.get(activity).getAccounts();
        if(null == accountRecords) return;
        if(accountRecords.size() == 0) return;
        final AccountListAdapter adapter = new AccountListAdapter(accountRecords,
                activity);
        adapter.setPickListener(new AccountListAdapter.AccountPickListener() {
            @Override
            public void onSelect(AuthRequest item) {
                //选中操作
                usernameInput.setText(item.userName);
                passwordInput.setText(item.password);
                // accountDialog is assigned when the dialog is shown, which happens before any row
                // can be selected.
                accountDialog.dismiss();
            }

            @Override
            public void onDelete(final AuthRequest item) {
                // 删除操作
                if (!PermissionUtil.canREAD_WRITE(activity)) {
                    Toast.makeText(activity, "请打开SD卡读写权限", Toast.LENGTH_SHORT).show();
                    PermissionUtil.requestPermissions_EXTERNAL_STORAGE(activity, 456);
                    return;
                }
                // If the input field holds the deleted account, both fields are emptied so they do
                // not show a removed account.
                if (TextUtils.equals(usernameInput.getText().toString().trim(), item.userName)) {
                    // 前面输入框中的帐号与当前记录选中的帐号相同 ,清空成初始状态
                    usernameInput.setText("");
                    passwordInput.setText("");
                }
                // Removes the account from the store, from the in-memory list and from the adapter
                // view. The dialog closes once the last account is gone.
                AccountStore.get(activity).removeAccount(item.userName);
                accountRecords.remove(item);
                adapter.notifyDataSetChanged();
                if (accountRecords.size() == 0) {
                    accountDialog.dismiss();
                }
            }
        });
        accountDialog = Dialogs.showAccountList(activity, adapter);
    }


}
