package com.obvomex.tool.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Key-value storage on SharedPreferences. getInstance() uses the app's default file,
 * getInstance(name) the file of that name. Puts are written in the background; syncData writes
 * everything to disk before it returns.
 */
public final class SPUtils {

    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();

    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The default file, named after the package as PreferenceManager names its default file.
     */
    public static SPUtils getInstance() {
        return getInstance(Utils.getApp().getPackageName() + "_preferences");
    }

    public static SPUtils getInstance(String name) {
        synchronized (INSTANCES) {
            SPUtils instance = INSTANCES.get(name);
            if (instance == null) {
                instance = new SPUtils(name);
                INSTANCES.put(name, instance);
            }
            return instance;
        }
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * The stored text, or "" when the key is absent.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    /**
     * The stored value, or -1 when the key is absent.
     */
    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    /**
     * The stored value, or -1 when the key is absent.
     */
    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    /**
     * The stored value, or false when the key is absent.
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * A switch some screens store as the device's 0/1 state reads as on when it is not 0.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return sp.getBoolean(key, defaultValue);
        } catch (ClassCastException stateNumber) {
            return sp.getInt(key, 0) != 0;
        }
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    /**
     * Blocks until every value put so far is on disk.
     */
    public void syncData() {
        sp.edit().commit();
    }
}
