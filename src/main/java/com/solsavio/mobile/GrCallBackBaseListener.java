/*
 * A Handler base whose subclasses always process their messages on the main thread, whichever
 * thread built them.
 */
package com.solsavio.mobile;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of the SDK's result listeners. Bound to the main looper, so a listener can be created on
 * any thread (the Unity thread has no Looper) and its messages are handled on the UI thread.
 */
public abstract class GrCallBackBaseListener extends Handler {

    public GrCallBackBaseListener() {
        super(Looper.getMainLooper());
    }
}
