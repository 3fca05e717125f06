/*
 * Drives Facebook login for the game SDK. initFaceBook must run first. It stores the activity,
 * initializes the Facebook SDK, logs out any cached session, registers the login callbacks and
 * logs the app's signing-key hashes. The host activity must forward onActivityResult to
 * setFacebookCallBack, and loginFacebook then starts the permission login. On success the user
 * profile is fetched and delivered to onCompleted(User). A Graph "me" request there fetches
 * token_for_business, and a JSON login payload goes to GRSDK.onLoginResult on the main thread. A
 * progress dialog opened in onCompleted is closed by the SDK token callback or on failure. Cancel
 * and error reset the stored account type and notify the shared login listener.
 */
package com.solsavio.mobile.haiwai;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.solsavio.game.sdk.GRAddNewCallBack;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.mobile.SolsaVioCallBackListener;
import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.GRReturnCode;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.custom.GrProgressDialog;
import com.solsavio.mobile.haiwai.callbacks.GetUserCallback;
import com.solsavio.mobile.haiwai.entities.User;
import com.solsavio.mobile.haiwai.requests.UserRequest;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.sdk.net.utilss.Base64;
import com.solsavio.statistics.util.Util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IGetUserResponse so that GetUserCallback can hand the fetched user to onCompleted.
 */
public class FaceBookControl implements GetUserCallback.IGetUserResponse {
    private static FaceBookControl mInstance = null;

    private FaceBookControl() {
    }

    /**
     * Lazy singleton, so the activity, callback manager and dialog are shared by every caller.
     */
    public static FaceBookControl getInstance() {
        if (mInstance == null) {
            mInstance = new FaceBookControl();
        }
        return mInstance;
    }

    private CallbackManager callbackManager;

    private Activity mActivity;

    /**
     * Non-null exactly while a dialog is showing. It keeps showProgressDialog from stacking a
     * second dialog.
     */
    private GrProgressDialog loadingActivity = null;

    public void initFaceBook(final Activity activity) {
        mActivity = activity;
        Log.i("solsavio", "init facebook");
        FacebookSdk.sdkInitialize(activity);
        // Clears any cached Facebook session on each init, so a later login always goes through
        // the login flow.
        LoginManager.getInstance().logOut();
        // These callbacks fire only if activity results are passed to this manager through
        // setFacebookCallBack.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onCancel() {
                        Log.i("solsavio", "onCancel facebook login");
                        CookieManager cookieManager = CookieManager.getInstance();
                        // Before Lollipop, CookieSyncManager has to exist before the CookieManager
                        // is used. On newer versions that step is skipped.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            CookieSyncManager.createInstance(activity);
                        }
                        cookieManager.setAcceptCookie(true);

                        // Cancel and error both store account type 1 under "solsavio_account_type"
                        // and send -1 to the login listener.
                        GrAPI.CTRL_TYPE = GrAPI.CTRL_LOGIN_SOLSAVIO;
                        ImageUtils.share(mActivity, "solsavio_account_type", GrAPI.CTRL_TYPE+"");

                        if (SolsaVioCallBackListener.mOnLoginProcessListener != null) {
                            SolsaVioCallBackListener.mOnLoginProcessListener.sendEmptyMessage(GRReturnCode.GR_COM_PLATFORM_ERROR_CANCELL);
                        }
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Log.e("solsavio", "FacebookException , e : " + e);
                        Log.e("solsavio", "FacebookException , e getLocalizedMessage : " + e.getLocalizedMessage());
                        Log.e("solsavio", "FacebookException , e getMessage : " + e.getMessage());
                        Log.e("solsavio", "FacebookException , e getStackTrace : " + e.getStackTrace().toString());

                        GrAPI.CTRL_TYPE = GrAPI.CTRL_LOGIN_SOLSAVIO;
                        ImageUtils.share(mActivity, "solsavio_account_type", GrAPI.CTRL_TYPE+"");

