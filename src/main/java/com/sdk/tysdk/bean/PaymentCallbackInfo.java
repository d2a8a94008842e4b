/*
 * Serializable payment result carrying a double money amount and a message.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

public final class PaymentCallbackInfo implements Serializable {
    public double money;
    public String msg;
}
