/*
 * Holds the order fields a game sets before paying; only the order id has a getter, and toString
 * lists every field for logging.
 */
package com.nbsdk.helper;

/** Stand-in for the NB channel SDK's order: it keeps what the game sets. */
public class NBPayInfo {
    private String cpOrderId;
    private String goodsId;
    private String goodsName;
    private String goodsDesc;
    private int orderAmount;
    private String unitName;
    private int goodsNum;
    private int goinNum;
    private String cpExtra;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setOrderAmount(int orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setGoinNum(int goinNum) {
        this.goinNum = goinNum;
    }

    public void setCpExtra(String cpExtra) {
        this.cpExtra = cpExtra;
    }

    @Override
    public String toString() {
        return "cpOrderId=" + cpOrderId + ", goodsId=" + goodsId + ", goodsName=" + goodsName
                + ", goodsDesc=" + goodsDesc + ", orderAmount=" + orderAmount + ", unitName=" + unitName
                + ", goodsNum=" + goodsNum + ", goinNum=" + goinNum + ", cpExtra=" + cpExtra;
    }
}
