/*
 * Builds a title-less waiting dialog entirely in code. It is a horizontal row holding a spinner
 * and a white message, padded evenly on a translucent dark background.
 */
package com.solsavio.mobile.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsavio.mobile.utils.ImageUtils;

/**
 * Waiting dialog: a spinner and a message on a dark panel.
 */
public class CustProgressDialog extends Dialog {

    public CustProgressDialog(Context context, int theme, String msg) {
        super(context, theme);
        // Must run before setContentView, since window features can't be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = ImageUtils.dip2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        // ARGB colour: alpha 0xE0 leaves the grey panel about 88% opaque.
        layout.setBackgroundColor(0xE0333333);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText(msg);
        // Left padding only, to separate the text from the spinner.
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
    }
}
