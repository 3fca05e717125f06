/*
 * A reply bean shared by several account requests. ret and msg have setters, while error and
 * sessionid have only getters and hold what the reply carried.
 */
package com.solsavio.sdk.net.model;

/**
 * Plain reply of the account requests (ret 1 = success, else error and msg).
 */
public class CommenHttpResult {
    private int ret;
    private int error;
    private String msg;
    private String sessionid;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSessionid() {
        return sessionid;
    }
}
