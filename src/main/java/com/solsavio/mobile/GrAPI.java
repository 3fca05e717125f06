/*
 * Serves as the single entry point the game calls for init, login, pay, logout, exit and every
 * Activity and Application lifecycle event, mostly by forwarding to GrConnectSDK, GrControlCenter
 * and GRSDK. Static fields such as CTRL_TYPE, INIT_FACEBOOK_STATUS and GETORDER_STATU hold state
 * that other classes read and set. Init depends on call order. If permissions are missing,
 * grInitSDK only opens the permission screen with request code 10027. The Facebook, Google login
 * and GrConnectSDK init then run in grOnActivityResult, so the host Activity has to forward
 * onActivityResult for init to finish. Login always runs a version-update check first.
 */
package com.solsavio.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.game.sdk.GrSDKCallBack;
import com.solsavio.game.sdk.connect.GrConnectSDK;
import com.solsavio.mobile.activity.GrCheckPermissionsActivity;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.GRReturnCode;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.dialog.GrFloatMenuDialog;
import com.solsavio.mobile.floatView.onlistener.GrFloatViewOntouch;
import com.solsavio.mobile.haiwai.FaceBookControl;
import com.solsavio.mobile.haiwai.GoogleLoginControl;
import com.solsavio.mobile.haiwai.GooglePayV3;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.Constants;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.utils.PermissionsChecker;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;

/**
 * Obtain the instance through getInstance(); the constructor is private.
 */
public class GrAPI {
    /**
     * 控制方式
     */
    //GAORE平台控制
    public static final int CTRL_LOGIN_SOLSAVIO = 1;
    //FACEBOOK平台控制
    public static final int CTRL_LOGIN_FACEBOOK = 2;
    //GOOGLE平台控制
    public static final int CTRL_LOGIN_GOOGLE = 3;
    //支付状态
    public static final int CTRL_PAY = 4;

    /**
     * 控制方式
     */
    public static int CTRL_TYPE = -1;
    /**
     * 初始化状态-失败(FACEBOOK)
     */
    public static final int INIT_FACEBOOK_FAILED = -1;
    /**
     * 初始化状态-成功(FACEBOOK)
     */
    public static final int INIT_FACEBOOK_SUCCESS = 1;
    /**
     * 初始化状态
     */
    public static int INIT_FACEBOOK_STATUS = INIT_FACEBOOK_FAILED;

    /**
     * 初始化状态-失败(GOOGLE)
     */
    public static final int INIT_GOOGLE_FAILED = -1;
    /**
     * 初始化状态-成功(GOOGLE)
     */
    public static final int INIT_GOOGLE_SUCCESS = 1;
    /**
     * 初始化状态
     */
    public static int INIT_GOOGLE_STATUS = INIT_GOOGLE_FAILED;


    /**
     * 支付
     */
    //开始支付
    public static final int PAY_BEGIN = 5;
    //支付完成
    public static final int PAY_END = 6;

    public static int PAY_STUTE = -2;

    /**
     * GrCommPlatform Version
     */
    private final String mVersion = "1.7.8.1";
    /**
     * Set by grInitSDK and kept so that grOnActivityResult can pass the same listener to
     * GrConnectSDK.initSDK once permissions are granted. It stays null if grInitSDK never ran.
     */
    private GrSDKCallBack listener;

    public String getVersion() {
        return mVersion;
    }

    private static GrAPI commplatform;
    /**
     * Starts at 0, which is neither GETORDER_BEGIN nor GETORDER_END, so the first grPay goes
     * ahead. grPay sets it to GETORDER_BEGIN, and no code in this class sets it back.
     */
    public static int GETORDER_STATU;
    public static final int GETORDER_BEGIN = 3;
    public static final int GETORDER_END = 4;

    /**
     * 设置当前竖屏
     */

    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    /**
     * 设置当前横屏
     */

    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;

    /**
     * 设置当前屏幕模式由角度自动适配
     */
    public static final int SCREEN_ORIENTATION_AUTO = 2;


    private GrAPI() {

    }

    /**
     * The instance is created lazily on first call and then reused.
     */
    public static GrAPI getInstance() {

        if (commplatform == null)
            commplatform = new GrAPI();
        return commplatform;
    }


    /**
     * facebook
     */
    private void grInitFacebook(Activity activity) {
        FaceBookControl.getInstance().initFaceBook(activity);
    }

    private boolean isFaceBook = false;

    public boolean isFaceBook() {
        return isFaceBook;
    }

    public void setFaceBook(boolean faceBook) {
        isFaceBook = faceBook;
    }

    private PermissionsChecker mPermissionsChecker;

