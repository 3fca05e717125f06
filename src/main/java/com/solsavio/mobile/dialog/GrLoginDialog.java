/*
 * Runs the account login dialog, which offers password login plus Facebook, Google, register,
 * fast-register and forgot-password entries. One shared instance comes from getInstance and is
 * cleared on dismiss. A password login checks the input, starts a spinner, registers mHandler with
 * GrLoginControl and starts the login thread. The result comes back as a message to mHandler on
 * the main thread, which maps it to a GRReturnCode and forwards it to
 * SolsaVioCallBackListener.mOnLoginProcessListener. Accounts filtered by setList appear in a
 * PopupWindow below the account box, and picking one fills both fields.
 */
package com.solsavio.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solsavio.mobile.SolsaVioCallBackListener;
import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.GrLoginControl;
import com.solsavio.mobile.base.GRReturnCode;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.base.GrSmallDialog;
import com.solsavio.mobile.haiwai.FaceBookControl;
import com.solsavio.mobile.haiwai.GoogleLoginControl;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.sdk.net.model.LoginInfo;
import com.solsavio.sdk.net.model.LoginReturn;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;

import java.util.ArrayList;
import java.util.List;

public class GrLoginDialog extends GrSmallDialog {

    private ImageView mBackBtn;    // 返回
    private TextView mTitle;    // 标题

    private EditText mAccount;  // 账号

    private EditText mPassword; // 密码

    private Button mLoginButton; //登录
    private Button mFastRegisterButton; //注册
    private TextView mForgetPassword; // 忘记密码

    private Button mRegisterButton; //游戏海外版
    private Button mFacebookButton; //游戏海外版
    private Button mGoogleButton; //游戏海外版

    private ImageView mImageRemote; //登录远程图片
    private View mLoginProgress; // 加载进度

    private LinearLayout mLayout; //帐号的空间，
    private ImageView mLoginMore; // 点击更多

    /**
     * Passed to startLoginThread on each login. onClick sets it to false when the password still
     * equals mCurrPassword and to true otherwise.
     */
    private boolean isInput = false; //输入框内容是否被修改。
    /**
     * Set while a login is in flight or a third-party login has started. It blocks every click in
     * onClick and stops exitLogin from sending a cancel code.
     */
    private boolean isLogining = false; //是否正在登录

    /**
     * Set by registerSuccess just before dismiss, so exitLogin sends no cancel code for that
     * close.
     */
    private boolean isRegisterSuccess = false; // 是否注册成功

    /**
     * Tracks whether pop is currently showing; clickLoginMore and closePopWindow use it to decide
     * between dismissing and showing.
     */
    private boolean isShow = false;  // 历史账号弹窗是否已经显示

    /**
     * Holds the value given to setAccountText before the views exist; updata copies it into
     * mAccount.
     */
    private String mAccountText;
    private String mPasswordText;

    /**
     * Static, so it is shared by every dialog instance. setList replaces it, and the adapter reads
     * it directly.
     */
    private static List<LoginInfo> mLoginInfoList; //历史账号列表

    private ImageView mDeleteAccount; // 清空的按钮
    private ImageView mDeletePassword; // 清空的按钮

    private String mCurrPassword = ""; //记录当前的帐号是否和历史帐号是一个，如果是，并且用户没有改动密码，默认为输入了密码

    /**
     * Reset to null in dismiss, so the next getInstance call builds a new dialog.
     */
    private static GrLoginDialog instance;

    private LoginHistoryAdapter mAdapter;

    private PopupWindow pop;

    private ListView mListView;

    private boolean isAccountHasFocus = false;

    private static final String TAG="GrLoginDialog";
    public GrLoginDialog(Activity activity) {
        super(activity);
    }

    /**
     * When an instance already exists, the activity argument is ignored and the existing dialog is
     * returned.
     */
    public static GrLoginDialog getInstance(Activity activity) {
        if (instance == null) {
            instance = new GrLoginDialog(activity);
        }
        return instance;
    }

