/*
 * Holds one static array of the two external storage permissions, kept as a single list for
 * permission checks.
 */
package com.solsavio.mobile.utils;

import android.Manifest;

public class Constants {

    /** The runtime permissions the SDK needs before init. */
    public static final String[] PERMISSIONS = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
