package com.solsavio.game.sdk;

/**
 * Pay result that a plugin hands to GRSDK.onPayResult.
 */
public class GRPayResult {
}
