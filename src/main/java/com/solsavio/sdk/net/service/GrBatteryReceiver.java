/*
 * Turns each battery broadcast into a percentage and keeps it in one static field, which getLevel
 * returns.
 */
package com.solsavio.sdk.net.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery level (percent, -1 until known), sent with the device info.
 */
public class GrBatteryReceiver extends BroadcastReceiver {

    private static int level = -1;

    public static int getLevel() {
        return level;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int value = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (value >= 0 && scale > 0) {
            // The math is integer: a level of 150 on a scale of 200 gives 150 * 100 / 200 = 75. A
            // missing level or a zero scale leaves the old value in place.
            level = value * 100 / scale;
        }
    }
}
