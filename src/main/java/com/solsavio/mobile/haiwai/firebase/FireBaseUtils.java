/*
 * Static helpers that send Firebase Analytics events. Each helper builds a new Bundle of
 * parameters, gets the FirebaseAnalytics instance for the given Context, logs one event and writes
 * an info line to logcat. Standard events use the library's Event and Param constants, while the
 * custom and purchase helpers use names supplied by the caller or written inline. No state is kept
 * between calls.
 */
package com.solsavio.mobile.haiwai.firebase;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FireBaseUtils {

    // Sign Up 注册
    public static void analyticsRegisterEvent(Context context, String registerWay) {
        Bundle bundle = new Bundle();
        // The caller's registration way is sent as the standard method parameter of the sign-up
        // event.
        bundle.putString(FirebaseAnalytics.Param.METHOD, registerWay);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
        Log.i("solsavio", "analyticsRegisterEvent sign up");
    }



    // Tutorial Begin 新手教程开始
    public static void analyticsTutorialBegin(Context context) {
        Bundle bundle = new Bundle();
        // An empty Bundle is passed, so the event carries no parameters.
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN, bundle);
        Log.i("solsavio", "analyticsTutorialBegin tutorial_begin");
    }



    //单人游戏关卡达成
    public static void analyticsUnlockAchievement(Context context, String archivementID) {
        Bundle bundle = new Bundle();
        // The caller's achievement id goes into the standard achievement_id parameter unchanged.
        bundle.putString(FirebaseAnalytics.Param.ACHIEVEMENT_ID, archivementID);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT, bundle);
        Log.i("solsavio", "analyticsUnlockAchievement unlock_achievement");
    }

    // Tutorial Complete 新手教程结束
    public static void analyticsTutorialComplete(Context context) {
        Bundle bundle = new Bundle();
        // Like the begin event, this one is logged with no parameters.
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, bundle);
        Log.i("solsavio", "analyticsTutorialComplete tutorial_complete");
    }

    //自定义事件 统计 String value
    public static void analyticsCustomEvent(Context context, String customEvent, String str) {
        Bundle bundle = new Bundle();
        // The event name doubles as the parameter key: a call with ("level", "5") logs the event
        // "level" with one parameter level = "5".
        bundle.putString(customEvent, str);
        FirebaseAnalytics.getInstance(context).logEvent(customEvent, bundle);
        Log.i("solsavio", "analyticsLoginEvent event : "+customEvent+", str value : "+str);
    }


    /**
     * Overload of the string version that stores the value with putInt, so Firebase receives it as
     * a number.
     */
    public static void analyticsCustomEvent(Context context, String customEvent, int intValue) {
        Bundle bundle = new Bundle();
        bundle.putInt(customEvent, intValue);
        FirebaseAnalytics.getInstance(context).logEvent(customEvent, bundle);
        Log.i("solsavio", "analyticsLoginEvent event : "+customEvent+", value : "+intValue);
    }


    public static void analyticsPurchaseEvent(Context context, String mOrderID, float mAmount) {
        Bundle bundle = new Bundle();
        // Currency is always USD and items is always 1, whatever the order contains.
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, mOrderID);
        // Going through the float's decimal text keeps its shortest form: 0.99f becomes 0.99,
        // whereas a plain widening cast would give 0.9900000095367432.
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(Float.toString(mAmount)));
        bundle.putInt("items", 1);
        // The event name is the literal "purchase" rather than an Event constant.
        FirebaseAnalytics.getInstance(context).logEvent("purchase", bundle);
        Log.i("solsavio", "analyticsPurchaseEvent purchase");
    }


    //Login 登陆成功
    public static void analyticsLoginEvent(Context context, String loginType) {
        Bundle bundle = new Bundle();
        // The login type is sent as the standard method parameter, in the same way as
        // registration.
        bundle.putString(FirebaseAnalytics.Param.METHOD, loginType);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
        Log.i("solsavio", "analyticsLoginEvent login");

    }





}
