/*
 * One lazily built instance; init stores whatever GRPluginFactory returns for the "push" plugin
 * type.
 */
package com.solsavio.game.sdk.plugin;

import com.solsavio.game.sdk.GRPluginFactory;

/**
 * Creates the channel's push plugin when the plugin config names one.
 */
public class SolsavioPush {

    private static SolsavioPush instance;
    private Object plugin;

    private SolsavioPush() {
    }

    public static SolsavioPush getInstance() {
        if (instance == null) {
            instance = new SolsavioPush();
        }
        return instance;
    }

    public void init() {
        // Calling init again replaces the stored plugin with a fresh one.
        plugin = GRPluginFactory.getInstance().newPlugin("push");
    }
}
