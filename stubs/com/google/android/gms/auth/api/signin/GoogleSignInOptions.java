// Stand-in for Google Sign-In's GoogleSignInOptions; not a rebuild of it.
// The stand-in signs in the same account whatever is asked, so the options hold nothing.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {

        /**
         * The options are ignored, whereas the SDK's Builder copies them.
         */
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
