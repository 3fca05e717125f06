/*
 * Shows a two-button prompt whose texts and confirm action depend on the type given at
 * construction. Types 0 and 2 share a title and buttons but differ in message, and confirm opens
 * the email binding dialog. Type 1 shows the logout texts, and confirm calls the ConfirmClose
 * callback. Cancel always just dismisses.
 */
package com.solsavio.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.base.GrSmallDialog;
import com.solsavio.mobile.personcenter.fragment.GrBindingEmailDialog;

public class GrTipDialog extends GrSmallDialog {

	private int type = 0;
	private ConfirmClose confirmClose;

	/**
	 * Leaves confirmClose null, so this constructor suits types 0 and 2 only. A type-1 confirm
	 * would dereference the null callback.
	 */
	public GrTipDialog(Activity activity, int type) {
		super(activity, GrR.style.gr_TipDialog);

		this.type = type;
	}
	
	public GrTipDialog(Activity activity, int type, ConfirmClose confirmClose) {
		super(activity, GrR.style.gr_TipDialog);

		this.type = type;
		this.confirmClose = confirmClose;
	}

	@Override
	public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(GrR.layout.gr_tip_dialogfragment, null);
	}
	
	@Override
	public void onStart() {
		super.onStart(0.75, 0.75);
	}

	private TextView title;
	private TextView msg;
	private TextView cancel;
	private TextView confirm;

	@Override
	protected void initView(View view) {
		title = (TextView) view.findViewById(GrR.id.gr_tip_dialogfragment_title);
		msg = (TextView) view.findViewById(GrR.id.gr_tip_dialogfragment_msg);
		cancel = (TextView) view.findViewById(GrR.id.gr_tip_dialogfragment_cancel_btn);
		confirm = (TextView) view.findViewById(GrR.id.gr_tip_dialogfragment_confirm_btn);
	}

	@Override
	protected void updata(View view) {
		// Any type other than 0, 1 or 2 keeps the layout's own texts.
		if (type == 0) {
			title.setText(GrR.string.gr_member_tip_title);
			msg.setText(GrR.string.gr_member_tip_content);
			cancel.setText(GrR.string.gr_member_tip_cancel);
			confirm.setText(GrR.string.gr_member_tip_sure);
		} else if (type == 1) {
			title.setText(GrR.string.gr_member_logout_tip_title);
			msg.setText(GrR.string.gr_member_logout_tip_content_title);
			cancel.setText(GrR.string.gr_member_logout_tip_cancel);
			confirm.setText(GrR.string.gr_member_logout_tip_sure);
		} else if (type == 2) {
			title.setText(GrR.string.gr_member_tip_title);
			msg.setText(GrR.string.gr_guest_member_tip_content);
			cancel.setText(GrR.string.gr_member_tip_cancel);
			confirm.setText(GrR.string.gr_member_tip_sure);
		}

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For types other than 0, 1 and 2 no case matches, so confirm does nothing and the
				// dialog stays open.
				switch (type) {
				case 0:
				case 2:
					dismiss();
					new GrBindingEmailDialog(getActivity()).show();
					break;
				case 1:
					// The dialog is dismissed before the callback runs, so the callback sees it
					// already closing.
					dismiss();
					confirmClose.confirm();
					break;
				}
			}
		});
	}

	/**
	 * Implemented by callers of the type-1 prompt, and called once when the user presses confirm.
	 */
	public interface ConfirmClose{
		void confirm();
	}
}
