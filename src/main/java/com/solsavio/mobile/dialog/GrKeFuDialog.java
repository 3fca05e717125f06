/*
 * Shows a customer-service dialog with a support email address, the SDK version and an
 * unread-message badge. The type field switches between two views: 0 for the main service layout
 * and 1 for the email-format layout. Tapping the email row opens view 1, and the close button goes
 * back to view 0 or, from view 0, dismisses. The copy button copies the shown email text, and
 * OnDataUpdate updates the badge from GrCheckMsg counts.
 */
package com.solsavio.mobile.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.base.GrGUIConcrete;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.base.GrSmallDialog;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.sdk.net.model.GrCheckMsg;
import com.solsavio.statistics.util.ToastUtils;

public class GrKeFuDialog extends GrSmallDialog {

	private static final String TAG = "GrKeFuDialog";
	
	private TextView mTitle;

	
	private ImageView mBackBtn;
	
	private ImageView mCloseBtn;
	
	private LinearLayout mKefuLayout;

	private LinearLayout mEmailLayout;

	private RelativeLayout mSailLayout;

	private LinearLayout mEmailFormatLayout;
	
	private Button mCopyBtm;
	
	private TextView mVersionText;
	
	private TextView mEmailAddress;
	
	private TextView mNewMsg;

	/**
	 * onClick moves this from 0 to 1 and doBack moves it from 1 back to 0.
	 */
	private int type = 0; // 0: 客服界面  1：邮件界面

	private int count;
	
	public GrKeFuDialog(Activity context) {
		super(context);
	}
	
	@Override
	public void onStart() {
	    super.onStart(0.9, 0.9);
	}
	
	@Override
	public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(GrR.layout.gr_kefu, null);
	}
	
	protected void initView(View view) {
		mTitle = (TextView) view.findViewById(GrR.id.gr_dialog_title_bar_text);
		mBackBtn = (ImageView) view.findViewById(GrR.id.gr_dialog_title_bar_button_left);
		mCloseBtn = (ImageView) view.findViewById(GrR.id.gr_dialog_title_bar_button_right);
		
		mKefuLayout = (LinearLayout) view.findViewById(GrR.id.gr_kefu_layout_dialog);
		mEmailLayout = (LinearLayout) view.findViewById(GrR.id.gr_kefu_email_layout_dialog);
		
		mSailLayout = (RelativeLayout) view.findViewById(GrR.id.gr_kefu_said_layout_dialog);
		mEmailFormatLayout = (LinearLayout) view.findViewById(GrR.id.gr_kefu_emailformat_layout_dialog);
		mCopyBtm = (Button) view.findViewById(GrR.id.gr_kefu_email_address_copy_btn);
		
		mVersionText = (TextView) view.findViewById(GrR.id.gr_kefu_sdkversion);
		mEmailAddress = (TextView) view.findViewById(GrR.id.gr_kefu_email_address_tv);
		mNewMsg = (TextView) view.findViewById(GrR.id.gr_kefu_new_msg_dialog);
		
		mCloseBtn.setVisibility(View.VISIBLE);
		mBackBtn.setVisibility(View.GONE);
		
		mCloseBtn.setOnClickListener(this);
		mEmailLayout.setOnClickListener(this);
		mSailLayout.setOnClickListener(this);
		
		mEmailFormatLayout.setOnClickListener(this);
		mCopyBtm.setOnClickListener(this);
	}

	@Override
	protected void updata(View view) {
		// The stored address goes into a formatted resource string, and the copy button copies
		// this whole formatted text.
		mEmailAddress.setText(getActivity().getString(GrR.string.gr_kefu_email_address, "" + ImageUtils.getString(getActivity(), "solsavio_kfaddress_email")));

		mVersionText.setText("Y" + GrAPI.getInstance().getVersion());
		mTitle.setText(GrR.string.gr_kefu_title);

		// Unread count stored under SOLSAVIO_MSG_COUNT. Here the badge can only be shown; only
		// OnDataUpdate hides it.
		count = ImageUtils.getInt(getActivity(), "SOLSAVIO_MSG_COUNT");

		if (count > 0) {
			mNewMsg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if(v == mCloseBtn) {
			doBack();
		}
		// Only acts from the main view, so repeated taps while already in the email view do
		// nothing.
		if (v == mEmailLayout && type == 0) {
			mKefuLayout.setVisibility(View.GONE);
			mEmailFormatLayout.setVisibility(View.VISIBLE);
			type = 1;
		}
		if (v == mCopyBtm) {
			// Copies the displayed text, which comes from the resource format, not the raw stored
			// address.
			String text = mEmailAddress.getText().toString();
			ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("kkk", text);
			cm.setPrimaryClip(clip);
			ToastUtils.toastShow(getActivity(), GrR.string.gr_kefu_email_address_copy_success);

		}
	}
	
	/**
	 * Works as a back step: from the email view it returns to the main view, and only from the
	 * main view does it dismiss.
	 */
	private void doBack() {
		if (type == 1) {
			mKefuLayout.setVisibility(View.VISIBLE);
			mEmailFormatLayout.setVisibility(View.GONE);
			type = 0;
		} else {
			dismiss();
		}
		
	}

	@Override
	public void notifyData(Object obj) {
		GrGUIConcrete.notifyData(obj);
	}

	@Override
	public void OnDataUpdate(Object data) {
		// Other data types are ignored. A count of zero or less hides the badge.
		if (data instanceof GrCheckMsg) {
			if (((GrCheckMsg)data).getCount() > 0) {
				mNewMsg.setVisibility(View.VISIBLE);
			} else {
				mNewMsg.setVisibility(View.GONE);
			}
		}
	}

}
