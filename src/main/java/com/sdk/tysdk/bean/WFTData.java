/*
 * Serializable record of three strings: a pay amount, a token id and an order number. They are
 * reached only through getters and setters, and the amount is kept as text, not as a number.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

public final class WFTData implements Serializable {

    private String payamount;
    private String token_id;
    private String order_no;

    public String getPayamount() {
        return payamount;
    }

    public void setPayamount(String payamount) {
        this.payamount = payamount;
    }

    public String getToken_id() {
        return token_id;
    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

}
