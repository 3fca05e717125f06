/*
 * Keeps a lazily created singleton that maps plugin types to class names from the plugin config
 * and creates plugins by reflection on request. loadPluginInfo must run before newPlugin; until
 * then no names are known and newPlugin returns null. The properties readers return an empty map
 * instead of failing, so a missing developer or domain config yields parameter objects with no
 * values. getMetaData likewise falls back to an empty Bundle.
 */
package com.solsavio.game.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Xml;

import com.solsavio.mobile.log.Log;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the SDK's config from the app's assets: the plugin classes (solsavio_plugin_config.xml,
 * one {@code <plugin type="user|pay|push|share|analytics|download" name="class"/>} each), the
 * developer params (solsavio_developer_config.properties) and the server domains
 * (solsavio_domain_config.properties); and the application's manifest meta-data.
 */
public class GRPluginFactory {

    private static final String PLUGIN_CONFIG = "solsavio_plugin_config.xml";
    private static final String DEVELOPER_CONFIG = "solsavio_developer_config.properties";
    private static final String DOMAIN_CONFIG = "solsavio_domain_config.properties";

    /**
     * Created on the first getInstance call; every caller after that shares it and its map.
     */
    private static GRPluginFactory instance;

    /** Plugin class name per plugin type, as the plugin config names them. */
    final Map<String, String> pluginClasses = new HashMap<String, String>();

    private GRPluginFactory() {
    }

    public static GRPluginFactory getInstance() {
        if (instance == null) {
            instance = new GRPluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context context) throws FileNotFoundException {
        // Cleared first, so a reload drops any type the new file no longer names.
        pluginClasses.clear();
        InputStream in = null;
        try {
            in = context.getAssets().open(PLUGIN_CONFIG);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Every event is walked to the end of the document, and a plugin start tag counts at
            // any depth.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    // A repeated type keeps the last entry's class. A missing name attribute
                    // stores null, which newPlugin treats as no plugin.
                    pluginClasses.put(parser.getAttributeValue(null, "type"), parser.getAttributeValue(null, "name"));
                }
            }
        } catch (FileNotFoundException e) {
            // A missing file reaches the caller. Any other error is logged and leaves the entries
            // read before it.
            throw e;
        } catch (Exception e) {
            Log.e("solsavio", "fail to read " + PLUGIN_CONFIG + " : " + e);
        } finally {
            close(in);
        }
    }

    /**
     * Creates the plugin that the config names for this type with its public no-arg constructor;
     * null when none is named or it cannot be created.
     */
    public Object newPlugin(String type) {
        String name = pluginClasses.get(type);
        if (GRSDKTools.isNullOrEmpty(name)) {
            return null;
        }
        try {
            // Fails, and so returns null, when the class is missing, abstract or lacks an
            // accessible no-arg constructor.
            return Class.forName(name).newInstance();
        } catch (Exception e) {
            Log.e("solsavio", "fail to create plugin " + name + " : " + e);
            return null;
        }
    }

    public GRSDKParams getSDKParams(Context context) {
        return new GRSDKParams(readProperties(context, DEVELOPER_CONFIG));
    }

    public GRSDKDomain getSDKDomain(Context context) {
        return new GRSDKDomain(readProperties(context, DOMAIN_CONFIG));
    }

    /**
     * The application's manifest meta-data; an empty Bundle when there is none.
     */
    public Bundle getMetaData(Context context) {
        try {
            // A NameNotFoundException is logged, and an empty Bundle is returned as when there is
            // no meta-data.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("solsavio", "fail to read meta-data : " + e);
        }
        return new Bundle();
    }

    private Map<String, String> readProperties(Context context, String file) {
        Map<String, String> values = new HashMap<String, String>();
        InputStream in = null;
        try {
            in = context.getAssets().open(file);
            Properties properties = new Properties();
            // Reading through a UTF-8 Reader, rather than the ISO-8859-1 InputStream form of
            // Properties.load, keeps non-Latin values intact.
            properties.load(new InputStreamReader(in, "UTF-8"));
            // stringPropertyNames covers only string keys and values, and a key repeated in the
            // file keeps its last value.
            for (String key : properties.stringPropertyNames()) {
                values.put(key, properties.getProperty(key));
            }
        } catch (Exception e) {
            Log.e("solsavio", "fail to read " + file + " : " + e);
        } finally {
            close(in);
        }
        return values;
    }

    /**
     * A failing close only prints its stack trace, so a stream error never replaces the method's
     * result.
     */
    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
