/*
 * Shows a registration form for a new account with a password, and the user must tick the
 * agreement box before it will submit. Both fields are filtered as the user types, then checked
 * for length, and the register request runs on a pool thread with this dialog passed as the
 * callback. That callback is onGrRequestFinished, which closes the progress dialog and handles the
 * result. The isRegistering flag and the mProgressdialog field are shared by toRegister,
 * onGrRequestFinished and the key listener. The flag drops repeat submits until a result arrives
 * or a key is pressed.
 */
package com.solsavio.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.mobile.SolsaVioCallBackListener;
import com.solsavio.mobile.GrControlCenter;
import com.solsavio.mobile.GrLoginControl;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.GRReturnCode;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.base.GrSmallDialog;
import com.solsavio.mobile.custom.CustProgressDialog;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.personcenter.fragment.GrRegisterAgreementDialog;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.sdk.net.model.RegisterModel;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;

/**
 * 账号注册
 */
public class GrRegisterDialog extends GrSmallDialog {

	private static final String TAG = "GrRegisterDialog";

	/**
	 * True from the moment a request is sent until its result comes back or a key event resets it.
	 * While it is true, toRegister returns at once.
	 */
	private boolean isRegistering = false;

	/**
	 * Holds the "registering" progress dialog while a request runs. After a successful register it
	 * is replaced by a "logging in" dialog that is handed to GrControlCenter.
	 */
	private Dialog mProgressdialog = null;

	public GrRegisterDialog(Activity activity) {
		super(activity);
	}
	
	@Override
	public void onStart() {
		onStart(0.9, 0.9).setOnOutSideListener();
	}

	private RelativeLayout mAgreementLayout;
	private TextView mTitle;
	private EditText mAccount;
	private EditText mPassword;
	private ImageView mDeleteAccount;
	private ImageView mDeletePassword;
	private CheckBox mCB_Agreement;
	private TextView mAgreementBtn;
	private TextView mPolicyBtn;
	private Button mRegisterBtn;
	/**
	 * Mirrors the agreement checkbox. It starts true, so the box is shown ticked.
	 */
	private boolean isAgreement = true;

	private ImageView mCloseBtn;
	private TextView tvToLogin;
	
