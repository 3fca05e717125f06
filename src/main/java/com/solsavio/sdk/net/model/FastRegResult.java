/*
 * A read-only reply bean with getters only, so its four fields are filled by whatever builds it
 * from the reply.
 */
package com.solsavio.sdk.net.model;

/**
 * Reply of the guest account request: the account and password the server made.
 */
public class FastRegResult {
    private int ret;
    private String msg;
    private String uname;
    private String pwd;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }
}
