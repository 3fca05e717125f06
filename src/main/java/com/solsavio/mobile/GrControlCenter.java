/*
 * Acts as a single shared entry point that keeps the app settings in GrBaseInfo statics, runs the
 * sign-in check and sends network results back to the game's callbacks. inital must run first: it
 * stores the app id, key, context and channel, then runs GrR.init on the thread pool. login shows
 * a check dialog and fetches a private key and the account history in the background. The result
 * comes back to onGrRequestFinished under the type "login" or "int". The mDialog and mContext
 * fields carry the dialog and Activity across these threads, and outcomes reach the game as status
 * codes through SolsaVioCallBackListener.mOnLoginProcessListener.
 */
package com.solsavio.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solsavio.game.sdk.GRSDK;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.GRReturnCode;
import com.solsavio.mobile.base.GrAppInfo;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.custom.CustProgressDialog;
import com.solsavio.mobile.floatView.GrFloatView;
import com.solsavio.mobile.haiwai.appsflyer.AppsFlyaerUtil;
import com.solsavio.mobile.haiwai.firebase.FireBaseUtils;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.utils.StringHelper;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.context.ApplicationContext;
import com.solsavio.sdk.net.model.CoinInfo;
import com.solsavio.sdk.net.model.LoginInfo;
import com.solsavio.sdk.net.service.LoginService;
import com.solsavio.sdk.net.service.SystemService;
import com.solsavio.sdk.net.utilss.GrRequestSend;
import com.solsavio.statistics.util.Util;

import java.util.HashMap;
import java.util.List;

/**
 * @category 控制中心<br>
 */
