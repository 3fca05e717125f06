/*
 * Tests whether a string is an email address with one precompiled pattern; null gives false rather
 * than throwing.
 */
package com.solsavio.mobile.utils;

import java.util.regex.Pattern;

public class EmailFormatCheckUtils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isEmailLegal(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
