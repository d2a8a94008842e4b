// Stand-in for the Alipay client's PayTask, for tests and the example; not the real library. No wallet pays here:
// every order comes back unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Takes an order string (key="value" pairs joined by '&') and answers like Alipay,
 * "resultStatus={..};memo={..};result={..}". Blocks like the real one, so it is called off the main thread.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        String tradeNo = valueOf(orderInfo, "out_trade_no");
        String fee = valueOf(orderInfo, "total_fee");
        if (tradeNo.isEmpty() || fee.isEmpty()) {
            return "resultStatus={4001};memo={订单参数错误};result={}";
        }
        return "resultStatus={4000};memo={订单支付失败};result={out_trade_no=\"" + tradeNo + "\"&total_fee=\"" + fee + "\"}";
    }

    private static String valueOf(String orderInfo, String key) {
        if (orderInfo == null) {
            return "";
        }
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1).replace("\"", "");
            }
        }
        return "";
    }
}
