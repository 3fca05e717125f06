/*
 * Serves as the game-facing entry point of the SDK: initSDK stores the game's callback, installs a
 * GRSDK listener that turns SDK result codes and auth tokens into calls on that callback, and
 * starts background requests for the login platform type, the float-button switch and contact
 * addresses. Each request passes this object and a flag string, and the replies come back through
 * onGrRequestFinished, which branches on that flag. The reply to the "login" request decides
 * whether login, logout, exit and role data go to the SolsavioUser plugin or to the SDK's own
 * dialogs. Payment runs sdkPay, then a "pay" switch request, then either a plugin, a dialog, a web
 * page or an "order" request that ends in GooglePayV3. The current activity, the platform flag,
 * the pay params and the progress dialog live on the singleton and are shared by all these steps,
 * so initSDK must run before the other entry points.
 */
package com.solsavio.game.sdk.connect;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.login.LoginManager;
import com.solsavio.game.sdk.GRInitResult;
import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRPayResult;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.GRSDKListener;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.game.sdk.GrSDKCallBack;
import com.solsavio.game.sdk.plugin.SolsavioPay;
import com.solsavio.game.sdk.plugin.SolsavioUser;
import com.solsavio.game.sdk.verify.GRToken;
import com.solsavio.mobile.SolsaVioCallBackListener;
import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.GrControlCenter;
import com.solsavio.mobile.GrLoginControl;
import com.solsavio.mobile.GrPayControl;
import com.solsavio.mobile.activity.GrWebReActivity;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.GRReturnCode;
import com.solsavio.mobile.base.GrAppInfo;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.custom.GrProgressDialog;
import com.solsavio.mobile.dialog.GrExitDiglog;
import com.solsavio.mobile.dialog.GrFloatMenuDialog;
import com.solsavio.mobile.dialog.GrRechargeDialog;
import com.solsavio.mobile.dialog.GrTipDialog;
import com.solsavio.mobile.floatView.GrFloatView;
import com.solsavio.mobile.gamenotice.GrShowGameNotice;
import com.solsavio.mobile.haiwai.GoogleLoginControl;
import com.solsavio.mobile.haiwai.GooglePayV3;
import com.solsavio.mobile.haiwai.appsflyer.AppsFlyaerUtil;
import com.solsavio.mobile.haiwai.firebase.FireBaseUtils;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.model.KfAddress;
import com.solsavio.sdk.net.model.LoginReturn;
import com.solsavio.sdk.net.service.GrBatteryReceiver;
import com.solsavio.sdk.net.service.PayService;
import com.solsavio.sdk.net.service.SystemService;
import com.solsavio.statistics.SolsavioManage;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 功能描述：SDKConnect 类功能描述:SDK等入口类
 */
public class GrConnectSDK implements GrRequestCallback {


    /**
     * Created lazily on the first getInstance call and kept for the life of the process, so every
     * field below is shared by all callers.
     */
    private static GrConnectSDK mInstance;
    /**
     * The activity passed to the latest getLoginType or getOrderId call; onGrRequestFinished uses
     * it for toasts, dialogs and stored values on every reply flag, so a reply acts on whichever
     * activity made the most recent of those calls.
     */
    private Activity mActivity;

    /**
     * Static and set only in initSDK; the listener callbacks, the login cancel path and the exit
     * dialog call it without a null check, so initSDK has to run before any of them can fire.
     */
    private static GrSDKCallBack mSDKCallBack;
    /**
     * Values compared with the "login" reply: "-1" leaves the login type unknown, "1" selects the
     * SDK's own login, and any other non-null value selects the third-party plugin path.
     */
    private final String FAILPLATFORM = "-1";
    private final String THIRDPLATFORM = "0";
    private final String GRPLATFORM = "1";
    /**
     * Starts as THIRDPLATFORM, so before the "login" reply arrives submitExtendData, sdkLogout and
     * isSupportExit all take the plugin branch.
     */
    private String mLoginPlatformFlag = THIRDPLATFORM;
    /**
     * Agent and site ids are filled by setGameInfo, which initSDK runs before getLoginType, so the
     * login-type request sends them already set; doPay reads its own copies from
     * CommonFunctionUtils instead.
     */
    private String mAgentId;
    private String mSiteId;
    /**
     * Becomes true only when a "login" reply other than "-1" arrives, is reset by a "-1" reply,
     * and is left unchanged by a null reply; sdkLogin refuses to proceed while it is false.
     */
    private boolean isGetLoginType = false;
    /**
     * Records that sdkLogin was called before the login type was known, so the "login" reply can
     * replay the login once and then clear this flag.
     */
    private boolean isLoginAfter = false;
    /*支付是所需的字段*/
    private String orderid = "";
    /**
     * These, together with orderid, are overwritten on every successful "order" reply: pkey comes
     * from the top-level reply object, the others from its nested "data" object, and all of them
     * are copied into params before GooglePayV3 starts.
     */
    private String ext = "";
    private String paid_amount = "";
    private String discount = "";
    private String pkey = "";
    /**
     * Pay parameters of the latest sdkPay call; the "pay" and "order" replies set more fields on
     * this same object and hand it on, so a new sdkPay before a reply arrives changes what that
     * reply works on.
     */
    private GRPayParams params;



    /**
     * At most one progress dialog exists at a time: showProgressDialog does nothing while this is
     * non-null, and hideProgressDialog dismisses it and clears the field so the next show can
     * create a new one.
     */
    private GrProgressDialog progressDialog = null;

    /**
     * Last role data passed to submitExtendData, kept so getmExtraData can return it later.
     */
    private GRUserExtraData mExtraData;

    /**
     * Kept on the singleton so the check in initSDK can see that the receiver is already
     * registered.
     */
    private GrBatteryReceiver mBatteryReceiver;


