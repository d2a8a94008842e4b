/*
 * Serializable payment message holding a double amount and an optional function name string.
 */
package com.sdk.tysdk.event;

import java.io.Serializable;

//微信支付
public class WFTPayEvent implements Serializable{
    public double money;
    public String webviewFunc;
    /**
     * Leaves webviewFunc null.
     */
    public WFTPayEvent(double money ) {
        this.money = money;
    }

    public WFTPayEvent(double money, String webviewFunc ) {
        this.money = money;
        this.webviewFunc = webviewFunc;
    }
}
