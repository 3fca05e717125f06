// Stand-in for Google Sign-In's GoogleSignInClient; not a rebuild of it.
// The sign-in intent stands for the account chooser; the caller starts it for a result.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        System.out.println("Google sign-in screen requested");
        return new Intent(SIGN_IN_ACTION).setPackage(activity.getPackageName());
    }

    public Task<Void> signOut() {
        System.out.println("Google sign-in signed out");
        // Nothing is cleared, so later sign-ins still return the set account, unlike the SDK.
        return Tasks.forResult(null);
    }
}
