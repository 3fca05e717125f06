/*
 * Static helpers with no shared state. The attribution ids come from a properties file in assets,
 * which is opened and parsed again on each call, and every id lookup falls back to "0" so callers
 * always get text. The version and address lookups likewise turn failures into fixed defaults
 * instead of exceptions.
 */
package com.solsavio.mobile.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import java.io.File;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Small shared helpers: dialogs, the build's attribution ids, network state, files and exit.
 */
public class CommonFunctionUtils {

	/** The attribution ids of this build (agent_id, site_id, corps_id), shipped in assets. */
	private static final String CONFIG_FILE = "solsavio_config.ini";

	public static void cancelDialog(Dialog dialog) {
		// A null or already closed dialog is skipped, so this can be called on any path without
		// checks.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** The config id of this build, which is its agent id. */
	public static String getConfigIni(Context context) {
		return readConfig(context, "agent_id");
	}

	public static String getAgentId(Context context) {
		return getConfigIni(context);
	}

	public static String getSiteId(Context context) {
		return readConfig(context, "site_id");
	}

	public static String getCorpsId(Context context) {
		return readConfig(context, "corps_id");
	}

	/** Reads one key of the shipped config; "0" when the file or the key is missing. */
	private static String readConfig(Context context, String key) {
		Properties properties = new Properties();
		// The file is read as Java properties, one key=value per line; any error opening or
		// parsing it makes every key "0".
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return "0";
		}
		// Spaces around the value are dropped; a key present with no value gives "", not "0".
		return properties.getProperty(key, "0").trim();
	}

	/** The app's versionName, "1.0.0" when it has none. */
	public static String getVersion(Context context) {
		try {
			// Flags of 0 ask for the basic package info, which is enough for versionName.
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return version == null ? "1.0.0" : version;
		} catch (Exception e) {
			return "1.0.0";
		}
	}

	/** a.b.c.d as the unsigned number a*2^24 + b*2^16 + c*2^8 + d; 0 when not an IPv4 address. */
	public static long ip2int(String ip) {
		if (ip == null) {
			return 0;
		}
		// split drops trailing empty parts, so "1.2.3." has three parts and gives 0.
		String[] parts = ip.trim().split("\\.");
		if (parts.length != 4) {
			return 0;
		}
		long value = 0;
		try {
			for (String part : parts) {
				// Each part keeps only its low 8 bits, so out-of-range parts are not rejected:
				// "256" adds 0 and "-1" adds 255; a non-number returns 0.
				value = (value << 8) | (Integer.parseInt(part) & 0xFF);
			}
		} catch (NumberFormatException e) {
			return 0;
		}
		return value;
	}

	/** The first non-loopback IPv4 address of this device, "" when there is none. */
	public static String getStringIPAdress(Context context) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// The first match in the interfaces' listing order wins; IPv6 and loopback addresses
			// are skipped, and any error yields "".
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	public static boolean isNetWorkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (SecurityException e) {
			// Without ACCESS_NETWORK_STATE the request itself has to tell.
			return true;
		}
	}

	/** Deletes the files left in a directory by earlier runs. */
	public static void deleteSubFile(String dirPath) {
		// listFiles gives null when the path is not a readable directory, which ends the call
		// quietly.
		File[] files = new File(dirPath).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Only plain files at the top level are removed; subdirectories and their contents
			// stay, and a failed delete is ignored.
			if (file.isFile()) {
				file.delete();
			}
		}
	}

	/** Finishes the activity and ends the app's process. */
	public static void exitApp(Context context) {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
		// Runs after finish and ends the process right away, whether or not the context was an
		// activity.
		Process.killProcess(Process.myPid());
	}
}
