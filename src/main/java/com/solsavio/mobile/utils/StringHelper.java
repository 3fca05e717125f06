/*
 * One static blank test that treats null like an empty string.
 */
package com.solsavio.mobile.utils;

public class StringHelper {

    /** True for null, empty or whitespace only. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
