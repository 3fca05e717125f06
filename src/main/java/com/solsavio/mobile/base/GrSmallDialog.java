/*
 * Base for compact dialogs. Subclasses call onStart with width and height ratios to size the
 * window against the screen. They may also call setOnOutSideListener, after which a tap outside
 * the window reaches onTouchOutside, which dismisses unless overridden.
 */
package com.solsavio.mobile.base;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * GrDialog sized as a fraction of the screen, with optional handling of touches outside its
 * window.
 */
public abstract class GrSmallDialog extends GrDialog {

	private boolean watchOutside = false;

	public GrSmallDialog(Activity activity) {
		super(activity, GrR.style.gr_LoginDialog);
	}

	public GrSmallDialog(Activity activity, int theme) {
		super(activity, theme);
	}

	/**
	 * Landscape: the width is widthRatio of the screen height and the height wraps its content.
	 * Portrait: widthRatio of the screen width by heightRatio of the screen height.
	 */
	public GrSmallDialog onStart(double widthRatio, double heightRatio) {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// In landscape the width comes from the short side: on a 1920x1080 screen, widthRatio 0.75
		// gives a window 810 px wide, and heightRatio is unused.
		if (width > height) {
			getWindow().setLayout((int) (height * widthRatio), WindowManager.LayoutParams.WRAP_CONTENT);
		} else {
			// Portrait example: on 1080x1920, ratios 0.75 and 0.75 give an 810x1440 window.
			getWindow().setLayout((int) (width * widthRatio), (int) (height * heightRatio));
		}
		return this;
	}

	/** From now on a touch outside the window calls onTouchOutside instead of the default handling. */
	public void setOnOutSideListener() {
		watchOutside = true;
		// This flag makes the system deliver ACTION_OUTSIDE for touches that land beyond the
		// window.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
	}

	/** Called for a touch outside the window once setOnOutSideListener has run. */
	public void onTouchOutside() {
		dismiss();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (watchOutside && isOutside(event)) {
			onTouchOutside();
			return true;
		}
		return super.onTouchEvent(event);
	}

	private boolean isOutside(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			return true;
		}
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		View decor = getWindow().getDecorView();
		int x = (int) event.getX();
		int y = (int) event.getY();
		int slop = ViewConfiguration.get(getContext()).getScaledWindowTouchSlop();
		// A down event counts as outside only past the slop margin: with an 810 px wide decor and
		// a slop of 16, x must exceed 826 or fall below -16.
		return x < -slop || y < -slop || x > decor.getWidth() + slop || y > decor.getHeight() + slop;
	}
}
