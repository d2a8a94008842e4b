/*
 * Callback for a payment order request. It shows a loading dialog when the request starts and
 * dismisses it, along with any secondary dialog, when the request ends. The shared info.pending
 * flag decides the outcome. A success while pending opens the payment through
 * PayDialogInfo.showPay, and any other success sets pending to true. An error while pending clears
 * the flag, notifies PayHandlerManager and shows the error text.
 */
package com.minevio.pay.utils;

import android.widget.Toast;

import com.minevio.pay.bean.OrderBena;
import com.minevio.pay.bean.RequestMsg;
import com.minevio.pay.handle.PayHandlerManager;
import com.minevio.pay.thread.UINotifyListener;

final class PayResultListener extends UINotifyListener {
    private final RequestMsg requestMsg;
    PayDialogInfo info;

    PayResultListener(PayDialogInfo info, RequestMsg msg) {
        this.info = info;
        this.requestMsg = msg;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        DialogHelper.resize(info.activity, info.loadingDialog);
        info.loadingDialog.show();
    }

    @Override
    public final void onPostExecute() {
        super.onPostExecute();
    }

    @Override
    public final void onError(final Object object) {
        info.loadingDialog.dismiss();
        if (info.secondaryDialog != null) info.secondaryDialog.dismiss();
        // An error while not pending only closes the dialogs.
        if (!info.pending) return;
        info.pending = false;
        super.onError(object);
        if (object != null) {
            PayHandlerManager.notifyMessage(0, 0, 1);
            // The toast is posted to the UI thread because this callback may run elsewhere.
            info.activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(info.activity, object.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public final void onSucceed(Object object) {
        OrderBena response = (OrderBena) object;
        info.loadingDialog.dismiss();
        if (info.secondaryDialog != null) info.secondaryDialog.dismiss();
        // A null response or a non-pending state sets pending back to true instead of showing
        // payment.
        if (response != null && info.pending) {
            PayDialogInfo.showPay(info, response, requestMsg);
        } else info.pending = true;
    }
}
