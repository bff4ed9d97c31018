/*
 * Carries a WeChat Pay order: nested payment parameters, an order ID and a day count held as a
 * double, all as public fields with plain getters and setters; the nested parameter class declares
 * no fields.
 */
package com.norvetec.tiboshi.bean;

/**
 * 微信支付下单 bean
 */
public class WechatPayBean {
    public WeixinInfoBean weixinInfo;
    public String orderID;
    public double days;

    public WeixinInfoBean getWeixinInfo() {
        return weixinInfo;
    }

    public void setWeixinInfo(WeixinInfoBean weixinInfo) {
        this.weixinInfo = weixinInfo;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public double getDays() {
        return days;
    }

    public void setDays(double days) {
        this.days = days;
    }

    /**
     * 微信支付参数，原样交给 WechatPayHelper
     */
    public static class WeixinInfoBean {
    }
}
