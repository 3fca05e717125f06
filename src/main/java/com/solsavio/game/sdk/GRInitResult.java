package com.solsavio.game.sdk;

/**
 * Init result that a plugin hands to GRSDK.onInitResult.
 */
public class GRInitResult {
}