    /**
     * ★★★★★耦合之一★★★★★ 初始化SDK
     *
     * @param activity
     * @param listener 初始化回调，不能为null
     */
    public void grInitSDK(Activity activity, GrSDKCallBack listener) {

        // A new checker is built on every grInitSDK call, using the Activity passed in.
        mPermissionsChecker = new PermissionsChecker(activity);
        this.listener = listener;

        // 缺少权限时, 进入权限配置页面
        if (mPermissionsChecker.lacksPermissions(Constants.PERMISSIONS)) {
            Log.i("enter permissions activity");
            // Marks Facebook as not initialized, so grOnResume skips AppEventsLogger.activateApp
            // unless other code later changes the status.
            INIT_FACEBOOK_STATUS = INIT_FACEBOOK_FAILED;
            // The rest of init is deferred. It continues in grOnActivityResult when request code
            // 10027 comes back as granted.
            startPermissionsActivity(activity);
        } else {
            Log.i("enter sdk init");
            //初始化
            grInitFacebook(activity);
            //初始化google登录
            GoogleLoginControl.getInstance().initGoogleLogin(activity);
            // Facebook and Google login are initialized before GrConnectSDK. grOnActivityResult
            // repeats the same order.
            GrConnectSDK.getInstance().initSDK(activity, this.listener);
        }

    }


    /**
     * 设置游戏屏幕方向
     *
     */
    public void grSetScreenOrientation(int grScreenOrientation) {
        GrControlCenter
                .getInstance()
                .setScreenOrientation(grScreenOrientation);
    }

    /**
     * 用户是否已经登录
     *
     * @param activity
     * @return true:已经登录
     */
    public boolean grIsLogined(Context activity) {
        return GrControlCenter.getInstance().isLogin(activity);
    }

    /**
     * 当前登录用户名
     *
     * @param activity
     * @return
     */
    public String grGetAccountName(Context activity) {
        return GrControlCenter.getInstance().getAccount(activity);
    }

    /***
     * 充值参数:
     *
     * @param activity
     */
    public void grPay(Activity activity, GRPayParams grPayParams) {
        // Only one order can be in progress at a time. With status 0, a logged-in call sets BEGIN
        // and calls sdkPay; a second call while it is BEGIN only shows the "ordering" toast. A
        // call that is not logged in returns before setting BEGIN, so it can be retried.
        if (GETORDER_STATU != GETORDER_BEGIN) {
            if (!GrControlCenter.getInstance().isLogin(activity)) {
                ToastUtils.toastShow(activity, GrR.string.gr_not_login);
                return;
            }
            GETORDER_STATU = GETORDER_BEGIN;

            // Writes the role name under the same "solsavio_role" key that grSetGamePlayerInfo
            // uses, so the latest caller's value wins.
            ImageUtils.share(activity, "solsavio_role", grPayParams.getRoleName());
            GrConnectSDK.getInstance().sdkPay(activity, grPayParams);
        } else {
            ToastUtils.toastShow(activity, GrR.string.gr_is_ordering);
        }
    }

    /**
     * 退出游戏平台
     * <p>
     * 项目用
     *
     * @param mListener
     */
    public void grSetOnExitPlatform(SolsaVioCallBackListener.OnExitPlatformListener mListener) {
        GrControlCenter.getInstance()
                .setOnExitPlatform(mListener);
    }

    /**
     * 注销
     *
     * @param activity
     * @param ol
     */
    public void grLogout(Context activity, SolsaVioCallBackListener.OnCallbackListener ol) {
        // This overload takes a Context and a listener and goes through GrControlCenter. The
        // Activity-only grLogout below goes straight to GrConnectSDK.sdkLogout.
        GrControlCenter.getInstance().logout(activity, ol);
    }

