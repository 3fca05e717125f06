/*
 * Every request in the net layer runs through these static helpers. url joins a domain and a path,
 * params builds a sorted map, and post sends that map as a UTF-8 form and returns the text of an
 * HTTP 200 reply. postJson, call and bean turn that text into a JSONObject and then into a bean by
 * reflection. sign must run on the finished map before post, since it hashes every entry present
 * at that moment. Nothing is shared between calls; each opens and closes its own connection.
 */
package com.solsavio.sdk.net.utilss;

import com.solsavio.game.sdk.utils.GREncryptUtils;
import com.solsavio.mobile.log.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The net layer's HTTP helper: form POSTs to the SDK's server, JSON replies, beans filled from the
 * JSON keys of the same names, and the md5 sign of the pay requests.
 */
public class GrHttp {

    private static final String TAG = "GrHttp";

    /** Joins a domain from the SDK config and a path. */
    public static String url(String base, String path) {
        // A null domain yields the bare path.
        String b = base == null ? "" : base;
        while (b.endsWith("/")) {
            b = b.substring(0, b.length() - 1);
        }
        return b + path;
    }

    /** Request parameters from name, value pairs; a null value is sent empty. */
    public static Map<String, String> params(String... nameValues) {
        // A TreeMap keeps names sorted, so form bodies list them in name order, and a repeated
        // name keeps its last value.
        Map<String, String> params = new TreeMap<String, String>();
        // A trailing name without a value is dropped: params("a", "1", "b") holds only a=1.
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            params.put(nameValues[i], nameValues[i + 1] == null ? "" : nameValues[i + 1]);
        }
        return params;
    }

    /** Adds sign = md5 of every "name=value" in name order, then the app key. */
    public static Map<String, String> sign(Map<String, String> params, String appKey) {
        StringBuilder sb = new StringBuilder();
        // Copying into a new TreeMap sorts the names even when params is a HashMap; pairs are
        // joined with no separator, so {b=2, a=1} with key K hashes "a=1b=2K".
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        // The given map is changed and returned, so it must be mutable.
        params.put("sign", GREncryptUtils.md5(sb.append(appKey).toString()));
        return params;
    }

    /** POSTs the parameters as a form and returns the reply body. */
    public static String post(String url, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Names and values are both URL-encoded as UTF-8, so a space becomes '+' and '&'
            // becomes "%26".
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 10 s to connect and 15 s per read; a timeout surfaces as a SocketTimeoutException,
            // which is an IOException.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            // Every other status, other 2xx codes included, becomes an IOException, so callers
            // never see the body of an error reply.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            in.close();
            String reply = bytes.toString("UTF-8");
            Log.d(TAG, url + " -> " + reply);
            return reply;
        } finally {
            // Runs whether the exchange returned or threw.
            conn.disconnect();
        }
    }

    public static JSONObject postJson(String url, Map<String, String> params) throws Exception {
        // A body that is not a JSON object makes this constructor throw a JSONException.
        return new JSONObject(post(url, params));
    }

    /** POSTs name, value pairs to base + path and fills a bean from the JSON reply. */
    public static <T> T call(String base, String path, Class<T> type, String... nameValues) throws Exception {
        return bean(postJson(url(base, path), params(nameValues)), type);
    }

    /** A bean whose int, String and List fields take the JSON values of the same names. */
    public static <T> T bean(JSONObject json, Class<T> type) throws Exception {
        // The bean class needs a no-argument constructor; without one getDeclaredConstructor
        // throws NoSuchMethodException.
        T bean = type.getDeclaredConstructor().newInstance();
        for (Field f : type.getDeclaredFields()) {
            String name = f.getName();
            // Only fields declared on the class itself are filled, not inherited ones; static
            // fields and names missing from the JSON keep what the constructor set.
            if (Modifier.isStatic(f.getModifiers()) || !json.has(name)) {
                continue;
            }
            f.setAccessible(true);
            if (f.getType() == int.class) {
                // optInt also converts numeric strings such as "12", and gives 0 for a value it
                // cannot convert.
                f.setInt(bean, json.optInt(name));
            } else if (f.getType() == String.class) {
                // optString turns numbers into text, so a JSON 5 becomes "5".
                f.set(bean, json.optString(name));
            } else if (f.getType() == List.class && json.optJSONArray(name) != null) {
                // The element type comes from the field's generic declaration, so List<Item> gives
                // Item; a raw List field fails this cast with a ClassCastException.
                Class<?> item = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                f.set(bean, list(json.optJSONArray(name), item));
            }
        }
        return bean;
    }

    public static <T> List<T> list(JSONArray array, Class<T> type) throws Exception {
        List<T> list = new ArrayList<T>();
        for (int i = 0; i < array.length(); i++) {
            // Each element must be a JSON object, since getJSONObject throws otherwise; an array
            // of strings or numbers cannot fill a list.
            list.add(bean(array.getJSONObject(i), type));
        }
        return list;
    }
}
