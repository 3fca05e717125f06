/*
 * A read-only reply bean that both alipayUpload and wechatUpload in PayService return, parsed from
 * the /pay/third reply.
 */
package com.solsavio.sdk.net.model;

/**
 * Reply of an Alipay / WeChat pay order: the server's order id.
 */
public class RechargeWebJavaBean {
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
