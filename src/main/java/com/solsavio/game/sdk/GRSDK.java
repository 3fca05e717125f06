/*
 * Central singleton of a game SDK that loads configuration, builds application proxies and relays
 * callbacks between the game, plugin singletons and the registered listeners. During
 * onAppAttachBaseContext it loads plugin config into developInfo, domainInfo and metaData, then
 * creates GRApplicationListener proxies by reflection from meta-data class names; onAppCreate and
 * configuration changes are then passed to those proxies. After init(Activity) starts the plugin
 * singletons, activity lifecycle events go to GRActivityCallback instances and SDK results go to
 * the GRSDKListener. A login result is verified on a background pool; the verifier reports back
 * through onGrRequestFinished, which stores the SDK user ID and token on success.
 */
package com.solsavio.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solsavio.game.sdk.plugin.SolsavioAnalytics;
import com.solsavio.game.sdk.plugin.SolsavioDownload;
import com.solsavio.game.sdk.plugin.SolsavioPay;
import com.solsavio.game.sdk.plugin.SolsavioPush;
import com.solsavio.game.sdk.plugin.SolsavioShare;
import com.solsavio.game.sdk.plugin.SolsavioUser;
import com.solsavio.game.sdk.utils.GRHttpUtils;
import com.solsavio.game.sdk.verify.GRToken;
import com.solsavio.game.sdk.verify.GRVerify;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.statistics.util.Util;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements GrRequestCallback so that GRVerify.auth can return its parsed token through
 * onGrRequestFinished.
 */
public class GRSDK implements GrRequestCallback
{
    /**
     * Assigned in onAppCreate; getAppID, getAppKey and getLogicChannel read meta-data through it,
     * so those calls need onAppCreate to have run first.
     */
    public Application application;
    /**
     * Single shared instance, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static GRSDK instance = null;
    /**
     * Meta-data key whose value is a comma-separated list of class names, each turned into a
     * GRApplicationListener proxy.
     */
    private final static String APP_PROXY_NAME = "SOLSAVIO_APPLICATION_PROXY_NAME"; // application proxies
    /**
     * Meta-data key naming one more listener class, which is added after every proxy from
     * APP_PROXY_NAME.
     */
    private final static String APP_GAME_NAME = "TGRGame_Application";
    /**
     * Prefix handed to GRSDKTools.getLogicChannel to locate the logic channel value.
     */
    private final static String LOGIC_CHANNEL_PREFIX = "grchannel_";
    /**
     * Prepended to class names that start with a dot, so ".GameApp" becomes "com.gr.sdk.GameApp".
     */
    private final static String DEFAULT_PKG_NAME = "com.gr.sdk"; // 默认包名
    /**
     * Filled from the plugin factory in onAppCreate's attach step; every getter checks it for null
     * and falls back to 0, "" or null.
     */
    public GRSDKParams developInfo;
    public GRSDKDomain domainInfo;
    private Bundle metaData;
    /**
     * Notified only after a successful auth, once sdkUserID and tokenData have been stored.
     */
    private GRAddNewCallBack.GetTokenData mCallBack;

    /**
     * Replaced only by a successful auth; a failed auth leaves the previous token in place.
     */
    private GRToken tokenData = null;

    /**
     * Cache for getLogicChannel; 0 counts as not resolved, so a channel that resolves to 0 is
     * looked up again on every call.
     */
    private int channel;
    /**
     * sdk用户id
     */
    private String sdkUserID = null;
    /**
     * Bound to the main looper when the instance is built, so runOnMainThread can be called from
     * any thread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * setSDKListener keeps this list to at most one entry; every result callback loops over it.
     */
    private List<GRSDKListener> listeners = new ArrayList<GRSDKListener>();
    /**
     * Grows through setActivityCallback; nothing in this class removes entries.
     */
    private List<GRActivityCallback> activityCallbacks = new ArrayList<GRActivityCallback>(1);
    /**
     * Rebuilt on each onAppAttachBaseContext and then used for the create and configuration-change
     * callbacks.
     */
    private List<GRApplicationListener> applicationListeners = new ArrayList<GRApplicationListener>(2);
    /**
     * The Activity passed to init, returned by getContext and used as the fallback in
     * runOnMainThread.
     */
    private Activity context;
    private GRSDK()
    {
    }

