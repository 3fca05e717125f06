/*
 * Shows one of two server-hosted documents in a WebView dialog sized to 90% of the screen, with a
 * matching title and a close button. The type picks both the title and the page.
 */
package com.solsavio.mobile.personcenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solsavio.game.sdk.GRSDK;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.base.GrSmallDialog;

/**
 * The user agreement (type 30001) or the privacy policy (30002), loaded from the SDK's server.
 */
public class GrRegisterAgreementDialog extends GrSmallDialog {

	private int type;

	public GrRegisterAgreementDialog(Activity activity, int type) {
		super(activity);
		this.type = type;
	}

	@Override
	public void onStart() {
		super.onStart();
		// A web page has no height of its own, so the window takes 90% of the screen both ways.
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		// Example: a 1080x1920 screen gives a 972x1728 window.
		getWindow().setLayout(dm.widthPixels * 9 / 10, dm.heightPixels * 9 / 10);
	}

	@Override
	protected View bindLayout(LayoutInflater inflater, Bundle state) {
		return inflater.inflate(GrR.layout.gr_register_agreement, null);
	}

	@Override
	protected void initView(View view) {
		// Any type other than 30002, not only 30001, shows the user agreement.
		boolean policy = type == 30002;
		((TextView) view.findViewById(GrR.id.gr_dialog_title_bar_text))
				.setText(policy ? GrR.string.gr_register_policy : GrR.string.gr_register_agreement_title);
		View close = view.findViewById(GrR.id.gr_dialog_title_bar_button_right);
		// The right title-bar button is made visible here as the close control; it is the only
		// view using this dialog as its listener.
		close.setVisibility(View.VISIBLE);
		close.setOnClickListener(this);
		WebView webView = (WebView) view.findViewById(GrR.id.gr_webview_register_agreement);
		// Without a WebViewClient, links in the document would be handed to another app.
		webView.setWebViewClient(new WebViewClient());
		// The page is GRSDK's domain plus a fixed path, for example domain +
		// "/agreement/privacy.html" for 30002.
		webView.loadUrl(GRSDK.getInstance().getDomain()
				+ (policy ? "/agreement/privacy.html" : "/agreement/user.html"));
	}

	@Override
	protected void updata(View view) {
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
