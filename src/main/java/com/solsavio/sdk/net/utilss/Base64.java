package com.solsavio.sdk.net.utilss;

/**
 * Standard Base64 text of bytes.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
