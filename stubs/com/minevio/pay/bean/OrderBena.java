// Stand-in for the H5 pay plug-in's order answer, for tests and the example; not the real library.
package com.minevio.pay.bean;

/**
 * The order the plug-in's gateway accepted: what is paid, and the page that takes the payment.
 */
public class OrderBena {
    public String outTradeNo;
    public double money;
    public String payUrl;
}
