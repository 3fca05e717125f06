/*
 * Lazily created single instance whose init asks GRPluginFactory for the "analytics" plugin and
 * keeps the result.
 */
package com.solsavio.game.sdk.plugin;

import com.solsavio.game.sdk.GRPluginFactory;

/**
 * Creates the channel's analytics plugin when the plugin config names one.
 */
public class SolsavioAnalytics {

    private static SolsavioAnalytics instance;
    private Object plugin;

    private SolsavioAnalytics() {
    }

    public static SolsavioAnalytics getInstance() {
        if (instance == null) {
            instance = new SolsavioAnalytics();
        }
        return instance;
    }

    public void init() {
        // Each call asks the factory again and replaces the held plugin, which stays null when
        // none is configured.
        plugin = GRPluginFactory.getInstance().newPlugin("analytics");
    }
}
