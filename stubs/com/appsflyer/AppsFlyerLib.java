// Stand-in for the AppsFlyer SDK's AppsFlyerLib (install attribution and events); not a rebuild of it.
// Prints the set-up and each event with its values on standard output, one line each.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {

    private static AppsFlyerLib instance;

    private AppsFlyerLib() {
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    /**
     * The conversion listener is dropped, so no conversion data or failure is ever delivered,
     * unlike the real SDK.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener,
                             Context context) {
        System.out.println("AppsFlyer init devKey " + devKey);
        return this;
    }

    public void startTracking(Application application) {
        System.out.println("AppsFlyer startTracking " + application.getPackageName());
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> values = eventValues == null ? new TreeMap<String, Object>()
                : new TreeMap<String, Object>(eventValues);
        System.out.println("AppsFlyer trackEvent " + eventName + " " + values);
    }
}
