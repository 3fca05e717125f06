/*
 * Carries the outcome of a login token check, from a failure message to the full set of user ids,
 * the token and the extension data. The success flag and the ids are separate fields, and setSuc
 * can change the flag after construction. Read isSuc rather than inferring success from the ids.
 */
package com.solsavio.game.sdk.verify;

/**
 * The result of the server's token check. Only the full constructor (a verified login) makes
 * isSuc() true; the others stand for a failed check, with or without the server's message.
 */
public class GRToken {

    /**
     * False by default; only the full constructor or setSuc makes it true.
     */
    private boolean suc;
    private String msg;
    private int userID;
    private String sdkUserID;
    private String username;
    private String sdkUsername;
    private String token;
    private String extension;
    private String channelID;
    /**
     * Stored exactly as passed to the constructor; no value is interpreted here.
     */
    private int is_new;

    /**
     * Leaves every field at its default: suc false, the ids 0 and the texts null.
     */
    public GRToken() {
    }

    /**
     * A failed check that keeps the server's message; the ids stay 0 and the texts null.
     */
    public GRToken(String msg) {
        this.msg = msg;
    }

    /**
     * Stores every value as given, without checking any of them, then marks the token as
     * successful.
     */
    public GRToken(int userID, String sdkUserID, String username, String sdkUsername, String token,
                   String extension, String channelID, int is_new) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUsername = sdkUsername;
        this.token = token;
        this.extension = extension;
        this.channelID = channelID;
        this.is_new = is_new;
        this.suc = true;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getMsg() {
        return msg;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getChannelID() {
        return channelID;
    }

    public int getIs_new() {
        return is_new;
    }
}
