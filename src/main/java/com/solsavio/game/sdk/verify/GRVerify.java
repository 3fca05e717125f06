/*
 * Exchanges a login extension for a server-issued token and hands the result to a callback. auth
 * collects the app and channel identifiers, signs them with an MD5 digest, and performs an HTTP
 * GET on the getToken endpoint. It then passes the response text to parseAuthResult, which turns
 * the JSON reply into a GRToken. The success path and the exception path both end in
 * GrRequestSend.doGrRequestFinished with the shared main-looper Handler. auth does no thread
 * switching before the request, so the request runs on whichever thread calls auth.
 */
package com.solsavio.game.sdk.verify;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.utils.GREncryptUtils;
import com.solsavio.game.sdk.utils.GRHttpUtils;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.utilss.GrRequestSend;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GRVerify {

    /**
     * Created on first use by getMainLoopHandler and reused by every auth call. It is bound to the
     * main looper, so what GrRequestSend posts through it runs on the UI thread.
     */
    private static Handler mMainLoopHandler;

    public static Handler getMainLoopHandler() {
        if (mMainLoopHandler == null) {
            mMainLoopHandler = new Handler(Looper.getMainLooper());
        }
        return mMainLoopHandler;
    }

    /**
     * The signed string joins the fields with no separators and appends the app key. For appID 5,
     * channelID 67 and extension "abc" it is "appID=5channelID=67extension=abc" followed by the
     * key, and its MD5 is lowercased. sdkVersionCode is sent but is not part of the signed string.
     */
    public static void auth(final Activity activity, final String extension, final
    String tag, final GrRequestCallback callback) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("appID", GRSDK.getInstance().getAppID() + "");
            // The channel comes from the int stored under solsavio_login_platformType, which
            // GrAPI.grSavePlatformType writes. If that has not run, whatever ImageUtils.getInt
            // returns for a missing key is sent.
            params.put("channelID", ImageUtils.getInt(activity, "solsavio_login_platformType") + "");
            params.put("extension", extension);
            params.put("sdkVersionCode", GRSDK.getInstance().getSDKVersionCode());
            StringBuilder sb = new StringBuilder();
            sb.append("appID=").append(GRSDK.getInstance().getAppID() + "")
                    .append("channelID=").append(ImageUtils.getInt(activity, "solsavio_login_platformType") + "")
                    .append("extension=").append(extension)
                    .append(GRSDK.getInstance().getAppKey());
            params.put("sign", GREncryptUtils.md5(sb.toString()).toLowerCase());

            String url = GRSDK.getInstance().getDomain() + "/user/getToken/";
            String stringResult = GRHttpUtils.httpGet(url, params);
            GRToken grToken = parseAuthResult(stringResult);
            GrRequestSend.doGrRequestFinished(tag, grToken, callback, getMainLoopHandler());
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, from the HTTP call or from signing, still reaches the callback, but
            // with an empty GRToken instead of no answer.
            GrRequestSend.doGrRequestFinished(tag, new GRToken(), callback, getMainLoopHandler());
        }

    }

    /**
     * A null or empty response, or malformed JSON, gives an empty GRToken. A "ret" other than 1
     * gives a token carrying only "msg". ret 1 reads eight fields from "data", and if any one is
     * missing the JSONException falls through to an empty token.
     */
    private static GRToken parseAuthResult(String stringResult) {
        if (stringResult == null || TextUtils.isEmpty(stringResult)) {
            return new GRToken();
        }
        try {
            JSONObject jsonObject = new JSONObject(stringResult);
            int state = jsonObject.getInt("ret");
            if (state != 1) {
                //failed
                String message = jsonObject.getString("msg");
                Log.d("solsavio", "auth failed. the state is " + state);
                return new GRToken(message);
            } else {
                JSONObject data = jsonObject.getJSONObject("data");
                return new GRToken(
                        data.getInt("userID"),
                        data.getString("sdkUserID"),
                        data.getString("username"),
                        data.getString("sdkUserName"),
                        data.getString("token"),
                        data.getString("extension"),
                        data.getString("channelID"),
                        data.getInt("is_new")
                );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new GRToken();
    }
}
