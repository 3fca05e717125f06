/*
 * A read-only reply bean returned by both register and registerByPhone in LoginService.
 */
package com.solsavio.sdk.net.model;

/**
 * Reply of the register request.
 */
public class RegisterModel {
    private int ret;
    private int error;
    private String msg;

    public int getRet() {
        return ret;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }
}
