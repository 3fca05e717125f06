/*
 * Turns the SDK's server endpoints into Java calls on one lazily created instance. Every method
 * builds a sorted parameter map with GrHttp.params, joins a path onto a domain read from GRSDK at
 * call time, and posts it as a form. The methods that return a value block on the HTTP exchange
 * and let network and JSON errors reach the caller, so they belong on a worker thread. The void
 * methods capture their parameters on the calling thread, run the request on
 * SolsaVioThreadManager's pool, catch every exception, and report either through
 * GrRequestSend.toMain or as Handler messages.
 */
package com.solsavio.sdk.net.service;

import android.os.Handler;

import com.solsavio.game.sdk.GRSDK;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.context.ApplicationContext;
import com.solsavio.sdk.net.model.CoinInfo;
import com.solsavio.sdk.net.model.FastRegResult;
import com.solsavio.sdk.net.model.GiftCodeJBean;
import com.solsavio.sdk.net.model.GiftFragmentJBean;
import com.solsavio.sdk.net.model.GrNewAppVersionInfo;
import com.solsavio.sdk.net.model.KfAddress;
import com.solsavio.sdk.net.model.MsgFragmentJBean;
import com.solsavio.sdk.net.utilss.GrHttp;
import com.solsavio.sdk.net.utilss.GrRequestSend;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * App, gift, message and statistics requests to the SDK's server (DOMAIN_MSDK; role and device
 * data to DOMAIN_TJ). Methods returning a result run on the calling thread and throw on a network
 * error; the others run on the SDK's pool and report through a callback or a handler.
 */
public class SystemService {

    private static final String TAG = "SystemService";
    private static SystemService instance;

    /**
     * Synchronized so that two threads racing on the first call share one instance.
     */
    public static synchronized SystemService getInstance() {
        if (instance == null) {
            instance = new SystemService();
        }
        return instance;
    }

    /**
     * The domain is read on every call, not cached, so a domain set in GRSDK after this singleton
     * exists is still used.
     */
    private static String base() {
        return GRSDK.getInstance().getDomainMsdk();
    }

    /** The key the server issues to the app (for ApplicationContext.constructPrivateKey). */
    public String getPrivateKey(String appId) throws Exception {
        JSONObject json = GrHttp.postJson(GrHttp.url(base(), "/system/key"), GrHttp.params("appid", appId));
        // optInt gives 0 when ret is missing, so a reply without ret counts as a refusal, with an
        // empty msg if that key is absent too.
        if (json.optInt("ret") != 1) {
            throw new Exception("private key refused: " + json.optString("msg"));
        }
        // getString, unlike optString, throws when key is missing, so a success reply without a
        // key fails instead of returning an empty key.
        return json.getString("key");
    }

    /** A guest account the server made and keeps. */
    public FastRegResult getRandomAccount(HashMap<String, String> map) throws Exception {
        Map<String, String> params = GrHttp.params("udid", ApplicationContext.shareContext().UDID);
        // The caller's map is added after udid, so a "udid" entry in map replaces the context's
        // UDID.
        params.putAll(map);
        // There is no ret check here: the bean is filled from whatever JSON comes back, and fields
        // the reply lacks keep what the constructor set.
        return GrHttp.bean(GrHttp.postJson(GrHttp.url(base(), "/user/guest"), params), FastRegResult.class);
    }

    /** Sends the device info (and the battery level); 1 = recorded. */
    public int uploadBaseInfo(HashMap<String, String> map, String sessionid) throws Exception {
        // The battery level is read at call time and turned into decimal text; entries in map with
        // the same names override these two.
        Map<String, String> params = GrHttp.params("sessionid", sessionid, "battery", "" + GrBatteryReceiver.getLevel());
        params.putAll(map);
        // A reply without ret gives 0.
        return GrHttp.postJson(GrHttp.url(GRSDK.getInstance().getDomainTj(), "/stat/device"), params).optInt("ret");
    }

    public GrNewAppVersionInfo checkAppUpdate(String appId, String gameVersion, String udid) throws Exception {
        // Throws on a connection failure, any status but 200, or a body that is not JSON.
        return GrHttp.call(base(), "/system/update", GrNewAppVersionInfo.class, "appid", appId,
                "version", gameVersion, "udid", udid);
    }

    public CoinInfo getGameCoinInfo(String appId) throws Exception {
        return GrHttp.call(base(), "/system/coin", CoinInfo.class, "appid", appId);
    }

    public KfAddress getKfAddress(String appId, String appName, String arg3, String arg4, String arg5, String arg6)
            throws Exception {
        // The last four arguments are posted under the names arg3 to arg6 as they stand; null ones
        // go out as empty strings.
        return GrHttp.call(base(), "/system/kf", KfAddress.class, "appid", appId, "app_name", appName,
                "arg3", arg3, "arg4", arg4, "arg5", arg5, "arg6", arg6);
    }

