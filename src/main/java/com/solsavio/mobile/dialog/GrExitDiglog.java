/*
 * Shows a title-less confirm/cancel dialog whose layout and view ids are resolved at run time
 * through GR. A click on either button closes it, and only the confirm button goes on to notify
 * the listeners.
 */
package com.solsavio.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.solsavio.mobile.SolsaVioCallBackListener;
import com.solsavio.mobile.base.GR;
import com.solsavio.mobile.base.GRReturnCode;

/**
 * Exit confirmation. Its resources are found through GR's run-time lookups; confirm reports
 * success to the listener, cancel only closes.
 */
public class GrExitDiglog extends Dialog implements View.OnClickListener {

	private Activity mActivity;
	private GrExitListener mListener;
	private View mSure;

	public GrExitDiglog(Activity activity, GrExitListener listener) {
		super(activity);
		mActivity = activity;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, since window features can't change once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(GR.layout(mActivity, GR.layout.gr_exit_fragment));
		// The confirm view is kept so onClick can tell the two buttons apart by identity.
		mSure = findViewById(GR.id(mActivity, GR.id.gr_exit_sure));
		mSure.setOnClickListener(this);
		findViewById(GR.id(mActivity, GR.id.gr_exit_cencal)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissed first for both buttons; for cancel, nothing else happens.
		dismiss();
		if (v == mSure) {
			// The listener set through GrAPI.grSetOnExitPlatform hears of the exit too.
			if (SolsaVioCallBackListener.mExitPlatformListener != null) {
				SolsaVioCallBackListener.mExitPlatformListener.onExitPlatform();
			}
			// The dialog's own listener is told last, after the platform listener.
			mListener.exitSuccess(GRReturnCode.GR_COM_PLATFORM_SUCCESS);
		}
	}

	public interface GrExitListener {
		void exitSuccess(int returnCode);
	}
}