	@Override
	public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		getWindow().setWindowAnimations(GrR.style.gr_dialogWindowAnim);
		View view = inflater.inflate(GrR.layout.gr_register, null);
		Log.i(TAG, "onCreate");
		return view;
	}

	@Override
	protected void initView(View view) {
		mAgreementLayout = (RelativeLayout) view
				.findViewById(GrR.id.gr_forget_password_layout);
		mTitle = (TextView) view.findViewById(GrR.id.gr_dialog_title_bar_text);
		mAccount = (EditText) view
				.findViewById(GrR.id.gr_account_register_account_dialog);
		mPassword = (EditText) view
				.findViewById(GrR.id.gr_account_register_password_dialog);
		mPassword.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mPassword.setTransformationMethod(new PasswordTransformationMethod());
		// Account input keeps at most 25 characters, and LoginFilter drops any character that
		// isAllowed rejects. Only ASCII digits, letters, '_', '@' and '.' pass, so typing "a b#c"
		// leaves "abc".
		mAccount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(25),
				new LoginFilter.UsernameFilterGeneric() {
					@Override
					public boolean isAllowed(char c) {
						String s = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_@.";
						if (s.indexOf(c) != -1)
							return true;
						return false;
					}
				} });
		// Password input keeps at most 18 characters, and only digits, ASCII letters and '_' pass.
		// Together with the check in toRegister, a password is 6 to 18 such characters.
		mPassword.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18),
				new LoginFilter.UsernameFilterGeneric() {
					@Override
					public boolean isAllowed(char c) {
						String s = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_";
						if (s.indexOf(c) != -1)
							return true;
						return false;
					}
				} });
		mCB_Agreement = (CheckBox) view.findViewById(GrR.id.gr_cbox_register_agreement);
		mAgreementBtn = (TextView) view.findViewById(GrR.id.gr_tv_register_agreement);
		mAgreementBtn.setOnClickListener(this);
		mPolicyBtn = (TextView) view.findViewById(GrR.id.gr_tv_register_policy);
		mPolicyBtn.setOnClickListener(this);
		mDeleteAccount = (ImageView) view.findViewById(GrR.id.gr_register_del_account_dialog);
		mDeleteAccount.setOnClickListener(this);
		mDeletePassword = (ImageView) view.findViewById(GrR.id.gr_register_del_password_dialog);
		mDeletePassword.setOnClickListener(this);
		mCloseBtn = (ImageView) view.findViewById(GrR.id.gr_dialog_title_bar_button_right);
		mCloseBtn.setOnClickListener(this);
		mCloseBtn.setVisibility(View.VISIBLE);
		mRegisterBtn = (Button) view.findViewById(GrR.id.gr_account_register_log_dialog);
		mRegisterBtn.setOnClickListener(this);
		tvToLogin = (TextView) view.findViewById(GrR.id.gr_tv_to_login);
		tvToLogin.setOnClickListener(this);
	}

	@Override
	protected void updata(View view) {
		mTitle.setText(GrR.string.gr_register_title);
		mAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The clear icon appears on focus only when the field already has text. Losing
				// focus always hides it.
				String acc = mAccount.getText().toString();
				if (hasFocus) {
					if (acc != null && !acc.equals("")) {
						mDeleteAccount.setVisibility(View.VISIBLE);
					}
				} else {
					mDeleteAccount.setVisibility(View.GONE);
				}
			}
		});
		mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String pwd = mPassword.getText().toString();
				if (hasFocus) {
					if (pwd != null && !pwd.equals("")) {
						mDeletePassword.setVisibility(View.VISIBLE);
					}
				} else {
					mDeletePassword.setVisibility(View.GONE);
				}
			}
		});
		
		mCB_Agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isAgreement = isChecked;
			}
		});
		// Called after the listener is attached so the box and isAgreement start in the same
		// state.
		mCB_Agreement.setChecked(isAgreement);

		/**
		 * 按键时取消掉正在进行的加载框，按返回键时通知注册取消
		 */
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Any key event closes the progress dialog and clears isRegistering, not only
				// back. A pending request's result still reaches onGrRequestFinished afterwards.
				CommonFunctionUtils.cancelDialog(mProgressdialog);
				isRegistering = false;
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					exitRegister();
				}
				// Returning false leaves the event unconsumed, so the dialog's default key
				// handling still runs after the cancel is reported.
				return false;
			}
		});
	}
	
	@Override
	public void onClick(View view) {

		// Clearing the account also clears the password, so a new account never keeps the old
		// password.
		if (view == mDeleteAccount) {
			mAccount.setText("");
			mPassword.setText("");
			mDeleteAccount.setVisibility(View.GONE);
		}
		if (view == mDeletePassword) {
			mPassword.setText("");
			mDeletePassword.setVisibility(View.GONE);
		}
		// Both the close button and the to-login link go through dismiss, which also empties both
		// fields.
		if (view == mCloseBtn) {
			dismiss();
		}
		if(view == tvToLogin) {
			dismiss();
		}
		if (view == mAgreementBtn) {
			new GrRegisterAgreementDialog(getActivity(), 30001).show();
		}
		if (view == mPolicyBtn) {
			new GrRegisterAgreementDialog(getActivity(), 30002).show();
		}

		if (view == mRegisterBtn) {
			// The agreement is checked first, so an unticked box reports that even when the fields
			// are empty.
			if (!isAgreement) {
				ToastUtils.toastShow(getActivity(), GrR.string.gr_agree_register_agreement);
				return;
			}
			// Values are trimmed before checking, so a blank field fails here and shows the
			// generic input error. Length rules are applied later, in toRegister.
			if (checkInput(mAccount.getText().toString().trim(), mPassword.getText().toString().trim())) {
				String account = mAccount.getText().toString().trim();
				String psw = mPassword.getText().toString().trim();
				toRegister(getActivity(), account, psw);
			} else {
				ToastUtils.toastShow(getActivity(), GrR.string.gr_error_input);
			}
		}

	}
	
	/**
	 * Returns false if either value is null or empty. It checks presence only, not length or
	 * content.
	 */
	public boolean checkInput(String account, String password) {
		if ((TextUtils.isEmpty(account)) || TextUtils.isEmpty(password)) {
			return false;
		}
		return true;
	}

	private void toRegister(final Context context, final String account, final String psw) {
		// A second tap while a request is pending does nothing. Lengths are then checked in order:
		// an account of "abc12" (5 characters) stops at the account message before the password is
		// looked at.
		if (isRegistering) {
			return;
		}
		if (account.length() < 6) {
			ToastUtils.toastShow(getActivity(), GrR.string.gr_grAcount_check);
			return;
		}

		if (psw.length() < 6) {
			ToastUtils.toastShow(getActivity(), GrR.string.gr_password_null);
			return;
		}
		// The flag is set before the progress dialog and the background task, so no second request
		// can slip in between.
		isRegistering = true;
		mProgressdialog = new CustProgressDialog(getActivity(), GrR.style.gr_LoginDialog,
				getActivity().getString(GrR.string.gr_is_registering));
		mProgressdialog.show();
		
		// The network call runs off the calling thread. Its result comes back through
		// onGrRequestFinished because this dialog is passed as the listener.
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				GrLoginControl.getInstance().startRegister(context, account, psw, RegisterModel.class.getName(),
						GrRegisterDialog.this);
			}
		});

	}
	
	/**
	 * Every close path (close button, login link, outside touch, success) empties both fields
	 * before the base dismiss.
	 */
	public void dismiss() {
		mAccount.setText("");
		mPassword.setText("");
		super.dismiss();
	}
	
	private void exitRegister() {
		callRegisterListener(GRReturnCode.GR_COM_PLATFORM_ERROR_CANCELL);
	}

	/**
	 * The register listener is a static field. When it is null, status reports are dropped
	 * silently.
	 */
	private void callRegisterListener(int status) {
			if (SolsaVioCallBackListener.mRegisterListener != null) {
				SolsaVioCallBackListener.mRegisterListener.sendEmptyMessage(status);
			}
	}

	@Override
	public void onGrRequestFinished(String flag, Object value) {
		// A null value is treated as a network failure. The progress dialog and the flag are reset
		// first, so the user can try again.
		RegisterModel model = (RegisterModel) value;
		CommonFunctionUtils.cancelDialog(mProgressdialog);
		isRegistering = false;
		if (model == null) {
			ToastUtils.toastShow(getActivity(), GrR.string.gr_network_error);
			return;
		}
		// Success is getRet() == 1, or else getError() == 1. For example, ret 0 with error 1005
		// gives 1005 and takes the failure branch.
		int ret = model.getRet() == 1 ? 1 : model.getError();
		if (ret == 1) {
			ToastUtils.toastShow(getActivity(), GrR.string.gr_register_success);
			// This "logging in" dialog is created but not shown here. It is only handed to
			// GrControlCenter.
			mProgressdialog = new CustProgressDialog(getActivity(), GrR.style.gr_LoginDialog,
					getActivity().getString(GrR.string.gr_is_logining));

			GrControlCenter.getInstance().setmDialog(mProgressdialog);

			// 添加跟随账号类型标示
			ImageUtils.share(getActivity(), "solsavio_account_type", "1");
			// The credentials are read from the fields here, before dismiss at the end clears
			// them. Moving dismiss earlier would pass empty strings.
			GrControlCenter.getInstance().registerSuccess(getActivity(), mAccount.getText().toString().trim(),
					mPassword.getText().toString().trim(), true);
			ImageUtils.share(getActivity(), "GR_COM_PLATFORM_SUCCESS", true);
			callRegisterListener(GRReturnCode.GR_COM_PLATFORM_SUCCESS);
			GrLoginDialog.getInstance(getActivity()).registerSuccess();
			dismiss();

		} else {
			// On failure the server message is shown only when present, and listeners get the
			// register-fail code either way.
			if (model.getMsg() != null)
				ToastUtils.toastShow(getActivity(), model.getMsg());
			callRegisterListener(GRReturnCode.GR_REGISTER_FAIL);
		}
	}

	@Override
	public void onTouchOutside() {
		// A tap outside first closes the soft keyboard if either field has it open. Only a tap
		// with the keyboard hidden closes the dialog.
		boolean isOpen = false;
		if (Util.checkInputMethodVisible(getActivity(), mAccount)
				|| Util.checkInputMethodVisible(getActivity(), mPassword)) {
			isOpen = true;
		}
		Log.i("isOpen : " + isOpen);
		if (isOpen) {
			Util.hideSoftInputForDialogFragment(mAccount, getActivity());
		} else {
			dismiss();
		}
	}
	
	
}
