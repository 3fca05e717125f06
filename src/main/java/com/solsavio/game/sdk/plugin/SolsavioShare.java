/*
 * Shared, lazily created holder for the channel's "share" plugin, fetched from GRPluginFactory
 * when init runs.
 */
package com.solsavio.game.sdk.plugin;

import com.solsavio.game.sdk.GRPluginFactory;

/**
 * Creates the channel's share plugin when the plugin config names one.
 */
public class SolsavioShare {

    private static SolsavioShare instance;
    /**
     * Null until init, and still null after it when no share plugin is configured.
     */
    private Object plugin;

    private SolsavioShare() {
    }

    public static SolsavioShare getInstance() {
        if (instance == null) {
            instance = new SolsavioShare();
        }
        return instance;
    }

    public void init() {
        plugin = GRPluginFactory.getInstance().newPlugin("share");
    }
}
