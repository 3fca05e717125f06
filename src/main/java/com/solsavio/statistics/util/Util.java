/*
 * Static helpers for the statistics and login UI. The device id is computed once and persisted
 * through ImageUtils preferences. The click debounce keeps one timestamp for the whole process.
 * The rest are thin wrappers over window, input-method and metadata services. getDeviceParams and
 * isFastDoubleClick are synchronized because they read and write shared state.
 */
package com.solsavio.statistics.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.solsavio.game.sdk.utils.GRHttpUtils;
import com.solsavio.mobile.utils.ImageUtils;

import java.util.UUID;

/**
 * Device id, click debounce, dialog window and soft-keyboard helpers.
 */
public class Util {

    private static final String DEVICE_ID = "solsavio_device_id";
    /**
     * Process-wide: a click accepted on any screen blocks clicks on every other screen for the
     * next second.
     */
    private static long lastClickTime;

    /**
     * The device id sent as uuid / UDID / imei: ANDROID_ID, or a random UUID where there is none,
     * kept in the preferences so that it stays the same.
     */
    public static synchronized String getDeviceParams(Context context) {
        // A stored id wins, so ANDROID_ID is read only on the first call for an install.
        String id = ImageUtils.getString(context, DEVICE_ID);
        if (id.length() == 0) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null || id.length() == 0) {
                id = UUID.randomUUID().toString();
            }
            // Saved at once, so every later call returns this same value, the random UUID
            // included.
            ImageUtils.share(context, DEVICE_ID, id);
        }
        return id;
    }

    /**
     * Fixes the device id at start. No advertising-id service is linked in, so the id of
     * getDeviceParams stands in for it.
     */
    public static void setGAID(Context context) {
        // The return value is ignored; the call runs only so the id is saved early.
        getDeviceParams(context);
    }

    /** True when called again within a second of the last accepted click. */
    public static synchronized boolean isFastDoubleClick(Context context) {
        long now = System.currentTimeMillis();
        // With a click accepted at t=5000, a call at 5900 gives true and leaves lastClickTime at
        // 5000, and a call at 6000 gives false and moves it to 6000; rejected clicks do not extend
        // the window.
        if (now - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Lets the full-screen dialog window extend into a display cutout. */
    public static void applyDialogCompat(Dialog dialog) {
        Window window = dialog.getWindow();
        // The cutout attribute exists from API 28 (P); on older versions, or for a dialog without
        // a window, nothing changes.
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    /** True when the view is the one the input method is serving. */
    public static boolean checkInputMethodVisible(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive(view) can be true while the keyboard is hidden, since it reports the input
        // method's target, not whether the keyboard is visible.
        return imm != null && imm.isActive(view);
    }

    public static void hideSoftInputForDialogFragment(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 sets no restriction on hiding; an unattached view has a null window token.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String getStringFromMetaData(Context context, String key) {
        return GRHttpUtils.getStringFromMetaData(context, key);
    }

    public static class DensityUtil {

        public static int dip2px(Context context, float dp) {
            return ImageUtils.dip2px(context, dp);
        }
    }
}
