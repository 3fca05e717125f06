/*
 * Runs a two-step password recovery in a dialog: the user asks for a code sent to an email (type
 * 1), then submits that code (type 2), and success opens the set-password dialog for the same
 * account. onClick validates the fields and calls toFindPwd, which sets isChanging, shows a
 * progress dialog and runs the request on the shared thread pool with this dialog as listener.
 * onGrRequestFinished clears the progress dialog and isChanging, then shows a toast or moves on
 * depending on the result. A 60-second CountDownTimer keeps the get-code button disabled between
 * code requests and is reset when a code request fails.
 */
package com.solsavio.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.mobile.GrControlCenter;
import com.solsavio.mobile.GrListeners;
import com.solsavio.mobile.GrLoginControl;
import com.solsavio.mobile.GrSetPwdControl;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.base.GrSmallDialog;
import com.solsavio.mobile.custom.CustProgressDialog;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.EmailFormatCheckUtils;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.sdk.net.model.CommenHttpResult;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;

/**
 * 忘记密码的弹窗
 */
public class GrForgetPwdDialog extends GrSmallDialog implements GrListeners.OnChangePwdUsePhoneListener {
	private static final String TAG = "GrForgetPwdDialog";
	
	private TextView mTitle;

	private ImageView mCloseBtn;

	private EditText mAccountEdit;

	private EditText mEmailEdit;

	private EditText mCodeEdit;

	private TextView mEmailBtn;
	
	/**
	 * Trimmed account from the most recent get-code or confirm click; after a successful type 2
	 * check it is passed to the set-password dialog.
	 */
	private String userAccount;

	private Button mConfirmBtn;

	private Dialog mProgressdialog = null;

	/**
	 * True from toFindPwd until onGrRequestFinished runs, so only one request is pending at a
	 * time.
	 */
	private boolean isChanging = false;

	public GrForgetPwdDialog(Activity context) {
		super(context);
	}

	@Override
	public void onStart() {
		super.onStart(0.85, 0.85).setOnOutSideListener();
	}

