/*
 * Lets a proxy class receive the application's create, base-context attach and
 * configuration-change events. onProxyAttachBaseContext receives the base context being attached.
 */
package com.solsavio.game.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * An application proxy named in the manifest meta-data; created with its public no-arg constructor.
 */
public interface GRApplicationListener {

    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration config);
}
