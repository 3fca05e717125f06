/*
 * Wraps each account action in one HTTP request to the domain that GRSDK supplies, with the fields
 * passed as alternating name and value arguments. Most methods return the parsed reply and let
 * network errors propagate. getHistoryAccount and getUserInfo catch errors instead, log them, and
 * return or deliver null. The device UDID is read from the ApplicationContext singleton, so it
 * must be set before these calls. Password reset runs in order: findPasswordCode, then
 * findPasswordCodeCheck with the mailed code, then findPassword, with the later two passing the
 * sessionid from the first reply.
 */
package com.solsavio.sdk.net.service;

import com.solsavio.game.sdk.GRSDK;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.context.ApplicationContext;
import com.solsavio.sdk.net.model.CommenHttpResult;
import com.solsavio.sdk.net.model.EncryptType;
import com.solsavio.sdk.net.model.LoginInfo;
import com.solsavio.sdk.net.model.LoginReturn;
import com.solsavio.sdk.net.model.RegisterModel;
import com.solsavio.sdk.net.utilss.GrHttp;
import com.solsavio.sdk.net.utilss.GrRequestSend;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Account requests to the SDK's server (DOMAIN_MSDK). The calls run on the calling thread, which
 * is a worker thread at every caller, and throw on a network error.
 */
public class LoginService {

    private static final String TAG = "LoginService";

    /**
     * Read on every call, so a change of the domain in GRSDK applies to the next request.
     */
    private static String base() {
        return GRSDK.getInstance().getDomainMsdk();
    }

    /**
     * Read fresh each time from the shared ApplicationContext, so requests carry whatever UDID is
     * set when they are built.
     */
    private static String udid() {
        return ApplicationContext.shareContext().UDID;
    }

    /** The server compares the password as written: plain (no) or its md5 digest (md5). */
    public LoginReturn login(String account, String password, EncryptType encrypt, String appId,
                             String agentId, String siteId, String version) throws Exception {
        // The enum's name goes out as encrypt. A digest from LoginInfo.getP must therefore be sent
        // with md5, and a typed password with no.
        return GrHttp.call(base(), "/user/login", LoginReturn.class, "account", account, "password", password,
                "encrypt", encrypt.name(), "appid", appId, "agent_id", agentId, "site_id", siteId,
                "version", version, "udid", udid());
    }

    /** The accounts that signed in on this device, newest first; null when the request failed. */
    public void getHistoryAccount(String appId, HashMap<String, String> map, String loginType, String tag,
                                  GrRequestCallback callback) {
        // Stays null unless the reply has ret 1, so a refused request and a network error both
        // reach the callback as null.
        List<LoginInfo> list = null;
        try {
            Map<String, String> params = GrHttp.params("appid", appId, "login_type", loginType, "udid", udid());
            // Caller entries are added last and replace any default with the same key; for
            // example, a login_type put in map overrides the loginType argument.
            params.putAll(map);
            JSONObject json = GrHttp.postJson(GrHttp.url(base(), "/user/history"), params);
            if (json.optInt("ret") == 1) {
                // getJSONArray throws when data is missing, and the catch turns that into a null
                // list.
                list = GrHttp.list(json.getJSONArray("data"), LoginInfo.class);
            }
        } catch (Exception e) {
            Log.e(TAG, "getHistoryAccount: " + e);
        }
        // Sits after the try, so the callback is reached on success, on refusal and on failure
        // alike.
        GrRequestSend.toMain(tag, list, callback);
    }

    /** The raw JSON reply ({"ret":1,"data":{"email":..}}), or null when the request failed. */
    public String getUserInfo(String username, String udid, String appId, String sessionid) {
        // Unlike the other calls, this one takes the udid as an argument instead of reading
        // ApplicationContext, and returns the reply text unparsed.
        try {
            return GrHttp.post(GrHttp.url(base(), "/user/info"), GrHttp.params("username", username,
                    "udid", udid, "appid", appId, "sessionid", sessionid));
        } catch (Exception e) {
            Log.e(TAG, "getUserInfo: " + e);
            return null;
        }
    }

