// Stand-in for the Facebook SDK's LoginResult (Facebook login); not a rebuild of it.
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {

    /**
     * There is no getAccessToken here, unlike the SDK.
     */
    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String toString() {
        return "{LoginResult accessToken:" + accessToken + "}";
    }
}
