/*
 * Shows a page in a WebView set up the same way as GrRechargeDialog's, with a progress bar and a
 * close button.
 */
package com.solsavio.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.dialog.GrRechargeDialog;
import com.solsavio.mobile.log.Log;

/**
 * The h5 pay page (the "pay_url" extra, built by the caller) in a full-screen activity. Close
 * finishes it.
 */
public class GrWebReActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws when window features are requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(GrR.layout.gr_web_recharge);
        findViewById(GrR.id.gr_web_recharge_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(GrR.id.gr_web_recharge);
        // Sharing this setup keeps the activity and the dialog handling pay pages alike.
        GrRechargeDialog.initWebView(webView, (ProgressBar) findViewById(GrR.id.gr_web_load_progress));
        String url = getIntent().getStringExtra("pay_url");
        Log.i("solsavio", "pay url : " + url);
        webView.loadUrl(url);
    }
}
