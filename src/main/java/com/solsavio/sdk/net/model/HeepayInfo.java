/*
 * A read-only reply bean of three fields, the same shape as RechargeWebJavaBean but kept as its
 * own class.
 */
package com.solsavio.sdk.net.model;

/**
 * Reply of a Heepay WeChat pay order: the server's order id.
 */
public class HeepayInfo {
    private int ret;
    private String msg;
    private String orderid;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderid() {
        return orderid;
    }
}
