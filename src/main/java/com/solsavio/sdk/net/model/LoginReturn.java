/*
 * Carries a login reply and then serves as the session. The reply-only fields ret, error and msg
 * have only getters, while sessionid, uid, uname and bindEmail have setters so the session can be
 * updated in place.
 */
package com.solsavio.sdk.net.model;

/**
 * Reply of the login request; kept as the session object (GrBaseInfo.gSessionObj).
 */
public class LoginReturn {
    private int ret;
    private int error;
    private String msg;
    private String sessionid;
    private String uid;
    private String uname;
    private String bindEmail;

    public int getRet() {
        return ret;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getBindEmail() {
        return bindEmail;
    }

    public void setBindEmail(String bindEmail) {
        this.bindEmail = bindEmail;
    }

    /**
     * Leaves sessionid and bindEmail out of the text, so printing the object does not show the
     * session id.
     */
    @Override
    public String toString() {
        return "LoginReturn{ret=" + ret + ", error=" + error + ", msg=" + msg + ", uid=" + uid + ", uname=" + uname + "}";
    }
}
