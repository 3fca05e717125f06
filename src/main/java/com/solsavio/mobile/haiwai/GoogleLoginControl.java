/*
 * Drives Google sign-in for the game SDK and turns its outcome into an SDK login. initGoogleLogin
 * must run first: it stores the Activity and builds the sign-in client that loginGoogle, signOut
 * and every later step use. loginGoogle records the account type, launches the sign-in screen
 * under RC_SIGN_IN and registers a token callback. The host Activity must pass its
 * onActivityResult arguments to setGooglLoginCallBack, which hands the result to
 * handleSignInResult. A success shows a wait dialog and sends a JSON login request to GRSDK, whose
 * token callback later closes that dialog; a failure reverts the account type, notifies the login
 * listener and toasts a message chosen from the status code.
 */
package com.solsavio.mobile.haiwai;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.solsavio.game.sdk.GRAddNewCallBack;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.mobile.SolsaVioCallBackListener;
import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.custom.GrProgressDialog;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

public class GoogleLoginControl {

    /**
     * Created lazily by getInstance and then shared, so the Activity and client set by
     * initGoogleLogin stay available to later calls.
     */
    private static GoogleLoginControl mInstance;

    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Set only by initGoogleLogin; dialogs, toasts, stored preferences and the sign-in launch all
     * use it, so calling any other method first fails on null.
     */
    private Activity mActivity;

    /**
     * Request code attached to the sign-in launch; setGooglLoginCallBack ignores any activity
     * result whose requestCode differs.
     */
    private int RC_SIGN_IN = 8888;

    private GoogleLoginControl(){

    }

    public static GoogleLoginControl getInstance() {
        if(mInstance == null){
            mInstance = new GoogleLoginControl();
        }
        return mInstance;
    }

    public void initGoogleLogin(Activity activity){
        mActivity = activity;

        Log.i("solsavio","init google login");

        // Default sign-in plus the email scope; the login request built later uses only the
        // account id, not the email.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // Client kept for loginGoogle's sign-in intent and for signOut.
        mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
        GrAPI.INIT_FACEBOOK_STATUS = GrAPI.INIT_FACEBOOK_SUCCESS;
    }

    /**
     * Must be called from the host Activity's onActivityResult with its three arguments; results
     * carrying other request codes pass through untouched.
     */
    public void setGooglLoginCallBack(int requestCode, int resultCode, Intent data){
        if (requestCode == RC_SIGN_IN) {
            // Reads the signed-in account from the result Intent; getResult below throws
            // ApiException when sign-in did not succeed.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // Signed in successfully, show authenticated UI.
            updateUI(account);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            GrAPI.CTRL_TYPE = GrAPI.CTRL_LOGIN_SOLSAVIO;
            // Falls back to the SDK's own login type and saves it under the same key loginGoogle
            // wrote, undoing the Google choice made there.
            ImageUtils.share(mActivity, "solsavio_account_type", GrAPI.CTRL_TYPE + "");
            if (SolsaVioCallBackListener.mOnLoginProcessListener != null) {
                // -1 tells the login process listener that this attempt failed; the message is
                // skipped when no listener is registered.
                SolsaVioCallBackListener.mOnLoginProcessListener.sendEmptyMessage(-1);
            }

            Log.e("solsavio","signInResult:failed code=" + e.getStatusCode());
            // Shows the text mapped from the status code; a code without a case in ApiExceptionTip
            // yields an empty toast text.
            ToastUtils.toastShow(mActivity, ApiExceptionTip(e.getStatusCode()));

        }
    }

    public void loginGoogle(){

        // The account type is set and saved before sign-in is launched, so a failed sign-in has to
        // overwrite both again, as handleSignInResult does.
        GrAPI.CTRL_TYPE = GrAPI.CTRL_LOGIN_GOOGLE;
        ImageUtils.share(mActivity, "solsavio_account_type", GrAPI.CTRL_TYPE + "");


        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result arrives later in the Activity's onActivityResult under RC_SIGN_IN.
        mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);

