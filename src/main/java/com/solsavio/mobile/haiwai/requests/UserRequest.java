/*
 * Sends one asynchronous Facebook Graph API GET to /me with the current access token, requesting
 * picture, name, id, email and permissions, and hands the response to the caller's callback;
 * nothing is returned or stored here.
 */
package com.solsavio.mobile.haiwai.requests;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

public class UserRequest {

    private static final String ME_ENDPOINT = "/me";

    public static void makeUserRequest(GraphRequest.Callback callback) {
        Bundle params = new Bundle();
        params.putString("fields", "picture,name,id,email,permissions");

        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
                ME_ENDPOINT,
                params,
                HttpMethod.GET,
                callback);

        // Returns at once; the callback runs later, when the response arrives.
        request.executeAsync();

    }

}
