/*
 * Holds string settings under string keys and reads them back either as raw text or parsed as an
 * int; the map does not change once built.
 */
package com.solsavio.game.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value settings read from the shipped developer config.
 */
public class GRSDKParams {

    private final Map<String, String> values;

    public GRSDKParams(Map<String, String> values) {
        // Copies the given map, so later changes to the caller's map do not show here; a null map
        // throws NullPointerException.
        this.values = new HashMap<String, String>(values);
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public String getString(String key) {
        return values.get(key);
    }

    /**
     * The value as a decimal number; throws NumberFormatException when it is not one.
     */
    public int getInt(String key) {
        // A missing key reaches trim on null and throws NullPointerException, so check contains
        // first; spaces around the number are dropped, e.g. " 30 " gives 30.
        return Integer.parseInt(values.get(key).trim());
    }
}