    public static GRSDK getInstance()
    {
        if (instance == null)
        {
            instance = new GRSDK();
        }
        return instance;
    }

    /**
     * Gets development information.
     *
     * @return the development information
     */
    public GRSDKParams getSDKParams()
    {
        return developInfo;
    }

    public GRSDKDomain getSDKDomain(){ return  domainInfo; }

    /**
     * Gets meta data of AndroidManifest.xml.
     *
     * @return the manifest meta data.
     */
    public Bundle getMetaData()
    {
        return metaData;
    }

    public void setTokenCallBack(GRAddNewCallBack.GetTokenData callBack){
        mCallBack = callBack;
    }

    /**
     * Returns the cached value when positive; otherwise it reads the channel text and parses it.
     * For example "12" is cached as 12, and empty text gives 0. Integer.valueOf throws
     * NumberFormatException for non-numeric text.
     */
    public int getLogicChannel()
    {
        if (channel > 0)
        {
            return channel;
        }

        final String data = GRSDKTools.getLogicChannel(application, LOGIC_CHANNEL_PREFIX);
        if (!TextUtils.isEmpty(data))
        {
            channel = Integer.valueOf(data);
        }
        else
        {
            channel = 0;
        }

        return channel;
    }

    /**
     * @return GR_Channel，未配置时为 0
     */
    public int getCurrChannel()
    {
        // Returns 0 when the params are not loaded yet or have no GR_Channel entry.
        if (developInfo != null && developInfo.contains("GR_Channel"))
        {
            return developInfo.getInt("GR_Channel");
        }
        else
        {
            return 0;
        }
    }

    /**
     * channel id 标识
     *
     * @return
     */
    public int getChannelId()
    {
        if (developInfo != null && developInfo.contains("SOLSAVIO_CHANNELID"))
        {
            return developInfo.getInt("SOLSAVIO_CHANNELID");
        }
        else
        {
            return 0;
        }
    }

    /**
     * The int event getters all follow one pattern: the configured value when developInfo holds
     * the key, otherwise 0.
     */
    public int getEvent1()
    {
        if (developInfo != null && developInfo.contains("SOLSAVIO_APP_EVENT1"))
        {
            return developInfo.getInt("SOLSAVIO_APP_EVENT1");
        }
        else
        {
            return 0;
        }
    }

    public int getEvent2()
    {
        if (developInfo != null && developInfo.contains("SOLSAVIO_APP_EVENT2"))
        {
            return developInfo.getInt("SOLSAVIO_APP_EVENT2");
        }
        else
        {
            return 0;
        }
    }

    public int getEvent3()
    {
        if (developInfo != null && developInfo.contains("SOLSAVIO_APP_EVENT3"))
        {
            return developInfo.getInt("SOLSAVIO_APP_EVENT3");
        }
        else
        {
            return 0;
        }
    }

    public int getEventShare()
    {
        if (developInfo != null && developInfo.contains("SOLSAVIO_APP_SHARE"))
        {
            return developInfo.getInt("SOLSAVIO_APP_SHARE");
        }
        else
        {
            return 0;
        }
    }

    public int getEventInvite()
    {
        if (developInfo != null && developInfo.contains("SOLSAVIO_APP_INVITE"))
        {
            return developInfo.getInt("SOLSAVIO_APP_INVITE");
        }
        else
        {
            return 0;
        }
    }

    public int getEventBonusClaimed()
    {
        if (developInfo != null && developInfo.contains("SOLSAVIO_APP_BONUS_CLAIMED"))
        {
            return developInfo.getInt("SOLSAVIO_APP_BONUS_CLAIMED");
        }
        else
        {
            return 0;
        }
    }
    /**
     * String getters use the same lookup but return an empty string when the key or the params are
     * missing.
     */
    public String getChannelKey()
    {
        if (developInfo != null && developInfo.contains("SOLSAVIO_CHANNEL_KEY"))
        {
            return developInfo.getString("SOLSAVIO_CHANNEL_KEY");
        }
        else
        {
            return "";
        }
    }
    public String getEvent4()
    {
        if (developInfo != null && developInfo.contains("SOLSAVIO_APP_EVENT4"))
        {
            return developInfo.getString("SOLSAVIO_APP_EVENT4");
        }
        else
        {
            return "";
        }
    }

