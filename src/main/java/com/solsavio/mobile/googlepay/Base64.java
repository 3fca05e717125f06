package com.solsavio.mobile.googlepay;

/**
 * Base64 decoding for the purchase key and signature in {@link Security}; line breaks and spaces
 * in the text are skipped, any other character outside the alphabet is an error.
 */
public class Base64 {

    public static byte[] decode(String s) throws Base64DecoderException {
        try {
            return java.util.Base64.getDecoder().decode(s.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            throw new Base64DecoderException(e.getMessage());
        }
    }
}
