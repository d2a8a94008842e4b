/*
 * Serializable payment error carrying an int code, a message and the money amount.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

public class PaymentErrorMsg implements Serializable {
    public int code;
    public String msg;
    public double money;
}
