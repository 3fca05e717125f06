/*
 * Dialog that shows the current account and lets the user bind an email address to it. updata
 * fills in the account; when the session already has a bound email, it shows that email read-only
 * and hides the confirm button. A confirm click validates the address, disables the button and
 * shows a progress dialog, then runs startGetBinding on a pool thread. That call reports back
 * through onGrRequestFinished, which moves to the UI thread to clear the busy state and show the
 * server's result. On success a tip dialog opens, and it closes this one through back().
 */
package com.solsavio.mobile.personcenter.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.GrLoginControl;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.base.GrSmallDialog;
import com.solsavio.mobile.custom.CustProgressDialog;
import com.solsavio.mobile.dialog.GrBindingEmailTipDialog;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.EmailFormatCheckUtils;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.sdk.net.model.CommenHttpResult;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;

public class GrBindingEmailDialog extends GrSmallDialog implements GrBindingEmailTipDialog.ConfirmBack{

	private static final String TAG = "GrBindingPhoneDialogFragment";
	private TextView mTitle;
	private ImageView mCloseBtn;
	private TextView mAccount;
	private EditText mEmailEdit;
	private Button mConfirmBtn;
	
	/**
	 * Set while a binding request is in flight and cleared only in onGrRequestFinished, so
	 * repeated confirms cannot start a second request.
	 */
	private boolean isChanging = false;
	
	private Dialog mProgressdialog = null;
	
	public GrBindingEmailDialog(Activity activity){
		super(activity);
	}
	
	@Override
	public void onStart() { 
			// Passes 0.85 for both size arguments to the base class, then enables its
			// outside-touch listener, whose handling ends in onTouchOutside.
			onStart(0.85,0.85).setOnOutSideListener();
	} 
	
	@Override
	public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState){
		View view = inflater.inflate(GrR.layout.gr_bindingemail, null);
		Log.i(TAG, "onCreateView");
		return view;
	}
	
	
	@Override
	protected void initView(View layout) {
		mTitle = (TextView)layout.findViewById(GrR.id.gr_dialog_title_bar_text);
		mCloseBtn = (ImageView)layout.findViewById(GrR.id.gr_dialog_title_bar_button_right);
		mAccount = (TextView)layout.findViewById(GrR.id.gr_bindingphone_email);
		mEmailEdit = (EditText)layout.findViewById(GrR.id.gr_bindingphone_email_edit);

		mConfirmBtn = (Button)layout.findViewById(GrR.id.gr_bindingphone_btn);
		// The dialog is the click listener for both buttons; onClick tells them apart by identity.
		mConfirmBtn.setOnClickListener(this);
		
		mCloseBtn.setVisibility(View.VISIBLE);
		mCloseBtn.setOnClickListener(this);
	}
	
	@Override
	protected void updata(View layout) {

		mTitle.setText(GrR.string.gr_bindingemail_title);
		try {
			// Prefixing "" shows a null account as the text "null"; if the lookup throws, the
			// exception is printed and the label keeps its layout text.
			mAccount.setText(""+GrAPI.getInstance().grGetAccount(this.getActivity()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String emailStr = null;
		if(GrBaseInfo.gSessionObj!=null){
			emailStr = GrBaseInfo.gSessionObj.getBindEmail();
		}
		// A non-empty bound email locks the form: the email is shown, editing is off and confirm
		// is hidden, so no second binding can be sent from here.
		if(emailStr!=null&&!emailStr.equals("")){
			mEmailEdit.setText(emailStr);
			mEmailEdit.setEnabled(false);
			mConfirmBtn.setVisibility(View.INVISIBLE);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		if(v == mCloseBtn){
			dismiss();
		}else if(v == mConfirmBtn){
			String mail = mEmailEdit.getText().toString().trim();
			// The username sent is whatever updata put into the account label.
			String uname = mAccount.getText().toString().trim();
			if (TextUtils.isEmpty(mail)) {
				ToastUtils.toastShow(this.getActivity(), GrR.string.gr_bindingemail_not_null);
				return;
			}
			
			// Empty input is rejected before the format check, so each kind of failure shows its
			// own message.
			if(!EmailFormatCheckUtils.isEmailLegal(mail)){
				ToastUtils.toastShow(this.getActivity(), GrR.string.gr_email_format_error);
				return;
			}
			
			// Disabled before the request and re-enabled only in the result callback, which blocks
			// double taps while the call runs.
			mConfirmBtn.setEnabled(false);
			
			toGetBinding(this.getActivity(),uname, mail);
			
		}
	}

	private void toGetBinding(final Context context,final String username, final String mail) {
		
		// Drops the call when a request is already running; see isChanging.
		if (isChanging) {
			return;
		}
		
		isChanging = true;
		
		mProgressdialog = new CustProgressDialog(this.getActivity() , GrR.style.gr_LoginDialog,this.getActivity().getString(GrR.string.gr_progress_wait));
		mProgressdialog.show();
		
		// The network call runs off the UI thread, with this dialog passed as the listener that
		// receives onGrRequestFinished.
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable(){

			@Override
			public void run() {
				GrLoginControl.getInstance().startGetBinding(context,username,mail,"binding",GrBindingEmailDialog.this);
			}
			
		});
		
	}

	@Override
	public void dismiss(){
		super.dismiss();
	}

	@Override
	public void onGrRequestFinished(final String tag, final Object result) {
		
		// The result can arrive on the worker thread, so every view change is posted to the UI
		// thread.
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				CommonFunctionUtils.cancelDialog(mProgressdialog);
				isChanging = false;
				mConfirmBtn.setEnabled(true);
				
				// A null result means the network call failed; ret 1 counts as success, and any
				// other value is a failure, with the server message shown in both cases when
				// present.
				CommenHttpResult httpResult = (CommenHttpResult) result;
				
				/**联网失败*/
				if(httpResult == null){
					ToastUtils.toastShow(getActivity(), GrR.string.gr_network_error);
					return;
				}
				
				if(httpResult.getRet() == 1){
					
					if(httpResult.getMsg() != null){
						ToastUtils.toastShow(getActivity(), httpResult.getMsg());
					}
					
					// The tip dialog receives this dialog as its ConfirmBack, so confirming it
					// ends in back() and closes this one.
					new GrBindingEmailTipDialog(getActivity(),GrBindingEmailDialog.this).show();
					
				}else{
					if(httpResult.getMsg() != null){
						ToastUtils.toastShow(getActivity(), httpResult.getMsg());
					}
					
				}

			}
			
			
		});
		 
	}

	@Override
	public void back() {
		// Dismissal is posted to the UI thread, so back() can be called from any thread.
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				dismiss();
			}
		});
	}

	@Override
	public void onTouchOutside() {
		// The first outside tap only hides an open keyboard; a tap while the keyboard is closed
		// dismisses the dialog.
		boolean isOpen = Util.checkInputMethodVisible(getActivity(),mEmailEdit);
		
		Log.i("isOpen : "+isOpen);
		
		if(isOpen){
			Util.hideSoftInputForDialogFragment(mEmailEdit, getActivity());
		}else{
			dismiss();
		}
	}
}
