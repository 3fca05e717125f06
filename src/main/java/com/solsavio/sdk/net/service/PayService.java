/*
 * Sends form requests to the pay domain from GRSDK, which is read again for each request. The
 * synchronous methods return a parsed bean or the raw reply and let exceptions propagate. The
 * asynchronous ones post on the shared pool and always pass a result, which may be null or a
 * fallback, to GrRequestSend.toMain with the caller's tag. deliverReply is the shared asynchronous
 * path; getLoginPlatformFlag has its own task because it reduces the reply to a single value.
 * Signed calls pass their whole parameter map through GrHttp.sign with the app key before sending.
 */
package com.solsavio.sdk.net.service;

import com.solsavio.game.sdk.GRSDK;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.model.HeepayInfo;
import com.solsavio.sdk.net.model.RechargeWebJavaBean;
import com.solsavio.sdk.net.utilss.GrHttp;
import com.solsavio.sdk.net.utilss.GrRequestSend;

import org.json.JSONObject;

import java.util.Map;

/**
 * Switch, order and pay requests to the SDK's server (DOMAIN_PAY). Requests given the app key are
 * signed with it (GrHttp.sign). The tagged calls run on the SDK's pool and deliver a String on the
 * main thread; the others run on the calling thread and throw on a network error.
 */
public class PayService {

    private static final String TAG = "PayService";
    private static PayService instance;

    /**
     * Built lazily and synchronized, so first calls made at the same time share one instance. The
     * class keeps no per-instance state, so the instance only groups the calls.
     */
    public static synchronized PayService getInstance() {
        if (instance == null) {
            instance = new PayService();
        }
        return instance;
    }

    /**
     * Reads the pay domain on every call, so a changed domain applies to the next request.
     */
    private static String url(String path) {
        return GrHttp.url(GRSDK.getInstance().getDomainPay(), path);
    }

