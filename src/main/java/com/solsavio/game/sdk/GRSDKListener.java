/*
 * Declares what the SDK reports to the game: a code and message, init, login as a string, logout,
 * a GRToken on authentication and payment results.
 */
package com.solsavio.game.sdk;

import com.solsavio.game.sdk.verify.GRToken;

public interface GRSDKListener {

    void onResult(int code, String msg);

    void onInitResult(GRInitResult result);

    void onLoginResult(String result);

    void onLogout();

    void onAuthResult(GRToken token);

    void onPayResult(GRPayResult result);
}
