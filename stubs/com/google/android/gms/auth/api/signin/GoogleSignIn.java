// Stand-in for Google Sign-In's GoogleSignIn; not a rebuild of it.
// The result of the sign-in screen is the account set with setSignedInAccount; with no account
// set, the sign-in is cancelled (ApiException with status 12501). The intent is not read.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount account;

    private GoogleSignIn() {
    }

    /**
     * Test and example hook: the Google account that the sign-in screen signs in from now on.
     * A null id leaves none, so sign-ins are cancelled.
     */
    public static synchronized void setSignedInAccount(String id, String email, String displayName) {
        account = id == null ? null : new GoogleSignInAccount(id, email, displayName);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // The options are ignored here, whereas the SDK's client asks only for what they request.
        return new GoogleSignInClient(activity);
    }

    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (account == null) {
            System.out.println("Google sign-in cancelled");
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        System.out.println("Google sign-in signed in " + account.getId());
        return Tasks.forResult(account);
    }
}
