/*
 * Holds the static slots for logout, password, register, login, pay and exit listeners, plus the
 * base classes the game extends to receive results. Each listener subclasses
 * GrCallBackBaseListener and receives a Message, and its handleMessage turns msg.what into a typed
 * callback. A code sent with sendEmptyMessage, as SolsaVioVisionUpdate does, arrives as the status
 * or code argument.
 */
package com.solsavio.mobile;

import android.os.Handler;
import android.os.Message;

/***
 * 回调监听
 */
public class SolsaVioCallBackListener {
    /**
     * The fields are public and static, so any class can set or replace a listener, and only the
     * most recent one is kept.
     */
    public static OnCallbackListener mLogoutListener;
    public static OnCallbackListener mChangePasswordListener;
    public static OnCallbackListener mRegisterListener;
    public static OnLoginProcessListener mOnLoginProcessListener;
    public static OnPayProcessListener mOnPayProcessListener;
    public static OnExitPlatformListener mExitPlatformListener;

    public interface OnExitPlatformListener {
        void onExitPlatform();
    }

    public static Handler mHandler;

    /***
     * 登录，注册，修改密码，注销（初始化，初始化失败）回调
     *
     */
    public static abstract class OnCallbackListener extends
            GrCallBackBaseListener {
        // 如果要获取自定义信息，请重写此处
        @Override
        public void handleMessage(Message msg) {
            // Only msg.what is passed on. Override handleMessage to read other Message fields.
            callback(msg.what);
        }

        public abstract void callback(int status);
    }

    /***
     * 支付回调
     *
     */
    public static abstract class OnPayProcessListener extends
            GrCallBackBaseListener {
        @Override
        public void handleMessage(Message msg) {
            finishPayProcess(msg.what);
        }

        public abstract void finishPayProcess(int code);
    }

    /***
     * 登录回调
     *
     */
    public static abstract class OnLoginProcessListener extends
            GrCallBackBaseListener {
        // 登入回调方法
        @Override
        public void handleMessage(Message msg) {
            // The two codes -81 and -82 go to finishLogoutProcess. Every other code goes to
            // finishLoginProcess.
            if ((msg.what == -81) || (msg.what == -82))
                finishLogoutProcess(msg.what);
            else
                finishLoginProcess(msg.what);
        }

        // 登入方法
        public abstract void finishLoginProcess(int code);

        // 注销方法
        public abstract void finishLogoutProcess(int code);
    }

}
