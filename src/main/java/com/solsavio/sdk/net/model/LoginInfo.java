/*
 * One read-only entry of the history list. getP returns the stored digest, which goes with
 * EncryptType md5 at login.
 */
package com.solsavio.sdk.net.model;

/**
 * One history account of this device: u account, p md5 of its password, r account type
 * (1 account, 4 guest).
 */
public class LoginInfo {
    private String u;
    private String p;
    private int r;

    public String getU() {
        return u;
    }

    public String getP() {
        return p;
    }

    public int getR() {
        return r;
    }
}
