/*
 * Contract for a channel's pay code: SolsavioPay hands every pay request to pay once a plugin
 * exists.
 */
package com.solsavio.game.sdk.plugin;

import com.solsavio.game.sdk.GRPayParams;

/**
 * A channel's pay plugin, named in solsavio_plugin_config.xml as type "pay". It reports the
 * outcome through GRSDK.onResult: 10 paid, 11 failed.
 */
public interface PayPlugin {

    void pay(GRPayParams params);
}
