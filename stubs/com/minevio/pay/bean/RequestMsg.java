// Stand-in for the H5 pay plug-in's request, for tests and the example; not the real library.
package com.minevio.pay.bean;

/**
 * One payment the game hands to the plug-in: amount, the platform's token id and order number, trade type.
 */
public class RequestMsg {
    private Double money;
    private String tokenId;
    private String outTradeNo;
    private String tradeType;

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
