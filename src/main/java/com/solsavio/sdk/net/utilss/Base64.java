/*
 * A thin wrapper, so code in this package can encode without naming android.util.Base64.
 */
package com.solsavio.sdk.net.utilss;

/**
 * Standard Base64 text of bytes, on one line, with android.util.Base64 (the SDK runs from API 21).
 */
public class Base64 {

    public static String encode(byte[] data) {
        // NO_WRAP leaves out the line breaks the default flags insert every 76 characters.
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
