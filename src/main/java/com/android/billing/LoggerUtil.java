/*
 * Each instance holds one tag, which is "solsavio" until setTag changes it. Both print methods
 * pass String.format's output to Log.d or Log.e under that tag.
 */
package com.android.billing;

import com.solsavio.mobile.log.Log;

/**
 * Tagged logger for the billing code: formats its message with String.format and writes it
 * through the SDK's Log.
 */
public class LoggerUtil {

    private String tag = "solsavio";

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void printDebugLog(String format, Object... args) {
        // A format with more placeholders than args throws MissingFormatArgumentException here,
        // before anything is logged.
        Log.d(tag, String.format(format, args));
    }

    public void printErrorLog(String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