    public String getEvent5()
    {
        if (developInfo != null && developInfo.contains("SOLSAVIO_APP_EVENT5"))
        {
            return developInfo.getString("SOLSAVIO_APP_EVENT5");
        }
        else
        {
            return "";
        }
    }
    public String getEvent6()
    {
        if (developInfo != null && developInfo.contains("SOLSAVIO_APP_EVENT6"))
        {
            return developInfo.getString("SOLSAVIO_APP_EVENT6");
        }
        else
        {
            return "";
        }
    }
    public String getEvent7()
    {
        if (developInfo != null && developInfo.contains("SOLSAVIO_APP_EVENT7"))
        {
            return developInfo.getString("SOLSAVIO_APP_EVENT7");
        }
        else
        {
            return "";
        }
    }
    public String getEvent8()
    {
        if (developInfo != null && developInfo.contains("SOLSAVIO_APP_EVENT8"))
        {
            return developInfo.getString("SOLSAVIO_APP_EVENT8");
        }
        else
        {
            return "";
        }
    }
    public String getEvent9()
    {
        if (developInfo != null && developInfo.contains("SOLSAVIO_APP_EVENT9"))
        {
            return developInfo.getString("SOLSAVIO_APP_EVENT9");
        }
        else
        {
            return "";
        }
    }
    public String getEvent10()
    {
        if (developInfo != null && developInfo.contains("SOLSAVIO_APP_EVENT10"))
        {
            return developInfo.getString("SOLSAVIO_APP_EVENT10");
        }
        else
        {
            return "";
        }
    }

    public String getGameVersion()
    {
        if (developInfo != null && developInfo.contains("SOLSAVIO_GAME_VERSION"))
        {
            return developInfo.getString("SOLSAVIO_GAME_VERSION");
        }
        else
        {
            return "";
        }
    }

    /**
     * Gets application id.在游戏中AndroidManifest.xml的meta-data中定义
     * <meta-data android:name="SOLSAVIO_GAME_ID" android:value="YOUR_GAME_ID" />
     *
     * @return the application id
     */

    public int getAppID()
    {
        // Read from the manifest meta-data through application, not from developInfo, so it
        // depends on onAppCreate rather than on the plugin config.
        return GRHttpUtils.getIntFromMetaData(application, "SOLSAVIO_GAME_ID");
    }

    /**
     * Gets application key.在游戏中AndroidManifest.xml的meta-data中定义
     * <meta-data android:name="SOLSAVIO_APP_KEY" android:value="YOUR_APP_KEY" />
     *
     * @return the application key
     */

    public String getAppKey()
    {
        return GRHttpUtils.getStringFromMetaData(application, "SOLSAVIO_APP_KEY");
    }

    /**
     * 获取域名配置中的 DOMAIN
     *
     * @return 域名，未配置时为空字符串
     */

    public String getDomain()
    {
        // Domain getters read domainInfo from the plugin factory and return an empty string when
        // it is not loaded or the key is absent.
        if (domainInfo != null && domainInfo.contains("DOMAIN"))
        {

            return domainInfo.getString("DOMAIN");
        }
        else
        {
            return "";
        }
    }

    /**
     * 获取域名配置中的 DOMAINS
     *
     * @return 域名，未配置时为空字符串
     */

    public String getDomains()
    {
        if (domainInfo != null && domainInfo.contains("DOMAINS"))
        {
            return domainInfo.getString("DOMAINS");
        }
        else
        {
            return "";
        }
    }

    /**
     * 获取域名配置中的 DOMAIN_MSDK
     *
     * @return 域名，未配置时为空字符串
     */

    public String getDomainMsdk()
    {
        if (domainInfo != null && domainInfo.contains("DOMAIN_MSDK"))
        {
            return domainInfo.getString("DOMAIN_MSDK");
        }
        else
        {
            return "";
        }
    }

    /**
     * 获取域名配置中的 DOMAIN_TJ
     *
     * @return 域名，未配置时为空字符串
     */

    public String getDomainTj()
    {
        if (domainInfo != null && domainInfo.contains("DOMAIN_TJ"))
        {
            return domainInfo.getString("DOMAIN_TJ");
        }
        else
        {
            return "";
        }
    }

    /**
     * 获取域名配置中的 DOMAIN_PAY
     *
     * @return 域名，未配置时为空字符串
     */