        // Registered on every loginGoogle call; when the SDK obtains a token after onLoginResult,
        // it closes the wait dialog that updateUI opened.
        GRSDK.getInstance().setTokenCallBack(new GRAddNewCallBack.GetTokenData() {
            @Override
            public void onGetTokenData() {
                Log.i("solsavio","loginGoogle gettoken success");
                hideProgressDialog(mActivity);
            }
        });
    }

    /**
     * The wait dialog currently shown, or null; showProgressDialog and hideProgressDialog use it
     * to keep at most one open.
     */
    private GrProgressDialog loadingActivity = null;

    /**
     * Shows the wait dialog first, then posts the login request to the main thread with the
     * account id, device parameters, agent id, site id and the channel id as a string.
     */
    private void updateUI(final GoogleSignInAccount account) {
        showProgressDialog(mActivity,mActivity.getString(GrR.string.gr_enter_game_wait));
        GRSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String loginParam =  getGoogleLoginParam(account.getId(),Util.getDeviceParams(mActivity), CommonFunctionUtils.getAgentId(mActivity),CommonFunctionUtils.getSiteId(mActivity),GRSDK.getInstance().getChannelId()+"");
                GRSDK.getInstance().onLoginResult(loginParam,mActivity);
            }
        });
    }

    /**
     * Builds the JSON body for the SDK login: reg_type "2" and an empty openid, with the Google
     * account id under openid2. For example id "123" and platflag "5" give a string holding
     * "openid2":"123" and "platflag":"5" among the other keys. If a put throws, the error is
     * printed and the keys added so far are still returned.
     */
    private String getGoogleLoginParam(String id, String deviceParams, String agentId,String site_id, String platflag){

        JSONObject jsonparam = new JSONObject();
        try{
            jsonparam.put("reg_type", "2");
            jsonparam.put("openid", "");
            jsonparam.put("openid2", 	id);
            jsonparam.put("uuid", deviceParams);
            jsonparam.put("agent_id", agentId);
            jsonparam.put("site_id", site_id);
            jsonparam.put("platflag", platflag);
        }catch(Exception e){
            e.printStackTrace();
        }

        return jsonparam.toString();
    }

    private void showProgressDialog(Activity activity, String text) {

        // A dialog already open is reused, so repeated sign-ins do not stack dialogs; the text of
        // the existing one is left unchanged.
        if(loadingActivity != null) {
            return;
        }

        loadingActivity = new GrProgressDialog(activity, android.R.style.Theme_Dialog, text);
        // Not cancelable by back or outside touch, so only hideProgressDialog, reached through the
        // token callback, removes it.
        loadingActivity.setCancelable(false);
        loadingActivity.setCanceledOnTouchOutside(false);
        loadingActivity.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });

        loadingActivity.show();

    }

    private void hideProgressDialog(Activity activity) {

        // With no dialog open there is nothing to do; clearing the field after dismiss lets the
        // next showProgressDialog create a fresh one.
        if (loadingActivity == null)
            return;

        loadingActivity.dismiss();
        loadingActivity = null;
    }

    public void signOut() {
        // Uses the client from initGoogleLogin, so it fails on null if init never ran.
        mGoogleSignInClient.signOut();
    }

    /**
     * Maps an ApiException status code to the English tip shown to the player; for example code 7
     * matches NETWORK_ERROR and returns NETWORK_ERROR_TIP. Codes not listed fall through the
     * switch and return an empty string.
     */
    private String ApiExceptionTip(int code){
        String tip = "";
        switch (code){
            case INVALID_ACCOUNT:
                tip = INVALID_ACCOUNT_TIP;
                break;
            case RESOLUTION_REQUIRED:
                tip = RESOLUTION_REQUIRED_TIP;
                break;
            case NETWORK_ERROR:
                tip = NETWORK_ERROR_TIP;
                break;
            case INTERNAL_ERROR:
                tip = INTERNAL_ERROR_TIP;
                break;
            case DEVELOPER_ERROR:
                tip = DEVELOPER_ERROR_TIP;
                break;
            case ERROR:
                tip = ERROR_TIP;
                break;
            case INTERRUPTED:
                tip = INTERRUPTED_TIP;
                break;
            case TIMEOUT:
                tip = TIMEOUT_TIP;
                break;
            case CANCELED:
                tip = CANCELED_TIP;
                break;
            case API_NOT_CONNECTED:
                tip = API_NOT_CONNECTED_TIP;
                break;
            case REMOTE_EXCEPTION:
                tip = REMOTE_EXCEPTION_TIP;
                break;
            case CONNECTION_SUSPENDED_DURING_CALL:
                tip = CONNECTION_SUSPENDED_DURING_CALL_TIP;
                break;
            case RECONNECTION_TIMED_OUT_DURING_UPDATE:
                tip = RECONNECTION_TIMED_OUT_DURING_UPDATE_TIP;
                break;
            case RECONNECTION_TIMED_OUT:
                tip = RECONNECTION_TIMED_OUT_TIP;
                break;
        }
        return tip;
    }

    /**
     * Each code constant below is paired with the tip text ApiExceptionTip returns for it;
     * supporting another code needs both constants and a new case in that switch.
     */
    private final static String DEVELOPER_ERROR_TIP = "The application is misconfigured. This error is not recoverable and will be treated as fatal. The developer should look at the logs after this to determine more actionable information.";
    //The application is misconfigured. This error is not recoverable and will be treated as fatal. The developer should look at the logs after this to determine more actionable information.
    private final static int DEVELOPER_ERROR = 10;

    private final static String INTERNAL_ERROR_TIP = "An internal error occurred. Retrying should resolve the problem.";
    //An internal error occurred. Retrying should resolve the problem.
    private final static int INTERNAL_ERROR = 8;

    private final static String NETWORK_ERROR_TIP = "A network error occurred. Retrying should resolve the problem.";
    //A network error occurred. Retrying should resolve the problem.
    private final static int NETWORK_ERROR = 7;

    private final static String INVALID_ACCOUNT_TIP = "The client attempted to connect to the service with an invalid account name specified.";
    //The client attempted to connect to the service with an invalid account name specified.
    private final static int INVALID_ACCOUNT = 5;

    private final static String RESOLUTION_REQUIRED_TIP = "There was a non-DeadObjectException RemoteException while calling a connected service.";
    //There was a non-DeadObjectException RemoteException while calling a connected service.
    private final static int RESOLUTION_REQUIRED = 6;

    private final static String CANCELED_TIP = "The result was canceled either due to client disconnect or PendingResult.cancel().";
    //The result was canceled either due to client disconnect or PendingResult.cancel().
    private final static int CANCELED = 16;

    private final static String TIMEOUT_TIP = "Timed out while awaiting the result.";
    //Timed out while awaiting the result.
    private final static int TIMEOUT = 15;

    private final static String INTERRUPTED_TIP = "A blocking call was interrupted while waiting and did not run to completion.";
    //A blocking call was interrupted while waiting and did not run to completion.
    private final static int INTERRUPTED = 14;

    private final static String API_NOT_CONNECTED_TIP = "The client attempted to call a method from an API that failed to connect.";
    //The client attempted to call a method from an API that failed to connect.
    private final static int API_NOT_CONNECTED = 17;

    private final static String REMOTE_EXCEPTION_TIP = "There was a non-DeadObjectException RemoteException while calling a connected service.";
    //There was a non-DeadObjectException RemoteException while calling a connected service.
    private final static int REMOTE_EXCEPTION = 19;

    private final static String ERROR_TIP = "The operation failed with no more detailed information.";
    //The operation failed with no more detailed information.
    private final static int ERROR = 13;

    private final static String CONNECTION_SUSPENDED_DURING_CALL_TIP = "The connection was suspended while the call was in-flight.";
    //The connection was suspended while the call was in-flight.
    private final static int CONNECTION_SUSPENDED_DURING_CALL = 20;

    private final static String RECONNECTION_TIMED_OUT_DURING_UPDATE_TIP = "The connection timed-out while waiting for Google Play services to update.";
    //The connection timed-out while waiting for Google Play services to update.
    private final static int RECONNECTION_TIMED_OUT_DURING_UPDATE = 21;

    private final static String RECONNECTION_TIMED_OUT_TIP = "The connection timed-out while attempting to re-connect.";
    //The connection timed-out while attempting to re-connect.
    private final static int RECONNECTION_TIMED_OUT = 22;
}
