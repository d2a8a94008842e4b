/*
 * Serializable bundle of setup values: int flags, several URL and text strings, game info, and
 * lists of config entries and ads. Its helper methods turn each int flag into a boolean by testing
 * for exactly 1, and build a pay page URL from payurl.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;
import java.util.List;

public class NewInitSdkBean implements Serializable {

    public int update;
    public String packageurl;
    public String tyyappdownloadurl;
    public int hasidcard;
    public GameNewInfo gameinfo;

    public String payurl;
    public String paygame;
    public String getpassword;
    public String getpaypassword;
    /**
     * Private, so it is read only through payCanWeb.
     */
    private int paywebview;
    public String vipjieshao;
    public String jifenjieshao;
    public String paytianyubi;
    public String reginfo;
    public String realname;
    public List<IndexconfigBean> indexconfig;
    public List<IndexconfigBean> backconfig;
    public List<ADListBean> adlist;

    /**
     * Any value other than 1, the default 0 included, means false; needSM and payCanWeb follow the
     * same rule.
     */
    public boolean needUpdata() {
        return update == 1;
    }

    public boolean needSM() {
        return hasidcard == 1;
    }

    /**
     * One config entry made of a title, an image URL and a target URL.
     */
    public static class IndexconfigBean implements Serializable {

        public String title;
        public String imgurl;
        public String httpurl;

    }

    /**
     * Appends the three values as raw query parameters with no encoding; for payurl P, order A1,
     * amount 6 and config x it returns P?order_no=A1&payamount=6&officialweixinconfig=x, and a
     * null payurl puts the text null at the start.
     */
    public String getPayUrl(String orderNo, String payAmount, String officialWeixinConfig) {
        return payurl + "?order_no=" + orderNo + "&payamount=" + payAmount + "&officialweixinconfig=" + officialWeixinConfig;
    }

    public boolean payCanWeb() {
        return paywebview == 1;
    }
}
