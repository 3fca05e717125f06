/*
 * A read-only reply bean with seven fields. ret and state are numbers and the rest are contact
 * strings, with two email fields side by side: email and contact_email.
 */
package com.solsavio.sdk.net.model;

/**
 * Customer-service contacts of the game.
 */
public class KfAddress {
    private int ret;
    private String email;
    private String contact_url;
    private String qq_url;
    private int state;
    private String contact_email;
    private String facebook_fans;

    public int getRet() {
        return ret;
    }

    public String getEmail() {
        return email;
    }

    public String getContact_url() {
        return contact_url;
    }

    public String getQq_url() {
        return qq_url;
    }

    public int getState() {
        return state;
    }

    public String getContact_email() {
        return contact_email;
    }

    public String getFacebook_fans() {
        return facebook_fans;
    }
}
