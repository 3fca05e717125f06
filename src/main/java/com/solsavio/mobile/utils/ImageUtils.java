/*
 * Wraps one private SharedPreferences file. The share overloads write a key with apply(), which
 * commits in the background, and each getter reads the key back with a fixed default. Every call
 * looks the file up again through the context it is given, so any context of the app reaches the
 * same file. A dp-to-px helper and a lookup of the app's label sit beside them.
 */
package com.solsavio.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solsavio.sdk.net.model.CoinInfo;

/**
 * The SDK's SharedPreferences store (file "solsavio") and a dp-to-px helper.
 */
public class ImageUtils {

    private static final String PREFS = "solsavio";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void share(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void share(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void share(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** "" when the key is not set. */
    public static String getString(Context context, String key) {
        String value = prefs(context).getString(key, "");
        return value == null ? "" : value;
    }

    /** 0 when the key is not set. */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    /** false when the key is not set. */
    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /** The app's label. */
    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, plus 0.5 is 28.0, which casts to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Keeps the game's coin info as received, under "solsavio_coin_info". */
    public static void setCoinInfoToSharePreferences(Context context, CoinInfo coinInfo) {
        // String.valueOf stores the toString text, so a null coinInfo is saved as the text "null".
        share(context, "solsavio_coin_info", String.valueOf(coinInfo));
    }
}
