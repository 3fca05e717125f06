/*
 * Collects every file from two candidate log folders and uploads them one POST at a time on a
 * worker thread, while the calling thread waits a bounded time. Any failure is swallowed: per file
 * inside the worker, and for the whole run outside it.
 */
package com.solsavio.mobile.log;

import android.content.Context;
import android.os.Environment;

import com.solsavio.game.sdk.GRSDK;
import com.solsavio.mobile.status.GrBaseInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the crash and log files written by GrPlatformApplication / MobilePlatformApplication:
 * one POST per file to DOMAIN_TJ + "/log/upload?name=<file name>", the file's bytes as the body.
 */
public class GrUploadLog {

    /**
     * This folder name is looked up both under the app's external Documents directory and at the
     * root of shared external storage.
     */
    private static final String DIR = "com.solsavio.mobile";

    /** Never throws; waits at most 10 s, so it can run on the crashing thread. */
    public static void uploadLogFile() {
        try {
            final Context context = GrBaseInfo.gContext;
            final String domain = GRSDK.getInstance().getDomainTj();
            // Nothing is uploaded until a context and a non-empty upload domain exist.
            if (context == null || domain == null || domain.length() == 0) {
                return;
            }
            final List<File> files = new ArrayList<File>();
            // getExternalFilesDir returns null when external storage is not available, so that
            // root is skipped.
            File documents = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            if (documents != null) {
                addFiles(files, new File(documents, DIR));
            }
            addFiles(files, new File(Environment.getExternalStorageDirectory(), DIR));
            // Network calls are refused on the main thread, so the upload runs on its own thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each file has its own try, so one failed upload does not stop the rest.
                    for (File file : files) {
                        try {
                            // The file name is URL-encoded, so "crash 1.log" is sent as
                            // "crash+1.log".
                            post(domain + "/log/upload?name=" + URLEncoder.encode(file.getName(), "UTF-8"), file);
                        } catch (Throwable e) {
                            Log.e("upload " + file.getName() + " failed: " + e);
                        }
                    }
                }
            });
            thread.start();
            // After 10 s the caller moves on, while the worker keeps uploading in the background.
            thread.join(10000);
        } catch (Throwable e) {
            // ignore: this runs while the app is crashing
        }
    }

    /** The files in dir and in its "log" subfolder. */
    private static void addFiles(List<File> files, File dir) {
        // listFiles returns null for a missing folder, hence the null checks below.
        File[] crashFiles = dir.listFiles();
        File[] logFiles = new File(dir, "log").listFiles();
        for (File[] list : new File[][] { crashFiles, logFiles }) {
            if (list != null) {
                for (File file : list) {
                    // Only regular files are sent, so the "log" folder itself is skipped in the
                    // first listing.
                    if (file.isFile()) {
                        files.add(file);
                    }
                }
            }
        }
    }

    private static void post(String url, File file) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
        InputStream in = new FileInputStream(file);
        try {
            OutputStream out = conn.getOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.close();
        } finally {
            in.close();
        }
        // getResponseCode completes the request and waits for the server's answer, bounded by the
        // 5 s read timeout.
        Log.i("upload " + file.getName() + ": " + conn.getResponseCode());
        conn.disconnect();
    }
}
