/*
 * Sets a new password for the account given to the constructor. The user types it twice, and both
 * entries are filtered to digits and letters only. Confirm checks them in a fixed order and then
 * sends the request on a pool thread, with this dialog as the callback. When the result comes
 * back, onGrRequestFinished closes the progress dialog and clears isChanging. On success it stores
 * an MD5 of the new password, notifies the caller's listener and closes through the close button.
 */
package com.solsavio.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.game.sdk.utils.GREncryptUtils;
import com.solsavio.mobile.GrControlCenter;
import com.solsavio.mobile.GrListeners;
import com.solsavio.mobile.GrLoginControl;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.base.GrSmallDialog;
import com.solsavio.mobile.custom.CustProgressDialog;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.sdk.net.model.CommenHttpResult;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;

/**
 * 设置密码
 */
public class GrSetPwdDialog extends GrSmallDialog {

	private static final String TAG = "GrSetPwdDialog";

	/**
	 * Blocks repeat requests from toFindPwd until onGrRequestFinished resets it.
	 */
	private boolean isChanging = false;

	private Dialog mProgressdialog = null;

	/**
	 * Fixed at construction. It is the account whose password is reset, since the dialog has no
	 * account field.
	 */
	private String account = null;

	/**
	 * Called on success with no null check, so callers must pass a non-null listener.
	 */
	private GrListeners.OnChangePwdUsePhoneListener mOnChangePwdUsePhoneListener;

	public GrSetPwdDialog(Activity activity, GrListeners.OnChangePwdUsePhoneListener onChangePwdUsePhoneListener,
			String account) {
		super(activity);

		mOnChangePwdUsePhoneListener = onChangePwdUsePhoneListener;
		this.account = account;
	}
	
	@Override
	public void onStart() {
		onStart(0.85, 0.85).setOnOutSideListener();
	}

	private EditText mPwdEdit;
	private EditText mConfermEdit;
	private ImageView mDeletePwd;
	private ImageView mDeleteConferm;
	private Button mConfirmBtn;

	private ImageView mCloseBtn;
	private TextView mTitle;

	@Override
	public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		getWindow().setWindowAnimations(GrR.style.gr_dialogWindowAnim);
		