public class GrControlCenter implements GrRequestCallback {
	private static final String TAG = "GrControlCenter";
	// 控制中心实例
	private static GrControlCenter instance;
	/**
	 * Set by login on the UI thread and read later by onGrRequestFinished and registerSuccess; it
	 * must be an Activity, because the callback casts it to one.
	 */
	private Context mContext;
	/**
	 * The progress dialog shown while an account is checked; login and setmDialog replace it, and
	 * the failure paths close it.
	 */
	private Dialog mDialog;
	// 是否继续轮询
	private boolean isContinue = true;
	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread; onGrRequestFinished
	 * registers it with GrLoginControl before signing in with stored credentials.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			int message;
			// -95 表示失败，关闭对话框并回调 0；其余情况回调 1
			if (msg.what != -95) {
				message = 1;
			} else {
				message = 0;
				CommonFunctionUtils.cancelDialog(mDialog);
			}
			// Unregisters this handler from GrLoginControl after the first outcome;
			// onGrRequestFinished registers it again on the next stored-credential sign-in.
			GrLoginControl.setmHandler(null);
			if (SolsaVioCallBackListener.mOnLoginProcessListener != null) {
				SolsaVioCallBackListener.mOnLoginProcessListener.sendEmptyMessage(message);
			}
		};
	};

	/**
	 * Both services are built with the instance; login rebuilds mSystemService if it has become
	 * null.
	 */
	private SystemService mSystemService = new SystemService();
	private LoginService mLoginService = new LoginService();

	private GrControlCenter() {
	}

	public boolean isContinue() {
		return isContinue;
	}

	public void setContinue(boolean isContinue) {
		this.isContinue = isContinue;
	}


	public void setmDialog(Dialog mDialog) {
		// Closes the earlier dialog before storing the new one.
		CommonFunctionUtils.cancelDialog(this.mDialog);
		this.mDialog = mDialog;
	}

	/**
	 * Besides closing the dialog, clears isContinue, so isContinue() reports false afterwards.
	 */
	public void cancelDialog() {
		CommonFunctionUtils.cancelDialog(mDialog);
		isContinue = false;
	}

	public static GrControlCenter getInstance() {
		if (instance == null) {
			instance = new GrControlCenter();
		}
		return instance;
	}

	/**
	 * 是否重启游戏切换账号
	 * 
	 * @return
	 */
	public boolean isRestartSwitchAccount() {
		return GrBaseInfo.gIsRestartWhenSwitchAccount;
	}

	public void setRestartSwitchAccount(boolean isRestartSwitchAccount) {
		GrBaseInfo.gIsRestartWhenSwitchAccount = isRestartSwitchAccount;
	}

	/**
	 * 判断用户是否登陆
	 * 
	 * @param context
	 *            上下文
	 * @return true 是登陆成功   false 否
	 */
	public boolean isLogin(Context context) {
        // Ignores its context argument: logged in means a UToken exists and its user id is
        // nonzero, so a token with user id 0 counts as logged out.
        return GRSDK.getInstance().getUToken()!= null && GRSDK.getInstance().getUToken().getUserID() != 0;
	}

	/**
	 * Reads the value ImageUtils holds under the key "solsavio_account"; getGameRoleName works the
	 * same way with "solsavio_role".
	 */
	public String getAccount(Context context) {
		return ImageUtils.getString(context, "solsavio_account");
	}


	public String getGameRoleName(Context context) {
		return ImageUtils.getString(context, "solsavio_role");
	}

	/**
	 * A null listener leaves the earlier one registered; logout, changePassword and
	 * setRegisterListener follow the same rule.
	 */
	public void setOnExitPlatform(SolsaVioCallBackListener.OnExitPlatformListener listener) {
		if (listener != null) {
			SolsaVioCallBackListener.mExitPlatformListener = listener;
		}
	}

	/**
	 * 耗时操作都不在主线程执行
	 *
	 * @param appInfo
	 * @see GrAppInfo
	 * @category 初始化方法 ，在application调用
	 * @return 状态码 0：成功 -5 参数不正确
	 */
	public int inital(final GrAppInfo appInfo) {
		// A missing context, app id or key returns the parameter-error code before any global
		// state is written; the channel id may be null.
		if (null == appInfo || null == appInfo.getCtx()
				|| null == appInfo.getAppId() || null == appInfo.getAppKey()) {
			return GRReturnCode.GR_COM_PLATFORM_ERROR_PARAM;
		}
		GrBaseInfo.gAppId = appInfo.getAppId();
		GrBaseInfo.gAppKey = appInfo.getAppKey();
		GrBaseInfo.gContext = appInfo.getCtx();
		GrBaseInfo.gChannelId = appInfo.getChannelId();
		// Drops any session from earlier, so getSessionId and getUserID return null until a new
		// session object is stored.
		GrBaseInfo.gSessionObj = null;

		// GrR.init runs asynchronously, so inital can return before it finishes, while login later
		// reads GrR.style and GrR.string on the UI thread.
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				GrR.init(appInfo.getCtx());
			}
		});
		

		// The upload runs only when the stored flag "solsavio_is_upload" is true.
		if (ImageUtils.getBoolean(appInfo.getCtx(), "solsavio_is_upload")) {
			GrLoginControl.getInstance().uploadInfo(appInfo.getCtx());
		}
		return GRReturnCode.GR_COM_PLATFORM_SUCCESS;
	}

	/**
	 * 设置屏幕
	 * 
	 * @category 设置屏幕
	 * @param screenOrientation
	 */
	public void setScreenOrientation(int screenOrientation) {
		// Stored as ActivityInfo's value: portrait 0 stores 1, landscape 1 stores 0, and anything else
		// stores sensor (4).
		switch (screenOrientation) {
		case GrAPI.SCREEN_ORIENTATION_PORTRAIT:
			GrBaseInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;
		case GrAPI.SCREEN_ORIENTATION_LANDSCAPE:
			GrBaseInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			break;
		default:
			GrBaseInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
			break;
		}
	}

	/**
	 * @category 登陆函数
	 * @param context
	 *            <br>
	 * @param isAutoLogin
	 *            <br>
	 * @param fromTag
	 *            <br>
	 */
	public void login(final Context context, final boolean isAutoLogin,
			final String fromTag) {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Everything in this block touches views, so it runs on the UI thread; the cast
				// above throws ClassCastException if context is not an Activity.
				GrFloatView.getInstance().onDestroyFloatView();
				mContext = context;
				// Closes any earlier dialog so that only the new check dialog is showing.
				CommonFunctionUtils.cancelDialog(mDialog);

				// Network work runs on the pool in a fixed order: the private key is set in the
				// shared ApplicationContext, then the UDID, and only then is the history request
				// sent, whose list returns to onGrRequestFinished as "login".
				SolsaVioThreadManager.THREAD_POOL_EXECUTOR
						.execute(new Runnable() {

							@Override
							public void run() {
								try {
									if (mSystemService == null) {
										mSystemService = new SystemService();
									}
									String privateKey = mSystemService
											.getPrivateKey(GrBaseInfo.gAppId);
									ApplicationContext.shareContext()
											.constructPrivateKey(privateKey);
									ApplicationContext.shareContext().UDID = Util
											.getDeviceParams(context);

									 
									HashMap<String, String> hashMap = new HashMap<String, String>();
									// The server id sent with the history request is always "1".
									hashMap.put("server_id", "1");
									hashMap.put("appid", GrBaseInfo.gAppId);
									hashMap.put("agent_id", CommonFunctionUtils.getAgentId(mContext));
									hashMap.put("placeid", CommonFunctionUtils.getSiteId(mContext));
									// The stored platform type is sent as text, e.g. 2 is sent as
									// "2".
									int loginType = ImageUtils.getInt(context, "solsavio_login_platformType");
									mLoginService.getHistoryAccount(GrBaseInfo.gAppId, hashMap, loginType+"", "login", GrControlCenter.this);
								} catch (Exception e) {
									e.printStackTrace();
									// Closes the check dialog and tells the login listener, as a failed sign-in does.
									GrRequestSend.toMain("int", GRReturnCode.GR_COM_PLATFORM_ERROR_LOGIN_FAIL, GrControlCenter.this);
								}

							}
						});



				// The new check dialog becomes mDialog, which onGrRequestFinished closes when the
				// history result arrives.
				mDialog = new CustProgressDialog(context,
						GrR.style.gr_LoginDialog, context.getString(GrR.string.gr_is_check_account));

				// The empty listener replaces any dismiss listener the dialog might otherwise
				// carry.
				mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
				mDialog.show();
				// The coin-rate fetch starts alongside the sign-in check and does not wait for it.
				getCoinRate(context);
			}
		});
	}

	/**
	 * Runs on its own thread and makes up to three attempts. A ret of 1 saves the info and ends
	 * the loop, a null result stops at once, and an exception or any other ret uses up one
	 * attempt. For example, ret 0, 0, 1 saves on the third try, while 0, 0, 0 saves nothing.
	 */
	public void getCoinRate(final Context context) {
		new Thread() {
			@Override
			public void run() {
				synchronized (this) {
					boolean isGetData = false;
					int mTestCount = 0;
					// 最多尝试 3 次
					while (mTestCount < 3 && isGetData == false) {
						try {
							CoinInfo coinInfo = SystemService.getInstance()
									.getGameCoinInfo(GrBaseInfo.gAppId);
							if (coinInfo == null) {
								return;
							}
							int statusCode = coinInfo.getRet();
							if (statusCode == 1) {
								isGetData = true;
								Log.d(TAG, "CoinInfo:" + coinInfo);
								ImageUtils.setCoinInfoToSharePreferences(
										context, coinInfo);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						mTestCount++;
					}
				}
			}
		}.start();
	}

	/**
	 * @category 退出登陆
	 * @param context
	 */
	public void logout(Context context, SolsaVioCallBackListener.OnCallbackListener listener) {
		if (listener != null) {
			SolsaVioCallBackListener.mLogoutListener = listener;
		}
		// The logout outcome is left to GrLoginControl; this method only registers the listener.
		GrLoginControl.getInstance().startLogoutThread(context);
	}

	/**
	 * @category 修改密码
	 * @param context
	 * @param account
	 *            账号
	 * @param oldPassword
	 *            密码
	 * @param newPassword
	 *            新密码
	 */
	public void changePassword(Context context, String account,
			String oldPassword, String newPassword, SolsaVioCallBackListener.OnCallbackListener listener) {
		if (listener != null) {
			SolsaVioCallBackListener.mChangePasswordListener = listener;
		}
		// The password change is handed to GrLoginControl; this method only records the listener
		// first.
		GrLoginControl.getInstance().startChangePasswordThread(context,
				account, oldPassword, newPassword);
	}

	/**
	 * 自动登陆
	 * 
	 * @param context
	 * @param account
	 *            账号
	 * @param password
	 *            密码
	 * @param isInit
	 */
	public void autoLogin(final Context context, final String account, final String password, final boolean isInit) {
		// Shows again whatever mDialog holds from login or setmDialog; with none, the sign-in
		// proceeds without a dialog.
		if(mDialog != null) {
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					Log.i(TAG,"autoLogin: autoLogin dialog onDismiss listener");
				}
			});
			mDialog.show();
		}
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// The outcome returns to onGrRequestFinished under the type "int".
				GrLoginControl.getInstance().startAutoLogin(context, account, password, isInit, "int", GrControlCenter.this);
			}
		});
	}

	/**
	 * @category 检测是否登录，如果登录则获取sessionObj
	 * @param context
	 * @return
	 */
	public String getSessionId(Context context) {
		// Needs both a logged-in UToken and a stored session object; missing either gives null.
		if (!isLogin(context)) {
			return null;
		}
		if (GrBaseInfo.gSessionObj != null) {
			return GrBaseInfo.gSessionObj.getSessionid();
		}
		return null;
	}

	/**
	 * @category 获取用户ID
	 * @return
	 */
	public String getUserID() {
		// Unlike getSessionId, this does not check isLogin first.
		if (GrBaseInfo.gSessionObj != null) {
			return GrBaseInfo.gSessionObj.getUid();
		}
		return null;
	}

	/**
	 * @category 版本
	 * @return
	 */
	public String getVersion() {
		return "1.0";
	}


	/**
	 * 用户注册时 的默认监听
	 * 
	 * @param listener
	 */
	public void setRegisterListener(final SolsaVioCallBackListener.OnCallbackListener listener) {
		if (listener != null) {
			SolsaVioCallBackListener.mRegisterListener = listener;
		}
	}


	/**
	 * 注册成功，默认会登陆
	 * 
	 */
	public void registerSuccess(Context context, String account,
			String password,  boolean isInit) {
		// Signs in with the stored mContext from login, while the two analytics calls use the
		// context argument.
		autoLogin(mContext, account, password, isInit);
		AppsFlyaerUtil.getInstance().Af_register(context);
		FireBaseUtils.analyticsRegisterEvent(context, "1");
	};

	@Override
	public void onGrRequestFinished(String type, Object result) {
		// "login" carries the history list, and "int" carries an Integer status code.
		if(type.equals("login")){
			Handler handler = new Handler(Looper.getMainLooper());
			@SuppressWarnings("unchecked")
			final List<LoginInfo> list = (List<LoginInfo>)result;
			final LoginInfo loginInfo = GrLoginControl.getLastLoginInfo(mContext, list);
			// With this flag set, the stored account and password digest are sent again and mHandler
			// receives the outcome.
			if(ImageUtils.getBoolean(mContext, "solsavio_login")){
				GrLoginControl.setmHandler(mHandler);
				GrLoginControl.getInstance().startLoginThread(
						mContext, 
						ImageUtils.getString(mContext, "solsavio_account"), 
						ImageUtils.getString(mContext, "solsavio_password"), 
						false
						);
			}else{
				CommonFunctionUtils.cancelDialog(mDialog);
				if(loginInfo == null || StringHelper.isBlank(loginInfo.getU())){
					Log.i("list is 0");
					handler.post(new Runnable() {
						@Override
						public void run() {
							GrLoginControl.createLoginDialog((Activity) mContext, null, true).show();
						}
					});
				}else{
					handler.post(new Runnable() {
						@Override
						public void run() {
							GrLoginControl.createLoginDialog((Activity) mContext, list, false).show();
						}
					});
					
				}
			}
		}else if(type.equals("int")){
			CommonFunctionUtils.cancelDialog(mDialog);
			// The result must be a non-null Integer, or the unboxing cast throws.
			final int status = (int)result;
			if (SolsaVioCallBackListener.mOnLoginProcessListener != null) {
				SolsaVioCallBackListener.mOnLoginProcessListener
						.sendEmptyMessage(status);
			} else {
				Log.d(TAG,
						"SolsaVioCallBackListener.mOnLoginProcessListener = null");
			}
		}
	}
	

	/**
	 * Always returns -1 and ignores its context.
	 */
	public int enterAppPromotion(Context context) {
		return -1;
	}

}