    /** Records the role data on the server, in the background; errors are only logged. */
    public void upDataToServer(int dataType, String appId, String platformType, String serverId, String serverName,
                               String userId, String roleId, String roleName, String roleLevel, String moneyNum) {
        // The map is built before the hand-off, so the values sent are the ones passed at call
        // time, even if the task runs later.
        final Map<String, String> params = GrHttp.params("data_type", "" + dataType, "appid", appId,
                "platform_type", platformType, "server_id", serverId, "server_name", serverName, "user_id", userId,
                "role_id", roleId, "role_name", roleName, "role_level", roleLevel, "money_num", moneyNum);
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The reply text is ignored; only an exception, such as a non-200 status,
                    // reaches the log.
                    GrHttp.post(GrHttp.url(GRSDK.getInstance().getDomainTj(), "/stat/role"), params);
                } catch (Exception e) {
                    Log.e(TAG, "upDataToServer: " + e);
                }
            }
        });
    }

    /** The gift list, on the main thread; null when it failed. */
    public void getGiftData(String appId, String udid, String sessionid, String account, String uid,
                            final String tag, final GrRequestCallback callback) {
        final Map<String, String> params = GrHttp.params("appid", appId, "udid", udid, "sessionid", sessionid,
                "account", account, "uid", uid);
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Starts as null, so both an exception and a ret other than 1 are delivered as
                // null.
                GiftFragmentJBean gifts = null;
                try {
                    JSONObject json = GrHttp.postJson(GrHttp.url(base(), "/gift/list"), params);
                    if (json.optInt("ret") == 1) {
                        gifts = GrHttp.bean(json, GiftFragmentJBean.class);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "getGiftData: " + e);
                }
                // Outside the try, so the delivery is attempted exactly once per call whatever
                // happened above.
                GrRequestSend.toMain(tag, gifts, callback);
            }
        });
    }

    /** The user's code of gift hd, on the main thread; never null: a refusal carries the server's message as its text. */
    public void getGiftCodeData(String appId, String udid, String hd, String sessionid, String account, String uid,
                                final String tag, final GrRequestCallback callback) {
        final Map<String, String> params = GrHttp.params("appid", appId, "udid", udid, "hd", hd,
                "sessionid", sessionid, "account", account, "uid", uid);
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                GiftCodeJBean code = new GiftCodeJBean();
                // An exception leaves this empty code in place, so a network failure is delivered
                // as a bean whose code is "".
                code.setCode("");
                try {
                    JSONObject json = GrHttp.postJson(GrHttp.url(base(), "/gift/code"), params);
                    // Both branches use optString, so a missing code or msg key also gives an
                    // empty string.
                    code.setCode(json.optInt("ret") == 1 ? json.optString("code") : json.optString("msg"));
                } catch (Exception e) {
                    Log.e(TAG, "getGiftCodeData: " + e);
                }
                GrRequestSend.toMain(tag, code, callback);
            }
        });
    }

    /** Sends what=okWhat with the MsgFragmentJBean as obj, or what=failWhat. */
    public void getMsgData(String appId, String udid, final Handler handler, final int okWhat, final int failWhat,
                           String sessionid, String account, String uid) {
        final Map<String, String> params = GrHttp.params("appid", appId, "udid", udid, "sessionid", sessionid,
                "account", account, "uid", uid);
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = GrHttp.postJson(GrHttp.url(base(), "/msg/list"), params);
                    if (json.optInt("ret") == 1) {
                        // If the bean cannot be filled, the exception skips the return and
                        // failWhat is sent below.
                        handler.sendMessage(handler.obtainMessage(okWhat, GrHttp.bean(json, MsgFragmentJBean.class)));
                        return;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "getMsgData: " + e);
                }
                // Reached on any ret other than 1 and on any exception.
                handler.sendEmptyMessage(failWhat);
            }
        });
    }

    /** Marks message msgId read; sends what=okWhat or what=failWhat. */
    public void getMsgIsAlreadyRead(String appId, String udid, final Handler handler, final int okWhat,
                                    final int failWhat, String sessionid, String msgId, String account, String uid) {
        final Map<String, String> params = GrHttp.params("appid", appId, "udid", udid, "sessionid", sessionid,
                "id", msgId, "account", account, "uid", uid);
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Stays false on an exception, so refusals and failures both send failWhat.
                boolean done = false;
                try {
                    done = GrHttp.postJson(GrHttp.url(base(), "/msg/read"), params).optInt("ret") == 1;
                } catch (Exception e) {
                    Log.e(TAG, "getMsgIsAlreadyRead: " + e);
                }
                // With no handler the read mark is still posted, but no message is sent.
                if (handler != null) {
                    handler.sendEmptyMessage(done ? okWhat : failWhat);
                }
            }
        });
    }
}
