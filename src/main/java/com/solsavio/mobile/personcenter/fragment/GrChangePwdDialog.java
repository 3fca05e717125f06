/*
 * Dialog for changing the logged-in account's password. The user enters the old and new passwords
 * in masked fields. A confirm click checks that both are filled and that the new one is 6 to 25
 * characters after trimming, then shows a progress dialog and calls startChangePassword on a pool
 * thread with this dialog as the listener. onGrRequestFinished clears the busy state. On success
 * it shows a toast, stores false under solsavio_login through ImageUtils.share and dismisses;
 * otherwise it shows the server message.
 */
package com.solsavio.mobile.personcenter.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.mobile.GrControlCenter;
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

public class GrChangePwdDialog extends GrSmallDialog{
	
	private static final String TAG = "GrChangePwdDialogFragment";
	private TextView mTitle;
	private ImageView mCloseBtn;
	private EditText mOldPwdEdit;
	private EditText mNewPwdEdit;
	private Button mConfirmBtn;
	
	/**
	 * True while a request is running; onGrRequestFinished is the only place that clears it.
	 */
	private boolean isChanging = false;
	
	private Dialog mProgressdialog = null;
	
	public GrChangePwdDialog(Activity activity){
		super(activity);
	}
	
	@Override
	public void onStart() { 
		onStart(0.85,0.85).setOnOutSideListener();
		
	} 
	
	@Override
	public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState){
		View view = inflater.inflate(GrR.layout.gr_changepwd, null);
		Log.i(TAG, "onCreateView");
		return view;
	}
	
	
	@Override
	protected void initView(View layout) {
		mTitle = (TextView)layout.findViewById(GrR.id.gr_dialog_title_bar_text);
		mCloseBtn = (ImageView)layout.findViewById(GrR.id.gr_dialog_title_bar_button_right);
		mOldPwdEdit = (EditText)layout.findViewById(GrR.id.gr_changepwd_old_pwd);

		// A bold typeface plus PasswordTransformationMethod shows dots instead of the typed
		// characters; the new-password field gets the same treatment below.
		mOldPwdEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); 
		mOldPwdEdit.setTransformationMethod(new PasswordTransformationMethod());
		mNewPwdEdit = (EditText)layout.findViewById(GrR.id.gr_changepwd_new_pwd);
		mNewPwdEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); 
		mNewPwdEdit.setTransformationMethod(new PasswordTransformationMethod());
		
		mConfirmBtn = (Button)layout.findViewById(GrR.id.gr_changepwd_confirm_btn);
		
		mCloseBtn.setVisibility(View.VISIBLE);
		mCloseBtn.setOnClickListener(this);
		// The dialog handles both buttons itself, and onClick tells them apart by identity.
		mConfirmBtn.setOnClickListener(this);
	}
	
	@Override
	protected void updata(View layout) {
		mTitle.setText(GrR.string.gr_changepwd_title);
	}
	
	
	@Override
	public void onClick(View v) {
		if(v == mCloseBtn){
			dismiss();
		}else if(v == mConfirmBtn){
			// Both passwords are trimmed, so leading and trailing spaces are never sent and do not
			// count toward the length limits.
			String oldpwd = mOldPwdEdit.getText().toString().trim();
			String newpwd = mNewPwdEdit.getText().toString().trim();
			
			if (TextUtils.isEmpty(oldpwd)) {
				ToastUtils.toastShow(this.getActivity(), GrR.string.gr_old_pwd_not_null);
				return;
			}
			
			if (TextUtils.isEmpty(newpwd)) {
				ToastUtils.toastShow(this.getActivity(), GrR.string.gr_new_pwd_not_null);
				return;
			}
			// Worked limits: "abc12" (5 characters) is rejected, "abc123" (6) and a 25-character
			// value pass, and 26 characters are rejected by the next check.
			if(newpwd.length()<6){
				ToastUtils.toastShow(this.getActivity(), GrR.string.gr_new_pwd_not_smaller_six);
				return;
			}
			if(newpwd.length()>25){
				ToastUtils.toastShow(this.getActivity(), GrR.string.gr_old_pwd_not_bigger_twenty_five);
				return;
			}
			
			// The username comes from GrControlCenter, not from a field in this dialog.
			String username = GrControlCenter.getInstance().getAccount(getActivity());
			toChangePwd(this.getActivity(),username, oldpwd, newpwd);
			
		}
	}

	private void toChangePwd(final Context context,final String username, final String oldpwd,
			final String newpwd) {
		// Returns silently while a change is in flight, so a second confirm during the request
		// does nothing.
		if (isChanging) {
			return;
		}
		
		isChanging = true;
		
		mProgressdialog = new CustProgressDialog(this.getActivity() , GrR.style.gr_LoginDialog,this.getActivity().getString(GrR.string.gr_progress_wait));
		mProgressdialog.show();
		
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable(){

			@Override
			public void run() {
				// Passes the CommenHttpResult class name along with the credentials;
				// onGrRequestFinished casts the result it receives to that type.
				GrLoginControl.getInstance().startChangePassword(context,username,oldpwd,newpwd,CommenHttpResult.class.getName(),GrChangePwdDialog.this);
			}
			
		});
		
	}
	
	
	@Override
	public void dismiss(){
		super.dismiss();
	}

	@Override
	public void onGrRequestFinished(String tag, Object result) {
		 // The progress dialog and the busy flag are reset before the result is inspected, so
		 // every outcome, network failure included, allows another attempt.
		 CommonFunctionUtils.cancelDialog(mProgressdialog);
		 isChanging = false;
		 CommenHttpResult httpResult = (CommenHttpResult) result;
		
		/**联网失败*/
		if(httpResult == null){
			ToastUtils.toastShow(this.getActivity(), GrR.string.gr_network_error);
			return;
		}
		
		// ret 1 means success: a fixed message is shown, the stored solsavio_login flag is set to
		// false and the dialog closes; any other value keeps it open for a retry.
		if(httpResult.getRet() == 1){
			ToastUtils.toastShow(this.getActivity(), "\u4fee\u6539\u5bc6\u78bc\u6210\u529f");
			ImageUtils.share(getActivity(), "solsavio_login", false);
			dismiss();
		}else{
			if(httpResult.getMsg() != null){
				ToastUtils.toastShow(this.getActivity(), httpResult.getMsg());
			}
			
		}
		 
	}

	@Override
	public void onTouchOutside() {
		// The keyboard counts as open if either password field has it, but hiding always goes
		// through mOldPwdEdit.
		boolean isOpen = Util.checkInputMethodVisible(getActivity(),mOldPwdEdit)
				|| Util.checkInputMethodVisible(getActivity(),mNewPwdEdit);
		
		Log.i("isOpen : "+isOpen);
		
		if(isOpen){
			Util.hideSoftInputForDialogFragment(mOldPwdEdit, getActivity());
		}else{
			dismiss();
		}
	}

}
