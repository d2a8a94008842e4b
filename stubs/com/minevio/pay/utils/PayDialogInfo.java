// Stand-in for the H5 pay plug-in's pay flow, for tests and the example; not the real library. No WeChat pays
// here: every order comes back unpaid.
package com.minevio.pay.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.minevio.pay.MainApplication;
import com.minevio.pay.bean.OrderBena;
import com.minevio.pay.bean.RequestMsg;
import com.minevio.pay.thread.UINotifyListener;

/**
 * One payment on its way: the gateway takes the order (loading dialog), the pay page takes the money
 * (secondary dialog), then the result query answers. Each answer reaches PayResultListener on the UI thread.
 */
public class PayDialogInfo {
    public Activity activity;
    public Dialog loadingDialog;
    public Dialog secondaryDialog;
    public boolean pending;
    UINotifyListener listener;

    /**
     * Starts the payment of the request in the activity.
     */
    public static void start(final Activity activity, final RequestMsg msg) {
        // The web pay page calls in from its script thread: dialogs need the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final PayDialogInfo info = new PayDialogInfo();
                info.activity = activity;
                ProgressDialog loading = new ProgressDialog(activity);
                loading.setMessage("正在请求支付...");
                loading.setCancelable(false);
                info.loadingDialog = loading;
                info.pending = true;
                info.listener = new PayResultListener(info, msg);
                info.listener.onPreExecute();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        order(info, msg);
                    }
                }).start();
            }
        });
    }

    /**
     * The gateway's order: it takes only a WeChat H5 request with a token id and an amount.
     */
    private static void order(final PayDialogInfo info, RequestMsg msg) {
        final String error;
        if (!MainApplication.PAY_WX_WAP.equals(msg.getTradeType())) {
            error = "不支持的支付类型";
        } else if (TextUtils.isEmpty(msg.getTokenId())) {
            error = "token_id 为空";
        } else if (msg.getMoney() == null || msg.getMoney() <= 0) {
            error = "金额错误";
        } else {
            error = null;
        }
        final OrderBena order = new OrderBena();
        order.outTradeNo = msg.getOutTradeNo();
        order.money = msg.getMoney() == null ? 0 : msg.getMoney();
        info.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                info.listener.onPostExecute();
                if (error != null) {
                    info.listener.onError(error);
                } else {
                    info.listener.onSucceed(order);
                }
            }
        });
    }

    /**
     * The pay page of the order. Nothing here takes money, so the result query that follows finds the order
     * unpaid.
     */
    static void showPay(final PayDialogInfo info, OrderBena order, RequestMsg msg) {
        info.secondaryDialog = new AlertDialog.Builder(info.activity)
                .setTitle("微信支付")
                .setMessage("订单 " + order.outTradeNo + "，金额 " + order.money + " 元，等待支付结果...")
                .setCancelable(false)
                .create();
        info.secondaryDialog.show();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                info.listener.onError("订单未支付");
            }
        });
    }
}
