/*
 * Serializable holder of a rate and a list of allowed pay way codes. Each of the four can methods
 * checks through isCan whether one fixed code string appears in payway.
 */
package com.sdk.tysdk.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public final class TYGameRateData  implements Serializable {
    /**
     * Codes compared against the payway entries; matching is exact and case-sensitive.
     */
    private final String ZFB = "alipay";//支付宝
    private final String WX = "officialweixin";//微信购买
    private final String WFT = "weixin";//微付通
    private final String YB = "gamepay";//游币


    public float rate;//汇率


    //支付的方式
    public List<String> payway;

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public List<String> getPayway() {
        return payway;
    }

    public void setPayway(List<String> payway) {
        this.payway = payway;
    }


    public boolean canZFB() {
        return isCan(ZFB);
    }

    public boolean canWX() {
        return isCan(WX);
    }

    public boolean canYB() {
        return isCan(YB);
    }

    public boolean canWFT() {
        return isCan(WFT);
    }

    /**
     * Returns false when payway is null or s is empty; otherwise it returns true only on an exact
     * equals match, so payway [alipay, gamepay] makes canZFB and canYB true and canWX false. A
     * null list entry never matches.
     */
    private boolean isCan(String s) {

        if (payway == null) {
            return false;
        }
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        for (String str : payway) {
            if (s.equals(str)) {
                return true;
            }
        }
        return false;
    }

}
