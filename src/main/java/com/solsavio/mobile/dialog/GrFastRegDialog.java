/*
 * Runs a quick-registration dialog: each time it is updated it shows a wait overlay and asks a
 * background thread for a server-generated account, which onGrRequestFinished copies into the
 * account and password fields. The register button checks the agreement box and the input, then
 * registers mHandler with GrLoginControl and starts a login with the entered values. mHandler
 * turns each result message into a return code, updates the overlay, sends the code to
 * SolsaVioCallBackListener.mOnLoginProcessListener and unregisters itself. isLogining blocks a
 * second submit while one is pending, and isDismiss makes account results that arrive after
 * closing be ignored.
 */
package com.solsavio.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsavio.mobile.SolsaVioCallBackListener;
import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.GrLoginControl;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.GRReturnCode;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.base.GrSmallDialog;
import com.solsavio.mobile.haiwai.appsflyer.AppsFlyaerUtil;
import com.solsavio.mobile.haiwai.firebase.FireBaseUtils;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.personcenter.fragment.GrRegisterAgreementDialog;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.sdk.net.model.FastRegResult;
import com.solsavio.sdk.net.model.LoginReturn;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;

public class GrFastRegDialog extends GrSmallDialog {
    private TextView mTitle;
    private TextView mAccount;
    private TextView mPassword;
    private CheckBox mCB_Agreement;
    private TextView mAgreementBtn;
    private Button mRegisterBtn;
    private ImageView mCloseBtn;
    private TextView mPolicyBtn;
    private TextView mProgressText;
    private View mLoginProgress;
    private ImageView mImageRemote;
    /**
     * Set in toFastRegister and cleared by every mHandler message and by the back key, so only one
     * login request is in flight at a time.
     */
    private boolean isLogining = false;
    private Dialog mProgressdialog = null;
    /**
     * Mirrors the agreement checkbox. It starts true, so the box is checked on first display, and
     * onClick refuses to register while it is false.
     */
    private boolean isAgreement = true;
    /**
     * Set by dismiss and cleared at the end of updata. While it is true, onGrRequestFinished
     * returns at once, so an account reply that arrives after closing does not touch the views.
     */
    private boolean isDismiss = false;

    private static final String TAG = "GrRegisterDialog";
    private TextView tvToLogin;

    public GrFastRegDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onStart() {
        onStart(0.85, 0.85).setOnOutSideListener();
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        getWindow().setWindowAnimations(GrR.style.gr_dialogWindowAnim);
        View view = inflater.inflate(GrR.layout.gr_fast_reg, null);
        Log.i(TAG, "onCreate");
        return view;
    }

