// Stand-in for Google Sign-In's GoogleSignInAccount; not a rebuild of it.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String id;
    /**
     * There is no getEmail or getDisplayName here, unlike the SDK.
     */
    private final String email;
    private final String displayName;

    GoogleSignInAccount(String id, String email, String displayName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "{GoogleSignInAccount id:" + id + " email:" + email + " name:" + displayName + "}";
    }
}
