/*
 * Holds one process-wide cached pool. The pool starts a new thread when none is idle and reuses
 * idle ones, so tasks never wait in a queue. Every thread gets the same name.
 */
package com.solsavio.mobile.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The SDK's shared pool for network and other slow work.
 */
public class SolsaVioThreadManager {

    public static final Executor THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "solsavio-pool");
            // Idle pool threads must not keep the host process alive.
            thread.setDaemon(true);
            return thread;
        }
    });
}
