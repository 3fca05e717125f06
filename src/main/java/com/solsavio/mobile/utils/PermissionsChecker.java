/*
 * Tests permissions against the context it was built with. lacksPermissions stops at the first
 * permission not granted, and returns false when it is called with no arguments.
 */
package com.solsavio.mobile.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionsChecker {

    private final Context mContext;

    public PermissionsChecker(Context context) {
        this.mContext = context;
    }

    /** True when any of the permissions is not granted. */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (mContext.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
