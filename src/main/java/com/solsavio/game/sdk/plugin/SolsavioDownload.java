/*
 * Keeps one shared instance, built on first use, whose init fetches the "download" plugin from
 * GRPluginFactory.
 */
package com.solsavio.game.sdk.plugin;

import com.solsavio.game.sdk.GRPluginFactory;

/**
 * Creates the channel's download plugin when the plugin config names one.
 */
public class SolsavioDownload {

    private static SolsavioDownload instance;
    /**
     * Typed as Object, so the plugin needs no particular interface to be held here; null until
     * init runs.
     */
    private Object plugin;

    private SolsavioDownload() {
    }

    public static SolsavioDownload getInstance() {
        if (instance == null) {
            instance = new SolsavioDownload();
        }
        return instance;
    }

    public void init() {
        plugin = GRPluginFactory.getInstance().newPlugin("download");
    }
}
