/*
 * Adds no behaviour: the constructor passes the theme and message straight to CustProgressDialog.
 */
package com.solsavio.mobile.custom;

import android.content.Context;

/**
 * The waiting dialog of the login and pay flows; the same dialog as CustProgressDialog.
 */
public class GrProgressDialog extends CustProgressDialog {

    public GrProgressDialog(Context context, int theme, String msg) {
        super(context, theme, msg);
    }
}
