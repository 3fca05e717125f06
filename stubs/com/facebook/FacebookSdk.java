// Stand-in for the Facebook SDK's FacebookSdk (Facebook login); not a rebuild of it.
// The stand-in needs no set-up, so initialising does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
    }
}
