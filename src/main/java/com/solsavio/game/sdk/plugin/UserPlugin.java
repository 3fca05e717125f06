/*
 * Contract for a channel's account code, driven by SolsavioUser, which forwards login, logout,
 * exit and role data to these methods unchanged.
 */
package com.solsavio.game.sdk.plugin;

import com.solsavio.game.sdk.GRUserExtraData;

/**
 * A channel's user plugin, named in solsavio_plugin_config.xml as type "user". It reports back
 * through GRSDK: onResult, onLoginResult(extension JSON, activity) and onLogout.
 */
public interface UserPlugin {

    void login();

    void logout();

    void exit();

    void submitExtraData(GRUserExtraData data);

    /**
     * Whether the channel does this call itself (e.g. "exit": its own exit screen).
     */
    boolean isSupport(String method);
}
