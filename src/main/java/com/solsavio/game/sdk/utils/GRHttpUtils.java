/*
 * Reads manifest meta-data through GRPluginFactory and sends plain HTTP GET requests. The GET
 * builds its query from a map, waits up to ten seconds to connect and ten to read, and turns every
 * failure into a logged null. Callers therefore check for null rather than catch exceptions.
 */
package com.solsavio.game.sdk.utils;

import android.content.Context;

import com.solsavio.game.sdk.GRPluginFactory;
import com.solsavio.mobile.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class GRHttpUtils {

    /**
     * A manifest meta-data value as an int; 0 when absent.
     */
    public static int getIntFromMetaData(Context context, String key) {
        Object value = GRPluginFactory.getInstance().getMetaData(context).get(key);
        // The value is parsed from its text form, so a non-numeric value throws
        // NumberFormatException; spaces around it are dropped.
        return value == null ? 0 : Integer.parseInt(value.toString().trim());
    }

    /**
     * A manifest meta-data value as text; null when absent.
     */
    public static String getStringFromMetaData(Context context, String key) {
        Object value = GRPluginFactory.getInstance().getMetaData(context).get(key);
        return value == null ? null : value.toString();
    }

    /**
     * GET with the params URL-encoded as the query string. Returns the body, or null when the
     * request fails or the status is not 200.
     */
    public static String httpGet(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder query = new StringBuilder();
            // Parameters follow the map's iteration order; a null map throws here and ends in the
            // catch with null.
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // Keys and values are form-encoded, e.g. "a b" becomes "a+b"; a null value is sent
                // as an empty one, giving "key=".
                query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            // The "?" is added only when there are params, so the base url must not already carry
            // a query of its own.
            conn = (HttpURLConnection) new URL(query.length() == 0 ? url : url + "?" + query).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200, redirects included, counts as a failure, and the error
            // body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("solsavio", "httpGet " + url + " : " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads 4096 bytes at a time until end of stream, then decodes the whole body as
            // UTF-8.
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e("solsavio", "httpGet " + url + " : " + e);
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, including the early returns, so the connection is always
                // released.
                conn.disconnect();
            }
        }
    }
}
