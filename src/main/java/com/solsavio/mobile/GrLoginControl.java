/*
 * Runs the account flows of the SDK: login, automatic login, logout, registration, random-account
 * creation, phone binding, password recovery and change, and device-info upload. All of them go
 * through one shared LoginService or SystemService, and the singleton's constructor creates both.
 * Before the first network call, init prepares the shared ApplicationContext with a private key
 * and a UDID. A successful login stores its LoginReturn in GrBaseInfo.gSessionObj. The binding,
 * password and upload calls later read the session id from that object. Results leave in one of
 * three ways: as Handler messages, as empty messages to SolsaVioCallBackListener, or through
 * GrRequestSend.doGrRequestFinished posted on the main looper.
 */
package com.solsavio.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.utils.GREncryptUtils;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.GRReturnCode;
import com.solsavio.mobile.base.PhoneBaseInfoHelper;
import com.solsavio.mobile.dialog.GrLoginDialog;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.context.ApplicationContext;
import com.solsavio.sdk.net.model.CommenHttpResult;
import com.solsavio.sdk.net.model.EncryptType;
import com.solsavio.sdk.net.model.FastRegResult;
import com.solsavio.sdk.net.model.LoginInfo;
import com.solsavio.sdk.net.model.LoginReturn;
import com.solsavio.sdk.net.model.RegisterModel;
import com.solsavio.sdk.net.service.LoginService;
import com.solsavio.sdk.net.service.SystemService;
import com.solsavio.sdk.net.utilss.GrRequestSend;
import com.solsavio.statistics.util.Util;

import java.util.HashMap;
import java.util.List;

/**
 * Holds its services, handlers, listener and dialog in static fields. Every caller therefore
 * shares the same state, whichever path it reaches the class through.
 */
public class GrLoginControl {

    private static final String TAG = "GrLoginControl";

    /**
     * These stay null until getInstance runs the private constructor, so instance methods should
     * only be reached through getInstance.
     */
    private static LoginService mLoginService;
    private static SystemService mSystemService;
    private static GrLoginControl mLoginControl;
    /**
     * When this is set, LoginThread sends it a Message that carries the internal status code and
     * the LoginReturn. When it is null, login results go to
     * SolsaVioCallBackListener.mOnLoginProcessListener instead.
     */
    private static Handler mHandler;

    /**
     * Passed to every GrRequestSend.doGrRequestFinished call so that callbacks are delivered
     * through the main looper, whichever thread made the request.
     */
    private static Handler mMainLoopHandler;
    /**
     * The one dialog reference that the createLoginDialog overloads fill and clearAllDialog drops.
     */
    private static GrLoginDialog mLoginDialog;

    /**
     * The listener is invoked on the login worker thread right after a successful login, before
     * the result is dispatched.
     */
    public static void setOnLoginSendListener(GrListeners.OnLoginSendListener onLoginSendListener) {
        mOnLoginSendListener = onLoginSendListener;
    }

    private static GrListeners.OnLoginSendListener mOnLoginSendListener;

    /**
     * If no dialog exists yet, one is built with an empty account, an empty password and isInput
     * true.
     */
    public static GrLoginDialog getmLoginDialog(Activity activity) {
        if (mLoginDialog == null)
            return createLoginDialog(activity, "", "", true);
        return mLoginDialog;
    }

