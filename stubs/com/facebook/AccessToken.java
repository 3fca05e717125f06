// Stand-in for the Facebook SDK's AccessToken (Facebook login); not a rebuild of it.
// Holds the token of the account that the login stand-in signed in; the tokens do not expire.
package com.facebook;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    // The account's name, which the Graph stand-in gives for "me".
    final String userName;

    public AccessToken(String token, String userId, String userName) {
        this.token = token;
        this.userId = userId;
        this.userName = userName;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * Only stores the token; the real SDK also saves it and notifies AccessTokenTracker listeners.
     */
    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return false;
    }

    @Override
    public String toString() {
        return "{AccessToken userId:" + userId + "}";
    }
}
