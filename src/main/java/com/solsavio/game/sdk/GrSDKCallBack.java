/*
 * Abstract set of result callbacks that the game extends; each method receives one kind of outcome
 * as a code, a token or a plain call. onInitUserPluginResult alone has an empty default body, so a
 * game overrides it only to react to the user plugin outcome.
 */
package com.solsavio.game.sdk;

import com.solsavio.game.sdk.verify.GRToken;

/**
 * The game's callbacks. Codes: init 0 = ok; logout -81 = ok; pay -62 = ok, -61 = fail.
 */
public abstract class GrSDKCallBack {

    public abstract void onInitResult(int stateCode);

    public abstract void onLoginResult(GRToken token);

    public abstract void onLogoutResult(int stateCode);

    public abstract void onExit();

    public abstract void onPayResult(int stateCode);

    public abstract void onPermissionsResult(int stateCode);

    public abstract void onLoginCancel();

    /**
     * 33 = the user plugin was initialised, 34 = no user plugin (the SDK's own login).
     */
    public void onInitUserPluginResult(int code) {
    }
}
