/*
 * Delivers a background request's tag and result to its callback, either directly or as a post to
 * the given handler's looper.
 */
package com.solsavio.sdk.net.utilss;

import android.os.Handler;
import android.os.Looper;

import com.solsavio.sdk.net.GrRequestCallback;

/**
 * Hands a request's result to its callback on the handler's thread.
 */
public class GrRequestSend {

    public static void doGrRequestFinished(final String tag, final Object obj, final GrRequestCallback cb, Handler h) {
        // With no callback the result is dropped silently.
        if (cb == null) {
            return;
        }
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                cb.onGrRequestFinished(tag, obj);
            }
        };
        if (h == null) {
            // With no handler the callback runs synchronously on the current thread.
            delivery.run();
        } else {
            h.post(delivery);
        }
    }

    /** Delivers on the main looper. */
    public static void toMain(String tag, Object obj, GrRequestCallback cb) {
        // A new Handler on the main looper each time, so callbacks can touch views.
        doGrRequestFinished(tag, obj, cb, new Handler(Looper.getMainLooper()));
    }
}