    @Override
    public void onStart() {
        onStart(0.85d, 0.85d).setOnOutSideListener();
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrR.layout.gr_login, null);
    }

    @Override
    protected void initView(View view) {
        // 标题栏
        mBackBtn = (ImageView) view.findViewById(GrR.id.gr_dialog_title_bar_button_left);
        // Hidden, and it gets no click listener, so onClick never sees it.
        mBackBtn.setVisibility(View.GONE);
        mTitle = (TextView) view.findViewById(GrR.id.gr_dialog_title_bar_text);

        // 登陆入口
        mAccount = (EditText) view.findViewById(GrR.id.gr_account_login_account);

        mPassword = (EditText) view.findViewById(GrR.id.gr_account_login_password);
        mPassword.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Masks the typed password; the bold typeface is set first.
        mPassword.setTransformationMethod(new PasswordTransformationMethod());

        mLoginButton = (Button) view.findViewById(GrR.id.gr_account_login_log);
        mLoginButton.setOnClickListener(this);

        mFacebookButton = (Button) view.findViewById(GrR.id.gr_account_facebook_log);
        mFacebookButton.setOnClickListener(this);

        mGoogleButton = (Button) view.findViewById(GrR.id.gr_account_login_google);
        mGoogleButton.setOnClickListener(this);


        mRegisterButton = (Button) view.findViewById(GrR.id.gr_account_login_reg);
        mRegisterButton.setOnClickListener(this);

        mFastRegisterButton = (Button) view.findViewById(GrR.id.gr_account_guest_login_reg);
        mFastRegisterButton.setOnClickListener(this);

        mLoginMore = (ImageView) view.findViewById(GrR.id.gr_account_login_more);
        mLoginMore.setOnClickListener(this);

        mForgetPassword=(TextView)view.findViewById(GrR.id.gr_login_forget_password);
        mForgetPassword.setOnClickListener(this);

        mLayout = (LinearLayout) view.findViewById(GrR.id.gr_account_layout);

        mImageRemote = (ImageView) view.findViewById(GrR.id.gr_login_remote);
        mLoginProgress = view.findViewById(GrR.id.gr_login_progress);
        // Being clickable, the overlay takes taps so the controls beneath it can't be pressed
        // while it shows.
        mLoginProgress.setOnClickListener(this);
        mLoginProgress.setVisibility(View.GONE);

    }


    @Override
    protected void updata(View v) {
        mTitle.setText(GrR.string.gr_login_title);

        // Applies values cached by setAccountText/setPasswordText, which may have been set before
        // the views were bound.
        mAccount.setText(mAccountText);

        mPassword.setText(mPasswordText);

        // 清除文本的按钮

        mDeleteAccount = (ImageView) v.findViewById(GrR.id.gr_login_del_account);
        mDeleteAccount.setOnClickListener(this);

        mDeletePassword = (ImageView) v.findViewById(GrR.id.gr_login_del_password);
        mDeletePassword.setOnClickListener(this);
        // 确认当前密码
        mCurrPassword = mPassword.getText().toString();

        // 账号

        mAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                String currAccount = mAccount.getText().toString();

                // Any focus change dismisses the history popup and drops pop, so the next
                // clickLoginMore builds a new one.
                closePopWindow();
                if (hasFocus) {
                    // The clear button appears only if the field is non-empty when focus arrives;
                    // it is not updated while the user types.
                    if (currAccount != null && !currAccount.equals("")) {
                        mDeleteAccount.setVisibility(View.VISIBLE);
                    }
                    isAccountHasFocus = true;
                } else {
                    mDeleteAccount.setVisibility(View.GONE);
                    isAccountHasFocus = false;
                }

            }

        });

        // 密码

        mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                String currPassword = mPassword.getText().toString();

                closePopWindow();

                if (hasFocus) {
                    if (currPassword != null && !currPassword.equals("")) {
                        mDeletePassword.setVisibility(View.VISIBLE);
                    }
                } else {
                    mDeletePassword.setVisibility(View.GONE);
                }
            }

        });
        Log.i(TAG,"onCreate");

    }

    /**
     * 历史账号列表
     */
    public static void setList(List<LoginInfo> infoList) {
        // A null list leaves the previous list in place.
        if (infoList == null) {
            return;
        }
        mLoginInfoList = new ArrayList<>();
        // 决定了登陆界面显示哪些取值逻辑
        for (LoginInfo login : infoList) {
            // Keeps only entries whose getR() is 1 or 4. For example, entries with r = 1, 2, 4
            // produce a list of two.
            switch (login.getR()) {
                case 1:
                    mLoginInfoList.add(login);
                    break;
                case 4:
                    mLoginInfoList.add(login);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        // While a login runs, every click is ignored, including taps on the progress overlay.
        if (isLogining) {
            return;
        }

        if (v == mLoginButton) {
            isLogining = true;
            final String accountText = mAccount.getText().toString();

            final String passwordText = mPassword.getText().toString();

            closePopWindow();
            
            // Example: a history pick sets mCurrPassword to the stored password. Logging in
            // unchanged sends isInput=false; editing the password sends true.
            if (mCurrPassword.equals(passwordText)) {
                isInput = false;
            } else {
                isInput = true;
            }
            // On failed validation a toast is already shown, and isLogining is cleared so the user
            // can try again.
            if (checkLoginInputText(accountText, passwordText)) {

                mLoginProgress.setVisibility(View.VISIBLE);

                Animation loadAnimation = AnimationUtils.loadAnimation(getActivity(),
                        GrR.anim.gr_login_anim);
                loadAnimation.setInterpolator(new LinearInterpolator());
                mImageRemote.startAnimation(loadAnimation);

                // The handler is registered before the thread starts so the result message reaches
                // this dialog; handleMessage unregisters it afterwards.
                GrLoginControl.setmHandler(mHandler);

                GrAPI.CTRL_TYPE=GrAPI.CTRL_LOGIN_SOLSAVIO;

                ImageUtils.share(getActivity(),"solsavio_account_type","1");

                GrLoginControl.getInstance().startLoginThread(getActivity(), accountText, passwordText,
                        isInput);

            } else {
                isLogining = false;
            }


        } else  if (v == mFacebookButton ) {
            // isLogining is set before dismiss so exitLogin sends no cancel code; dismiss then
            // clears the flag on this instance.
            isLogining = true;
            dismiss();

            FaceBookControl.getInstance().loginFacebook();


        }else if (v == mGoogleButton) {
            isLogining = true;
            dismiss();
            GoogleLoginControl.getInstance().loginGoogle();
        }else if (v == mRegisterButton) {
            // Register dialogs open on top without dismissing this one.
            new GrRegisterDialog(getActivity()).show();

        }else if (v == mFastRegisterButton) {
            new GrFastRegDialog(getActivity()).show();

        }else if (v == mLoginProgress) {
            mImageRemote.clearAnimation();
            mLoginProgress.setVisibility(View.GONE);

        } else if (v == mLoginMore) {
            clickLoginMore();

        } else if (v == mForgetPassword) {
            Log.i(TAG,"wd_login_forget_password");
            new GrForgetPwdDialog(getActivity()).show();

        }else if (v == mDeleteAccount) {
            // Clearing the account also clears the password tied to it.
            mAccount.setText("");
            mPassword.setText("");
            mDeleteAccount.setVisibility(View.GONE);

        } else if (v == mDeletePassword) {
            mPassword.setText("");
            mDeletePassword.setVisibility(View.GONE);
        } else {
            Log.i(TAG,"onClick default");
        }
    }

    private void clickLoginMore() {
        // A null or empty history list gives a toast instead of a popup.
        if (mLoginInfoList == null || mLoginInfoList.size() < 1) {
            ToastUtils.toastShow(getActivity(), GrR.string.gr_have_not_history_account);
            return;
        }

        // The adapter and list view are built once and reused. The popup is rebuilt after
        // closePopWindow has nulled it, with its width matching the account row.
        if (pop == null) {
            if (mAdapter == null) {
                mAdapter = new LoginHistoryAdapter();
                mListView = new ListView(getActivity());
                mListView.setAdapter(mAdapter);
            }

            pop = new PopupWindow(mListView, mLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.showAsDropDown(mLayout);
            isShow = true;
        } else {
            // With an existing popup, each tap toggles it between shown and hidden.
            if (isShow) {
                pop.dismiss();
                isShow = false;
            } else if (!isShow) {
                pop.showAsDropDown(mLayout);
                isShow = true;
            }

        }
    }

    /**
     * Reads mLoginInfoList directly, so getCount reflects the latest setList call once
     * notifyDataSetChanged runs.
     */
    class LoginHistoryAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public LoginHistoryAdapter() {
            mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Log.i(TAG,"mLoginInfoList size:" + mLoginInfoList.size());
        }

        @Override
        public int getCount() {
            return mLoginInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            // Always null; rows take their data by position from mLoginInfoList instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class Holder {
            /**
             * Gives the row's text and tick views the row position as their id; getView also sets
             * it on the row itself.
             */
            public void setId(int id) {
                view.setId(id);
                image.setId(id);
            }

            TextView view;
            ImageView image;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Log.i(TAG,"getView position:" + position);
            // Captured as finals so the row click listener fills in this row's account and
            // password.
            final String name = mLoginInfoList.get(position).getU();
            final String password = mLoginInfoList.get(position).getP();
            Holder holder = null;

            if (convertView == null) {
                convertView = mInflater.inflate(GrR.layout.gr_login_history_popup, null);
                holder = new Holder();
                holder.view = (TextView) convertView.findViewById(GrR.id.gr_history_account);
                holder.image = (ImageView) convertView.findViewById(GrR.id.gr_account_is_select);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            if (holder != null) {
                convertView.setId(position);
                holder.setId(position);
                holder.view.setText(name);
                // The tick shows only on the row whose name matches the current account text.
                if (name.equals(mAccount.getText().toString())) {
                    holder.image.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.GONE);
                }

                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // pop is dismissed but kept, and isShow is cleared, so the next
                        // clickLoginMore shows the same popup again.
                        pop.dismiss();

                        mAccount.setText(name);
                        mPassword.setText(password);

                        // Makes the filled-in password the baseline, so logging in without editing
                        // it sends isInput=false.
                        mCurrPassword = password;
                        isShow = false;

                        //刷新UI
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

    }

    /**
     * 校验输入的信息是否符合要求
     */
    public boolean checkLoginInputText(String account, String password) {

        // Accounts must be 6 to 25 characters inclusive; passwords need at least 6, with no upper
        // limit. For example, "abcde" (5 characters) fails with the account toast.
        if (account == null || account.length() < 6 || account.length() > 25) {
            ToastUtils.toastShow(getActivity(), GrR.string.gr_grAcount_check);
            return false;
        }
        if (password == null || password.length() < 6) {
            ToastUtils.toastShow(getActivity(), GrR.string.gr_password_null);
            return false;
        }
        return true;
    }

    /**
     * 设置登陆名
     */
    public void setAccountText(String account) {
        // Null is ignored. If the view is already bound it updates at once; otherwise updata
        // applies the cached text.
        if (account == null) {
            return;
        }
        mAccountText = account;
        if (mAccount != null) {
            mAccount.setText(mAccountText);
        }
    }

    /**
     * 设置密码
     */
    public void setPasswordText(String password) {
        // Same pattern as setAccountText: cache the value, and push it to the field only if the
        // view exists.
        if (password == null) {
            return;
        }
        mPasswordText = password;
        if (mPassword != null) {
            mPassword.setText(mPasswordText);
        }
    }

    /**
     * 输入框的内容是否被修改
     */
    public void setIsInput(boolean isInput) {
        this.isInput = isInput;
    }

    /**
     * 注册成功之后
     */
    public void registerSuccess() {
        // The flag must be set before dismiss, because exitLogin reads it to skip the cancel
        // callback.
        isRegisterSuccess = true;
        dismiss();
    }

    @Override
    public void dismiss() {

        // Order matters: exitLogin must read isLogining and isRegisterSuccess before they are
        // reset below, or a cancel code would be sent after every success.
        closePopWindow();

        exitLogin();

        super.dismiss();

        // 重置参数
        instance = null;
        // Resets the flags on this object so it would behave as a fresh dialog if shown again.
        isLogining = false;
        isRegisterSuccess = false;
    }

    /**
     * 关闭popupwindow
     */
    private void closePopWindow() {
        if (isShow) {
            if (pop != null) {
                pop.dismiss();
                pop = null;

                isShow = false;
            }

        }
    }

    /**
     * 退出登陆
     */
    private void exitLogin() {
        // A cancel code is sent only when the dialog closes with no login in flight and no
        // registration success.
        if (isLogining || isRegisterSuccess) {
            return;
        }

        if (SolsaVioCallBackListener.mOnLoginProcessListener != null) {
            SolsaVioCallBackListener.mOnLoginProcessListener.sendEmptyMessage(GRReturnCode.GR_COM_PLATFORM_ERROR_CANCELL);
        }

    }



    @Override
    public void onTouchOutside() {
        // A first outside touch with the keyboard open only hides the keyboard; a touch with it
        // closed dismisses the dialog.
        boolean isOpen = Util.checkInputMethodVisible(getActivity(), mAccount)
                || Util.checkInputMethodVisible(getActivity(), mPassword);
        Log.i("isOpen : " + isOpen);
        if (isOpen) {
            Util.hideSoftInputForDialogFragment(mAccount, getActivity());
        } else {
            dismiss();
        }
    }


    /**
     * Bound to the main looper, so messages from the login thread are handled on the UI thread and
     * can update views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            // Used for any msg.what not matched below, so an unknown code still ends the login and
            // is reported as a login failure.
            int errorCode = GRReturnCode.GR_COM_PLATFORM_ERROR_LOGIN_FAIL; // 内部处理的错误码

            switch (msg.what) {
                // Success dismisses while isLogining is still true, so exitLogin sends no cancel.
                // GR_COM_PLATFORM_SUCCESS is forwarded after the switch.
                case -95: {
                    errorCode = GRReturnCode.GR_COM_PLATFORM_SUCCESS;

                    // 登录成功
                    dismiss();
                    mLoginProgress.setVisibility(View.GONE);
                }
                break;

                case -99: {
                    errorCode = GRReturnCode.GR_COM_PLATFORM_ERROR_NETWORK_FAIL;
                    // 网络错误
                    mImageRemote.clearAnimation();
                    mLoginProgress.setVisibility(View.GONE);
                    ToastUtils.toastShow(getActivity(), GrR.string.gr_network_error);
                }
                break;

                case -98: {
                    errorCode = GRReturnCode.GR_COM_PLATFORM_ERROR_SERVER_MSG;
                    // 请求参数错误
                    mImageRemote.clearAnimation();
                    mLoginProgress.setVisibility(View.GONE);
                    // Shows the server's message if there is one; otherwise shows the error-code
                    // string followed by " : " and getError().
                    if (msg.obj != null) {
                        LoginReturn loginReturnBean = (LoginReturn) msg.obj;
                        if (loginReturnBean != null) {
                            String toast = loginReturnBean.getMsg();
                            if (toast != null) {
                                ToastUtils.toastShow(getActivity(), loginReturnBean.getMsg());
                            } else {
                                ToastUtils.toastShow(getActivity(), getActivity().getString(GrR.string.gr_error_code) + " : " + loginReturnBean.getError());
                            }
                        }
                    }
                }
                break;

                // This case and -97 keep the default GR_COM_PLATFORM_ERROR_LOGIN_FAIL code and
                // only differ in their toast.
                case -96: {
                    //　输入表单错误
                    mImageRemote.clearAnimation();
                    mLoginProgress.setVisibility(View.GONE);
                    ToastUtils.toastShow(getActivity(), GrR.string.gr_input_form_error);
                }
                break;

                case -97: {
                    mImageRemote.clearAnimation();
                    mLoginProgress.setVisibility(View.GONE);
                    ToastUtils.toastShow(getActivity(), GrR.string.gr_error_parameters);
                }
                break;
            }
            // Runs after every message: allows new clicks, unregisters the handler from
            // GrLoginControl, and forwards the mapped code to the listener if one is set.
            isLogining = false;
            GrLoginControl.setmHandler(null);
            if (SolsaVioCallBackListener.mOnLoginProcessListener != null) {
                SolsaVioCallBackListener.mOnLoginProcessListener.sendEmptyMessage(errorCode);
            }
        }

    };

}
