/*
 * Relays SDK results to Unity. callback packs a type, a status code and a data value into one JSON
 * string, and unity3dSendMessage delivers that string to a fixed Unity object and method.
 */
package com.albenia.ljsn;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class GRGameSdkCallBack {

    /**
     * These are the Unity GameObject name and method name that receive every message, so both must
     * match the names used in the Unity scene.
     */
    public static final String CallTarget = "PlatformManager";
    public static final String CallFunction = "OnCallback";
    public static final String TAG = "Unity3DCallback";

    public static final String CALLBACKTYPE_Init	= "Init";
    public static final String CALLBACKTYPE_Login	= "Login";
    public static final String CALLBACKTYPE_Logout	= "Logout";
    public static final String CALLBACKTYPE_Exit	= "Exit";
    public static final String CALLBACKTYPE_Pay		= "Pay";

    public static final int StatusCode_Success = 10010;
    public static final int StatusCode_Fail	= -1;

    public static void unity3dSendMessage(String message)
    {
        Log.d(TAG, "send message to Unity3D, message data =" + message);
        UnityPlayer.UnitySendMessage(CallTarget, CallFunction, message);
    }

    /**
     * Any exception, including one from building the JSON, is logged and swallowed, so Unity gets
     * no message at all in that case. data is stored as a plain value, so a JSON string passed in
     * arrives as a quoted string, e.g.
     * {"callbackType":"Login","code":10010,"data":"{\"uid\":\"7\"}"}.
     */
    public static void callback(String type, int statusCode, Object data) {
        try {
            JSONObject json = new JSONObject();
            json.put("callbackType", type);
            json.put("code", statusCode);
            json.put("data", data);
            unity3dSendMessage(json.toString());
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }

}
