/*
 * The single callback through which request results are handed back to callers.
 */
package com.solsavio.sdk.net;

/**
 * Receives the result of a request; tag names the request, obj is its result (null when it failed).
 */
public interface GrRequestCallback {
    void onGrRequestFinished(String tag, Object obj);
}
