// Stand-in for net.grandcentrix.tray.AppPreferences (the Tray library is not served from Maven
// Central): a small key-value store over SharedPreferences with only the members the SDK's
// Preferences calls. The SDK runs in the app's one process, so SharedPreferences sees every write.
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private static final String FILE_NAME = "tray_app_preferences";

    private final SharedPreferences store;

    public AppPreferences(Context context) {
        store = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean put(String key, boolean value) {
        return store.edit().putBoolean(key, value).commit();
    }

    public boolean put(String key, String value) {
        return store.edit().putString(key, value).commit();
    }

    public boolean put(String key, int value) {
        return store.edit().putInt(key, value).commit();
    }

    public boolean put(String key, float value) {
        return store.edit().putFloat(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    /**
     * Tray keeps every value as text, so its getters read another type's value; SharedPreferences
     * throws ClassCastException.
     */
    public int getInt(String key, int defaultValue) {
        return store.getInt(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return store.getFloat(key, defaultValue);
    }

    public boolean remove(String key) {
        return store.edit().remove(key).commit();
    }

    public boolean clear() {
        return store.edit().clear().commit();
    }
}
