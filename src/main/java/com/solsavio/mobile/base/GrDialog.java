/*
 * Dialog base that builds its full-screen, untitled content from subclass hooks and takes part in
 * the shared GrGUIConcrete observer registry. onCreate inflates the view through bindLayout, runs
 * initView then updata, and registers the dialog; dismiss unregisters it. Once the window has
 * attached, each later show() runs updata again to refresh the content. notifyData hands data to
 * the registry, and the empty callbacks are left for subclasses to override.
 */
package com.solsavio.mobile.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.solsavio.mobile.log.Log;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.statistics.util.Util;

/**
 * GrDialog用来替代Dialog，包装了观察者通知逻辑，用于处理界面数据更新
 * 
 */
public abstract class GrDialog extends Dialog implements GrGUIObserver,
		GrRequestCallback, View.OnClickListener {

	/**
	 * Stays true until the window first attaches, so show() skips its refresh until then and
	 * relies on the updata call in onCreate.
	 */
	private boolean isInit = true;
	/**
	 * Null until onCreate runs, which dismiss relies on when deciding whether to act.
	 */
	private View currentView;
	private Activity activity;

	public GrDialog(Activity context) {
		super(context);
		this.activity = context;
	}

	public GrDialog(Activity context, int theme) {
		super(context, theme);
		this.activity = context;
	}

	protected abstract View bindLayout(LayoutInflater inflater, Bundle state);

	protected abstract void initView(View view);

	protected abstract void updata(View view);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		currentView = bindLayout(
				(LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE),
				savedInstanceState);
		setContentView(currentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// initView runs before updata so updata can use the views it prepared; registering comes
		// last, once the content exists.
		initView(currentView);
		updata(currentView);
		Util.applyDialogCompat(this);
		GrGUIConcrete.addObserver(this);
	}

	public Activity getActivity() {
		return this.activity;
	}

	@Override
	public void dismiss() {
		// Observer removal is keyed by class and happens only while the dialog's window is up,
		// shown or hidden with hide().
		if (isShowing() || currentView != null && currentView.isAttachedToWindow()) {
			Log.i("solsavio", "dismiss:" + this.getClass().getName());
			GrGUIConcrete.removeObserver(this.getClass());
			super.dismiss();
		} else {
			// Neither showing nor attached: only logs, so the observer stays registered and
			// super.dismiss is skipped.
			Log.i("solsavio", "isShowing():" + (isShowing()));
			return;
		}
	}

	@Override
	public void notifyData(Object data) {
		GrGUIConcrete.notifyData(data);
	}

	@Override
	public void OnDataUpdate(Object data) {
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		isInit = false;
	}

	@Override
	public void show() {
		super.show();
		if (!isInit) {
			updata(this.currentView);
		}
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onGrRequestFinished(String uri, Object result) {
	}

}
