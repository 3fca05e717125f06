/*
 * Routes SDK log calls to android.util.Log behind one static switch; the one-argument calls use
 * the "solsavio" tag.
 */
package com.solsavio.mobile.log;

/**
 * The SDK's logging facade over android.util.Log; silent unless isDebug(true) was called.
 */
public class Log {

    private static final String TAG = "solsavio";
    private static boolean debug = false;

    public static void isDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null message into the text "null", so callers may pass null.
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (debug) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (debug) {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }
}
