/*
 * A mutable holder for one gift code, with a plain getter and setter.
 */
package com.solsavio.sdk.net.model;

/**
 * The code of a gift handed to the user.
 */
public class GiftCodeJBean {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
