/*
 * Adapts a Facebook Graph request to a simple receiver. getCallback returns a callback that reads
 * id, name and email from the reply and passes a User on.
 */
package com.solsavio.mobile.haiwai.callbacks;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.solsavio.mobile.haiwai.entities.User;
import com.solsavio.mobile.log.Log;

import org.json.JSONObject;

/**
 * Turns the Graph "me" reply into a {@link User} for the given receiver. A reply without a user
 * object is only logged.
 */
public class GetUserCallback {

    public interface IGetUserResponse {
        void onCompleted(User user);
    }

    private final IGetUserResponse mGetUserResponse;

    public GetUserCallback(IGetUserResponse getUserResponse) {
        mGetUserResponse = getUserResponse;
    }

    public GraphRequest.Callback getCallback() {
        return new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject object = response.getJSONObject();
                // The reply has no JSON object when the request failed; the receiver is then never
                // called.
                if (object == null) {
                    Log.e("solsavio", "facebook me request failed: " + response);
                    return;
                }
                // optString yields an empty string for an absent key, so a missing email arrives
                // as "" rather than null.
                mGetUserResponse.onCompleted(new User(object.optString("id"),
                        object.optString("name"), object.optString("email")));
            }
        };
    }
}
