/*
 * Shows a single-button tip sized to 75% of the screen. A click on the button runs the caller's
 * ConfirmBack, then closes the dialog.
 */
package com.solsavio.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.base.GrSmallDialog;

/**
 * Tells the user that the email is bound. Confirm hands back to the bind dialog and closes.
 */
public class GrBindingEmailTipDialog extends GrSmallDialog {

	private ConfirmBack mConfirmBack;

	public GrBindingEmailTipDialog(Activity activity, ConfirmBack confirmBack) {
		super(activity);
		mConfirmBack = confirmBack;
	}

	@Override
	public void onStart() {
		// On a 1080x1920 portrait screen this gives 810x1440; in landscape the height wraps the
		// tip.
		onStart(0.75, 0.75);
	}

	@Override
	protected View bindLayout(LayoutInflater inflater, Bundle state) {
		return inflater.inflate(GrR.layout.gr_email_tip, null);
	}

	@Override
	protected void initView(View view) {
		view.findViewById(GrR.id.gr_sure_button).setOnClickListener(this);
	}

	@Override
	protected void updata(View view) {
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button is wired to this listener, so every click is a confirm; back()
		// runs before the dismiss.
		mConfirmBack.back();
		dismiss();
	}

	public interface ConfirmBack {
		void back();
	}
}
