/*
 * Turns two asset property files into plugin objects and config values. loadPluginInfo fills a
 * type-to-class-name map from plugin_config.properties; initPlugin later looks a type up there and
 * builds that class by reflection with chinaSDK's context as the Activity argument, so until
 * loadPluginInfo has run every initPlugin returns null. getSDKParams wraps
 * developer_config.properties, and getMetaData reads the manifest meta-data.
 */
package com.belnotec.yegameSdk.yegame;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.SDKParams;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the app's plugin config (assets/plugin_config.properties: plugin type to class) and the
 * developer config (assets/developer_config.properties), and makes plugins from them.
 */
public class PluginFactory {
    public static final int PLUGIN_TYPE_USER = 1;
    public static final int PLUGIN_TYPE_PAY = 2;
    private static PluginFactory instance;
    /**
     * Maps a type number to a fully qualified class name; rebuilt on each loadPluginInfo.
     */
    private final Map<Integer, String> plugins = new HashMap<Integer, String>();

    public static synchronized PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * A missing file or a load error is logged and yields an empty map rather than an exception;
     * values are trimmed, keys are not.
     */
    private static Map<String, String> readAsset(Context context, String name) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            InputStream in = context.getAssets().open(name);
            Properties properties = new Properties();
            properties.load(in);
            in.close();
            for (String key : properties.stringPropertyNames()) {
                map.put(key, properties.getProperty(key).trim());
            }
        } catch (Exception e) {
            LogUtil.e("no " + name + ": " + e);
        }
        return map;
    }

    public void loadPluginInfo(Context context) {
        // Clearing first means a reload drops types that are no longer in the file.
        plugins.clear();
        for (Map.Entry<String, String> entry : readAsset(context, "plugin_config.properties").entrySet()) {
            plugins.put(Integer.parseInt(entry.getKey()), entry.getValue());
        }
    }

    public SDKParams getSDKParams(Context context) {
        // An absent file still gives a usable, empty SDKParams.
        return new SDKParams(readAsset(context, "developer_config.properties"));
    }

    /**
     * Returns null when the package lookup fails; metaData itself is null when the manifest
     * declares no meta-data.
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A new plugin of the type (1 user, 2 pay) for the game activity; null when none is
     * configured or it can't be made.
     */
    public Object initPlugin(int type) {
        String className = plugins.get(type);
        if (className == null) {
            return null;
        }
        try {
            // The class needs a public constructor taking exactly an Activity; a missing class or
            // constructor, a context that is not an Activity, or a constructor that throws all
            // land in the catch.
            return Class.forName(className).getConstructor(Activity.class)
                    .newInstance(chinaSDK.getInstance().getContext());
        } catch (Exception e) {
            LogUtil.e("initPlugin " + className + ": " + e);
            return null;
        }
    }
}
