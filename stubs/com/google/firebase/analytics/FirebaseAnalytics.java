// Stand-in for Firebase Analytics (FirebaseAnalytics); not a rebuild of it.
// Prints each logged event with its values on standard output, one line each.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.TreeMap;

public final class FirebaseAnalytics {

    public static final class Event {
        public static final String LOGIN = "login";
        public static final String SIGN_UP = "sign_up";
        public static final String TUTORIAL_BEGIN = "tutorial_begin";
        public static final String TUTORIAL_COMPLETE = "tutorial_complete";
        public static final String UNLOCK_ACHIEVEMENT = "unlock_achievement";
    }

    public static final class Param {
        public static final String ACHIEVEMENT_ID = "achievement_id";
        public static final String CURRENCY = "currency";
        public static final String METHOD = "method";
        public static final String TRANSACTION_ID = "transaction_id";
        public static final String VALUE = "value";
    }

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Any name and any parameters are printed, whereas Firebase drops events whose names are too
     * long or use a reserved prefix.
     */
    public void logEvent(String name, Bundle params) {
        Map<String, Object> values = new TreeMap<String, Object>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        System.out.println("FirebaseAnalytics logEvent " + name + " " + values);
    }
}