    /** Posts in the background and delivers the raw reply, or failValue when the request failed. */
    private static void deliverReply(final String url, final Map<String, String> params, final String failValue,
                                     final String tag, final GrRequestCallback callback) {
        // Each call schedules its own task, so replies may reach the main thread in a different
        // order from the calls.
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Starts at failValue, so only a successful post replaces it and a thrown
                // exception leaves the fallback.
                String reply = failValue;
                try {
                    reply = GrHttp.post(url, params);
                } catch (Exception e) {
                    Log.e(TAG, url + ": " + e);
                }
                // Sits outside the try, so the callback is always called, whether or not the post
                // succeeded.
                GrRequestSend.toMain(tag, reply, callback);
            }
        });
    }

    /** Delivers the login type ("1" the SDK's own accounts, else a channel plugin), "-1" when refused, null on a network error. */
    public void getLoginPlatformFlag(String appId, String platformType, String agentId, String siteId,
                                     String channelKey, String version, final String tag,
                                     final GrRequestCallback callback) {
        // Built on the caller's thread before the task runs, so the arguments are read only once.
        final Map<String, String> params = GrHttp.params("appid", appId, "platform_type", platformType,
                "agent_id", agentId, "site_id", siteId, "channel_key", channelKey, "version", version);
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Stays null only when the post or the parse throws; a reply without ret 1 becomes
                // "-1".
                String flag = null;
                try {
                    JSONObject json = GrHttp.postJson(url("/pay/login_type"), params);
                    // ret 1 with no login_type gives "" from optString. Any other ret, including a
                    // missing one read as 0, gives "-1".
                    flag = json.optInt("ret") == 1 ? json.optString("login_type") : "-1";
                } catch (Exception e) {
                    Log.e(TAG, "getLoginPlatformFlag: " + e);
                }
                GrRequestSend.toMain(tag, flag, callback);
            }
        });
    }

    /** Delivers {"ret":1,"hidewindow":0|1}. */
    public void getFloatState(String version, String appId, String tag, GrRequestCallback callback) {
        // Delivers null on failure, so the callback must handle a null result.
        deliverReply(url("/pay/float"), GrHttp.params("version", version, "appid", appId), null, tag, callback);
    }

    /** Creates an order for payParamJson; delivers {"ret":1,"pkey":..,"data":{"orderID":..}} or {"ret":0,"msg":..}. */
    public void getThirdOrderId(String appId, String appKey, String channelId, String payParamJson, String version,
                                String tag, GrRequestCallback callback) {
        // Signed with appKey before posting; payParamJson travels as a single field named params.
        Map<String, String> params = GrHttp.sign(GrHttp.params("appid", appId, "channel_id", channelId,
                "params", payParamJson, "version", version), appKey);
        // Fails with null, unlike getChargeH5Platform, which falls back to "-1".
        deliverReply(url("/pay/order"), params, null, tag, callback);
    }

    /** Delivers the pay switch ({"h5_status":..} or {"result":..,"payinfo":{..}}), "-1" on a network error. */
    public void getChargeH5Platform(String appId, String platformType, String username, String agentId,
                                    String siteId, String channelKey, String version, String tag,
                                    GrRequestCallback callback) {
        // A network error arrives here as "-1" rather than null.
        deliverReply(url("/pay/switch"), GrHttp.params("appid", appId, "platform_type", platformType,
                "username", username, "agent_id", agentId, "site_id", siteId, "channel_key", channelKey,
                "version", version), "-1", tag, callback);
    }

    /** The server's check of a Google Play purchase of our order at url; {"ret":1} = paid. */
    public String getGoogleResult(String appId, String appKey, String orderId, String googleOrderId, String roleId,
                                  String productId, String signedData, String signature, String url) throws Exception {
        // The verify url comes from the caller rather than the pay domain. Every purchase field,
        // including the signed data and the signature, is signed with appKey.
        return GrHttp.post(url, GrHttp.sign(GrHttp.params("appid", appId, "order_id", orderId,
                "google_order_id", googleOrderId, "role_id", roleId, "product_id", productId,
                "signed_data", signedData, "signature", signature), appKey));
    }

    public RechargeWebJavaBean alipayUpload(String appId, String appKey, String ucGameOrder, String money, String body,
                                            String agentId, String siteId, String notifyUrl, String platformType)
            throws Exception {
        // way selects the channel at the shared /pay/third path, and alipay, wechat and heepay
        // each send their own fields.
        Map<String, String> params = GrHttp.sign(GrHttp.params("appid", appId, "way", "alipay",
                "game_order", ucGameOrder, "money", money, "body", body, "agent_id", agentId, "site_id", siteId,
                "notify_url", notifyUrl, "platform_type", platformType), appKey);
        // Parsed into RechargeWebJavaBean; a network or parse error propagates to the caller.
        return GrHttp.bean(GrHttp.postJson(url("/pay/third"), params), RechargeWebJavaBean.class);
    }

    public RechargeWebJavaBean wechatUpload(String appId, String appKey, String totalCent, String orderNo,
                                            String ucOrderno, String notifyUrl, String expandInfo, String siteId,
                                            String platformType) throws Exception {
        // Sends total_cent and order_no where alipayUpload sends money. ucOrderno goes out as
        // game_order, the same field that ucGameOrder fills there.
        Map<String, String> params = GrHttp.sign(GrHttp.params("appid", appId, "way", "wechat",
                "total_cent", totalCent, "order_no", orderNo, "game_order", ucOrderno, "notify_url", notifyUrl,
                "expand_info", expandInfo, "site_id", siteId, "platform_type", platformType), appKey);
        return GrHttp.bean(GrHttp.postJson(url("/pay/third"), params), RechargeWebJavaBean.class);
    }

    public HeepayInfo heepayWechatUpload(String appId, String appKey, String totalCent, String orderNo,
                                         String ucOrderno, String notifyUrl, String corpsId, String expandInfo,
                                         String siteId, String platformType) throws Exception {
        // Sends the same fields as wechatUpload plus corps_id, with way set to heepay.
        Map<String, String> params = GrHttp.sign(GrHttp.params("appid", appId, "way", "heepay",
                "total_cent", totalCent, "order_no", orderNo, "game_order", ucOrderno, "notify_url", notifyUrl,
                "corps_id", corpsId, "expand_info", expandInfo, "site_id", siteId, "platform_type", platformType),
                appKey);
        // Parsed into HeepayInfo rather than RechargeWebJavaBean, although both carry ret, msg and
        // orderid.
        return GrHttp.bean(GrHttp.postJson(url("/pay/third"), params), HeepayInfo.class);
    }
}
