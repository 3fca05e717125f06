/*
 * Holds one payment's values as a mutable bean with no constructor logic. Every object field
 * starts null and every number 0 until a setter runs. The product, price and role data come from
 * the game, while orderID, payUrl and the int flags are set later through the same setters.
 * buyNum, coinNum, roleId, productName, productDesc, vip, discount, paid_amount, is_first and
 * hideUpmp have setters only, so this class never hands them back out.
 */
package com.solsavio.game.sdk;

/**
 * One payment: what the game buys, for which role, and the order details the server adds.
 */
public class GRPayParams {

    private int buyNum;
    private int coinNum;
    private String roleId;
    private String roleName;
    private int roleLevel;
    /**
     * Held as a float, so a price such as 0.1 is stored as the nearest float value. Sums of prices
     * pick up that rounding.
     */
    private float price;
    private String productId;
    private String productName;
    private String productDesc;
    private String serverId;
    private String serverName;
    private String vip;
    private String extension;
    private String orderID;
    private String discount;
    /**
     * Kept as a String, like discount, so the amount is stored exactly as the text it was set
     * from.
     */
    private String paid_amount;
    private int is_first;
    /**
     * Plain int flags that default to 0; this class gives no meaning to any value.
     */
    private int hideAlipay;
    private int hideWx;
    private int hideUpmp;
    private String payUrl;

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    public void setIs_first(int is_first) {
        this.is_first = is_first;
    }

    public int getHideAlipay() {
        return hideAlipay;
    }

    public void setHideAlipay(int hideAlipay) {
        this.hideAlipay = hideAlipay;
    }

    public int getHideWx() {
        return hideWx;
    }

    public void setHideWx(int hideWx) {
        this.hideWx = hideWx;
    }

    public void setHideUpmp(int hideUpmp) {
        this.hideUpmp = hideUpmp;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
