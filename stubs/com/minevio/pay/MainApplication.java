// Stand-in for the H5 pay plug-in's constants, for tests and the example; not the real library.
package com.minevio.pay;

public class MainApplication {
    /** Trade type of a WeChat H5 (wap) payment. */
    public static final String PAY_WX_WAP = "pay.weixin.wappay";
}
