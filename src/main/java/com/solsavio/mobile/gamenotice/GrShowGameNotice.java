/*
 * Despite its name, show() opens no notice view of its own: it stores the activity, installs the
 * given login listener into the shared static slot when it is non-null, and starts a login through
 * GrControlCenter with false and an empty string.
 */
package com.solsavio.mobile.gamenotice;

import android.app.Activity;

import com.solsavio.mobile.SolsaVioCallBackListener;
import com.solsavio.mobile.GrControlCenter;

/**
 * 显示游戏公告
 */
public class GrShowGameNotice {
    //单例
    private static GrShowGameNotice mInstance = null;
    //当前Activity
    private Activity mActivity = null;

    public static GrShowGameNotice getInstance() {
        if (mInstance == null) {
            mInstance = new GrShowGameNotice();
        }
        return mInstance;
    }

    public void show(Activity mActivity, SolsaVioCallBackListener.OnLoginProcessListener onLoginProcessListener) {
        this.mActivity = mActivity;
        // A null listener leaves any previously installed listener in place, and that one receives
        // the login messages.
        if (onLoginProcessListener != null) {
            SolsaVioCallBackListener.mOnLoginProcessListener = onLoginProcessListener;
        }
        GrControlCenter.getInstance().login(this.mActivity, false, "");
    }
}