		return inflater.inflate(GrR.layout.gr_setpwd, null);
	}
	
	@Override
	protected void initView(View view) {

		mPwdEdit = (EditText) view.findViewById(GrR.id.gr_setpwd_account_dialog);
		mPwdEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mPwdEdit.setTransformationMethod(new PasswordTransformationMethod());
		mConfermEdit = (EditText) view.findViewById(GrR.id.gr_setpwd_password_dialog);
		mConfermEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mConfermEdit.setTransformationMethod(new PasswordTransformationMethod());
		
		mTitle = (TextView) view.findViewById(GrR.id.gr_dialog_title_bar_text);
		
		// Both fields keep at most 18 characters, and only digits and ASCII letters pass. Unlike
		// registration, '_' is rejected here.
		mPwdEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18),
				new LoginFilter.UsernameFilterGeneric() {
					@Override
					public boolean isAllowed(char c) {
						String s = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
						if (s.indexOf(c) != -1)
							return true;
						return false;
					}
				} });
		mConfermEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18),
				new LoginFilter.UsernameFilterGeneric() {
					@Override
					public boolean isAllowed(char c) {
						String s = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
						if (s.indexOf(c) != -1)
							return true;
						return false;
					}
				} });

		mCloseBtn = (ImageView) view.findViewById(GrR.id.gr_dialog_title_bar_button_right);
		mCloseBtn.setOnClickListener(this);
		mCloseBtn.setVisibility(View.VISIBLE);
		mDeletePwd = (ImageView) view.findViewById(GrR.id.gr_setpwd_del_account_dialog);
		mDeletePwd.setOnClickListener(this);
		mDeleteConferm = (ImageView) view.findViewById(GrR.id.gr_setpwd_del_password_dialog);
		mDeleteConferm.setOnClickListener(this);

		mConfirmBtn = (Button) view.findViewById(GrR.id.gr_setpwd_log_dialog);
		mConfirmBtn.setOnClickListener(this);
		Log.i(TAG, "onCreate");
	}

	@Override
	protected void updata(View view) {
		
		mTitle.setText(GrR.string.gr_forgetpwd_title);
		
		mPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The clear icon shows on focus only if the field has text, and is hidden whenever
				// focus is lost.
				String pwd = mPwdEdit.getText().toString();
				if (hasFocus) {
					if (pwd != null && !pwd.equals("")) {
						mDeletePwd.setVisibility(View.VISIBLE);
					}
				} else {
					mDeletePwd.setVisibility(View.GONE);
				}
			}
		});
		mConfermEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String pwd = mConfermEdit.getText().toString();
				if (hasFocus) {
					if (pwd != null && !pwd.equals("")) {
						mDeleteConferm.setVisibility(View.VISIBLE);
					}
				} else {
					mDeleteConferm.setVisibility(View.GONE);
				}
			}
		});
		
	}

	@Override
	public void onClick(View view) {

		if (view == mDeletePwd) {
			mPwdEdit.setText("");
			mDeletePwd.setVisibility(View.GONE);
		}
		if (view == mDeleteConferm) {
			mConfermEdit.setText("");
			mDeleteConferm.setVisibility(View.GONE);
		}
		if (view == mCloseBtn) {
			dismiss();
		}
		if (view == mConfirmBtn) {
			// Checks run in order and stop at the first failure, each with its own message. For
			// example, "abc123" and "abc124" pass the empty and length checks, then fail as not
			// matching.
			String nPwd = mPwdEdit.getText().toString().trim();
			String cPwd = mConfermEdit.getText().toString().trim();
			if (TextUtils.isEmpty(nPwd)) {
				ToastUtils.toastShow(getActivity(), GrR.string.gr_forgetpwd_new_pwd_not_null);
			}else if (nPwd.length() < 6) {
				ToastUtils.toastShow(getActivity(), GrR.string.gr_forgetpwd_new_pwd_not_smaller_six);
			} else if (TextUtils.isEmpty(cPwd)) {
				ToastUtils.toastShow(getActivity(), GrR.string.gr_forgetpwd_confirm_pwd_not_null);
			} else if (!nPwd.equals(cPwd)) {
				ToastUtils.toastShow(getActivity(), GrR.string.gr_forgetpwd_pwd_not_same);
			} else if (cPwd.length() < 6) {
				ToastUtils.toastShow(getActivity(), GrR.string.gr_forgetpwd_confirm_pwd_not_smaller_six);
			} else {
				// Sends the account fixed at construction, not anything typed into this dialog.
				toFindPwd(account, nPwd);
			}
		}

	}

	private void toFindPwd(final String acc, final String pwd) {
		// The flag is set before the progress dialog and background task, so a double tap sends
		// only one request.
		if (isChanging) {
			return;
		}
		isChanging = true;
		GrControlCenter.getInstance().setContinue(true);
		mProgressdialog = new CustProgressDialog(getActivity(), GrR.style.gr_LoginDialog,
				getActivity().getString(GrR.string.gr_progress_wait));
		mProgressdialog.show();
		
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				// The request runs off the calling thread. Its result returns through
				// onGrRequestFinished because this dialog is the listener.
				GrLoginControl.getInstance().startFindPassword(getActivity(), acc, pwd, CommenHttpResult.class.getName(),
						GrSetPwdDialog.this);
			}
		});

	}

	/**
	 * Unlike the registration dialog, closing here leaves the typed passwords in the fields.
	 */
	public void dismiss() {
		super.dismiss();
	}
	
	@Override
	public void onGrRequestFinished(String flag, Object value) {
		// Progress and the flag are reset before the result is checked, so any outcome, even a
		// null result, allows another try.
		CommonFunctionUtils.cancelDialog(mProgressdialog);
		isChanging = false;
		CommenHttpResult result = (CommenHttpResult) value;
		if (result == null) {
			ToastUtils.toastShow(getActivity(), GrR.string.gr_network_error);
			return;
		}
		if (result.getRet() == 1) {
			ToastUtils.toastShow(getActivity(), GrR.string.gr_reset_pwd_success);
			// The hash is taken from the trimmed field text before the dialog closes. The listener
			// is called before the close, which goes through onClick and then dismiss.
			ImageUtils.share(getActivity(), "solsavio_password", GREncryptUtils.md5(mPwdEdit.getText().toString().trim()));
			mOnChangePwdUsePhoneListener.onChangePwdUsePhoneListener();
			mCloseBtn.performClick();
		} else {
			// On failure the server message is shown as is, and the dialog stays open for another
			// attempt.
			ToastUtils.toastShow(getActivity(), result.getMsg());

		}
	}

	@Override
	public void onTouchOutside() {
		// If the keyboard is open for either field, an outside tap only hides it. Otherwise the
		// dialog closes.
		boolean isOpen = false;
		if (Util.checkInputMethodVisible(getActivity(), mPwdEdit)
				|| Util.checkInputMethodVisible(getActivity(), mConfermEdit)) {
			isOpen = true;
		}
		Log.i("isOpen : " + isOpen);
		if (isOpen) {
			Util.hideSoftInputForDialogFragment(mPwdEdit, getActivity());
		} else {
			dismiss();
		}
	}

}
