/*
 * Loads a pay page in a WebView inside a dialog covering 90% of the screen, and turns its outcome
 * into one message to the pay listener. The page's GrPay bridge calls finish with success or
 * failure. Every close goes through dismiss, which reports a cancel unless a result was already
 * sent.
 */
package com.solsavio.mobile.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.mobile.SolsaVioCallBackListener;
import com.solsavio.mobile.base.GRReturnCode;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.base.GrSmallDialog;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.ImageUtils;

/**
 * The h5 pay page (params.getPayUrl(), with the account and role appended as for GrWebReActivity)
 * in a dialog. The page reports its outcome by calling GrPay.paySuccess() or GrPay.payFail() from
 * JavaScript; closing the dialog without either reports a cancel. The listener hears exactly once.
 */
public class GrRechargeDialog extends GrSmallDialog {

	private SolsaVioCallBackListener.OnPayProcessListener mListener;
	private GRPayParams mParams;
	private WebView mWebView;
	private boolean mReported = false;

	public GrRechargeDialog(Activity activity, SolsaVioCallBackListener.OnPayProcessListener listener,
			GRPayParams params) {
		super(activity);
		mListener = listener;
		mParams = params;
	}

	@Override
	public void onStart() {
		super.onStart();
		// A web page has no height of its own, so the window takes 90% of the screen both ways.
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		// Multiplying before dividing keeps integer precision: 1080x1920 becomes 972x1728.
		getWindow().setLayout(dm.widthPixels * 9 / 10, dm.heightPixels * 9 / 10);
	}

	@Override
	protected View bindLayout(LayoutInflater inflater, Bundle state) {
		return inflater.inflate(GrR.layout.gr_web_recharge, null);
	}

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	@Override
	protected void initView(View view) {
		view.findViewById(GrR.id.gr_web_recharge_close).setOnClickListener(this);
		mWebView = (WebView) view.findViewById(GrR.id.gr_web_recharge);
		initWebView(mWebView, (ProgressBar) view.findViewById(GrR.id.gr_web_load_progress));
		// Registered before loadUrl, because an injected object only becomes visible to a page
		// loaded after it is added.
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void paySuccess() {
				finish(GRReturnCode.GR_COM_PLATFORM_SUCCESS);
			}

			@JavascriptInterface
			public void payFail() {
				finish(GRReturnCode.GR_COM_PLATFORM_ERROR_PAY_FAIL);
			}
		}, "GrPay");
		String payUrl = mParams.getPayUrl();
		// The separator depends on whether payUrl already has a query: ".../pay?a=1" gets
		// "&uname=" and ".../pay" gets "?uname=". The text fields are escaped with Uri.encode.
		String url = payUrl + (payUrl.contains("?") ? "&" : "?") + "uname=" + Uri.encode(GRSDK.getInstance().getUToken().getUsername())
				+ "&uid=" + GRSDK.getInstance().getUToken().getUserID() + "&rolename=" + Uri.encode(mParams.getRoleName())
				+ "&gameid=" + GRSDK.getInstance().getAppID() + "&sname=" + Uri.encode(mParams.getServerName())
				+ "&sid=" + Uri.encode(mParams.getServerId()) + "&gName=" + Uri.encode(ImageUtils.getApplicationName(getActivity()));
		Log.i("solsavio", "recharge url : " + url);
		mWebView.loadUrl(url);
	}

	/**
	 * Shared with GrWebReActivity: JavaScript on, links stay in the view, and the bar shows the
	 * load progress until the page is complete.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public static void initWebView(WebView webView, final ProgressBar progress) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// A plain WebViewClient keeps links and redirects inside this view instead of opening
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progress.setProgress(newProgress);
				progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}
		});
	}

	@Override
	protected void updata(View view) {
	}

	@Override
	public void onClick(View v) {
		// Only the close button uses this listener; the cancel report comes from the dismiss
		// override.
		dismiss();
	}

	/** Called from the page's JavaScript thread; the result and the close run on the UI thread. */
	private void finish(final int code) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// report must come before dismiss. dismiss reports a cancel, and if it ran first
				// the real success or failure would be dropped by the mReported guard.
				report(code);
				dismiss();
			}
		});
	}

	private void report(int code) {
		// The guard also absorbs repeated page calls: paySuccess followed by payFail sends only
		// the success.
		if (!mReported) {
			mReported = true;
			mListener.sendEmptyMessage(code);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Runs after every close, whether from the close button, a page result or the Dialog's own
		// cancel path. It sends a cancel only when nothing was reported yet.
		report(GRReturnCode.GR_COM_PLATFORM_ERROR_PAY_CANCEL);
	}
}
