/*
 * Single shared entry point for payment: init fetches the "pay" plugin from GRPluginFactory and
 * pay forwards the game's parameters to it.
 */
package com.solsavio.game.sdk.plugin;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRPluginFactory;

/**
 * Reaches the channel's pay plugin; does nothing without one.
 */
public class SolsavioPay {

    private static SolsavioPay instance;
    private PayPlugin payPlugin;

    private SolsavioPay() {
    }

    public static SolsavioPay getInstance() {
        if (instance == null) {
            instance = new SolsavioPay();
        }
        return instance;
    }

    public void init() {
        // The factory's result is cast, so a configured class that does not implement PayPlugin
        // fails here with ClassCastException.
        payPlugin = (PayPlugin) GRPluginFactory.getInstance().newPlugin("pay");
    }

    public void pay(GRPayParams params) {
        // Before init, or with no plugin, the request is dropped silently and no pay result is
        // reported.
        if (payPlugin != null) {
            payPlugin.pay(params);
        }
    }
}