    /**
     * The first call creates the instance, and with it both services, plus the main-looper
     * handler. Later calls return the same object.
     */
    public static GrLoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new GrLoginControl();
            mMainLoopHandler = new Handler(Looper.getMainLooper());
        }
        return mLoginControl;
    }

    /**
     * Assigns the static service fields, so every caller shares one LoginService and one
     * SystemService.
     */
    private GrLoginControl() {
        mSystemService = new SystemService();
        mLoginService = new LoginService();
    }

    public static Handler getmHandler() {
        return mHandler;
    }

    public static Handler getMainLoopHandler() {
        if (mMainLoopHandler == null) {
            mMainLoopHandler = new Handler(Looper.getMainLooper());
        }
        return mMainLoopHandler;
    }

    public static void setmHandler(Handler mHandler) {
        GrLoginControl.mHandler = mHandler;
    }

    /**
     * Returns at once. The outcome arrives later through mHandler or the process listener, as
     * described in LoginThread.run.
     */
    public void startLoginThread(Context mContext, String mAccount, String mPassword, boolean isInput) {
        new LoginThread(mContext, mAccount, mPassword, isInput).start();
    }

    /**
     * Treats element 0 as the most recent login and persists its account, password and type. The
     * type is stored as a string, so r=4 is stored as "4". A null or empty list stores nothing and
     * returns a new, empty LoginInfo.
     */
    public static LoginInfo getLastLoginInfo(Context mContext, List<LoginInfo> mLoginInfoList) {
        LoginInfo lastLoginaInfo = new LoginInfo();
        if (mLoginInfoList != null && mLoginInfoList.size() > 0) {
            lastLoginaInfo = mLoginInfoList.get(0);
            ImageUtils.share(mContext, "solsavio_account", lastLoginaInfo.getU());
            ImageUtils.share(mContext, "solsavio_password", lastLoginaInfo.getP());
            ImageUtils.share(mContext, "solsavio_account_type", lastLoginaInfo.getR() + "");
            Log.d(TAG, "u:" + lastLoginaInfo.getU() + ", r:" + lastLoginaInfo.getR());
        }
        return lastLoginaInfo;
    }

    /**
     * Reuses whatever GrLoginDialog.getInstance returns and overwrites its fields, so earlier text
     * in the dialog is replaced.
     */
    public static GrLoginDialog createLoginDialog(Activity mContext, String mAccount, String mPassword, boolean isInput) {
        mLoginDialog = GrLoginDialog.getInstance(mContext);
        mLoginDialog.setAccountText(mAccount);
        mLoginDialog.setPasswordText(mPassword);
        mLoginDialog.setIsInput(isInput);

        return mLoginDialog;
    }

    /**
     * Also persists the first entry through getLastLoginInfo and hands the whole list, even a null
     * one, to the dialog's static setList.
     */
    public static GrLoginDialog createLoginDialog(Activity mContext, List<LoginInfo> mLoginInfoList, boolean isInput) {
        mLoginDialog = GrLoginDialog.getInstance(mContext);
        LoginInfo lastLoginInfo = getLastLoginInfo(mContext, mLoginInfoList);
        // Only types 1 and 4 prefill the inputs with the stored account and password. Every other
        // type opens with blank fields.
        if (lastLoginInfo.getR() == 1 || lastLoginInfo.getR() == 4) {
            //去填充输入框
            mLoginDialog.setAccountText(lastLoginInfo.getU());
            mLoginDialog.setPasswordText(lastLoginInfo.getP());
            mLoginDialog.setIsInput(isInput);
        } else {

            mLoginDialog.setAccountText("");
            mLoginDialog.setPasswordText("");
            mLoginDialog.setIsInput(isInput);
        }
        GrLoginDialog.setList(mLoginInfoList);
        return mLoginDialog;
    }

    /**
     * An inner class rather than a static one, because run calls the enclosing instance's init.
     */
    public class LoginThread extends Thread {

        private String mAccount;
        private String mPassword;
        private boolean isInput;
        private Context mContext;

        public LoginThread(Context mContext, String mAccount, String mPassword, boolean isInput) {
            this.mAccount = mAccount;
            this.mPassword = mPassword;
            this.isInput = isInput;
            this.mContext = mContext;
        }

        @Override
        public void run() {
            // Stays null if init or the login call throws, and that null leads to the
            // network-failure code below.
            LoginReturn status = null;
            Message msg = new Message();
            int statuType;
            try {
                init(mContext);
                String version = GRSDK.getInstance().getGameVersion();
                // An empty game version is sent to the server as "1.0.0".
                if (version.equals("")) {
                    version = "1.0.0";
                }
                // isInput true sends the password tagged EncryptType.no. false sends it tagged
                // md5, matching the digest form that is saved after a successful login.
                status = mLoginService.login(mAccount, mPassword,
                        isInput ? EncryptType.no : EncryptType.md5, GrBaseInfo.gAppId, CommonFunctionUtils.getAgentId(mContext), CommonFunctionUtils.getSiteId(mContext),version);
            } catch (Exception e) {
                Log.d(TAG, "LoginThread exception:" + e.toString());
                e.printStackTrace();
            }

            Log.i("solsavio", "status:" + status);
            if (status == null) {
                statuType = -99;
            } else {
                msg.obj = status;
                // A return value of 1 means success. The session object becomes global, and the
                // binding, password and upload calls take their session id from it.
                if (status.getRet() == 1) {
                    GrBaseInfo.gSessionObj = status;
                    statuType = -95;
                    ImageUtils.share(mContext, "solsavio_account", mAccount);
                    // Only the md5 digest is kept; a typed password is digested first.
                    ImageUtils.share(mContext, "solsavio_password", isInput ? GREncryptUtils.md5(mPassword) : mPassword);
                    if (mOnLoginSendListener != null){
                        mOnLoginSendListener.onLoginSendListenr();
                    }
                } else if (status.getError() == -5) {
                    statuType = -97;
                    ImageUtils.share(mContext, "solsavio_login", false);
                } else if (status.getError() == -2) {
                    statuType = -96;

                    ImageUtils.share(mContext, "solsavio_login", false);
                } else {
                    statuType = -98;
                    ImageUtils.share(mContext, "solsavio_login", false);
                }
            }

            // Maps internal codes to platform codes: -99 becomes network failure, -97 becomes a
            // parameter error, -96 and -98 become login failure, and -95 becomes success. For
            // example, error -2 gives -96, which maps to GR_COM_PLATFORM_ERROR_LOGIN_FAIL.
            int apiType;
            switch (statuType) {
                case -99:
                    apiType = GRReturnCode.GR_COM_PLATFORM_ERROR_NETWORK_FAIL;
                    break;
                case -96:
                    apiType = GRReturnCode.GR_COM_PLATFORM_ERROR_LOGIN_FAIL;
                    break;
                case -97:
                    apiType = GRReturnCode.GR_COM_PLATFORM_ERROR_PARAM;
                    break;
                case -98:
                    apiType = GRReturnCode.GR_COM_PLATFORM_ERROR_LOGIN_FAIL;
                    break;
                case -95:
                    apiType = GRReturnCode.GR_COM_PLATFORM_SUCCESS;
                    break;
                default:
                    apiType = GRReturnCode.GR_COM_PLATFORM_ERROR_LOGIN_FAIL;
                    break;

            }
            // The handler path receives the internal code (-95 to -99), with msg.obj left unset
            // when status is null. The fallback path receives only the mapped apiType as an empty
            // message.
            msg.what = statuType;
            if (mHandler != null)
                mHandler.sendMessage(msg);
            else {
                if (SolsaVioCallBackListener.mOnLoginProcessListener != null)
                    SolsaVioCallBackListener.mOnLoginProcessListener.sendEmptyMessage(apiType);
            }
        }
    }

    /**
     * Runs on the caller's thread and blocks until the login call returns. A null status ends
     * early with a login failure, not a network failure, and this path never writes
     * "solsavio_login".
     */
    public void startAutoLogin(Context mContext, String mAccount, String mPassword,
                               boolean isInput, String tag, GrRequestCallback callback) {

        LoginReturn status = null;
        int statuType;
        try {
            init(mContext);
            String version = GRSDK.getInstance().getGameVersion();
            if (version.equals("")) {
                version = "1.0.0";
            }
            status = mLoginService.login(mAccount, mPassword,
                    isInput ? EncryptType.no : EncryptType.md5, GrBaseInfo.gAppId, CommonFunctionUtils.getAgentId(mContext), CommonFunctionUtils.getSiteId(mContext),version);
        } catch (Exception e) {
            Log.d(TAG, "LoginThread exception:" + e.toString());
            e.printStackTrace();
        }

        Log.d("activity", "status:" + status);
        if (status == null) {
            GrRequestSend.doGrRequestFinished(tag, GRReturnCode.GR_COM_PLATFORM_ERROR_LOGIN_FAIL, callback, getMainLoopHandler());
            return;
        } else {
            // On success, does the same as LoginThread: stores the global session, saves the
            // account and the md5-form password, and notifies the login-send listener.
            if (status.getRet() == 1) {
                GrBaseInfo.gSessionObj = status;

                ImageUtils.share(mContext, "solsavio_account", mAccount);
                ImageUtils.share(mContext, "solsavio_password", isInput ? GREncryptUtils.md5(mPassword) : mPassword);
                statuType = -95;
                if (mOnLoginSendListener != null){
                    mOnLoginSendListener.onLoginSendListenr();
                }
            } else if (status.getError() == -5) {
                statuType = -97;
            } else if (status.getRet() == -2) {
                statuType = -96;
            } else {
                statuType = -99;
            }
        }

        // The initial value is always replaced by the switch below. Everything except -97
        // (parameter) and -95 (success) ends up as login failure.
        int apiType = GRReturnCode.GR_COM_PLATFORM_ERROR_LOGIN_FAIL;

        switch (statuType) {
            case -99:
                apiType = GRReturnCode.GR_COM_PLATFORM_ERROR_LOGIN_FAIL;
                break;
            case -96:
                apiType = GRReturnCode.GR_COM_PLATFORM_ERROR_LOGIN_FAIL;
                break;
            case -97:
                apiType = GRReturnCode.GR_COM_PLATFORM_ERROR_PARAM;
                break;
            case -98:
                apiType = GRReturnCode.GR_COM_PLATFORM_ERROR_LOGIN_FAIL;
                break;
            case -95:
                apiType = GRReturnCode.GR_COM_PLATFORM_SUCCESS;
                break;
            default:
                apiType = GRReturnCode.GR_COM_PLATFORM_ERROR_LOGIN_FAIL;
                break;

        }
        GrRequestSend.doGrRequestFinished(tag, apiType, callback, getMainLoopHandler());
    }

    /**
     * Sends the stored "solsavio_account", not a parameter. If no login has set gSessionObj, the
     * session lookup throws, the exception is caught, and a null result is delivered.
     */
    public void startGetBindingCode(final Context context, String phoneNum, String tag, GrRequestCallback callback) {

        CommenHttpResult status = null;
        try {
            status = mLoginService.bindPhoneCode(ImageUtils.getString(context, "solsavio_account"), GrBaseInfo.gAppId, phoneNum, GrBaseInfo.gSessionObj.getSessionid());
        } catch (Exception e) {
            Log.d(TAG, "bindPhoneCode exception:" + e.toString());

            e.printStackTrace();
        }
        GrRequestSend.doGrRequestFinished(tag, status, callback, getMainLoopHandler());
    }

    /**
     * The first step of recovery. On ret 1 it keeps the returned session id, creating a bare
     * LoginReturn if no login session exists, so that startPasswordCodeCheck and startFindPassword
     * can send it next.
     */
    public void startFindPasswordCode(final Context context, String account, String phoneNum, String tag, GrRequestCallback callback) {
        CommenHttpResult status = null;
        try {
            status = mLoginService.findPasswordCode(account, phoneNum, GrBaseInfo.gAppId, Util.getDeviceParams(context));
            // If findPasswordCode returns null, this dereference throws. The exception is caught
            // and a null status is delivered.
            if(status.getRet() == 1){
                if(GrBaseInfo.gSessionObj == null){
                    LoginReturn loginReturn = new LoginReturn();
                    loginReturn.setSessionid(status.getSessionid());
                    GrBaseInfo.gSessionObj = loginReturn;
                }else{
                    GrBaseInfo.gSessionObj.setSessionid(status.getSessionid());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "bindPhoneCode exception:" + e.toString());
            e.printStackTrace();
        }
        GrRequestSend.doGrRequestFinished(tag, status, callback, getMainLoopHandler());
    }

    public void startPasswordCodeCheck(final Context mContext, String account, String phone, String code, String tag, GrRequestCallback listener) {
        CommenHttpResult httpResult = null;
        try {
            // Without a session from startFindPasswordCode, no request is made. A local result
            // with ret -300 and a message asking the user to get a code first is delivered
            // instead.
            if(GrBaseInfo.gSessionObj == null){
                httpResult = new CommenHttpResult();
                httpResult.setRet(-300);
                httpResult.setMsg("请先获取验证码");
            }else{
                httpResult = mLoginService.findPasswordCodeCheck(account, phone,
                        code, GrBaseInfo.gAppId, GrBaseInfo.gSessionObj.getSessionid());
            }
        } catch (Exception e) {
            Log.i(TAG, "bindPhoneCode exception:" + e.toString());
            e.printStackTrace();
        }
        GrRequestSend.doGrRequestFinished(tag, httpResult, listener, getMainLoopHandler());
    }

    /**
     * The last recovery step. It relies on the session id stored by startFindPasswordCode or by a
     * login.
     */
    public void startFindPassword(final Context context, String account, String code, String tag, GrRequestCallback listener) {
        CommenHttpResult status = null;
        try {
            status = mLoginService.findPassword(account, code, GrBaseInfo.gAppId, GrBaseInfo.gSessionObj.getSessionid());
        } catch (Exception e) {
            Log.i(TAG, "bindPhoneCode exception:" + e.toString());
            e.printStackTrace();
        }
        GrRequestSend.doGrRequestFinished(tag, status, listener, getMainLoopHandler());
    }

    /**
     * Passes mAccount and the phoneNum value to bindEmail together with the current session id. A
     * missing session gives a null result.
     */
    public void startGetBinding(final Context mContext, String mAccount, String phoneNum, String tag, GrRequestCallback callback) {
        CommenHttpResult status = null;
        try {
            status = mLoginService.bindEmail(GrBaseInfo.gAppId, mAccount, phoneNum, GrBaseInfo.gSessionObj.getSessionid());
        } catch (Exception e) {
            Log.d(TAG, "bindPhoneCode exception:" + e.toString());

            e.printStackTrace();
        }
        GrRequestSend.doGrRequestFinished(tag, status, callback, getMainLoopHandler());
    }

    /**
     * Runs on a fresh thread. The listener is called on that thread, not on the main looper, and
     * is skipped when it is unset.
     */
    public void startLogoutThread(final Context ctx) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                int status = -2;
                try {
                    init(ctx);
                    status = mLoginService.logout(GrBaseInfo.gAppId);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "startLogoutThread exception:" + e.toString());
                    status = -2;
                }
                Log.d("solsavio", "logout status : " + status);
                // Status 1 gives -81. Anything else, including the -2 left after an exception,
                // gives -82.
                int apiType = -81;

                if (status == 1) {
                    apiType = -81;
                } else {
                    apiType = -82;
                }

                if (SolsaVioCallBackListener.mLogoutListener != null)
                    SolsaVioCallBackListener.mLogoutListener.callback(apiType);

            }
        }).start();
    }

    /**
     * Runs on the shared thread pool and takes the account from stored "solsavio_account". A
     * failure without a return value of 1 reports the server error code. Any exception, including
     * a missing session, gives -99.
     */
    public void startChangePasswordThread(final Context ctx, final String account, final String pass, final String newpass) {
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int status = -99;
                try {
                    init(ctx);
                    CommenHttpResult ret = mLoginService.changePassword(ImageUtils.getString(ctx, "solsavio_account"), pass, newpass,
                            GrBaseInfo.gAppId, GrBaseInfo.gSessionObj.getSessionid());
                    if (ret.getRet() == 1) {
                        status = ret.getRet();
                    } else {
                        status = ret.getError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    status = -99;
                }
                int apiType = 0;
                // Only status 1 maps to -83. Every other value maps to -84. For example, error -1
                // gives -84, and so does -99.
                switch (status) {
                    case -1:
                        apiType = -84;
                        break;
                    case -99:
                        apiType = -84;
                        break;
                    case 1:
                        apiType = -83;
                        break;

                    default:
                        apiType = -84;
                        break;
                }

                if (SolsaVioCallBackListener.mChangePasswordListener != null)
                    SolsaVioCallBackListener.mChangePasswordListener.callback(apiType);

            }
        });

    }

    /**
     * Runs synchronously on the caller's thread. An exception from init or getUserInfo delivers a
     * null result to the callback.
     */
    public void startGetUserInfoThread(final Context context, String username, String sessionid, String tag, GrRequestCallback callback) {
        Log.i("startGetUserInfoThread");
        try {
            init(context);
            GrRequestSend.doGrRequestFinished(tag, mLoginService
                    .getUserInfo(username, Util.getDeviceParams(context), GrBaseInfo.gAppId, sessionid), callback, getMainLoopHandler());
        } catch (Exception e) {
            e.printStackTrace();
            GrRequestSend.doGrRequestFinished(tag, null, callback, getMainLoopHandler());
        }
    }


    /**
     * Unlike startChangePasswordThread, this uses the account passed in and reports the raw
     * result, or null on any exception, through GrRequestSend.
     */
    public void startChangePassword(final Context context, String account, String prevPassword, String password, String tag, GrRequestCallback callback) {
        CommenHttpResult status = null;
        try {
            status = mLoginService.changePassword(account, prevPassword, password,
                    GrBaseInfo.gAppId, GrBaseInfo.gSessionObj.getSessionid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        GrRequestSend.doGrRequestFinished(tag, status, callback, getMainLoopHandler());
    }

    /**
     * The registration parameters fix server_id at "1" and add appid, agent, site and corps ids.
     * An exception only logs its message, and status may then be null when it is delivered.
     */
    public void startRegister(Context mContext, String account, String password, String tag, GrRequestCallback mGrRequestCallback) {
        RegisterModel status = null;
        try {
            init(mContext);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("server_id", "1");
            map.put("appid", GrBaseInfo.gAppId);
            map.put("agent_id", CommonFunctionUtils.getAgentId(mContext));
            map.put("placeid", CommonFunctionUtils.getSiteId(mContext));
            map.put("corps_id", CommonFunctionUtils.getCorpsId(mContext));
            status = mLoginService.register(account, password, map,
                    CommonFunctionUtils.getVersion(mContext), CommonFunctionUtils.getAgentId(mContext), CommonFunctionUtils.getSiteId(mContext));

            if (status.getRet() != 1) {
                status.getError();
            }
        } catch (Exception e) {
            Log.i(TAG, "注册 exception:" + e.toString());

        }
        GrRequestSend.doGrRequestFinished(tag, status, mGrRequestCallback, getMainLoopHandler());
    }

    /**
     * Synchronous, and returns the model itself, or null on exception. The account argument is not
     * sent to registerByPhone. It is written to "solsavio_account" only when the return value is
     * 1.
     */
    public RegisterModel startphoneregister(Context mContext, String account, String password, String vcode, String phone) {
        RegisterModel status = null;
        int statutype;
        try {
            status = mLoginService.registerByPhone(GrBaseInfo.gAppId, phone, password, vcode);

            if (status.getRet() == 1) {
                statutype = 1;
            } else {
                statutype = status.getError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            statutype = -99;
        }

        if (statutype == 1) {
            ImageUtils.share(mContext, "solsavio_account", account);
        }
        return status;
    }


    /**
     * Returns null if the request throws, so callers must check the result before using it.
     */
    public CommenHttpResult getregistervericationcode(Context context, String phonenum) {
        CommenHttpResult status = null;
        try {
            status = mLoginService.getRegisterVerificationCode(GrBaseInfo.gAppId, phonenum);
        } catch (Exception e) {
            Log.d(TAG, "getregistervericationcode exception:" + e.toString());

            e.printStackTrace();
        }

        Log.d("gaoreregister", "getregistervericationcode:" + status);
        return status;
    }

    /**
     * Builds the same parameter map as startRegister minus corps_id. Any failure delivers a null
     * FastRegResult.
     */
    public void getRandomAccount(final Context mContext, String tag, GrRequestCallback mGrRequestCallback) {
        FastRegResult result = null;
        try {
            init(mContext);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("server_id", "1");
            map.put("appid", GrBaseInfo.gAppId);
            map.put("agent_id", CommonFunctionUtils.getAgentId(mContext));
            map.put("placeid", CommonFunctionUtils.getSiteId(mContext));
            result = mSystemService.getRandomAccount(map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        GrRequestSend.doGrRequestFinished(tag, result, mGrRequestCallback, getMainLoopHandler());
    }

    /**
     * Collects device data on the pool thread, including the IP address converted through ip2int
     * into a numeric string and element 1 of getSysVersion as the Android version. It then uploads
     * the data with the current session id.
     */
    public void uploadInfo(final Context context) {
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String imei = Util.getDeviceParams(context);
                String nettype = PhoneBaseInfoHelper.getNetWorkType(context);
                String cpuhz = PhoneBaseInfoHelper.getMaxCpuFreq();
                String cpucores = String.valueOf(PhoneBaseInfoHelper.getNumCores());
                String memory = PhoneBaseInfoHelper.getTotalMemory(context);
                String ipaddress = String.valueOf(CommonFunctionUtils.ip2int(CommonFunctionUtils.getStringIPAdress(context)));
                String[] sysVersion = PhoneBaseInfoHelper.getSysVersion(context);
                String agentId = CommonFunctionUtils.getAgentId(context);
                int uploadStatus = 0;
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("imei", imei);
                paramsMap.put("networkType", nettype);
                paramsMap.put("cpuHz", cpuhz);
                paramsMap.put("cpuCores", cpucores);
                paramsMap.put("totalMemory", memory);
                paramsMap.put("ipAdress", ipaddress);
                paramsMap.put("androidVersion", sysVersion[1]);
                paramsMap.put("agent_id", agentId);
                try {
                    init(context);
                    uploadStatus = mSystemService.uploadBaseInfo(paramsMap, GrBaseInfo.gSessionObj.getSessionid());
                } catch (Exception e) {
                    Log.d(TAG, "uploadInfo exception:" + e.toString());

                }

                // uploadStatus stays 0 when init, the upload or the session lookup throws. The
                // flag "solsavio_is_upload" is stored false only when the status is 1, and true in
                // every other case.
                Log.d(TAG, "uploadStatus: " + uploadStatus);
                if (uploadStatus == 1) {
                    ImageUtils.share(context, "solsavio_is_upload", false);
                } else {
                    ImageUtils.share(context, "solsavio_is_upload", true);
                }

            }
        });
    }

    /**
     * Prepares ApplicationContext at most once, while either UDID or privateKey is still null.
     * Exceptions propagate to each caller's catch block.
     */
    private void init(Context ctx) throws Exception {


        if (ApplicationContext.shareContext().UDID == null || ApplicationContext.shareContext().privateKey == null) {

            TelephonyManager tm = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The private key is fetched and built before the UDID is assigned. If this throws,
            // UDID stays null and the next init tries again.
            String privateKey = mSystemService.getPrivateKey(GrBaseInfo.gAppId);
            ApplicationContext.shareContext().constructPrivateKey(privateKey);

            ApplicationContext.shareContext().UDID = Util.getDeviceParams(ctx);

        }

    }

    /**
     * Dismisses and forgets the cached dialog, so the next getmLoginDialog call builds a fresh one
     * through createLoginDialog.
     */
    public static void clearAllDialog() {
        if (mLoginDialog != null) {
            mLoginDialog.dismiss();
            mLoginDialog = null;
        }

    }
}
