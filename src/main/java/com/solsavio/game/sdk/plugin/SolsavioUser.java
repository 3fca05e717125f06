/*
 * Single shared front for a channel's user plugin: init loads the "user" plugin from
 * GRPluginFactory, and login, logout, exit and submitExtraData then forward to it. Call init
 * first; every method is a silent no-op while the plugin is null.
 */
package com.solsavio.game.sdk.plugin;

import com.solsavio.game.sdk.GRPluginFactory;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.GRUserExtraData;

/**
 * Reaches the channel's user plugin on the third-party login path; does nothing without one.
 */
public class SolsavioUser {

    private static SolsavioUser instance;
    private UserPlugin userPlugin;

    private SolsavioUser() {
    }

    public static SolsavioUser getInstance() {
        if (instance == null) {
            instance = new SolsavioUser();
        }
        return instance;
    }

    public void init() {
        // A configured class that does not implement UserPlugin fails on this cast with
        // ClassCastException.
        userPlugin = (UserPlugin) GRPluginFactory.getInstance().newPlugin("user");
        if (userPlugin != null) {
            // Code 33 goes to GRSDK only when a plugin was created; with none, nothing is reported
            // from here.
            GRSDK.getInstance().onResult(33, "init userPlugin");
        }
    }

    public void login() {
        if (userPlugin != null) {
            userPlugin.login();
        }
    }

    public void logout() {
        if (userPlugin != null) {
            userPlugin.logout();
        }
    }

    public void exit() {
        if (userPlugin != null) {
            userPlugin.exit();
        }
    }

    public void submitExtraData(GRUserExtraData data) {
        if (userPlugin != null) {
            userPlugin.submitExtraData(data);
        }
    }

    public boolean isSupport(String method) {
        // False without a plugin, which is the same answer as a plugin that does not handle the
        // method.
        return userPlugin != null && userPlugin.isSupport(method);
    }
}
