/*
 * On construction, becomes the default uncaught exception handler and redirects System.err into a
 * new timestamped log file under the shared storage folder com.solsavio.mobile/log. When an
 * uncaught exception arrives, it writes the logcat dump and stack trace into a crash file in
 * com.solsavio.mobile, then defers to the previously installed handler or, if there was none,
 * calls GrUploadLog.uploadLogFile. getApp returns the static app field and creates an instance
 * when it is null.
 */
package com.solsavio.mobile;

import android.app.Application;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.PhoneBaseInfoHelper;
import com.solsavio.mobile.log.GrUploadLog;
import com.solsavio.mobile.status.GrBaseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MobilePlatformApplication extends Application implements Thread.UncaughtExceptionHandler{

    /**
     * Each construction re-installs the handler and redirects System.err again.
     */
    public static MobilePlatformApplication getApp() {
        if (app == null) {
            app = new MobilePlatformApplication();
        }
        return app;
    }
    private static MobilePlatformApplication app;
    private static final String TAG = "SolsaVio.App";
    private static final boolean DEBUG = false;
    /**
     * The previous handler is saved before replacement, so uncaughtException can chain to it.
     */
    public MobilePlatformApplication(){
        originalHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        try {
            //删除过期文件
            CommonFunctionUtils.deleteSubFile(getLogExternalRoot().getPath());
            //创建新的日志文件
            File logRoot = getLogExternalRoot();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss.SSS", Locale.getDefault());
            // Milliseconds in the name keep runs started within the same second apart.
            String fileName = "gr" + format.format(new Date()) + ".log";
            File logFile = new File(logRoot, fileName);
            // This stream is left open for the life of the process as System.err, and its
            // autoflush flag writes each println through immediately.
            FileOutputStream out = new FileOutputStream(logFile);
            // printStackTrace output goes to this run's log file from here on.
            System.setErr(new PrintStream(out, true));
        } catch (Exception e) {
            Log.e(TAG, "Can not initialize log output", e);
        }
    }

    private Thread.UncaughtExceptionHandler originalHandler;

    /**
     * Returns <external storage>/com.solsavio.mobile, creating it if needed; null when there is no
     * storage directory or mkdirs fails.
     */
    private File getExternalRoot() {
        File documents = null;
        // Uses the shared storage root rather than the app-specific folder.
        File sdcard = Environment.getExternalStorageDirectory();
        if (sdcard == null) {
            return null;
        }
        documents = new File(sdcard, "com.solsavio.mobile");
        if (!documents.exists()) {
            if (!documents.mkdirs()) {
                return null;
            }
        }

        return documents;
    }

    private File getLogExternalRoot() {
        File log = null;
        File sdcard = Environment.getExternalStorageDirectory();
        if (sdcard == null) {
            return null;
        }
        log = new File(sdcard, "com.solsavio.mobile" + File.separator + "log");
        if (!log.exists()) {
            if (!log.mkdirs()) {
                return null;
            }
        }
        return log;

    }

    /**
     * True only when storage is mounted and needSize is strictly less than the free bytes; the
     * long blockSize keeps the product from overflowing int.
     */
    public boolean isExternalStorageEnough(long needSize) {
        //判断 外置存储是否可用
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcard = Environment.getExternalStorageDirectory();
            StatFs fs = new StatFs(sdcard.getPath());
            long blockSize = fs.getBlockSize();
            long totalSize = blockSize * fs.getAvailableBlocks();
            if (needSize < totalSize) {
                return true;
            }

        }
        return false;
    }

    /**
     * Dumps the whole logcat buffer in long format at every tag's verbose level into pw, one line
     * per line; an IOException stops the copy without reporting.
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
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS", Locale.CHINA);
            // The phone id is looked up through GrBaseInfo.gContext.
            String fileName = "crash_" + PhoneBaseInfoHelper.getPhoneId(GrBaseInfo.gContext) + "_" +format.format(new Date()) + ".html";
            // A null root leaves the File naming fileName alone.
            File crashFile = new File(externalRoot, fileName);
            FileOutputStream fos = new FileOutputStream(crashFile);
            PrintWriter pw = new PrintWriter(fos);
            logcat(pw);
            ex.printStackTrace(pw);
            // close flushes the buffered writer so the dump and trace reach the file.
            pw.close();
        } catch (Exception e) {
            // ignore all exception
        } finally {
            // Runs in finally, so the exception is handed on even if the crash file could not be
            // written.
            if (originalHandler != null) {
                originalHandler.uncaughtException(thread, ex);
            } else {
                GrUploadLog.uploadLogFile();
            }
        }
    }
}
