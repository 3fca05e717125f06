/*
 * Holds only the nested GetTokenData callback, which takes no arguments and returns nothing.
 */
package com.solsavio.game.sdk;

public class GRAddNewCallBack {

    /**
     * Called once per successful token check.
     */
    public interface GetTokenData {
        void onGetTokenData();
    }
}
