// Stand-in for the Facebook SDK's GraphResponse (Graph API requests); not a rebuild of it.
// Carries the reply object, or null when the request could not be answered.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * Failures show only as null; there is no getError() here.
     */
    public JSONObject getJSONObject() {
        return jsonObject;
    }

    @Override
    public String toString() {
        return "{Response: " + (jsonObject == null ? "error: no signed-in user" : jsonObject.toString()) + "}";
    }
}
