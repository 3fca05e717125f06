/*
 * Installs itself as the process-wide default uncaught exception handler and tries to start a
 * timestamped log file under the app's external Documents folder. It forwards attach, create and
 * configuration-change callbacks to the GRSDK singleton. On a crash, uncaughtException writes the
 * current logcat buffer plus the stack trace to a crash file, then passes the exception to the
 * handler that was installed before construction, or calls GrUploadLog.uploadLogFile when there
 * was none. The static app field is set in onCreate and read by getApp and getApplication.
 * copyPrivateToDownload and isExternalStorageEnough are standalone helpers for copying a file into
 * shared Downloads and checking free space.
 */
package com.solsavio.mobile;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;

import com.solsavio.game.sdk.GRSDK;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.PhoneBaseInfoHelper;
import com.solsavio.mobile.log.GrUploadLog;
import com.solsavio.mobile.status.GrBaseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class GrPlatformApplication  extends Application implements Thread.UncaughtExceptionHandler  {

    /**
     * Returns the instance recorded by onCreate; before that it constructs a new one, whose
     * constructor replaces the default exception handler again.
     */
    public static GrPlatformApplication getApp() {
        if (app == null) {
            app = new GrPlatformApplication();
        }
        return app;
    }

    private static GrPlatformApplication app;
    private static final String TAG = "SolsaVio.App";
    private static final boolean DEBUG = false;

    private Thread.UncaughtExceptionHandler originalHandler;

    /**
     * Unlike getApp, this returns null until onCreate has run.
     */
    public static Application getApplication() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        GRSDK.getInstance().onAppCreate(this);

        // app is assigned only after the SDK call returns, so getApplication still returns null
        // while onAppCreate runs.
        app = this;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        GRSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GRSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    /**
     * The previous default handler is captured before this instance replaces it, so
     * uncaughtException can chain to it.
     */
    public GrPlatformApplication() {
        originalHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        try {
            //删除过期文件
            CommonFunctionUtils.deleteSubFile(getLogExternalRoot().getPath());
            //创建新的日志文件
            File logRoot = getLogExternalRoot();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss.SSS", Locale.getDefault());
            // Milliseconds in the name keep files created within the same second distinct.
            String fileName = "gr" + format.format(new Date()) + ".log";
            File logFile = new File(logRoot, fileName);
            FileOutputStream out = new FileOutputStream(logFile);
            new PrintStream(out);
        } catch (Exception e) {
            Log.e(TAG, "Can not initialize log output", e);
        }
    }

    /**
     * Returns the app's Documents directory plus "com.solsavio.mobile", creating it if needed.
     * Returns null if that directory is unavailable or mkdirs fails.
     */
    private File getExternalRoot() {
        // getExternalFilesDir returns null when shared storage is not available, which callers
        // must handle.
        File documents = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (documents == null) {
            return null;
        }
        documents = new File(documents, "com.solsavio.mobile");
        if (!documents.exists()) {
            if (!documents.mkdirs()) {
                return null;
            }
        }

        return documents;
    }

    private File getLogExternalRoot() {
        File log = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (log == null) {
            return null;
        }
        // mkdirs creates both the package folder and its log subfolder in one call.
        log = new File(log, "com.solsavio.mobile" + File.separator + "log");
        if (!log.exists()) {
            if (!log.mkdirs()) {
                return null;
            }
        }
        return log;

    }

    /**
     * Inserts a text/plain Downloads entry under Download/Log named newFileName, then streams the
     * file at oldFilePath into it in 4096-byte chunks. If insert returns null, the source file is
     * still opened and closed, but nothing is written.
     */
    public static void copyPrivateToDownload(Context context, String oldFilePath, String newFileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Downloads.DISPLAY_NAME, newFileName);
        values.put(MediaStore.Downloads.MIME_TYPE, "text/plain");
        values.put(MediaStore.Downloads.TITLE, newFileName);
        values.put(MediaStore.Downloads.RELATIVE_PATH, "Download/Log");

        Uri external = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        Uri insertUri = resolver.insert(external, values);
        OutputStream os = null;
        InputStream is = null;
        try {
            is = new FileInputStream(new File(oldFilePath));
            if (insertUri != null) {
                // openOutputStream can also return null, which the check below covers.
                os = resolver.openOutputStream(insertUri);
            }
            if (os != null) {
                byte[] buffer = new byte[4096];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1) {
                    os.write(buffer, 0, byteCount);
                }
            }
        } catch (IOException e) {
        } finally {
            // The input stream is closed first; if its close throws, the output stream is not
            // closed.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns true only when storage is mounted and needSize is strictly below the free bytes. For
     * example, 4096-byte blocks times 1000 available blocks gives 4,096,000, so a needSize of
     * 4,096,000 returns false.
     */
    public boolean isExternalStorageEnough(long needSize) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcard = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            StatFs fs = new StatFs(sdcard.getPath());
            long blockSize = fs.getBlockSize();
            // blockSize is a long, so the product is computed in 64 bits and cannot overflow int.
            long totalSize = blockSize * fs.getAvailableBlocks();
            if (needSize < totalSize) {
                return true;
            }

        }
        return false;
    }

    /**
     * logcat -d dumps the buffer and exits, -v long selects the long format, and *:V selects every
     * tag at verbose level. Each line is copied to pw with the platform line separator. An
     * IOException from exec or reading ends the copy without reporting.
     */
    private void logcat(PrintWriter pw) {
        try {
            ArrayList<String> cmd = new ArrayList<String>();
            cmd.add("logcat");
            cmd.add("-d");
            cmd.add("-v");
            cmd.add("long");
            cmd.add("*:V");

            Process process = Runtime.getRuntime().exec(
                    cmd.toArray(new String[cmd.size()]));
            BufferedReader bufferedreader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            String line;
            String ls = System.getProperty("line.separator");
            while ((line = bufferedreader.readLine()) != null) {
                pw.append(line);
                pw.append(ls);
            }
            bufferedreader.close();
        } catch (IOException e) {
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File externalRoot = getExternalRoot();
            // A fixed locale keeps the date digits the same on every device; this name uses a
            // space where the log file name uses an underscore.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS", Locale.CHINA);
            String fileName = "crash_" + PhoneBaseInfoHelper.getPhoneId(GrBaseInfo.gContext) + "_" +format.format(new Date()) + ".html";
            // When getExternalRoot returns null, the File refers to fileName alone.
            File crashFile = new File(externalRoot, fileName);
            FileOutputStream fos = new FileOutputStream(crashFile);
            PrintWriter pw = new PrintWriter(fos);
            // The logcat dump is written before the stack trace, so the trace ends the file.
            logcat(pw);
            ex.printStackTrace(pw);
            // close flushes the PrintWriter's buffer; without it, the file could stay empty.
            pw.close();
        } catch (Exception e) {
            // ignore all exception
        } finally {
            // Being in finally, chaining happens even when writing the crash file throws.
            if (originalHandler != null) {
                originalHandler.uncaughtException(thread, ex);
            } else {
                GrUploadLog.uploadLogFile();
            }
        }
    }
}
