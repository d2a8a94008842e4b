/*
 * Describes one payment request from the game: a money amount and optional role, server, product,
 * callback and remark strings. getPayUrl turns these into a query string, and toString prints
 * every field for reading.
 */
package com.sdk.tysdk.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.sdk.tysdk.utils.LG;

import java.io.Serializable;

public final class TYPayParam implements Serializable {
    /**
     * 角色id
     */
    public String roleid; /////////////////可选

    /***
     * 游戏内的货币单位，一般是 元 或者 游戏币
     */
    public Double money;

    /**
     * 区服
     */
    public String serverid;   //////////////可选


    /**
     * 商品名称   /////////////可选
     */
    public String productname;

    /**
     * 商品描述    /////////////可选
     */
    public String productdesc;


    /**
     * 回调参数  //////////////可选
     */
    public String attach;

    /**
     * 特殊备注
     */
    public String remark;   //////////////可选

    @Override
    public String toString() {
        return "TYPayParam{" +
                "roleid='" + roleid + '\'' +
                ", money=" + money +
                ", serverid='" + serverid + '\'' +
                ", productname='" + productname + '\'' +
                ", productdesc='" + productdesc + '\'' +
                ", attach='" + attach + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }

    /***
     * 获得充值页面的url拼接参数  用urlencode url转码
     */
    public String getPayUrl() {
        // Starts empty, so the result is only the query part beginning with ?, and a caller must
        // append it to a base URL.
        String payUrl = "";
        // Always present and not encoded, in Double's text form, for example 6.0 for 6.
        payUrl = payUrl + "?money=" + money;

        // Each optional field is added only when non-empty and is percent-encoded with Uri.encode;
        // money 6.0, roleid "a b" and an empty serverid give ?money=6.0&roleid=a%20b.
        if (!TextUtils.isEmpty(roleid)) {
            payUrl = payUrl + "&roleid=" + Uri.encode(roleid);
        }

        if (!TextUtils.isEmpty(serverid)) {
            payUrl = payUrl + "&serverid=" + Uri.encode(serverid);
        }
        if (!TextUtils.isEmpty(productname)) {
            payUrl = payUrl + "&productname=" + Uri.encode(productname);
        }
        if (!TextUtils.isEmpty(productdesc)) {
            payUrl = payUrl + "&productdesc=" + Uri.encode(productdesc);
        }
        if (!TextUtils.isEmpty(attach)) {
            payUrl = payUrl + "&attach=" + Uri.encode(attach);
        }
        if (!TextUtils.isEmpty(remark)) {
            payUrl = payUrl + "&remark=" + Uri.encode(remark);
        }
        LG.e("pay web param", payUrl);
        return payUrl;
    }
}