                        // 退出facebook~
                        if (e instanceof FacebookAuthorizationException) {
                            // After an authorization error the current token, if any, is dropped
                            // so that the next attempt starts from a logged-out state.
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                                Log.e("solsavio", "FacebookAuthorizationException LoginManager.getInstance().logOut()");
                            }
                        }

                        if (SolsaVioCallBackListener.mOnLoginProcessListener != null) {
                            SolsaVioCallBackListener.mOnLoginProcessListener.sendEmptyMessage(-1);
                        }
                    }

                    @Override
                    public void onSuccess(LoginResult login_result) {
                        // Marks the Facebook flag before the profile request. The next step
                        // continues in onCompleted(User) once UserRequest answers.
                        GrAPI.getInstance().setFaceBook(true);

                        Log.i("solsavio", "LoginResult, arg0 : " + login_result);
                        UserRequest.makeUserRequest(new GetUserCallback(FaceBookControl.this).getCallback());
                    }
                });


        // Logs the Base64 SHA-1 hash of each signing certificate, which is the key hash Facebook
        // login checks. Failures there are only logged.
        facebookSign(activity);

        // Set after the callbacks are registered, even if logging the key hash failed.
        GrAPI.INIT_FACEBOOK_STATUS = GrAPI.INIT_FACEBOOK_SUCCESS;
    }

    private void facebookSign(Activity activity) {
        // 打印签名哈希
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                android.util.Log.i("solsavio", "facebook key = " + Base64.encode(md.digest()));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("solsavio", "facebook key NameNotFoundException");
        } catch (NoSuchAlgorithmException e) {
            Log.i("solsavio", "facebook key NoSuchAlgorithmException");
        }
    }

    public void setFacebookCallBack(int requestCode, int resultCode, Intent data) {
        // Throws NullPointerException if initFaceBook has not run, since callbackManager is set
        // only there.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void loginFacebook() {
        // Records Facebook as the account type before login starts. Cancel and error later
        // overwrite it with the solsavio type.
        GrAPI.CTRL_TYPE = GrAPI.CTRL_LOGIN_FACEBOOK;
        ImageUtils.share(mActivity, "solsavio_account_type", GrAPI.CTRL_TYPE+"");

        // Registered before login so that, once the SDK obtains its token after onLoginResult, the
        // dialog shown in onCompleted is closed.
        GRSDK.getInstance().setTokenCallBack(new GRAddNewCallBack.GetTokenData() {
            public void onGetTokenData() {
                Log.i("solsavio", "facebook gettoken success");
                hideProgressDialog(mActivity);
            }
        });

        boolean isLoggedIn;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        isLoggedIn = accessToken != null && !accessToken.isExpired();
        Log.i("isLoggedIn = " + isLoggedIn);
        // Requests only public_profile. The outcome comes back through the callbacks registered in
        // initFaceBook.
        LoginManager.getInstance().logInWithReadPermissions(mActivity,
                Arrays.asList("public_profile"));
    }

    @Override
    public void onCompleted(final User user) {
        // Shown before the Graph request. It is a no-op if a dialog is already up, and it is
        // closed only by the token callback or the JSONException path.
        showProgressDialog(mActivity, mActivity.getString(GrR.string.gr_enter_game_wait));

        final String userid = user.getId();
        // Read once the login has succeeded, so a current access token is expected here. Without
        // one this line throws.
        final String Token = AccessToken.getCurrentAccessToken().getToken();

        GraphRequest graphRequest = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(final JSONObject object,
                                            GraphResponse response) {
                        // The Graph callback hops to the main thread before handling the reply,
                        // which closes the dialog on failure and hands the result to GRSDK.
                        GRSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // If the field is absent, getString throws JSONException: the
                                    // progress dialog closes and the login listener gets -1, as on
                                    // a Facebook error.
                                    String tokenForBusiness = object
                                            .getString("token_for_business");
                                    // platflag is the channel id turned into a string.
                                    String json = getFacebookLoginParam(tokenForBusiness,
                                            userid,
                                            Token, Util.getDeviceParams(mActivity),
                                            CommonFunctionUtils.getAgentId(mActivity),
                                            CommonFunctionUtils.getSiteId(mActivity),
                                            GRSDK.getInstance().getChannelId() + "");

                                    GRSDK.getInstance().onLoginResult(json, mActivity);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    hideProgressDialog(mActivity);
                                    if (SolsaVioCallBackListener.mOnLoginProcessListener != null) {
                                        SolsaVioCallBackListener.mOnLoginProcessListener.sendEmptyMessage(-1);
                                    }
                                }
                            }
                        });
                    }
                });

        Bundle parameters = new Bundle();
        // Restricts the "me" request to the single field read in the callback.
        parameters.putString("fields", "token_for_business");
        graphRequest.setParameters(parameters);
        graphRequest.executeAsync();
    }

    /**
     * Builds the login payload for GRSDK.onLoginResult. reg_type is "2", openid is left empty,
     * openid2 holds the Facebook user id and sessionid holds the access token. The catch covers
     * the checked JSONException from put, and on any failure the fields added so far are still
     * returned.
     */
    private String getFacebookLoginParam(String tokenForBusiness,
                                         String userid, String Token,
                                         String deviceParams, String agentId,
                                         String siteId, String platflag) {
        JSONObject json = new JSONObject();
        try {
            json.put("reg_type", "2");
            json.put("token_for_business", tokenForBusiness);
            json.put("openid", "");
            json.put("openid2", userid);
            json.put("sessionid", Token);
            json.put("uuid", deviceParams);
            json.put("agent_id", agentId);
            json.put("site_id", siteId);
            json.put("platflag", platflag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    private void showProgressDialog(final Activity activity, String Message) {
        if (loadingActivity != null) {
            return;
        }

        // Back press and outside touches cannot dismiss it, and the cancel listener does nothing,
        // so the dialog closes only through hideProgressDialog.
        loadingActivity = new GrProgressDialog(activity, android.R.style.Theme_Dialog, Message);
        loadingActivity.setCancelable(false);
        loadingActivity.setCanceledOnTouchOutside(false);
        loadingActivity.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface arg0) {
            }
        });
        loadingActivity.show();
    }

    /**
     * Clearing the field after dismissing lets the next showProgressDialog create a fresh dialog.
     * With no dialog showing, the call does nothing.
     */
    private void hideProgressDialog(final Activity activity) {
        if (loadingActivity == null) {
            return;
        }
        loadingActivity.dismiss();
        loadingActivity = null;
    }
}
