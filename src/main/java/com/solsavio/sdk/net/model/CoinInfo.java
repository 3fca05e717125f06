/*
 * A reply bean in which only ret has a getter. toString is the one way the coin name and rate
 * leave the object.
 */
package com.solsavio.sdk.net.model;

/**
 * The game's coin: its name and how many coins one unit of money buys.
 */
public class CoinInfo {
    private int ret;
    private String coin_name;
    private String rate;

    public int getRet() {
        return ret;
    }

    @Override
    public String toString() {
        return "CoinInfo{ret=" + ret + ", coin_name=" + coin_name + ", rate=" + rate + "}";
    }
}
