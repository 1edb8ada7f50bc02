package com.example.brainfit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.brainfit.common.MyApp;

/**
 * The stored session, in the "brainfit" preferences of the current MyApp. String, Integer and
 * Boolean are stored natively and read back as "", 0 and false when missing;
 * any other class is stored as Gson JSON and read back as null when missing.
 */
public class SharedPrefsUtil {

    private static final SharedPrefsUtil sInstance = new SharedPrefsUtil();

    public static SharedPrefsUtil getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        return MyApp.getInstance().getSharedPreferences("brainfit", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> clazz) {
        SharedPreferences prefs = prefs();
        if (clazz == String.class) {
            return (T) prefs.getString(key, "");
        } else if (clazz == Integer.class) {
            return (T) Integer.valueOf(prefs.getInt(key, 0));
        } else if (clazz == Boolean.class) {
            return (T) Boolean.valueOf(prefs.getBoolean(key, false));
        }
        String json = prefs.getString(key, null);
        return json == null ? null : MyApp.getGSon().fromJson(json, clazz);
    }

    /**
     * A null value removes the key.
     */
    public <T> void put(String key, T value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, MyApp.getGSon().toJson(value));
        }
        editor.apply();
    }

    /**
     * Drops the whole stored session (sign-out, unauthorized).
     */
    public void clear() {
        prefs().edit().clear().apply();
    }
}
