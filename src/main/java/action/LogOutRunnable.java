/*
 * Shows a confirmation dialog with a cancel button and a confirm button. Only the confirm button
 * calls the caller's listener. It receives the dialog's positive Button as its clicked view.
 */
package action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Asks the player to confirm the logout, then runs it.
 */
public class LogOutRunnable implements Runnable {
    private final Activity activity;
    private final View.OnClickListener onConfirm;

    public LogOutRunnable(Activity activity, View.OnClickListener onConfirm) {
        this.activity = activity;
        this.onConfirm = onConfirm;
    }

    @Override
    public void run() {
        // run builds views, so it has to execute on the main thread. The null listener on the
        // negative button leaves it to just close the dialog.
        new AlertDialog.Builder(activity).setTitle("退出登录").setMessage("确定要退出登录吗?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirm.onClick(((AlertDialog) dialog).getButton(which));
                    }
                }).show();
    }
}
