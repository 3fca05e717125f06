/*
 * Opens the floating menu dialog for the stored activity on click, and skips the call when
 * GrFloatMenuDialog.getInstance returns null.
 */
package com.solsavio.mobile.floatView.onlistener;

import android.app.Activity;
import android.view.View;

import com.solsavio.mobile.dialog.GrFloatMenuDialog;

public class GrFloatMenuOnClick implements View.OnClickListener {

    private Activity mActivity;

    public GrFloatMenuOnClick(Activity activity){
        this.mActivity = activity;
    }
    @Override
    public void onClick(View view) {
        if(GrFloatMenuDialog.getInstance(mActivity) != null){
            GrFloatMenuDialog.getInstance(mActivity).show();
        }
    }
}
