/*
 * Static helpers: one reads a marker from the entry names in the installed APK's own META-INF
 * folder, opening and closing the archive on each call; the other tests a string for null or zero
 * length.
 */
package com.solsavio.game.sdk;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class GRSDKTools {

    /**
     * The text after the prefix of a META-INF entry named prefix + n in the app's APK, e.g. "12"
     * for META-INF/grchannel_12; "" when there is none or the APK can't be read.
     */
    public static String getLogicChannel(Context context, String prefix) {
        // The prefix is matched against full entry names, so it must hold everything after
        // META-INF/ up to the value.
        String start = "META-INF/" + prefix;
        ZipFile zip = null;
        try {
            // sourceDir is the path of the installed base APK, opened here as a plain zip archive.
            zip = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // Entries are scanned in archive order and the first name with the prefix wins; a
                // name equal to the prefix gives an empty result, the same as no match.
                if (name.startsWith(start)) {
                    return name.substring(start.length());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block also runs on the early return inside the loop, so the archive is
            // closed on every path.
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Whitespace is not trimmed, so a string of spaces counts as not empty.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