    @Override
    protected void initView(View parent) {
        mTitle = (TextView) parent.findViewById(GrR.id.gr_dialog_title_bar_text);
        mAccount = parent.findViewById(GrR.id.gr_account_fast_register_account_dialog);
        mPassword = parent.findViewById(GrR.id.gr_account_fast_register_password_dialog);
        // Characters for which isAllowed returns false are removed from typed or pasted text, so
        // the account keeps only ASCII letters, digits, underscore, @ and dot. The 25-character
        // cap matches the upper bound in checkInput.
        mAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25), new LoginFilter.UsernameFilterGeneric() {
            @Override
            public boolean isAllowed(char c) {
                String str = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_@.";
                if (str.indexOf(c) != -1) {
                    return true;
                } else {
                    return false;
                }
            }
        }});
        // The password set is narrower than the account set (no @ or dot) and is capped at 18
        // characters. checkInput adds the six-character minimum.
        mPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), new LoginFilter.UsernameFilterGeneric() {
            @Override
            public boolean isAllowed(char c) {
                String str = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_";
                if (str.indexOf(c) != -1) {
                    return true;
                } else {
                    return false;
                }
            }
        }});
        mCB_Agreement = (CheckBox) parent.findViewById(GrR.id.gr_cbox_fast_register_agreement);
        mAgreementBtn = (TextView) parent.findViewById(GrR.id.gr_tv_register_agreement);
        mAgreementBtn.setOnClickListener(this);
        mPolicyBtn = (TextView) parent.findViewById(GrR.id.gr_tv_register_policy);
        mPolicyBtn.setOnClickListener(this);
        mCloseBtn = (ImageView) parent.findViewById(GrR.id.gr_dialog_title_bar_button_right);
        mCloseBtn.setOnClickListener(this);
        // Hidden at start. onGrRequestFinished shows it only when the account request fails, which
        // gives the user a way out.
        mCloseBtn.setVisibility(View.GONE);
        tvToLogin = parent.findViewById(GrR.id.gr_tv_to_login);
        tvToLogin.setOnClickListener(this);
        mRegisterBtn = (Button) parent.findViewById(GrR.id.gr_account_fast_register_log_dialog);
        mRegisterBtn.setOnClickListener(this);
        mImageRemote = (ImageView) parent.findViewById(GrR.id.gr_register_remote);
        mProgressText = (TextView) parent.findViewById(GrR.id.gr_fast_register_text);
        mLoginProgress = parent.findViewById(GrR.id.gr_register_progress);
        // The overlay has a click listener but no branch in onClick, so taps on it are consumed
        // while a request runs.
        mLoginProgress.setOnClickListener(this);
        mLoginProgress.setVisibility(View.GONE);
        // Outside taps never close the dialog. onTouchOutside only hides the keyboard.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void updata(View parent) {
        Log.e("GrFastRegDialog - updata");

        mTitle.setText(GrR.string.gr_fast_register_title);
        // The listener keeps isAgreement in step with the box. setChecked then restores the stored
        // value when the dialog is updated again.
        mCB_Agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgreement = isChecked;
            }
        });
        mCB_Agreement.setChecked(isAgreement);

        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Only the key-up event is handled, and true consumes it. Back therefore cancels
                // any progress dialog, clears the pending flag and calls grExit, instead of just
                // closing this dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    CommonFunctionUtils.cancelDialog(mProgressdialog);
                    isLogining = false;
                    android.util.Log.i("solsavio", keyCode + "");
                    GrAPI.getInstance().grExit(getActivity());
                    return true;
                }
                return false;
            }
        });
        // A new random account is requested on every update. isDismiss is cleared afterwards so
        // that the reply is accepted.
        getRandomAccount(getActivity());
        isDismiss = false;
    }

    @Override
    public void onClick(View v) {
        // The close button and "to login" only dismiss this dialog. The later checks cannot match
        // the same view.
        if (v == mCloseBtn || v == tvToLogin) {
            dismiss();
        }
        if (v == mAgreementBtn) {
            new GrRegisterAgreementDialog(getActivity(), 30001).show();
        }
        if (v == mRegisterBtn) {
            if (!isAgreement) {
                ToastUtils.toastShow(getActivity(), GrR.string.gr_agree_register_agreement);
                return;
            }
            // The values are trimmed before both the check and the request. When the input is
            // rejected, checkInput shows its own specific toast and this branch then adds the
            // general gr_error_input toast.
            if (checkInput(mAccount.getText().toString().trim(), mPassword.getText().toString().trim())) {
                toFastRegister(getActivity(), mAccount.getText().toString().trim(), mPassword.getText()
                        .toString().trim());
            } else {
                ToastUtils.toastShow(getActivity(), GrR.string.gr_error_input);
            }
        }
    }

    /**
     * 校验输入内容
     *
     * @param account  输入的用户名
     * @param password 输入的密码
     * @return 输入是否合法
     */
    public boolean checkInput(String account, String password) {
        //账号长度6-25位
        if (TextUtils.isEmpty(account) || account.length() < 6 || account.length() > 25) {
            // Example: "abc12" has 5 characters and fails here, while "player_01" has 9 and
            // passes. No upper bound is checked for the password because its field filter already
            // caps it at 18.
            ToastUtils.toastShow(getActivity(), GrR.string.gr_grAcount_check);
            return false;
        }
        //密码不为空且至少6位
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            ToastUtils.toastShow(getActivity(), GrR.string.gr_password_null);
            return false;
        }
        return true;
    }


    /**
     * Bound to the main looper, so the login thread's messages are handled on the UI thread where
     * the views can be changed. It receives messages only while registered through
     * GrLoginControl.setmHandler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Default code, kept for -97, -96 and any what value that has no case.
            int code = GRReturnCode.GR_COM_PLATFORM_ERROR_LOGIN_FAIL;
            switch (msg.what) {
                case -95:
                    //注册成功
                    code = GRReturnCode.GR_COM_PLATFORM_SUCCESS;
                    // Success sends the registration tracking events, closes this dialog, then
                    // tells GrLoginDialog to close as a success.
                    AppsFlyaerUtil.getInstance().Af_register(getActivity());
                    FireBaseUtils.analyticsRegisterEvent(getActivity(), "1");
                    dismiss();
                    // Closes the login dialog as a success, so it does not report a cancel.
                    GrLoginDialog.getInstance(getActivity()).registerSuccess();
                    mLoginProgress.setVisibility(View.GONE);
                    break;
                case -97:
                    mImageRemote.clearAnimation();
                    mLoginProgress.setVisibility(View.GONE);
                    ToastUtils.toastShow(getActivity(), GrR.string.gr_error_parameters);
                    //注册失败
                    break;
                case -98:
                    //注册失败
                    mImageRemote.clearAnimation();
                    mLoginProgress.setVisibility(View.GONE);
                    // msg.obj is expected to be a LoginReturn. A null object shows no toast but
                    // still reports the server-message code. The server text is preferred, and
                    // otherwise the toast reads the error-code label, " : " and getError().
                    LoginReturn loginReturn = (LoginReturn) msg.obj;
                    if (loginReturn != null) {
                        if (loginReturn.getMsg() != null) {
                            ToastUtils.toastShow(getActivity(), loginReturn.getMsg());
                        } else {
                            ToastUtils.toastShow(getActivity(), getActivity().getString(GrR.string.gr_error_code) + " : " + loginReturn.getError());
                        }
                    }
                    code = GRReturnCode.GR_COM_PLATFORM_ERROR_SERVER_MSG;
                    break;
                case -99:
                    //注册失败
                    mImageRemote.clearAnimation();
                    mLoginProgress.setVisibility(View.GONE);
                    ToastUtils.toastShow(getActivity(), GrR.string.gr_network_error);
                    code = GRReturnCode.GR_COM_PLATFORM_ERROR_NETWORK_FAIL;
                    break;
                case -96:
                    mImageRemote.clearAnimation();
                    mLoginProgress.setVisibility(View.GONE);
                    ToastUtils.toastShow(getActivity(), GrR.string.gr_input_form_error);
                    //注册失败
                    break;
            }
            // Runs for every message: it re-enables submit, unregisters this handler so later
            // results do not reach it, and forwards the chosen code.
            isLogining = false;
            GrLoginControl.setmHandler(null);
            if (SolsaVioCallBackListener.mOnLoginProcessListener != null) {
                SolsaVioCallBackListener.mOnLoginProcessListener.sendEmptyMessage(code);
            }
        }
    };

    private boolean isFastReg = false;

    /**
     * Returns at once while a request is pending. The handler is registered before the thread
     * starts so that no result can arrive unhandled.
     */
    private void toFastRegister(Context context, String username, String password) {
        if (isLogining) {
            return;
        }
        isLogining = true;
        mProgressText.setText(GrR.string.gr_is_logining_remote);
        mLoginProgress.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(getActivity(),
                GrR.anim.gr_login_anim);
        animation.setInterpolator(new LinearInterpolator());
        mImageRemote.startAnimation(animation);
        GrLoginControl.setmHandler(mHandler);
        // Stores account type "4". GrFloatMenuDialog reads this key and drops a menu entry only
        // for types "2" and "3".
        ImageUtils.share(getActivity(), "solsavio_account_type", "4");
        GrLoginControl.getInstance().startLoginThread(getActivity(), username,
                password, true);
    }

    @Override
    public void dismiss() {
        // The flag is set before the dialog closes, so any reply handled afterwards is ignored.
        isDismiss = true;
        super.dismiss();
    }


    /**
     * 通知注册回调：取消注册
     */
    private void exitRegister() {
        callRegisterListener(GRReturnCode.GR_COM_PLATFORM_ERROR_CANCELL);
    }

    /**
     * Sends the code to the registration listener when one is set, and does nothing otherwise.
     */
    private void callRegisterListener(int code) {
        if (SolsaVioCallBackListener.mRegisterListener != null) {
            SolsaVioCallBackListener.mRegisterListener.sendEmptyMessage(code);
        }
    }

    /**
     * 获取后台生成的账号信息
     */
    @Override
    public void onGrRequestFinished(String name, Object obj) {
        // This also covers replies to a request made before a dismiss.
        if (isDismiss) {
            return;
        }
        // The name is the tag that getRandomAccount passes, which routes this reply here.
        if (name.equals(FastRegResult.class.getName())) {
            FastRegResult result = (FastRegResult) obj;
            // A null result means the request produced nothing, so a network-error toast is shown
            // together with the close button.
            if (result == null) {
                ToastUtils.toastShow(getActivity(), GrR.string.gr_network_error);
                mCloseBtn.setVisibility(View.VISIBLE);
            } else if (result.getRet() != 1) {
                Toast.makeText(getActivity(), result.getMsg() + "", Toast.LENGTH_LONG).show();
                mImageRemote.clearAnimation();
                mLoginProgress.setVisibility(View.GONE);
                mCloseBtn.setVisibility(View.VISIBLE);
                return;
            } else {
                if (result != null
                        && !TextUtils.isEmpty(result.getUname())) {
                    Log.i("uname = " + result.getUname());
                    if (mAccount != null) {
                        mAccount.setText(result.getUname());
                        Log.i("account not null");
                    }
                    if (mPassword != null) {
                        mPassword.setText(result.getPwd());
                        Log.i("wdp not null");
                    }
                    // The overlay is hidden and success is reported to the registration listener
                    // only when both fields end up non-empty.
                    if (mAccount != null
                            && mPassword != null
                            && mAccount.getText().toString() != null
                            && mPassword.getText().toString() != null
                            && !mAccount.getText().toString().equals("")
                            && !mPassword.getText().toString().equals("")) {
                        mImageRemote.clearAnimation();
                        mLoginProgress.setVisibility(View.GONE);
                        callRegisterListener(GRReturnCode.GR_COM_PLATFORM_SUCCESS);
                    }
                }
            }
            // Reached for a null result and for a ret of 1, but not after the early return above.
            isFastReg = true;
        }
    }

    /**
     * Resets isFastReg, shows the wait overlay with the spinning image, and runs the request on a
     * pool thread. This dialog is passed as the callback, and the FastRegResult class name is the
     * tag checked in onGrRequestFinished.
     */
    private void getRandomAccount(final Context context) {
        Log.i("execute random account");
        isFastReg = false;
        mProgressText.setText(GrR.string.gr_progress_wait);
        mLoginProgress.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(),
                GrR.anim.gr_login_anim);
        animation.setInterpolator(new LinearInterpolator());
        mImageRemote.startAnimation(animation);
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                GrLoginControl.getInstance().getRandomAccount(context, FastRegResult.class.getName(), GrFastRegDialog.this);
            }
        });
    }

    @Override
    public void onTouchOutside() {
        boolean isOpen = false;
        // The keyboard is hidden only when it is open for either field. The hide call is made
        // through mAccount in both cases.
        if(Util.checkInputMethodVisible(getActivity(),mAccount) || Util.checkInputMethodVisible(getActivity(),mPassword)){
            isOpen =true;
        }
        Log.i("isOpen : "+ isOpen);
        if(isOpen){
            Util.hideSoftInputForDialogFragment(mAccount,getActivity());
        }
    }
}
