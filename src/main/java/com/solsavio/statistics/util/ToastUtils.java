/*
 * A toast is built and shown on the main looper: toastShow runs it at once when already there,
 * which keeps its order with other main-thread work, and otherwise posts it to a new main-looper
 * Handler.
 */
package com.solsavio.statistics.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts from any thread: shown at once on the main thread, else posted to it.
 */
public class ToastUtils {

    public static void toastShow(final Context context, final String msg) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        };
        // A thread without a looper has a null myLooper(), so it takes the post path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static void toastShow(Context context, int resId) {
        // resId is resolved on the calling thread, so an unknown id throws
        // Resources.NotFoundException here, before anything is posted.
        toastShow(context, context.getString(resId));
    }
}
