/*
 * Collects device facts as strings. Each read falls back to a fixed placeholder instead of
 * throwing, so callers can concatenate the results without checks.
 */
package com.solsavio.mobile.base;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.solsavio.statistics.util.Util;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Device facts sent with the base-info upload and used in crash file names.
 */
public class PhoneBaseInfoHelper {

	/** "WIFI", "MOBILE" and so on; "NONE" without a connection, "UNKNOWN" when it can't be read. */
	public static String getNetWorkType(Context context) {
		try {
			// Catching Exception covers a missing service or a refused permission check; both end
			// as "UNKNOWN".
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null) {
				return "NONE";
			}
			return info.getTypeName() == null ? "UNKNOWN" : info.getTypeName();
		} catch (Exception e) {
			return "UNKNOWN";
		}
	}

	/** The highest frequency of cpu0 in kHz, "0" when it can't be read. */
	public static String getMaxCpuFreq() {
		try {
			// The sysfs file holds one line; an absent or unreadable file ends in the catch.
			BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
			try {
				String line = reader.readLine();
				return line == null ? "0" : line.trim();
			} finally {
				// Closed in finally so the reader is released even when readLine throws.
				reader.close();
			}
		} catch (Exception e) {
			return "0";
		}
	}

	public static int getNumCores() {
		// Counts the processors available to the VM right now, which can be fewer than the cores
		// the device has.
		return Runtime.getRuntime().availableProcessors();
	}

	/** Total memory in bytes. */
	public static String getTotalMemory(Context context) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(info);
			// totalMem comes back as a decimal string of bytes, so 4 GiB reads "4294967296".
			return String.valueOf(info.totalMem);
		} catch (Exception e) {
			return "0";
		}
	}

	/** [0] the device model, [1] the Android version. */
	public static String[] getSysVersion(Context context) {
		// The context is not used; both values come from Build.
		return new String[] { Build.MODEL, Build.VERSION.RELEASE };
	}

	/** The device id, or "unknown" before any context is known. */
	public static String getPhoneId(Context context) {
		if (context == null) {
			return "unknown";
		}
		return Util.getDeviceParams(context);
	}
}