    public RegisterModel register(String account, String password, HashMap<String, String> map, String version,
                                  String agentId, String siteId) throws Exception {
        Map<String, String> params = GrHttp.params("account", account, "password", password, "version", version,
                "agent_id", agentId, "site_id", siteId, "udid", udid());
        // putAll replaces any default with the same key, so map can override fields such as
        // version or udid.
        params.putAll(map);
        return GrHttp.bean(GrHttp.postJson(GrHttp.url(base(), "/user/register"), params), RegisterModel.class);
    }

    /** Ends the current session on the server; 1 = done. */
    public int logout(String appId) throws Exception {
        // With no session the id is sent as an empty string; optInt then returns the reply's ret,
        // or 0 when that field is absent.
        String sessionid = GrBaseInfo.gSessionObj == null ? "" : GrBaseInfo.gSessionObj.getSessionid();
        return GrHttp.postJson(GrHttp.url(base(), "/user/logout"),
                GrHttp.params("appid", appId, "sessionid", sessionid)).optInt("ret");
    }

    public CommenHttpResult changePassword(String account, String oldPassword, String newPassword, String appId,
                                           String sessionid) throws Exception {
        // Takes the session id from the caller rather than from GrBaseInfo, unlike logout.
        return GrHttp.call(base(), "/user/password", CommenHttpResult.class, "account", account,
                "old_password", oldPassword, "new_password", newPassword, "appid", appId, "sessionid", sessionid);
    }

    public CommenHttpResult bindEmail(String appId, String account, String email, String sessionid) throws Exception {
        return GrHttp.call(base(), "/user/bind_email", CommenHttpResult.class, "appid", appId, "account", account,
                "email", email, "sessionid", sessionid);
    }

    /** Has a reset code mailed to the account's bound email; the reply's sessionid names the reset. */
    public CommenHttpResult findPasswordCode(String account, String email, String appId, String udid) throws Exception {
        // Sends the udid it is given, not the one stored in ApplicationContext.
        return GrHttp.call(base(), "/user/reset/code", CommenHttpResult.class, "account", account, "email", email,
                "appid", appId, "udid", udid);
    }

    public CommenHttpResult findPasswordCodeCheck(String account, String email, String code, String appId,
                                                  String sessionid) throws Exception {
        // The sessionid here is the one from the findPasswordCode reply.
        return GrHttp.call(base(), "/user/reset/check", CommenHttpResult.class, "account", account, "email", email,
                "code", code, "appid", appId, "sessionid", sessionid);
    }

    /** Sets the new password of a reset whose code was checked. */
    public CommenHttpResult findPassword(String account, String newPassword, String appId, String sessionid)
            throws Exception {
        // The new password is sent under the name password, not new_password as in changePassword.
        return GrHttp.call(base(), "/user/reset/password", CommenHttpResult.class, "account", account,
                "password", newPassword, "appid", appId, "sessionid", sessionid);
    }

    public CommenHttpResult bindPhoneCode(String account, String appId, String phone, String sessionid) throws Exception {
        return GrHttp.call(base(), "/user/phone/bind_code", CommenHttpResult.class, "account", account,
                "appid", appId, "phone", phone, "sessionid", sessionid);
    }

    public RegisterModel registerByPhone(String appId, String phone, String password, String vcode) throws Exception {
        // Pairs with getRegisterVerificationCode, whose code comes back here as vcode; the stored
        // UDID is sent as well.
        return GrHttp.call(base(), "/user/phone/register", RegisterModel.class, "appid", appId, "phone", phone,
                "password", password, "vcode", vcode, "udid", udid());
    }

    public CommenHttpResult getRegisterVerificationCode(String appId, String phone) throws Exception {
        // Sends only appid and phone, with no session or UDID.
        return GrHttp.call(base(), "/user/phone/code", CommenHttpResult.class, "appid", appId, "phone", phone);
    }
}
