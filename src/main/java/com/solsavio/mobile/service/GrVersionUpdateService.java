/*
 * Runs each download request as a separate job. onStartCommand reads the intent extras and queues
 * a job on the shared thread pool. download resolves the target file, streams the body into it and
 * updates one notification, and progress builds that notification for a given percent.
 */
package com.solsavio.mobile.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.SolsaVioThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new game package (extra "url") to the extra "sdCardPath" (a file, or a directory
 * ending in "/" that gets the URL's file name) on a background thread, shows the progress in a
 * notification (id: extra "notifyId") and stops itself when done.
 */
public class GrVersionUpdateService extends Service {

    private static final String CHANNEL_ID = "gr_version_update";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null) {
            // A start without an intent carries no job, so it is stopped right away.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra("url");
        final String path = intent.getStringExtra("sdCardPath");
        // Fallback total, used only when the response gives no Content-Length; a value of 0 keeps
        // the percent at 0 until the final notice.
        final int size = intent.getIntExtra("size", 0);
        final int notifyId = intent.getIntExtra("notifyId", 0);
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                download(url, path, size, notifyId);
                // stopSelf(startId) stops the service only if no later start has arrived, so
                // parallel downloads keep it alive until the newest job ends.
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    private void download(String url, String path, int size, int notifyId) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel is required from Android 8; creating an existing one again only updates
            // it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(GrR.string.gr_version_update_loading), NotificationManager.IMPORTANCE_LOW));
        }
        File file = new File(path);
        if (path.endsWith("/")) {
            // Example: url ".../files/game.apk?v=3" with path "/sdcard/dl/" gives
            // "/sdcard/dl/game.apk".
            String name = url.substring(url.lastIndexOf('/') + 1);
            int query = name.indexOf('?');
            file = new File(path, query >= 0 ? name.substring(0, query) : name);
        }
        // The first notice shows an indeterminate bar until bytes arrive.
        manager.notify(notifyId, progress(0, true));
        HttpURLConnection conn = null;
        try {
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            // getContentLength returns -1 when the server sends no length.
            int total = conn.getContentLength() > 0 ? conn.getContentLength() : size;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int shown = 0;
            int n;
            try {
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // done is a long, so done * 100 can't overflow for large files; for a
                    // 50,000,000-byte package, 2,500,000 bytes give 5%.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // The notification is refreshed every 5 percent, not on every block.
                    if (percent >= shown + 5) {
                        // shown takes the actual percent, so a jump from 3 to 11 refreshes once,
                        // and the next refresh waits for 16.
                        shown = percent;
                        manager.notify(notifyId, progress(percent, false));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            Log.i("solsavio", "update downloaded : " + file + " " + done);
            manager.notify(notifyId, progress(100, false));
        } catch (Exception e) {
            Log.e("solsavio", "update download failed : " + e);
            // A failed download leaves no partial file and removes the notification.
            file.delete();
            manager.cancel(notifyId);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private Notification progress(int percent, boolean start) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
        // At 100 percent the notice switches to the done icon and title, becomes dismissible, and
        // is removed when tapped.
        boolean loaded = percent >= 100;
        builder.setSmallIcon(loaded ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download)
                .setContentTitle(getString(loaded ? GrR.string.gr_version_update_loaded : GrR.string.gr_version_update_loading))
                .setContentText(getString(GrR.string.gr_version_download_progress, percent + "%"))
                .setOngoing(!loaded)
                .setAutoCancel(loaded);
        if (!loaded) {
            // Loading notices carry a bar out of 100; the finished notice has none.
            builder.setProgress(100, percent, start);
        }
        return builder.build();
    }
}
