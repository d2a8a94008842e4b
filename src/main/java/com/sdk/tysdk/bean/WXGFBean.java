/*
 * Serializable order record with an order number, a double amount and a config string.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

public class WXGFBean implements Serializable {

    public String order_no;
    public double payamount;
    public String officialweixinconfig;
}