	@Override
	public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		getWindow().setWindowAnimations(GrR.style.gr_dialogWindowAnim);
		View contentView = inflater.inflate(GrR.layout.gr_forgetpwd, null);
		Log.i(TAG, "onCreate");
		return contentView;
	}

	protected void initView(View view) {
		mTitle = (TextView) view.findViewById(GrR.id.gr_dialog_title_bar_text);
		mAccountEdit = (EditText) view.findViewById(GrR.id.gr_forgetpwd_account_dialog);
		mEmailEdit = (EditText) view.findViewById(GrR.id.gr_forgetpwd_email_dialog);
		mCodeEdit = (EditText) view.findViewById(GrR.id.gr_code_forgetpwd_dialog);
		mCloseBtn = (ImageView) view.findViewById(GrR.id.gr_dialog_title_bar_button_right);
		mEmailBtn = (TextView) view.findViewById(GrR.id.gr_getcode_forgetpwd_dialog);
		mConfirmBtn = (Button) view.findViewById(GrR.id.gr_account_forgetpwd_log_dialog);

		// This dialog handles its own clicks, and onClick tells the buttons apart by comparing
		// view references.
		mCloseBtn.setOnClickListener(this);
		mCloseBtn.setVisibility(View.VISIBLE);
		mEmailBtn.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
	}

	protected void updata(View view) {
		mTitle.setText(GrR.string.gr_forgetpwd_title);
	}

	@Override
	public void onClick(View v) {
		// The close button cancels the countdown before dismissing, so onTick stops writing to the
		// button.
		if (v == mCloseBtn) {
			timer.cancel();
			dismiss();
		}
		// Checks run in order and the first failure shows its toast and stops: account non-empty,
		// 6 to 25 characters inclusive, email non-empty, then email format. For example, the
		// account "abc" (3 characters) gets the not-less-than-six toast.
		if (v == mEmailBtn) {
			String email = mEmailEdit.getText().toString().trim();
			userAccount = mAccountEdit.getText().toString().trim();
			if (TextUtils.isEmpty(userAccount)) {
				ToastUtils.toastShow(getActivity(), GrR.string.gr_username_not_null);
			} else if (userAccount.length() < 6) {
				ToastUtils.toastShow(getActivity(), GrR.string.gr_username_not_less_than_six);
			} else if (userAccount.length() > 25) {
				ToastUtils.toastShow(getActivity(), GrR.string.gr_username_not_more_than_twenty_five);
			} else if (TextUtils.isEmpty(email)) {
				ToastUtils.toastShow(getActivity(), GrR.string.gr_email_not_null);
			} else if (!EmailFormatCheckUtils.isEmailLegal(email)) {
				ToastUtils.toastShow(getActivity(), GrR.string.gr_email_format_error);
			} else if (!isChanging) {
				// The countdown starts and the button is disabled before the request is sent, unless
				// a request is still pending. If the server rejects a type 1 request,
				// onGrRequestFinished undoes both.
				timer.start();
				mEmailBtn.setEnabled(false);
				toFindPwd(userAccount, email, "", 1);
			}
		}
		// Same checks plus a non-empty code. There is no isChanging check here because toFindPwd
		// itself returns early while a request is pending.
		if (v == mConfirmBtn) {
			String code = mCodeEdit.getText().toString().trim();
			String email = mEmailEdit.getText().toString().trim();
			userAccount = mAccountEdit.getText().toString().trim();
			if (TextUtils.isEmpty(userAccount)) {
				ToastUtils.toastShow(getActivity(), GrR.string.gr_username_not_null);
			} else if (userAccount.length() < 6) {
				ToastUtils.toastShow(getActivity(), GrR.string.gr_username_not_less_than_six);
			} else if (userAccount.length() > 25) {
				ToastUtils.toastShow(getActivity(), GrR.string.gr_username_not_more_than_twenty_five);
			} else if (TextUtils.isEmpty(email)) {
				ToastUtils.toastShow(getActivity(), GrR.string.gr_email_not_null);
			} else if (!EmailFormatCheckUtils.isEmailLegal(email)) {
				ToastUtils.toastShow(getActivity(), GrR.string.gr_email_format_error);
			} else if (TextUtils.isEmpty(code)) {
				ToastUtils.toastShow(getActivity(), GrR.string.gr_code_not_null);
			} else {
				toFindPwd(userAccount, email, code, 2);
			}
		}
	}

	/**
	 * Only tests for empty values, with no length or format checks, unlike onClick.
	 */
	public boolean checkInput(String account, String email) {
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(email)) {
			return false;
		}
		return true;
	}

	/**
	 * Counts down 60,000 ms in 1,000 ms ticks. onTick shows whole remaining seconds plus a suffix
	 * string, so 59,400 ms shows as 59 followed by the suffix. The field is built before initView
	 * sets mEmailBtn, so start must come after the view exists.
	 */
	CountDownTimer timer = new CountDownTimer(60000L, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			mEmailBtn.setText(millisUntilFinished / 1000 + getActivity().getString(GrR.string.gr_forgetpwd_time_count_down));
		}
		@Override
		public void onFinish() {
			// When the minute runs out, the button is re-enabled and its label is restored.
			mEmailBtn.setEnabled(true);
			mEmailBtn.setText(GrR.string.gr_get_email_code);
			
		}
	};

	/**
	 * type 1:获取验证码 2：校验验证码和邮箱
	 */
	private void toFindPwd(final String account, final String email, final String code, final int type) {
		if (isChanging) {
			return;
		}
		isChanging = true;
		GrControlCenter.getInstance().setContinue(true);

		// Kept in a field so onGrRequestFinished can cancel it.
		mProgressdialog = new CustProgressDialog(getActivity(), GrR.style.gr_LoginDialog, getActivity().getString(GrR.string.gr_progress_wait));
		mProgressdialog.show();

		// The request runs off the main thread. The type goes out as its decimal string, "1" or
		// "2", and onGrRequestFinished reads requestType back as a number.
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				if (type == 1) {
					GrLoginControl.getInstance().startFindPasswordCode(getActivity(), account, email, type + "", GrForgetPwdDialog.this);
				} else {
					GrLoginControl.getInstance().startPasswordCodeCheck(getActivity(), account, email, code, type + "", GrForgetPwdDialog.this);
				}
			}
		});
	}

	public void dismiss() {
		super.dismiss();
	}

	/**
	 * 手机修改密码
	 */
	@Override
	public void onChangePwdUsePhoneListener() {
		// Same effect as the close button: stop the countdown, then dismiss.
		timer.cancel();
		dismiss();
	}

	@Override
	public void onGrRequestFinished(final String requestType, Object responseObj) {
		// Progress and isChanging are cleared before the null check, so even a request that fails
		// with no result allows a retry. With a null result the countdown keeps running.
		CommonFunctionUtils.cancelDialog(mProgressdialog);
		
		isChanging = false;
		
		CommenHttpResult result = (CommenHttpResult) responseObj;
		if (result == null) {
			ToastUtils.toastShow(getActivity(), GrR.string.gr_network_error);
			return;
		}
		// Integer.parseInt throws NumberFormatException if requestType is not numeric.
		int type = Integer.parseInt(requestType);
		// A ret of 1 counts as success; any other value shows the server's message.
		if (result.getRet() == 1) {
			if (type == 1) {
				ToastUtils.toastShow(getActivity(), GrR.string.gr_code_sended);
			} else {
				ToastUtils.toastShow(getActivity(), GrR.string.gr_code_check_success);
				// This dialog is passed as the listener, together with the account from the last
				// click.
				GrSetPwdControl.createSetPwdDialog(getActivity(), this,userAccount).show();
			}
		} else {
			// Only a failed code request frees the button at once. A failed code check leaves any
			// running countdown alone.
			if (requestType.equals("1")) {
				timer.cancel();
				mEmailBtn.setEnabled(true);
				mEmailBtn.setText(GrR.string.gr_get_email_code);
			}
			ToastUtils.toastShow(getActivity(), result.getMsg());
		}
	}

	@Override
	public void onTouchOutside() {
		// If the keyboard is up for any of the three fields, a tap outside only hides it.
		// Otherwise the tap closes the dialog.
		boolean isOpen = Util.checkInputMethodVisible(getActivity(), mAccountEdit)
				|| Util.checkInputMethodVisible(getActivity(), mEmailEdit)
				|| Util.checkInputMethodVisible(getActivity(), mCodeEdit);
		Log.i("isOpen : " + isOpen);
		if (isOpen){
			Util.hideSoftInputForDialogFragment(mAccountEdit, getActivity());
		}else{
			dismiss();
		}
	}
}