    public String getDomainPay()
    {
        if (domainInfo != null && domainInfo.contains("DOMAIN_PAY"))
        {
            return domainInfo.getString("DOMAIN_PAY");
        }
        else
        {
            return "";
        }
    }

    /**
     * A login message whose JSON has platflag "1" counts as authenticated straight away.
     * Otherwise, including when parsing fails (the error is only printed), the answer depends on
     * whether GR_AUTH_URL is configured. Example: {"platflag":"0"} with no GR_AUTH_URL gives
     * false.
     */
    public boolean isAuth(String msg)
    {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // optString yields an empty string for a missing key, so the equals check does not see
            // null here.
            String s = jsonObject.optString("platflag");
            if(s.equals("1")){
                Log.i("solsavio","gettoken platflag : "+s);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (getAuthURL() == null)
        {

            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * @return 校验URL，未配置时为 null
     */
    public String getAuthURL()
    {
        if (developInfo != null && developInfo.contains("GR_AUTH_URL"))
        {
            return developInfo.getString("GR_AUTH_URL");
        }
        else
        {
            return null;
        }
    }


    /**
     * SDK当前版本信息
     *
     * @return
     */
    public String getSDKVersionCode()
    {
        if (developInfo != null && developInfo.contains("GR_SDK_VERSION_CODE"))
        {
            return developInfo.getString("GR_SDK_VERSION_CODE");
        }
        else
        {
            return "";
        }
    }


    /**
     * Sets SDK listener.
     *
     * @param listener the listener
     */
    public void setSDKListener(GRSDKListener listener)
    {
        // Any existing listener is dropped first, so each call replaces the previous one; passing
        // null leaves the list empty.
        if (listeners.size() > 0)
        {
            listeners.clear();
        }

        if (!listeners.contains(listener) && null != listener)
        {
            listeners.add(listener);
        }
    }

    /**
     * Adds an activity callback.
     *
     * @param callback the callback
     */
    public void setActivityCallback(GRActivityCallback callback)
    {
        // Adds the callback to the end; null and repeats of the same instance are ignored, so each
        // callback is called once per event.
        if (!activityCallbacks.contains(callback) && null != callback)
        {
            activityCallbacks.add(callback);
        }
    }

    public Application getApplication()
    {
        return application;
    }

    public String getSDKUserID()
    {
        return sdkUserID;
    }

    public GRToken getUToken(){ return tokenData;}
    /*--------------Application--------------*/
    public void onAppCreate(Application app)
    {
        android.util.Log.i("solsavio", "onAppCreate : ");
        // Stored before the listeners run so proxies can reach the Application through
        // getApplication during onProxyCreate.
        application = app;
        for (GRApplicationListener listener : applicationListeners)
        {
            listener.onProxyCreate();
        }
    }

    public void onAppAttachBaseContext(Application app, Context base)
    {
        android.util.Log.i("solsavio", "onAppAttachBaseContext : ");
        // Cleared so that a second attach does not register every proxy twice.
        applicationListeners.clear();
        Util.setGAID(base);
        // Load the plugin information.
        try
        {
            // A missing plugin config file is only logged; the factory calls below still run and
            // their results become the SDK parameters.
            GRPluginFactory.getInstance().loadPluginInfo(base);
        }
        catch (FileNotFoundException e)
        {
            android.util.Log.i("solsavio", "fail to load solsavio_plugin_config.xml");
        }
        // get developInfo information from plugins.
        developInfo = GRPluginFactory.getInstance().getSDKParams(base);

        // 获取域名相关参数
        domainInfo = GRPluginFactory.getInstance().getSDKDomain(base);

        // Load the metadata
        metaData = GRPluginFactory.getInstance().getMetaData(base);

        // new application proxy by meta data.
        if (metaData.containsKey(APP_PROXY_NAME))
        {
            // Splits on commas and skips empty pieces, so "a.B,,.C" yields a.B and com.gr.sdk.C.
            // Classes that fail to load are left out.
            String names = metaData.getString(APP_PROXY_NAME);
            for (String n : names.split(","))
            {
                if (!TextUtils.isEmpty(n))
                {
                    GRApplicationListener listener = newApplicationInstance(app, n);
                    if (listener != null)
                    {
                        applicationListeners.add(listener);
                    }
                }
            }
        }
        // new application by meta data.
        if (metaData.containsKey(APP_GAME_NAME))
        {
            // Added after the proxies, so it receives each application callback last.
            GRApplicationListener listener = newApplicationInstance(app, metaData.getString(APP_GAME_NAME));
            if (listener != null)
            {
                applicationListeners.add(listener);
            }
        }

        // call listener
        for (GRApplicationListener listener : applicationListeners)
        {
            // Listeners receive the base context in list order: proxies first, then the game
            // application.
            listener.onProxyAttachBaseContext(base);
        }
    }

    public void onAppConfigurationChanged(Application app, Configuration config)
    {
        // Passes the new configuration to each application listener in registration order.
        Log.i("solsavio", "onAppConfigurationChanged :");
        for (GRApplicationListener listener : applicationListeners)
        {
            listener.onProxyConfigurationChanged(config);
        }
    }

    /**
     * create or get application by className.
     *
     * @param app       the application of game
     * @param className the class name of Application
     * @return the Application instance
     */
    private GRApplicationListener newApplicationInstance(Application app, String className)
    {
        // Returns null for empty names and for classes that cannot be found or built; failures are
        // printed and not thrown. The named class needs a no-arg constructor and must implement
        // GRApplicationListener.
        if (className == null || GRSDKTools.isNullOrEmpty(className))
        {
            return null;
        }

        // replace package name if class name startswith "."
        if (className.startsWith("."))
        {
            className = DEFAULT_PKG_NAME + className;
        }

        try
        {
            // Loaded through Class.forName and built with its no-arg constructor.
            Class<?> clazz = Class.forName(className);
            return (GRApplicationListener) clazz.newInstance();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Init.
     *
     * @param context the context
     */
    public void init(Activity context)
    {
        // Stores the activity, then starts the plugin singletons in a fixed order. An exception
        // from one is only printed and stops the rest: if SolsavioPush fails, Share, Analytics and
        // Download are not initialized.
        this.context = context;
        try
        {
            SolsavioUser.getInstance().init();
            SolsavioPay.getInstance().init();
            SolsavioPush.getInstance().init();
            SolsavioShare.getInstance().init();
            SolsavioAnalytics.getInstance().init();
            SolsavioDownload.getInstance().init();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void runOnMainThread(Runnable action)
    {
        // mainThreadHandler is set at construction and never reassigned in this class, so actions
        // are queued on the main looper. They run later even when the caller is already on the
        // main thread.
        if (mainThreadHandler != null)
        {
            mainThreadHandler.post(action);
        }
        else
        {
            if (context != null)
            {
                context.runOnUiThread(action);
            }
        }
    }

    public Activity getContext()
    {
        return context;
    }


    public void onResult(int code, String data)
    {
        // Passes the code and data to the listener, then resets cnt to 0.
        for (GRSDKListener listener : listeners)
        {
            listener.onResult(code, data);
        }
        cnt = 0;
    }

    /**
     * Callback for initialization.
     *
     * @param result result
     */
    public void onInitResult(GRInitResult result)
    {
        // Forwards the init result to the listener unchanged.
        for (GRSDKListener listener : listeners)
        {
            listener.onInitResult(result);
        }
    }


    /**
     * Callback for login.
     *
     * @param data login result
     */
    public void onLoginResult(final String data, final Activity activity)
    {
        for (GRSDKListener listener : listeners)
        {
            // The listener gets the raw login data first, before any verification has happened.
            listener.onLoginResult(data);
        }
        // 在后台线程中校验登录结果
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable()
        {
            @Override
            public void run()
            {
                GRVerify.auth(activity, data, GRToken.class.getName(), GRSDK.this);
            }
        });
    }

    /**
     * Callback for logout.
     */
    public void onLogout()
    {
        for (GRSDKListener listener : listeners)
        {
            // Only notifies the listener; sdkUserID and tokenData are left as they are.
            listener.onLogout();
        }
    }

    /**
     * Callback for check token result.
     *
     * @param token token
     */
    private void onAuthResult(GRToken token)
    {
        // Private and reached only from onGrRequestFinished. On success the user ID and token are
        // stored and mCallBack fires before the listener hears about it. On failure the listener
        // still gets the token, but stored state is left alone.
        if (token.isSuc())
        {
            sdkUserID = token.getSdkUserID();
            tokenData = token;
            if(mCallBack != null) {
                mCallBack.onGetTokenData();
            }
        }
        for (GRSDKListener listener : listeners)
        {
            listener.onAuthResult(token);
        }
    }

    /**
     * Callback for pay result.
     *
     * @param result pay result
     */
    public void onPayResult(GRPayResult result)
    {
        // Forwards pay results as given; nothing here records or checks them.
        for (GRSDKListener listener : listeners)
        {
            listener.onPayResult(result);
        }
    }

    /**
     * Callback for onActivityResult.
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The activity lifecycle forwarders below all call each registered callback in the order
        // it was added, with the arguments unchanged.
        if (activityCallbacks != null)
        {
            for (GRActivityCallback callback : activityCallbacks)
            {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Callback for onBackPressed.
     */
    public void onBackPressed()
    {
        if (activityCallbacks != null)
        {
            for (GRActivityCallback callback : activityCallbacks)
            {
                callback.onBackPressed();
            }
        }
    }

    /**
     * Callback for onCreate.
     *
     * @param savedInstanceState savedInstanceState
     */
    public void onCreate(Bundle savedInstanceState)
    {
        if (activityCallbacks != null)
        {
            for (GRActivityCallback callback : activityCallbacks)
            {
                // The saved state may be null on a fresh start, and it is passed on as is.
                callback.onCreate(savedInstanceState);
            }
        }
    }

    /**
     * Callback for onStart.
     */
    public void onStart()
    {
        if (activityCallbacks != null)
        {
            for (GRActivityCallback callback : activityCallbacks)
            {
                callback.onStart();
            }
        }
    }

    /**
     * Callback for onPause.
     */
    public void onPause()
    {
        if (activityCallbacks != null)
        {
            for (GRActivityCallback callback : activityCallbacks)
            {
                callback.onPause();
            }
        }
    }

    /**
     * Callback for onResume.
     */
    public void onResume()
    {
        if (activityCallbacks != null)
        {
            for (GRActivityCallback callback : activityCallbacks)
            {
                callback.onResume();
            }
        }
    }

    /**
     * Callback for onNewIntent.
     *
     * @param intent intent
     */
    public void onNewIntent(Intent intent)
    {
        if (activityCallbacks != null)
        {
            for (GRActivityCallback callback : activityCallbacks)
            {
                // Passes the new intent straight to each callback; the stored context activity is
                // not updated.
                callback.onNewIntent(intent);
            }
        }
    }

    /**
     * Callback for onStop.
     */
    public void onStop()
    {
        if (activityCallbacks != null)
        {
            for (GRActivityCallback callback : activityCallbacks)
            {
                callback.onStop();
            }
        }
    }

    /**
     * Callback for onDestroy.
     */
    public void onDestroy()
    {
        if (activityCallbacks != null)
        {
            for (GRActivityCallback callback : activityCallbacks)
            {
                // Callbacks stay registered after onDestroy, so a later activity gets the same
                // callbacks.
                callback.onDestroy();
            }
        }
    }

    /**
     * Callback for onConfigurationChanged.
     *
     * @param newConfig newConfig
     */
    public void onConfigurationChanged(Configuration newConfig)
    {
        if (activityCallbacks != null)
        {
            for (GRActivityCallback callback : activityCallbacks)
            {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * Callback for onSaveInstanceState.
     *
     * @param outState outState
     */
    public void onSaveInstanceState(Bundle outState)
    {
        if (activityCallbacks != null)
        {
            for (GRActivityCallback callback : activityCallbacks)
            {
                // Each callback writes into the same outState bundle, so keys used by different
                // callbacks must not collide.
                callback.onSaveInstanceState(outState);
            }
        }
    }

    /**
     * Callback for onRestart.
     */
    public void onRestart()
    {
        if (activityCallbacks != null)
        {
            for (GRActivityCallback callback : activityCallbacks)
            {
                // Forwarded before any onStart that the activity sends next.
                callback.onRestart();
            }
        }
    }

    @Override
    public void onGrRequestFinished(String tag, Object obj)
    {
        // Only results tagged with the GRToken class name are handled; other tags are ignored. For
        // this tag the object is cast to GRToken.
        if (GRToken.class.getName().equals(tag))
        {
            GRToken token = (GRToken) obj;
            onAuthResult(token);
        }
    }
    /**
     * Counter that onResult resets to 0.
     */
    int cnt = 0;
}