    /**
     * Returns the one shared instance, creating it on the first call.
     */
    public static GrConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new GrConnectSDK();
        }
        return mInstance;
    }


    /**
     * Runs the startup sequence: reports permissions as granted straight away, starts AppsFlyer,
     * resets stored login state, sets up app info and the SDK listener, then fires the login-type
     * and float-state requests whose replies arrive later in onGrRequestFinished.
     */
    public void initSDK(final Activity activity, GrSDKCallBack gamesdkcallback) {

        // 错误状态回调
        gamesdkcallback.onPermissionsResult(GRReturnCode.GR_REQUEST_PERMISSIONS_GRANTED);

        AppsFlyaerUtil.getInstance().AfInit(activity);
        // 注册广播监听电量变化
        // Registered once, on the application context, so no activity is held and inits don't stack.
        if (mBatteryReceiver == null) {
            mBatteryReceiver = new GrBatteryReceiver();
            activity.getApplicationContext().registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }

        // The missing-application and missing-attach checks only log and toast; initialisation
        // continues either way.
        if (GRSDK.getInstance().application == null) {
            Log.e("solsavio", "don't have onAppCreate");
            ToastUtils.toastShow(activity, "請在application類接入onAppCreate方法並在manifest.xml中註冊application");
        }
        if (GRSDK.getInstance().developInfo == null || GRSDK.getInstance().domainInfo == null) {
            Log.e("solsavio", "don't have onAppAttachBaseContext");
            ToastUtils.toastShow(activity, "請在application類接入onAppAttachBaseContext方法並在manifest.xml中註冊application");
        }

        Log.i("solsavio", "application is already");

        // Clears the stored login flag, uid and role values before anything else, so values left
        // from an earlier session are not read as a current login.
        initAppInfo(activity);
        // 保存平台类型
        GrAPI.getInstance().grSavePlatformType(activity);
        // 打印sdk版本
        GrAPI.getInstance().grPrintVersion();

        // The callback is stored before setCallBackListener because the listener forwards every
        // result to mSDKCallBack.
        mSDKCallBack = gamesdkcallback;

        setCallBackListener(activity);

        // Must run before getLoginType, because the login-type request sends the agent and site
        // ids that setGameInfo reads.
        setGameInfo(activity);

        // Float state is reset to 0, which startFloatViewService treats as show, until the "float"
        // reply stores the server's hidewindow value; after that the login-type and float-state
        // requests are started in the background.
        ImageUtils.share(activity, "solsavio_float_state", 0);
        // 获取登录方式
        getLoginType(activity);
        // 获取悬浮球状态
        getFloatState(activity);
    }

    /**
     * Resets the login-related stored values and records the width of the activity's root content
     * view for later use under "solsavio_main_width".
     */
    private void initAppInfo(final Activity activity)
    {
        // 改为false且悬浮球未加载完毕
        ImageUtils.share(activity,"GR_COM_PLATFORM_SUCCESS", false);
        ImageUtils.share(activity,"solsavio_uid", 0);
        ImageUtils.share(activity,"solsavio_roleid", "");
        ImageUtils.share(activity,"solsavio_role", "");
        ImageUtils.share(activity,"solsavio_servername", "");

        ViewGroup contentLayout = (ViewGroup) activity.getWindow().getDecorView();
        final View view = contentLayout.getChildAt(0);
        // The width is read inside view.post so it runs after the view has been laid out; read
        // directly during onCreate the measured width would still be 0.
        view.post(new Runnable() {
            @Override
            public void run() {
                int width = view.getMeasuredWidth();
                ImageUtils.share(activity, "solsavio_main_width", width);
            }
        });
    }


    /**
     * Builds the GrAppInfo passed to GrControlCenter and caches the agent and site ids; a channel
     * id of 0 is replaced by "67", so 0 gives "67" and starts the contact-address fetch, 1 also
     * starts it, and 5 does not.
     */
    private void setGameInfo(Activity activity) {
        GrAppInfo appInfo = new GrAppInfo();
        appInfo.setCtx(activity);
        appInfo.setAppId("" + GRSDK.getInstance().getAppID());
        appInfo.setAppKey(GRSDK.getInstance().getAppKey());
        appInfo.setChannelId((GRSDK.getInstance().getChannelId() == 0 ? "67" : GRSDK.getInstance().getChannelId()) + "");
        GrControlCenter.getInstance().inital(appInfo);
        if (appInfo.getChannelId() != null && (appInfo.getChannelId().equals("67") || appInfo.getChannelId().equals("1"))) {
            getKfAddress(activity);
        }
        mAgentId = CommonFunctionUtils.getAgentId(activity);
        mSiteId = CommonFunctionUtils.getSiteId(activity);
    }

    /**
     * Fetches contact details on the thread pool; a reply with ret 1 stores six contact values,
     * any other ret leaves the stored values as they were, and an exception stores empty strings
     * for three of them and state 1.
     */
    private void getKfAddress(final Activity activity) {
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    KfAddress address = SystemService.getInstance().getKfAddress(GRSDK.getInstance().getAppID() + "", ImageUtils.getApplicationName(activity), "123456789", "", "", "");
                    // Only ret 1 counts as success here; other values fall through without writing
                    // anything.
                    if (address.getRet() == 1) {
                        ImageUtils.share(activity,"solsavio_kfaddress_email", address.getEmail());
                        ImageUtils.share(activity,"solsavio_kfaddress_url", address.getContact_url());
                        ImageUtils.share(activity,"solsavio_kfqqaddress_url", address.getQq_url());
                        ImageUtils.share(activity,"solsavio_kfaddress_state", address.getState());
                        ImageUtils.share(activity,"solsavio_contact_email", address.getContact_email());
                        ImageUtils.share(activity,"solsavio_facebook_fans", address.getFacebook_fans());
                    }
                } catch (Exception e) {
                    ImageUtils.share(activity,"solsavio_kfaddress_email", "");
                    ImageUtils.share(activity,"solsavio_kfaddress_url", "");
                    ImageUtils.share(activity,"solsavio_kfqqaddress_url", "");
                    ImageUtils.share(activity,"solsavio_kfaddress_state", 1);
                }
            }
        });
    }

    /**
     * Requests the user's profile on the thread pool with flag "userinfo"; the reply is handled in
     * onGrRequestFinished, which checks whether the account has a bound email.
     */
    private void grUserInfo(final Activity activity, final String username, final String token) {
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                GrLoginControl.getInstance().startGetUserInfoThread(activity, username, token, "userinfo", GrConnectSDK.this);
            }
        });
    }


    /**
     * Asks the server which login platform to use, with flag "login"; an empty or "null" game
     * version becomes "1.0.0" and an empty or "null" channel key becomes "GOOGLESDK" before the
     * request is sent.
     */
    private void getLoginType(final Activity activity) {
        // Stored so that onGrRequestFinished can activate the game, call GRSDK.init and replay a
        // deferred login on this activity.
        mActivity = activity;
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String version = GRSDK.getInstance().getGameVersion();
                String channelKey = GRSDK.getInstance().getChannelKey();
                if (version.equals("") || version.equals("null"))
                {
                    version = "1.0.0";
                }
                if (channelKey.equals("") || channelKey.equals("null"))
                {
                    channelKey = "GOOGLESDK";
                }
                PayService.getInstance().getLoginPlatformFlag("" + GRSDK.getInstance().getAppID(),
                        "" + ImageUtils.getInt(activity,"solsavio_login_platformType"), mAgentId, mSiteId, channelKey, version, "login", GrConnectSDK.this);
            }
        });
    }

    /**
     * Asks the server whether to hide the float button, with flag "float"; the version falls back
     * to "1.0.0" the same way as in getLoginType.
     */
    private void getFloatState(final Activity activity) {
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String version = GRSDK.getInstance().getGameVersion();
                if (version.equals("") || version.equals("null"))
                {
                    version = "1.0.0";
                }
                PayService.getInstance().getFloatState(version,"" + GRSDK.getInstance().getAppID(), "float", GrConnectSDK.this);
            }
        });
    }


    /**
     * 功能描述：设置监听 方法描述：
     */
    private void setCallBackListener(final Activity activity) {
        // Installs the single GRSDK listener that translates SDK events into calls on the game's
        // callback; it captures the activity passed to initSDK for every later login, logout and
        // toast.
        GRSDK.getInstance().setSDKListener(new GRSDKListener() {
            @Override
            public void onResult(int code, String msg) {

                // Code mapping: 33 and 34 are passed through to onInitUserPluginResult, 1 becomes
                // onInitResult(0), -81 goes to onLogoutResult, 11 becomes onPayResult(-61) and 10
                // becomes onPayResult(-62); codes 2, 5 and all others are only logged.
                switch (code) {
                    case 33:
                    case 34:
                        mSDKCallBack.onInitUserPluginResult(code);
                        break;
                    case 1:
                        mSDKCallBack.onInitResult(0);
                        Log.i("solsavio", "onResult:init success");
                        break;
                    case 2:
                        Log.i("solsavio", "onResult:init fail");
                        break;
                    case 5:
                        Log.i("solsavio", "onResult:login fail");
                        break;
                    case -81:
                        mSDKCallBack.onLogoutResult(code);
                        break;
                    case 11:
                        mSDKCallBack.onPayResult(-61);
                        break;
                    // The SDK's own pay dialog reports success with onResult(10, ...), so a
                    // successful own-dialog payment reaches the game as onPayResult(-62).
                    case 10:
                        mSDKCallBack.onPayResult(-62);
                        break;
                    default:
                        Log.i("solsavio", "code :" + code);
                }
            }

            @Override
            public void onAuthResult(final GRToken authResult) {
                Log.i("authResult.isSuc() = " + authResult.isSuc());
                if (authResult.isSuc() == true) {
                    // Dismisses the progress dialog that sdkLogin shows before handing the login
                    // parameters to GRSDK.
                    hideProgressDialog(activity);
                    String accountType = ImageUtils.getString(activity, "solsavio_account_type");
                    // An empty stored account type defaults to "1"; the same value is saved back
                    // and used as the Firebase login event's account type.
                    if (accountType.equals(""))
                    {
                        accountType = "1";
                    }

                    // 设置value for key
                    ImageUtils.share(activity,"solsavio_account", authResult.getUsername());
                    ImageUtils.share(activity,"solsavio_account_type", accountType);

                    // An is_new value of 1 sends a registration event to both AppsFlyer and
                    // Firebase before the login result is reported.
                    if (authResult.getIs_new() == 1) {
                        AppsFlyaerUtil.getInstance().Af_register(activity);
                        FireBaseUtils.analyticsRegisterEvent(activity, "1");
                    }
                    // 成功的调用登陆接口
                    mSDKCallBack.onLoginResult(authResult);
                    // The session object is null after a logout through sdkLogout, so it is
                    // recreated here before the token, uid and name are copied in.
                    if (GrBaseInfo.gSessionObj == null) {
                        GrBaseInfo.gSessionObj = new LoginReturn();
                    }
                    // 保存token信息
                    GrBaseInfo.gSessionObj.setSessionid(authResult.getToken());
                    GrBaseInfo.gSessionObj.setUid(authResult.getUserID() + "");
                    GrBaseInfo.gSessionObj.setUname(authResult.getUsername());

                    // An empty contact email, which sdkLogout stores, triggers a new
                    // contact-address fetch on each login.
                    if (ImageUtils.getString(activity, "solsavio_kfaddress_email").equals("")) {
                        getKfAddress(activity);
                    }

                    grUserInfo(activity, authResult.getUsername(), authResult.getToken());
                    ImageUtils.share(activity,"GR_COM_PLATFORM_SUCCESS", true);
                    ImageUtils.share(activity,"solsavio_login", true);
                    AppsFlyaerUtil.getInstance().AftractLoginevent(activity);
                    FireBaseUtils.analyticsLoginEvent(activity, accountType);
                    ImageUtils.share(activity,"solsavio_uid", authResult.getUserID());

                    // Shown only when the stored float state is 0, which depends on the "float"
                    // reply having arrived or the default set in initSDK.
                    startFloatViewService(activity);

                } else {
                    // The failure message is posted to the UI thread because it is shown as a
                    // toast.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("solsavio", "get Token fail !");
                            if (authResult.getMsg() != null) {
                                ToastUtils.toastShow(activity, authResult.getMsg());
                            }
                        }
                    });
                }
            }

            @Override
            public void onLogout() {
                // Reports logout to the game with -81 and clears the stored login flag, on the UI
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        android.util.Log.i("solsavio", "logout sdk inner");
                        mSDKCallBack.onLogoutResult(-81);
                        ImageUtils.share(activity,"GR_COM_PLATFORM_SUCCESS", false);
                    }
                });
            }

            @Override
            public void onPayResult(GRPayResult payResult) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

            }

            @Override
            public void onLoginResult(String loginResult) {

            }

            @Override
            public void onInitResult(GRInitResult initResult) {

            }

        });

    }

    /**
     * Starts the float view on the UI thread only when the stored state is 0; exceptions from the
     * float view are printed and otherwise ignored.
     */
    private void startFloatViewService(final Activity context) {
        int state = ImageUtils.getInt(context,"solsavio_float_state");
        if (state == 0) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        GrFloatView.getInstance().startFloatView(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    /**
     * 功能描述：SDK 登陆 方法描述：
     */
    public void sdkLogin(final Activity activity) {
        // If the login-type reply has not arrived yet, or it was "-1", the login is deferred: the
        // request is sent again and the "login" reply calls sdkLogin once it knows the type.
        if (!isGetLoginType) {
            Log.i("solsavio", "getlogin type fail");
            isLoginAfter = true;
            getLoginType(activity);
            return;
        }
        // This compares references; the flag is only ever assigned one of the two constant fields,
        // so it matches THIRDPLATFORM exactly when the plugin path was chosen.
        if (mLoginPlatformFlag == THIRDPLATFORM) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SolsavioUser.getInstance().login();
                }
            });

        } else {
            // The SDK's own path shows the game notice first; the listener passed here receives
            // the outcome of the login and logout flows that follow it.
            GrShowGameNotice.getInstance().show(activity, new SolsaVioCallBackListener.OnLoginProcessListener() {

                @Override
                public void finishLoginProcess(int code) {
                    switch (code) {
                        // On success the stored account type and the session's name and token are
                        // packed into JSON and passed to GRSDK.onLoginResult, with a progress
                        // dialog shown until onAuthResult succeeds.
                        case GRReturnCode.GR_COM_PLATFORM_SUCCESS:
                            showProgressDialog(activity, activity.getString(GrR.string.gr_enter_game_wait));
                            // GrBaseInfo.gSessionObj must already hold the session from the login
                            // flow here; the channel id from GrBaseInfo is sent as platflag.
                            String loginParam = getSolsavioLoginParam(ImageUtils.getString(activity, "solsavio_account_type"), GrBaseInfo.gSessionObj.getUname(), GrBaseInfo.gSessionObj.getSessionid(),
                                    Util.getDeviceParams(activity), mAgentId, mSiteId, GrBaseInfo.gChannelId);
                            GRSDK.getInstance().onLoginResult(loginParam, activity);
                            break;
                        case GRReturnCode.GR_COM_PLATFORM_ERROR_CANCELL: // 取消
                            mSDKCallBack.onLoginCancel();
                            break;
                        // A login failure reports nothing to the game and shows no dialog.
                        case GRReturnCode.GR_COM_PLATFORM_ERROR_LOGIN_FAIL:
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void finishLogoutProcess(int code) {
                    // Clears every field of the SDK token so later calls that read it see no user,
                    // then tells GRSDK about the logout.
                    if (GRSDK.getInstance().getUToken() != null) {

                        // 清除token
                        GRSDK.getInstance().getUToken().setExtension(null);
                        GRSDK.getInstance().getUToken().setSdkUserID(null);
                        GRSDK.getInstance().getUToken().setSdkUsername(null);
                        GRSDK.getInstance().getUToken().setSuc(false);
                        GRSDK.getInstance().getUToken().setToken(null);
                        GRSDK.getInstance().getUToken().setUserID(0);
                        GRSDK.getInstance().getUToken().setUsername(null);
                    }

                    GRSDK.getInstance().onLogout();
                }
            });
        }
    }

    /**
     * 拼接登录参数
     * @param accountType 账号类型
     * @param openid 用户名
     * @param sessionid token
     * @param uuid 设备标识符
     * @param agentid 渠道id
     * @param siteid 站点id
     * @param platflag 平台标识
     * @return 登录参数
     */
    private String getSolsavioLoginParam(String accountType, String openid, String sessionid, String uuid, String agentid, String siteid, String platflag) {
        // The first argument is written as reg_type. A failing put is only logged, leaving a
        // partial object.
        JSONObject json = new JSONObject();
        try {
            json.put("reg_type", accountType);
            json.put("openid", openid);
            json.put("sessionid", sessionid);
            json.put("uuid", uuid);
            json.put("agent_id", agentid);
            json.put("site_id", siteid);
            json.put("platflag", platflag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    /**
     * 功能描述：SDK调起支付 方法描述：
     */
    public void sdkPay(Activity activity, GRPayParams gamePay) {
        // Keeps the game's parameters for the whole pay flow; the replies to the "pay" and "order"
        // requests fill in further fields of this object.
        this.params = gamePay;

        doPay(activity);
    }

    /**
     * Shows a progress dialog and requests an order id on the thread pool with flag "order"; the
     * reply hides the dialog and, on ret "1", starts GooglePayV3 with the returned order.
     */
    private void getOrderId(final Activity activity) {
        mActivity = activity;
        showProgressDialog(mActivity, activity.getString(GrR.string.gr_is_get_order_ing));
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // App id, key and channel come from the GrBaseInfo globals here, unlike the other
                // requests, which read them from GRSDK.
                PayService.getInstance().getThirdOrderId(GrBaseInfo.gAppId, GrBaseInfo.gAppKey,
                        GrBaseInfo.gChannelId, getThirdPayParam(activity), GRSDK.getInstance().getGameVersion(), "order", GrConnectSDK.this);
            }
        });
    }

    /**
     * 获取支付需要的参数
     * @param activity activity
     * @return 获取支付需要的参数
     */
    private String getThirdPayParam(Activity activity) {
        // Builds the order request body from the SDK token and the stored params; price and
        // extension are turned into strings, so a price of 6 is sent as "6", and a failing put is
        // only printed.
        JSONObject json = new JSONObject();
            try {
                json.put("openid", GRSDK.getInstance().getUToken().getSdkUserID());
                json.put("uuid", Util.getDeviceParams(activity));
                json.put("userID", GRSDK.getInstance().getUToken().getUserID());
                json.put("roleName", params.getRoleName());
                json.put("roleLevel", params.getRoleLevel() + "");
                json.put("serverID", params.getServerId());
                json.put("money", "" + params.getPrice());
                json.put("ext", "" + params.getExtension());
            } catch (Exception e) {
                e.printStackTrace();
            }
        return json.toString();
    }



    /**
     * Creates the dialog only when none is showing; it cannot be cancelled by back or by an
     * outside touch, so only hideProgressDialog closes it.
     */
    private void showProgressDialog(final Activity activity, String msg) {
        if (progressDialog != null) {
            return;
        }
        this.progressDialog = new GrProgressDialog(activity, android.R.style.Theme_Dialog, msg
        );
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface di) {

            }
        });
        this.progressDialog.show();
    }

    /**
     * Safe to call when nothing is shown; clearing the field lets the next showProgressDialog
     * create a new dialog.
     */
    private void hideProgressDialog(Activity activity) {
        if (this.progressDialog == null) {
            return;
        }
        this.progressDialog.dismiss();
        this.progressDialog = null;
    }

    /**
     * First step of every payment: shows a wait dialog and asks the server which pay flow to use,
     * with flag "pay"; version and channel key fall back to "1.0.0" and "GOOGLESDK".
     */
    private void doPay(final Activity activity) {
        showProgressDialog(activity, activity.getString(GrR.string.gr_progress_wait));
        // 走自家支付拉取开关
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String version = GRSDK.getInstance().getGameVersion();
                if (version.equals("") || version.equals("null")) {
                    version = "1.0.0";
                }
                String channelKey = GRSDK.getInstance().getChannelKey();
                if (channelKey.equals("") || channelKey.equals("null")) {
                    channelKey = "GOOGLESDK";
                }
                // The user name is read from GRSDK.getUToken(), so this path expects a logged-in
                // token to exist when sdkPay is called.
                PayService.getInstance().getChargeH5Platform("" + GRSDK.getInstance().getAppID(),
                        "" + ImageUtils.getInt(activity,"solsavio_login_platformType"),
                        GRSDK.getInstance().getUToken().getUsername(), CommonFunctionUtils.getAgentId(activity), CommonFunctionUtils.getSiteId(activity),
                        "" + channelKey, version, "pay", GrConnectSDK.this);
            }
        });
    }

    /**
     * Shared by the SDK's own pay dialog and recharge dialog; only success is reported, as
     * onResult(10, ...), while cancel and failure report nothing to the game.
     */
    private SolsaVioCallBackListener.OnPayProcessListener mSolsaVioCallBackOnPayProcessListener = new SolsaVioCallBackListener.OnPayProcessListener() {
        @Override
        public void finishPayProcess(int code) {
            switch (code) {
                case GRReturnCode.GR_COM_PLATFORM_ERROR_PAY_CANCEL:
                case GRReturnCode.GR_COM_PLATFORM_ERROR_PAY_FAIL:
                    break;
                case GRReturnCode.GR_COM_PLATFORM_SUCCESS:
                    GRSDK.getInstance().onResult(10, "pay success");
                    break;
                default:
                    break;
            }
        }
    };

    public GRUserExtraData getmExtraData() {
        return mExtraData;
    }

    /**
     * 功能描述：SDK角色上传 方法描述：
     */
    public void submitExtendData(Activity activity, GRUserExtraData extendData) {
        // Branches on the data type to send analytics events, then forwards the data to the plugin
        // when the plugin path is active, and finally uploads it to the server whatever the type.
        mExtraData = extendData;

        // Type 5 sends the tutorial-begin event once per role name: the boolean stored under the
        // role-name key is set before the event, so later calls with the same name skip it.
        if (extendData.getDataType() == 5) {
            android.util.Log.e("solsavio", "af_tutorial_completion start");
            if (!ImageUtils.getBoolean(activity,"SOLSAVIO_APP_AF_TUTORIAL_BEGIN" + mExtraData.getRoleName())) {
                ImageUtils.share(activity,"SOLSAVIO_APP_AF_TUTORIAL_BEGIN" + mExtraData.getRoleName(), true);
                android.util.Log.e("solsavio", " af_tutorial_completion finish");

                FireBaseUtils.analyticsTutorialBegin(activity);
            }
            android.util.Log.e("solsavio", "af_tutorial_completion end");
        } else if (extendData.getDataType() == 6) {
            android.util.Log.e("solsavio", "af_tutorial_completion start");
            if (!ImageUtils.getBoolean(activity,"SOLSAVIO_APP_TUTORIAL_COMPLETION" + mExtraData.getRoleName())) {
                ImageUtils.share(activity,"SOLSAVIO_APP_TUTORIAL_COMPLETION" + mExtraData.getRoleName(), true);
                android.util.Log.e("solsavio", " af_tutorial_completion finish");
                AppsFlyaerUtil.getInstance().AftractCustomevent(activity, "af_tutorial_completion");
                FireBaseUtils.analyticsTutorialComplete(activity);
            }
            android.util.Log.e("solsavio", "af_tutorial_completion end");
        } else if (extendData.getDataType() == 3) {
            GrAPI.getInstance().grSetGamePlayerInfo(activity,
                    extendData.getRoleID(), extendData.getRoleName(), extendData.getServerName());
        } else if (extendData.getDataType() == 4) {
            try {
                // A role level that is not a decimal integer throws NumberFormatException here,
                // which the catch below prints, so none of the level events are sent for that
                // call.
                int roleLevel = Integer.parseInt(extendData.getRoleLevel());
                int event1 = GRSDK.getInstance().getEvent1();
                int event2 = GRSDK.getInstance().getEvent2();
                int event3 = GRSDK.getInstance().getEvent3();
                android.util.Log.e("solsavio", "roleLevel = " + roleLevel);
                // Each level is reported once per role: for level 12 and role name Hero the key is
                // "SOLSAVIO_APP_LEVEL_ACHIEVED-12-Hero", so a second report of level 12 for Hero
                // sends nothing.
                if (!ImageUtils.getBoolean(activity,"SOLSAVIO_APP_LEVEL_ACHIEVED-" + roleLevel + "-" + mExtraData.getRoleName())) {
                    ImageUtils.share(activity,"SOLSAVIO_APP_LEVEL_ACHIEVED-" + roleLevel + "-" + mExtraData.getRoleName(), true);
                    android.util.Log.e("solsavio", "upload af_level_achieved roleLevel = " + roleLevel);
                    AppsFlyaerUtil.getInstance().AftractLevelAchieved(activity, roleLevel);

                    FireBaseUtils.analyticsCustomEvent(activity, "af_level_achieved", roleLevel);
                }
                // Thresholds of 0 fall back to 10, 30 and 50; with all three at 0, a level 35 role
                // passes the first two checks and sends event1 and event2 unless already sent for
                // that role name, but not event3.
                if (roleLevel >= (event1 == 0 ? 10 : event1)) {
                    android.util.Log.e("solsavio", "roleLevel = " + roleLevel + ", event1 = " + event1);
                    if (!ImageUtils.getBoolean(activity,"SOLSAVIO_APP_EVENT1_IS_UPLOAD" + mExtraData.getRoleName())) {
                        ImageUtils.share(activity,"SOLSAVIO_APP_EVENT1_IS_UPLOAD" + mExtraData.getRoleName(), true);
                        android.util.Log.e("solsavio", "upload event1 = " + event1);
                        AppsFlyaerUtil.getInstance().AftractCustomevent(activity, "event1");
                        FireBaseUtils.analyticsCustomEvent(activity, "event1", roleLevel);
                    }
                }
                if (roleLevel >= (event2 == 0 ? 30 : event2)) {
                    android.util.Log.e("solsavio", "roleLevel = " + roleLevel + ", event2 = " + event2);
                    if (!ImageUtils.getBoolean(activity,"SOLSAVIO_APP_EVENT2_IS_UPLOAD" + mExtraData.getRoleName())) {
                        ImageUtils.share(activity,"SOLSAVIO_APP_EVENT2_IS_UPLOAD" + mExtraData.getRoleName(), true);
                        android.util.Log.e("solsavio", "upload event2 = " + event2);
                        AppsFlyaerUtil.getInstance().AftractCustomevent(activity, "event2");
                        FireBaseUtils.analyticsCustomEvent(activity, "event2", roleLevel);
                    }
                }
                if (roleLevel >= (event3 == 0 ? 50 : event3)) {
                    android.util.Log.e("solsavio", "roleLevel = " + roleLevel + ", event3 = " + event3);
                    if (!ImageUtils.getBoolean(activity,"SOLSAVIO_APP_EVENT3_IS_UPLOAD" + mExtraData.getRoleName())) {
                        ImageUtils.share(activity,"SOLSAVIO_APP_EVENT3_IS_UPLOAD" + mExtraData.getRoleName(), true);
                        android.util.Log.e("solsavio", "upload event3 = " + event3);
                        AppsFlyaerUtil.getInstance().AftractCustomevent(activity, "event3");
                        FireBaseUtils.analyticsCustomEvent(activity, "event3", roleLevel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (extendData.getDataType() == 7) {
            // Only one sign-in event fires per call because these are else-if branches; with the
            // defaults of 3, 7 and 15 a signDay of 7 sends af_invite only, and if two thresholds
            // are equal the earlier branch wins.
            int signDay = extendData.getSignday();
            int eventShare = GRSDK.getInstance().getEventShare();
            int eventInvite = GRSDK.getInstance().getEventInvite();
            int eventBonusClaimed = GRSDK.getInstance().getEventBonusClaimed();
            android.util.Log.e("solsavio", "signDay = " + signDay);
            if (signDay == (eventShare == 0 ? 3 : eventShare)) {
                android.util.Log.e("solsavio", "signDay = " + signDay + ", af_share = " + eventShare);
                AppsFlyaerUtil.getInstance().AftractCustomevent(activity, "af_share");

                FireBaseUtils.analyticsCustomEvent(activity, "af_share", "");
            } else if (signDay == (eventInvite == 0 ? 7 : eventInvite)) {
                android.util.Log.e("solsavio", "signDay = " + signDay + ", af_invite = " + eventInvite);
                AppsFlyaerUtil.getInstance().AftractCustomevent(activity, "af_invite");

                FireBaseUtils.analyticsCustomEvent(activity, "af_invite", "");
            } else if (signDay == (eventBonusClaimed == 0 ? 15 : eventBonusClaimed)) {
                android.util.Log.e("solsavio", "signDay = " + signDay + ", bonus_claimed = " + eventBonusClaimed);
                AppsFlyaerUtil.getInstance().AftractCustomevent(activity, "bonus_claimed");

                FireBaseUtils.analyticsCustomEvent(activity, "bonus_claimed", "");
            }
        } else if (extendData.getDataType() == 8) {
            android.util.Log.e("solsavio", "unlock_achievement");
            FireBaseUtils.analyticsUnlockAchievement(activity, extendData.getAchievementId());
        }

        // 判断是否是渠道登录
        if (mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            SolsavioUser.getInstance().submitExtraData(extendData);
        }

        // This switch only logs; it changes no state.
        switch (extendData.getDataType()) {
            case 3:
                Log.i("solsavio", "enter game");
                break;
            case 2:
                Log.i("solsavio", "create role");
                break;
            case 4:
                Log.i("solsavio", "leavel up");
                break;
            case 1:
                Log.i("solsavio", "proxy");
                break;
            case 5:
                Log.i("solsavio", "exit");
                break;
            default:
                break;
        }
        // The upload always runs, and with no SDK token the user id sent is the string "nologin".
        Log.i("solsavio", "createroletime : " + extendData.getRoleCreateTime());
        // 上传角色信息
        SystemService.getInstance().upDataToServer(extendData.getDataType(), GRSDK.getInstance().getAppID() + "", "" + ImageUtils.getInt(activity, "solsavio_login_platformType"),
                extendData.getServerID(), extendData.getServerName(), GRSDK.getInstance().getUToken() == null ? "nologin" : GRSDK.getInstance().getUToken().getUserID() + "",
                extendData.getRoleID(), extendData.getRoleName(), extendData.getRoleLevel(), extendData.getMoneyNum());

    }

    /**
     * 功能描述：SDK 退出 方法描述：
     */
    public void sdkExit(final Activity activity) {
        Log.i("solsavio", "exit");

        // A plugin that supports exit handles it; otherwise the SDK's own exit dialog is shown,
        // and on confirmation it removes the float view, clears the token and calls the game's
        // onExit.
        if (isSupportExit()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SolsavioUser.getInstance().exit();
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
            // 显示退出页面
            new GrExitDiglog(activity, new GrExitDiglog.GrExitListener() {
                @Override
                public void exitSuccess(int returnCode) {
                    // The float view is removed on the UI thread because it is a view attached to
                    // the activity.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GrFloatView.getInstance().onDestroyFloatView();
                        }
                    });
                    // The token is cleared before onExit so anything the game does in that
                    // callback already sees no logged-in user.
                    if (GRSDK.getInstance().getUToken() != null) {
                        // 清除token
                        GRSDK.getInstance().getUToken().setExtension(null);
                        GRSDK.getInstance().getUToken().setSdkUserID(null);
                        GRSDK.getInstance().getUToken().setSdkUsername(null);
                        GRSDK.getInstance().getUToken().setSuc(false);
                        GRSDK.getInstance().getUToken().setToken(null);
                        GRSDK.getInstance().getUToken().setUserID(0);
                        GRSDK.getInstance().getUToken().setUsername(null);
                    }
                    mSDKCallBack.onExit();
                }
            }).show();

        }
    }

    /**
     * 功能描述：SDK 注销 方法描述：
     */
    public void sdkLogout(final Activity activity) {

        Log.i("solsavio", "logout");
        // The plugin path leaves all cleanup to the plugin; the SDK's own path does it in the
        // grLogout callback below.
        if (mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            SolsavioUser.getInstance().logout();
        } else {
            GrAPI.getInstance().grLogout(activity, new SolsaVioCallBackListener.OnCallbackListener() {
                @Override
                public void callback(int code) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Removes the float view and its menu dialog whatever the callback
                            // code, before looking at the token.
                            GrFloatView.getInstance().onDestroyFloatView();
                            GrFloatMenuDialog.getInstance(activity);
                            GrFloatMenuDialog.cancelDialog();
                            // The token clearing, the reset of stored values, the Facebook and
                            // Google sign-outs and the -81 report all run only when a token
                            // exists, so logging out with no token sends no logout result.
                            if (GRSDK.getInstance().getUToken() != null) {
                                // 清除token
                                GRSDK.getInstance().getUToken().setExtension(null);
                                GRSDK.getInstance().getUToken().setSdkUserID(null);
                                GRSDK.getInstance().getUToken().setSdkUsername(null);
                                GRSDK.getInstance().getUToken().setSuc(false);
                                GRSDK.getInstance().getUToken().setToken(null);
                                GRSDK.getInstance().getUToken().setUserID(0);
                                GRSDK.getInstance().getUToken().setUsername(null);
                                Log.i("solsavio", "logout game inner");
                                ImageUtils.share(activity,"GR_COM_PLATFORM_SUCCESS", false);
                                ImageUtils.share(activity,"solsavio_login", false);
                                ImageUtils.share(activity,"solsavio_uid", 0);
                                ImageUtils.share(activity,"solsavio_roleid", "");
                                ImageUtils.share(activity,"solsavio_role", "");
                                ImageUtils.share(activity,"solsavio_servername", "");
                                ImageUtils.share(activity,"solsavio_kfaddress_email", "");
                                LoginManager.getInstance().logOut();
                                GoogleLoginControl.getInstance().signOut();
                                // Nulling the session makes the next successful onAuthResult
                                // create a fresh session object.
                                GrBaseInfo.gSessionObj = null;
                                GrAPI.CTRL_TYPE = -1;
                                // The listener maps -81 to onLogoutResult(-81), which is how the
                                // game learns about this logout.
                                GRSDK.getInstance().onResult(-81, "logout success");
                            }
                        }
                    });
                }
            });

        }

    }

    /**
     * Returns true only on the plugin path and only when the plugin reports support for "exit".
     */
    private boolean isSupportExit() {
        if (mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            return SolsavioUser.getInstance().isSupport("exit");
        }
        return false;

    }

    /**
     * Returns the callback stored by initSDK, or null before initSDK has run.
     */
    public GrSDKCallBack getCallBackListener() {
        if (mSDKCallBack != null) {
            return mSDKCallBack;
        }
        return null;
    }


    /**
     * These lifecycle methods forward each activity event to GRSDK unchanged; the game must call
     * them from the matching activity callbacks.
     */
    public void onCreate(Bundle savedInstanceState) {
        GRSDK.getInstance().onCreate(savedInstanceState);
    }

    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        GRSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onStart() {
        GRSDK.getInstance().onStart();
    }

    public void onPause() {
        GRSDK.getInstance().onPause();
    }

    public void onResume() {
        GRSDK.getInstance().onResume();
    }

    public void onNewIntent(Intent intent) {
        GRSDK.getInstance().onNewIntent(intent);
    }

    public void onStop() {
        GRSDK.getInstance().onStop();
    }

    public void onDestroy() {
        GRSDK.getInstance().onDestroy();
    }

    public void onRestart() {
        GRSDK.getInstance().onRestart();
    }

    public void onConfigurationChanged(Configuration config) {
        GRSDK.getInstance().onConfigurationChanged(config);
    }

    public void onSaveInstanceState(Bundle outState) {
        GRSDK.getInstance().onSaveInstanceState(outState);
    }


    @Override
    public void onGrRequestFinished(String flag, final Object obj) {
        // A null reply shows a network error and leaves isGetLoginType unchanged, so the next
        // sdkLogin retries the request; "-1" keeps it false.
        if (flag.equals("login")) { // 获取登录的类型
            String result = (String) obj;
            if (result != null) {
                if (!result.equals(FAILPLATFORM)) {
                    isGetLoginType = true;
                    Log.i("solsavio", "isGetLoginType : " + isGetLoginType);
                    // "1" selects the SDK's own login: the game is activated, and init success
                    // plus code 34 are reported straight away, which the listener turns into
                    // onInitResult(0) and onInitUserPluginResult(34).
                    if (result.equals(GRPLATFORM)) {
                        // 激活游戏
                        SolsavioManage.getInstance().activateGame(mActivity);
                        mLoginPlatformFlag = GRPLATFORM;
                        GRSDK.getInstance().onResult(1, "init success");
                        GRSDK.getInstance().onResult(34, "not init userPlugin");

                    } else {
                        // 激活游戏
                        SolsavioManage.getInstance().activateGame(mActivity);
                        mLoginPlatformFlag = THIRDPLATFORM;
                        GRSDK.getInstance().init(mActivity);
                    }

                    // Replays a login requested before the type was known; it runs on the thread
                    // that delivers this reply.
                    if (isLoginAfter) {
                        sdkLogin(mActivity);
                        isLoginAfter = false;
                    }

                } else {
                    isGetLoginType = false;
                }
            } else {
                ToastUtils.toastShow(mActivity, GrR.string.gr_network_error);
            }
        } else if (flag.equals("order")) { // 获取订单号

            String result = (String) obj;
            // The progress dialog from getOrderId is dismissed and the order state is set to ended
            // before the reply is parsed, whatever the reply contains.
            hideProgressDialog(mActivity);
            GrAPI.GETORDER_STATU = GrAPI.GETORDER_END;
            // Only a reply starting with "{" is parsed; anything else, including null, ends the
            // flow here with no message.
            if (result != null && result.startsWith("{")) {
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String ret = json.optString("ret");
                // pkey is read from the top level before ret is checked and is later passed to
                // GooglePayV3 together with the order.
                pkey = json.optString("pkey");
                try {
                    // On ret "1" the nested "data" string is parsed again as JSON and its order
                    // id, amount, discount, ext and first-purchase flag are copied into params;
                    // the order id is also stored under "solsavio_orderid".
                    if (ret.equals("1")) { // 成功
                        String data = json.optString("data");
                        JSONObject orderInfo = new JSONObject(data);
                        orderid = orderInfo.optString("orderID");
                        paid_amount = orderInfo.optString("paid_amount");
                        discount = orderInfo.optString("discount");
                        ext = orderInfo.optString("ext");
                        params.setOrderID(orderid);
                        params.setExtension(ext);
                        params.setDiscount(discount);
                        params.setPaid_amount(paid_amount);
                        params.setIs_first(orderInfo.optInt("is_first"));

                        ImageUtils.share(mActivity,"solsavio_orderid",orderid);

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The pay state is set before GooglePayV3 starts, on the UI
                                // thread.
                                GrAPI.PAY_STUTE = GrAPI.PAY_BEGIN;
                                GooglePayV3.getInstance().init(mActivity, params, "" + pkey);
                            }
                        });

                    } else if (ret.equals("0")) { // 失败
                        ToastUtils.toastShow(mActivity, json.getString("msg"));
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else if (flag.equals("pay")) { // 拉取支付开关
            String result = (String) obj;
            // The wait dialog from doPay is dismissed before any branch; a null or "-1" reply ends
            // in the network-error toast at the bottom.
            hideProgressDialog(mActivity);
            if (result != null && !"-1".equals(result)) {
                // The channel key decides the flow: an empty or "null" key counts as "GOOGLESDK",
                // which uses the h5_status branch, while any other key uses the payinfo hide
                // flags.
                String channelKey = GRSDK.getInstance().getChannelKey();
                if (channelKey.equals("") || channelKey.equals("null"))
                {
                    channelKey = "GOOGLESDK";
                }
                boolean isGpay = false;
                if (channelKey.equals("GOOGLESDK"))
                {
                    isGpay = true;
                }
                if (!isGpay) { // 非GOOGLESDK渠道
                    GrAPI.GETORDER_STATU = GrAPI.GETORDER_END;
                    if (result != null && result.startsWith("{")) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The hide flags are set on params before the branch, so both the dialog
                        // and the plugin path receive them.
                        int resultPid = json.optInt("result");
                        JSONObject payInfo = json.optJSONObject("payinfo");
                        params.setHideAlipay(payInfo.optInt("hide_alipay"));

                        params.setHideWx(payInfo.optInt("hide_wx"));
                        params.setHideUpmp(payInfo.optInt("hide_union_pay"));
                        // "result" equal to 1 shows the SDK's own pay dialog. Any other value
                        // stores the hide flags for later use and hands the payment to the
                        // SolsavioPay plugin.
                        if (resultPid == 1) { // 值为1时走原支付流程
                            GrPayControl.createPayDialog(mActivity, mSolsaVioCallBackOnPayProcessListener, params).show();

                        } else {
                            ImageUtils.share(mActivity,"solsavio_alipay_way", json.optInt("alipay_way"));
                            ImageUtils.share(mActivity,"solsavio_hide_alipay", payInfo.optInt("hide_alipay")); // 1则隐藏支付宝支付
                            ImageUtils.share(mActivity,"solsavio_hide_wx", payInfo.optInt("hide_wx")); // 1则隐藏微信支付
                            ImageUtils.share(mActivity,"solsavio_hide_upmp", payInfo.optInt("hide_union_pay")); // 1则隐藏Union pay支付
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 支付
                                    Log.i("solsavio", "t pay : ");
                                    SolsavioPay.getInstance().pay(params);
                                }
                            });
                        }
                    }
                } else {
                    if (result != null && result.startsWith("{")) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // h5_status picks the flow: "0" or missing (optString gives "") requests
                        // an order id for GooglePayV3, "1" opens the pay URL in GrWebReActivity,
                        // "2" shows the recharge dialog, and any other value does nothing.
                        String h5Status = json.optString("h5_status");
                        if (h5Status.equals("0") || h5Status.equals("") || h5Status == null) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // getOrderId is posted to the UI thread because it shows a
                                    // progress dialog before its request.
                                    getOrderId(mActivity);
                                }
                            });

                        } else if (h5Status.equals("1")) {
                            GrAPI.GETORDER_STATU = GrAPI.GETORDER_END;
                            String payUrl = json.optString("url");
                            params.setPayUrl(payUrl);
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 支付
                                    Log.i("solsavio", "t pay : ");
                                    // Query values are escaped with Uri.encode, so a user name "a
                                    // b" is sent as "a%20b"; the server's URL is used as given
                                    // with "?" appended, and uid and gameid are appended as
                                    // numbers.
                                    String url = params.getPayUrl() + "?uname=" + Uri.encode(GRSDK.getInstance().getUToken().getUsername()) + "&uid=" + GRSDK.getInstance().getUToken().getUserID() +
                                            "&rolename=" + Uri.encode(params.getRoleName()) + "&gameid=" + GRSDK.getInstance().getAppID() + "&sname=" + Uri.encode(params.getServerName()) + "&sid=" + Uri.encode(params.getServerId()) + "&gName=" + Uri.encode(ImageUtils.getApplicationName(mActivity));
                                    Intent intent = new Intent(mActivity, GrWebReActivity.class);
                                    intent.putExtra("pay_url", url);
                                    mActivity.startActivity(intent);

                                }
                            });

                        } else if (h5Status.equals("2")) {
                            GrAPI.GETORDER_STATU = GrAPI.GETORDER_END;
                            String payUrl = json.optString("url");
                            params.setPayUrl(payUrl);
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 支付
                                    Log.i("solsavio", "t pay : ");
                                    // The recharge dialog reports through the shared pay listener,
                                    // so success reaches the game as onPayResult(-62).
                                    new GrRechargeDialog(mActivity, mSolsaVioCallBackOnPayProcessListener, params).show();
                                }
                            });
                        }
                    }
                }
            } else {
                // Reached for a null or "-1" reply: the order state is ended so a later pay can
                // start, and a network error is shown.
                Log.i("solsavio", "result is null");
                GrAPI.GETORDER_STATU = GrAPI.GETORDER_END;
                ToastUtils.toastShow(mActivity, GrR.string.gr_network_error);
            }
        } else if (flag.equals("float")) { // 获取是否开启悬浮按钮
            String result = (String) obj;
            if (result != null && result.startsWith("{")) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Only ret 1 updates the state; a missing hidewindow reads as 0, which means
                    // show.
                    int ret = json.optInt("ret");
                    if (ret == 1) {
                        // 0 显示、1隐藏悬浮球
                        int state = json.optInt("hidewindow");
                        ImageUtils.share(mActivity,"solsavio_float_state", state);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (flag.equals("userinfo")) {
            // A null reply shows a network error; the JSON check below then skips parsing.
            String result = (String) obj;
            if (result == null) {
                ToastUtils.toastShow(mActivity, GrR.string.gr_network_error);
            }
            if (result != null && result.startsWith("{")) {
                try {
                    JSONObject json = new JSONObject(result);
                    String ret = json.optString("ret");
                    // With ret "1" and no email in "data", an account of type "4" is reminded to
                    // bind; a non-empty email is copied into the session instead.
                    if (ret.equals("1")) {
                        String email = json.getJSONObject("data").optString("email");
                        if (email == null || email.equals("")) {
                            String accountType = ImageUtils.getString(mActivity, "solsavio_account_type");
                            if (accountType.equals(""))
                            {
                                accountType = "1";
                            }
                            if (accountType.equals("4")) { //游客
                                // The last reminder day is stored per user name, so each account
                                // on the device has its own reminder schedule.
                                String lastTime = ImageUtils.getString(mActivity,"solsavio_not_bind_last_time_" + GrBaseInfo.gSessionObj.getUname());
                                // 以天为单位记录上次提醒绑定的时间
                                String today = (new Date().getTime()) / (1000 * 60 * 60 * 24) + "";
                                // today is whole days since the epoch in UTC; with "100" stored
                                // and today "101" the difference is 1, so the reminder is shown
                                // and "101" saved, while a second reply on the same day gives 0
                                // and shows nothing.
                                if (!lastTime.equals("")) {
                                    long lastDay = Long.valueOf(today) - Long.valueOf(lastTime);
                                    if (lastDay > 0) {
                                        ImageUtils.share(mActivity,"solsavio_not_bind_last_time_" + GrBaseInfo.gSessionObj.getUname(), today);
                                        new GrTipDialog(mActivity, 2).show();
                                    }
                                } else {
                                    // With no stored day the reminder is shown at once and the day
                                    // is saved, so the first login of an unbound account always
                                    // sees it.
                                    ImageUtils.share(mActivity,"solsavio_not_bind_last_time_" + GrBaseInfo.gSessionObj.getUname(), today);
                                    new GrTipDialog(mActivity, 2).show();
                                }
                            }
                        } else {
                            GrBaseInfo.gSessionObj.setBindEmail(email);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
