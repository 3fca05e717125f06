// Stand-in for the Facebook SDK's GraphRequest (Graph API requests); not a rebuild of it.
// It answers the "me" node for the account of the access token (fields id, name and
// token_for_business, as the "fields" parameter asks; id and name when it asks none). The reply
// comes on the main thread, as the real SDK's does.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters;
    private final Callback callback;

    /**
     * httpMethod is not kept and every request is answered as a read; the real SDK sends the
     * request with that method.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
                        HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken,
                                            final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns nothing and reaches no server; the real call returns a GraphRequestAsyncTask and
     * sends the request over the network.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = new GraphResponse(answerMe());
                System.out.println("Facebook Graph " + graphPath + " -> " + response);
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private JSONObject answerMe() {
        String path = graphPath == null ? "" : graphPath.replaceFirst("^/", "");
        if (accessToken == null || !path.equals("me")) {
            return null;
        }
        String fields = parameters == null ? null : parameters.getString("fields");
        JSONObject me = new JSONObject();
        try {
            for (String field : (fields == null ? "id,name" : fields).split(",")) {
                field = field.trim();
                if (field.equals("id")) {
                    me.put("id", accessToken.getUserId());
                } else if (field.equals("name")) {
                    me.put("name", accessToken.userName);
                } else if (field.equals("token_for_business")) {
                    // One value per user for this app's business, derived from the user id.
                    me.put("token_for_business", "tfb_" + accessToken.getUserId());
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return me;
    }
}
