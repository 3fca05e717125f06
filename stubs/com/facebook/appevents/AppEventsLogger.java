// Stand-in for the Facebook SDK's AppEventsLogger (app event analytics); not a rebuild of it.
// Prints each event on standard output.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    public static void activateApp(Application application) {
        System.out.println("AppEventsLogger activateApp " + application.getPackageName());
    }
}
