/*
 * Payment outcome: PaymentCallbackInfo on success, PaymentErrorMsg on failure.
 */
package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.bean.PaymentCallbackInfo;
import com.sdk.tysdk.bean.PaymentErrorMsg;

public interface OnPaymentListener {
    /**
     * 支付成功
     */
    void paymentSuccess(PaymentCallbackInfo info);

    /**
     * 支付失败
     */
    void paymentError(PaymentErrorMsg errorMsg);

}
