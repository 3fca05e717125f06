/*
 * Sends payment upload requests for three channels through PayService. Each request is built from
 * the app id and key in GrBaseInfo, site, agent or corps ids, and a platform type read through the
 * Context. The Alipay and WeChat calls hand their RechargeWebJavaBean, with the tag and callback,
 * to GrRequestSend.doGrRequestFinished together with a main-looper Handler. The Heepay call
 * returns its HeepayInfo to the caller instead. On every path an exception from PayService is
 * logged and leaves the result null rather than propagating.
 */
package com.solsavio.mobile.personcenter.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.model.HeepayInfo;
import com.solsavio.sdk.net.model.RechargeWebJavaBean;
import com.solsavio.sdk.net.service.PayService;
import com.solsavio.sdk.net.utilss.GrRequestSend;

public class GrControlAllPay {
    private static final String TAG = "GrControlAllPay";
    private Context mContext;
    private String alipayId = null;
    //主线程handler
    private static Handler mMainLoopHandler;

    private static final Object object = new Object();

    public GrControlAllPay(Context context) {
        mContext = context;
        // The handler is static, so every new instance replaces the one all instances share. It is
        // bound to the main looper, so work posted to it runs on the UI thread.
        mMainLoopHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取主线程handler
     */
    public static Handler getMainLoopHandler() {
        // Lazy creation covers calls made before any instance has been constructed, because this
        // static accessor can be reached without the constructor.
        if (mMainLoopHandler == null) {
            mMainLoopHandler = new Handler(Looper.getMainLooper());
        }
        return mMainLoopHandler;
    }

    public String getAlipayId() {
        return alipayId;
    }

    public void setAlipayId(String alipayId) {
        this.alipayId = alipayId;
    }

    public void getAlipayId(String ucGameOrder, String money, String body, String orderNotifyUrl,
            String requestTag, GrRequestCallback callback) {
        // Stays null if alipayUpload throws, so the finishing call below still runs and passes
        // null on.
        RechargeWebJavaBean rRJBean = null;
        String solsavioAppid = GrBaseInfo.gAppId;
        String appKey = GrBaseInfo.gAppKey;
        PayService payService = new PayService();
        try {
            // The platform type int is read under the key solsavio_login_platformType and turned
            // into a String by concatenation.
            rRJBean = payService.alipayUpload(solsavioAppid, appKey, ucGameOrder, money, body,
                    CommonFunctionUtils.getAgentId(mContext),
                    CommonFunctionUtils.getSiteId(mContext),
                    orderNotifyUrl, "" + ImageUtils.getInt(mContext, "solsavio_login_platformType"));
        } catch (Exception e) {
            Log.e(TAG, "getAlipayId exc:" + e.toString());
            e.printStackTrace();
        }
        // Runs after the try block whether or not the upload failed, so the callback path is
        // reached in both cases.
        GrRequestSend.doGrRequestFinished(requestTag, rRJBean, callback, getMainLoopHandler());
    }

    public void getWechatId(String totalCent, String orderNo, String ucOrderno, String orderNotifyUrl, String orderExpandInfo,
                            String requestTag, GrRequestCallback callback) {
        RechargeWebJavaBean rRJBean = null;
        String solsavioAppid = GrBaseInfo.gAppId;
        String appKey = GrBaseInfo.gAppKey;
        PayService payService = new PayService();
        try {
            // Unlike the Alipay upload, this request sends no agent id; it carries the amount in
            // cents, two order numbers and the extra order info.
            rRJBean = payService.wechatUpload(solsavioAppid, appKey, totalCent, orderNo, ucOrderno, orderNotifyUrl, orderExpandInfo,
                    CommonFunctionUtils.getSiteId(mContext),
                    "" + ImageUtils.getInt(mContext, "solsavio_login_platformType"));
        } catch (Exception e) {
            Log.e(TAG, "getAlipayId exc:" + e.toString());
            e.printStackTrace();
        }
        GrRequestSend.doGrRequestFinished(requestTag, rRJBean, callback, getMainLoopHandler());
    }

    public HeepayInfo heepayWechatUpload(String totalCent, String orderNo, String ucOrderno, String notifyUrl, String orderExpandInfo) {
        HeepayInfo bean = null;
        String solsavioAppid = GrBaseInfo.gAppId;
        String appKey = GrBaseInfo.gAppKey;
        PayService payService = new PayService();
        try {
            // Adds the corps id to the request and, unlike the other two methods, returns the
            // result directly instead of going through a callback.
            bean = payService.heepayWechatUpload(solsavioAppid, appKey, totalCent, orderNo, ucOrderno, notifyUrl, CommonFunctionUtils.getCorpsId(mContext),
                    orderExpandInfo, CommonFunctionUtils.getSiteId(mContext),
                    "" + ImageUtils.getInt(mContext, "solsavio_login_platformType"));
        } catch (Exception e) {
            Log.e(TAG, "getAlipayId exc:" + e.toString());
            e.printStackTrace();
        }
        // Null when heepayWechatUpload threw, so callers must check before use.
        return bean;
    }

}