    /**
     * 第三方登录
     *
     * @param activity
     */
    public void grLogin(final Activity activity) {
        // Rapid repeat taps and a missing network both return early, before any update check or
        // login is started.
        if (Util.isFastDoubleClick(activity)) {
            return;
        }
        if (!CommonFunctionUtils.isNetWorkAvailable(activity)) {
            ToastUtils.toastShow(activity, activity.getString(GrR.string.gr_network_error));
            return;
        }
        SolsaVioVisionUpdate solsaVioVisionUpdate = new SolsaVioVisionUpdate(activity, new SolsaVioCallBackListener.OnCallbackListener() {

            @Override
            public void callback(int status) {
                // Login continues for every update result except forced loading. In the forced
                // case SolsaVioVisionUpdate exits the app instead.
                if (status != GRReturnCode.GR_UPDATESTATUS_FORCES_LOADING) {
                    Log.i("sdkLogin");
                    // The update callback arrives through a Handler, so sdkLogin is posted
                    // explicitly to the Activity's UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GrConnectSDK.getInstance().sdkLogin(activity);
                        }
                    });
                }
            }
        });
        // Login happens only after the check answers. If a check is already running, checkUpdte
        // returns without calling this listener, so that tap does not lead to login.
        solsaVioVisionUpdate.checkUpdte(activity);
    }

    /**
     * 第三方登出
     *
     * @param activity
     */
    public void grLogout(final Activity activity) {
        GrConnectSDK.getInstance().sdkLogout(activity);
    }

    /**
     * 退出游戏
     *
     * @param activity
     */
    public void grExit(final Activity activity) {

        GrConnectSDK.getInstance().sdkExit(activity);
    }

    /**
     * 获取sdk的configid
     *
     * @param context
     * @return
     */
    public String grGetAgentId(Activity context) {
        Log.i("solsavio", "configid : " + CommonFunctionUtils.getConfigIni(context));
        // getConfigIni is called twice, once to log the value and once to return it.
        return CommonFunctionUtils.getConfigIni(context);
    }

    /**
     * 获取登录用户名
     *
     * @param activity
     * @return
     */
    public String grGetAccount(Context activity) {
        return GrControlCenter.getInstance().getAccount(activity);
    }


    /**
     * 账号切换是否重启应用
     *
     * @param resetData
     */
    public void grSetRestartWhenSwitchAccount(boolean resetData) {
        GrControlCenter
                .getInstance()
                .setRestartSwitchAccount(resetData);
    }


    /**
     * 获得账号唯一标识
     *
     * @param context
     * @return
     */
    public String grGetSessionId(Context context) {

        return GrControlCenter.getInstance().getSessionId(context);
    }

    /**
     * 显示个人中心悬浮窗
     *
     * @param activity
     */
    public void grShowPersonalCenter(final Activity activity) {

        // The dialog is shown on the UI thread, so this method can be called from any thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (GrFloatMenuDialog.getInstance(activity) != null)
                    GrFloatMenuDialog.getInstance(activity).show();
            }
        });
    }

    /**
     * 获得个人中心的用户id
     *
     * @return
     */
    public String grGetUid() {
        return GrControlCenter.getInstance().getUserID();
    }

    /**
     * 注册接口回调参数
     *
     * @param ol
     */
    public void grSetRegisterListener(SolsaVioCallBackListener.OnCallbackListener ol) {
        GrControlCenter.getInstance().setRegisterListener(ol);
    }


    /**
     * ★★★★★耦合之三★★★★★ 生命周期初始化
     *
     * @param application
     */
    public void grOnAppCreate(Application application) {
        GRSDK.getInstance().onAppCreate(application);
    }

    /**
     * ★★★★★耦合之四★★★★★ 生命周期初始化
     *
     * @param base
     * @param application
     */
    public void grOnAppAttachBaseContext(Application application, Context base) {
        GRSDK.getInstance().onAppAttachBaseContext(application, base);
    }

    /**
     * ★★★★★耦合之五★★★★★ 生命周期初始化
     *
     * @param application
     * @param newConfig
     */
    public void grOnAppConfigurationChanged(Application application, Configuration newConfig) {
        GRSDK.getInstance().onAppConfigurationChanged(application, newConfig);

    }


    /**
     * ★★★★★耦合之六★★★★★
     *
     * @param savedInstanceState
     */
    public void grOnCreate(Bundle savedInstanceState) {
        //打开悬浮窗
        GrFloatViewOntouch.getInstance().isFloatHint(false, 10017);
        // Sends the same float-view call that grOnResume sends; grOnPause sends the other code.
        GrConnectSDK.getInstance().onCreate(savedInstanceState);
    }

    /**
     * ★★★★★耦合之七★★★★★
     */
    public void grOnStart() {
        GrConnectSDK.getInstance().onStart();
    }

    /**
     * ★★★★★耦合之八★★★★★
     */
    public void grOnPause(Activity activity) {
        //关闭悬浮窗
        GrFloatViewOntouch.getInstance().isFloatHint(false, 10002);
        GrConnectSDK.getInstance().onPause();
    }

    /**
     * ★★★★★耦合之九★★★★★
     */
    public void grOnResume(Activity activity) {
        //打开悬浮窗
        GrFloatViewOntouch.getInstance().isFloatHint(false, 10017);
        GrConnectSDK.getInstance().onResume();
        // Facebook app activation runs only while INIT_FACEBOOK_STATUS is not the failed value,
        // which grInitSDK sets whenever permissions were missing.
        if (GrAPI.INIT_FACEBOOK_STATUS != GrAPI.INIT_FACEBOOK_FAILED) {
            AppEventsLogger.activateApp(activity.getApplication());
        }

        // GooglePayV3 is given only the resume and destroy events.
        GooglePayV3.getInstance().onResume();
    }

    /**
     * ★★★★★耦合之十★★★★★
     *
     * @param intent
     */
    public void grOnNewIntent(Intent intent) {
        GrConnectSDK.getInstance().onNewIntent(intent);
    }

    /**
     * ★★★★★耦合之十一★★★★★
     */
    public void grOnStop() {
        GrConnectSDK.getInstance().onStop();
    }

    /**
     * ★★★★★耦合之十二★★★★★
     */
    public void grOnDestroy() {
        GrConnectSDK.getInstance().onDestroy();

        GooglePayV3.getInstance().onDestroy();
    }

    /**
     * ★★★★★耦合之十三★★★★★
     */
    public void grOnRestart() {
        GrConnectSDK.getInstance().onRestart();
    }

    /**
     * ★★★★★耦合之十四★★★★★
     *
     * @param newConfig
     */
    public void grOnConfigurationChanged(Configuration newConfig) {
        GrConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * ★★★★★耦合之十五★★★★★
     *
     * @param outState
     */
    public void grOnSaveInstanceState(Bundle outState) {
        GrConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    /**
     * ★★★★★耦合之十六★★★★★
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void grOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        // The branches are exclusive and checked in order. With CTRL_TYPE set to Facebook, every
        // result goes to Facebook, including a 10027 permission result. With CTRL_TYPE set to
        // Google and requestCode 10027 with GRANTED, the permission branch runs and the Google
        // callback does not.
        if (CTRL_TYPE == CTRL_LOGIN_FACEBOOK) {
            FaceBookControl.getInstance().setFacebookCallBack(requestCode, resultCode, data);
        } else if (requestCode == 10027 && resultCode == GrCheckPermissionsActivity.PERMISSIONS_DENIED) {
            Log.e("REQUEST_PERMISSIONS_CODE and REQUEST_PERMISSIONS_DENIED to finish activity");
            // A denied permission result closes the host Activity.
            activity.finish();
        } else if (requestCode == 10027 && resultCode == GrCheckPermissionsActivity.PERMISSIONS_GRANTED) {
            Log.e("REQUEST_PERMISSIONS_CODE and REQUEST_PERMISSIONS_GRANTED to finish activity");
            grInitFacebook(activity);
            GoogleLoginControl.getInstance().initGoogleLogin(activity);
            // Finishes the init that grInitSDK deferred, in the same order, but only if grInitSDK
            // stored a listener.
            if (listener != null) GrConnectSDK.getInstance().initSDK(activity, listener);
        } else if (CTRL_TYPE == CTRL_LOGIN_GOOGLE) {
            GoogleLoginControl.getInstance().setGooglLoginCallBack(requestCode, resultCode, data);
        }
        // GrConnectSDK receives every result, whichever branch above ran.
        GrConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private void startPermissionsActivity(Activity activity) {

        // Uses the same request code 10027 that grOnActivityResult tests for.
        GrCheckPermissionsActivity.startActivityForResult(activity, 10027);
    }

    /**
     * 提交角色信息
     *
     * @param activity
     * @param grExtendData 角色信息
     */
    public void grSubmitExtendData(Activity activity, GRUserExtraData grExtendData) {
        GrConnectSDK.getInstance().submitExtendData(activity, grExtendData);
    }

    /**
     * Stores the three role values under fixed keys. The role name key is the one grPay also
     * writes.
     */
    public void grSetGamePlayerInfo(Context mContext, String roleid, String rolename, String servername) {
        ImageUtils.share(mContext, "solsavio_roleid", roleid);
        ImageUtils.share(mContext, "solsavio_role", rolename);
        ImageUtils.share(mContext, "solsavio_servername", servername);
    }


    /**
     * 保存当前使用的登录方式
     */
    public void grSavePlatformType(Activity activity) {
        int platformType = GRSDK.getInstance().getChannelId();
        // A channel id of 0 is stored as 67. The stored value is what grGetPlatformType returns
        // and what GRVerify.auth sends as channelID.
        if (platformType == 0) platformType = 67;
        ImageUtils.share(activity, "solsavio_login_platformType", platformType);
    }

    /**
     * 获取当前正在使用的登录方式
     */
    public String grGetPlatformType(Activity activity) {
        // The stored int is returned as its decimal string.
        return ImageUtils.getInt(activity, "solsavio_login_platformType") + "";
    }

    /**
     * SDK打印当前的版本号
     */
    public void grPrintVersion() {
        Log.i("version", "v" + mVersion);
    }

}
