/*
 * Serializable record of an order number and a pay amount, both strings, plus a nested WFTInfoData
 * config, each reached through a getter and setter. Nothing is checked when a value is set, so any
 * field can be null.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

public class WFTBean implements Serializable {

    private String order_no;
    private String payamount;
    private WFTInfoData spayconfig;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPayamount() {
        return payamount;
    }

    public void setPayamount(String payamount) {
        this.payamount = payamount;
    }

    public WFTInfoData getSpayconfig() {
        return spayconfig;
    }

    public void setSpayconfig(WFTInfoData spayconfig) {
        this.spayconfig = spayconfig;
    }


}
