/*
 * Builds a GrSetPwdDialog for the given account that reports to the given listener; the caller
 * must show it.
 */
package com.solsavio.mobile;

import android.app.Activity;

import com.solsavio.mobile.dialog.GrSetPwdDialog;

/**
 * Factory for the set-new-password dialog of the forgotten-password flow.
 */
public class GrSetPwdControl {

    public static GrSetPwdDialog createSetPwdDialog(Activity activity,
            GrListeners.OnChangePwdUsePhoneListener listener, String account) {
        return new GrSetPwdDialog(activity, listener, account);
    }
}
