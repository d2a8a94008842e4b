/*
 * Static builders for the SDK's dialogs. Most inflate a layout looked up through Ry into a
 * title-less CommonDialog, wire its buttons to dismiss the dialog and call the caller's listener
 * or callback, and show it at once, so Ry.init must have filled the ids first. Answers travel back
 * through those listeners; showStatus and showInputLyaout pass theirs as a tag on the clicked
 * view. showUpdata and showMessageDialog use the platform AlertDialog instead.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.tysdk.interfaces.PayPassCallBack;
import com.sdk.tysdk.ui.CommonDialog;
import com.sdk.tysdk.ui.ProgressWebView;

import adapter.AccountListAdapter;
import api.ForgetPwdView;
import api.WebPageLoader;

/**
 * The SDK's dialogs.
 */
public final class Dialogs {

    /**
     * Inflates the layout inside a parent, so its root keeps the width and height the layout gives.
     */
    private static View inflate(Context context, int layoutId) {
        // Inflating with a root and no attach flag adds the layout to that root and returns the
        // root. Callers therefore get this new FrameLayout holding the layout, and their
        // findViewById calls search through it.
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context));
    }

    private static CommonDialog plainDialog(Context context, View view) {
        // No width or height is set here, so these dialogs take whatever size the builder uses by
        // default; only showWebview asks to fill the window.
        return new CommonDialog.Builder(context).setView(view).setNoTitle(true).create();
    }

    /**
     * The forced update notice: it cannot be cancelled, and its button runs onUpdate.
     */
    public static void showUpdata(Activity activity, final View.OnClickListener onUpdate) {
        // setCancelable(false) stops the back key and outside taps from closing the notice,
        // leaving the update button as the only way out.
        new AlertDialog.Builder(activity).setTitle("版本更新").setMessage("发现新版本,请更新后进入游戏")
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the positive button's constant, so the listener receives that
                        // Button view itself.
                        onUpdate.onClick(((AlertDialog) dialog).getButton(which));
                    }
                }).show();
    }

    public static void showWebview(Activity activity, String title, String url, String token) {
        View view = inflate(activity, Ry.layout.tysdkn_web_dialog);
        final CommonDialog dialog = new CommonDialog.Builder(activity)
                .setView(view)
                .setNoTitle(true)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .create();
        TextView titleView = view.findViewById(Ry.id.tysdk_center_user_views_title);
        titleView.setText(title);
        view.findViewById(Ry.id.tysdk_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ProgressWebView webView = view.findViewById(Ry.id.tysdk_userinfo_progressweb);
        // The loader is not kept. Its close callback and the back row both dismiss the same
        // dialog.
        new WebPageLoader(activity, webView, url, titleView, token, new WebPageLoader.OnCloseListener() {
            @Override
            public void onClose() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void forgetPwd(Activity activity) {
        View view = inflate(activity, Ry.layout.tysdkn_forget_pwd);
        final CommonDialog dialog = plainDialog(activity, view);
        new ForgetPwdView(view, activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The dialog is returned so the caller can dismiss the list, for instance once an account is
     * picked.
     */
    public static CommonDialog showAccountList(Activity activity, AccountListAdapter adapter) {
        View view = inflate(activity, Ry.layout.tysdkn_account_list);
        ((ListView) view.findViewById(Ry.id.tysdkn_account_list)).setAdapter(adapter);
        CommonDialog dialog = plainDialog(activity, view);
        dialog.show();
        return dialog;
    }

    public static void showChoosePhoto(Activity activity, String title, final View.OnClickListener onCamera, final View.OnClickListener onGallery) {
        View view = inflate(activity, Ry.layout.tysdkn_dialog_photo);
        final CommonDialog dialog = plainDialog(activity, view);
        ((TextView) view.findViewById(Ry.id.tysdkn_photo_title)).setText(title);
        view.findViewById(Ry.id.tysdkn_photo_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the dialog is gone when the camera or
                // gallery opens. Both listeners are called without a null check, so both must be
                // given.
                dialog.dismiss();
                onCamera.onClick(v);
            }
        });
        view.findViewById(Ry.id.tysdkn_photo_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onGallery.onClick(v);
            }
        });
        dialog.show();
    }

    public static void showTYPayPassDialog(Context context, String fee, final PayPassCallBack callBack) {
        View view = inflate(context, Ry.layout.tysdkn_dialog_paypass);
        final CommonDialog dialog = plainDialog(context, view);
        ((TextView) view.findViewById(Ry.id.tysdkn_paypass_fee)).setText("支付金额：" + fee + "元");
        final EditText input = view.findViewById(Ry.id.tysdkn_paypass_input);
        view.findViewById(Ry.id.tysdkn_paypass_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.forget();
            }
        });
        view.findViewById(Ry.id.tysdkn_paypass_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The entered text goes to pay exactly as typed, including when it is empty; any
                // check on it is left to the callback.
                callBack.pay(input.getText().toString());
            }
        });
        dialog.show();
    }

    /**
     * A message with a button; with a listener it also has a cancel button, and the listener reads
     * the answer from the clicked view's tag: "1" for the button, "0" for cancel.
     */
    public static void showStatus(Context context, String title, String msg, String button, final View.OnClickListener onClick) {
        View view = inflate(context, Ry.layout.tysdkn_dialog_status);
        final CommonDialog dialog = plainDialog(context, view);
        ((TextView) view.findViewById(Ry.id.tysdkn_status_title)).setText(title);
        ((TextView) view.findViewById(Ry.id.tysdkn_status_msg)).setText(msg);
        ((TextView) view.findViewById(Ry.id.tysdkn_status_ok)).setText(button);
        View.OnClickListener answer = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onClick != null) {
                    // The tag is written onto the clicked view itself, replacing any tag it had.
                    // With no listener, no tag is set at all.
                    v.setTag(v.getId() == Ry.id.tysdkn_status_ok ? "1" : "0");
                    onClick.onClick(v);
                }
            }
        };
        view.findViewById(Ry.id.tysdkn_status_ok).setOnClickListener(answer);
        View cancel = view.findViewById(Ry.id.tysdkn_status_cancel);
        cancel.setOnClickListener(answer);
        // Without a listener the cancel button is hidden, leaving one button that only dismisses
        // the dialog.
        cancel.setVisibility(onClick != null ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    /**
     * A text box; on confirm the listener reads the text from the clicked view's tag, and the dialog
     * stays open while the text is empty.
     */
    public static void showInputLyaout(Context context, String title, String hint, int maxLen, String defaultText, final View.OnClickListener onClick) {
        View view = inflate(context, Ry.layout.tysdkn_dialog_input);
        final CommonDialog dialog = plainDialog(context, view);
        ((TextView) view.findViewById(Ry.id.tysdkn_inputtext_title)).setText(title);
        final EditText input = view.findViewById(Ry.id.tysdkn_inputtext_et);
        input.setHint(hint);
        input.setText(defaultText);
        // A maxLen of 0 or less leaves the input without any length limit.
        if (maxLen > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
        }
        view.findViewById(Ry.id.tysdkn_inputtext_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                v.setTag(text);
                // The listener runs on every confirm, even with empty text tagged "", so it can
                // warn the user while the dialog stays open. It is called without a null check.
                onClick.onClick(v);
                if (text.length() > 0) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    public static void showMessageDialog(Activity activity, String title, String msg, String button) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(button, null)
                .show();
    }
}
