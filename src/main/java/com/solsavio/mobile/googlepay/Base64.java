/*
 * Wraps the platform decoder so that malformed input surfaces as a checked Base64DecoderException.
 */
package com.solsavio.mobile.googlepay;

/**
 * Base64 decoding for the purchase key and signature in {@link Security}, with android.util.Base64
 * (the SDK runs from API 21, before java.util.Base64); text that can't be decoded is an error.
 */
public class Base64 {

    public static byte[] decode(String s) throws Base64DecoderException {
        try {
            return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // The decoder's IllegalArgumentException, for example on bad padding, keeps its
            // message in the checked exception.
            throw new Base64DecoderException(e.getMessage());
        }
    }
}
