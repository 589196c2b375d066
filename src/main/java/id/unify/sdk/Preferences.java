/*
 * Stores SDK settings and keys in an AppPreferences store behind PreferenceInterface, kept as a
 * process-wide singleton. getInstance(Context) must run once before the no-argument getInstance,
 * which throws otherwise. The test-only constructor instead installs any PreferenceInterface as
 * the singleton. Byte arrays are written as Base64 strings under their key and decoded again on
 * read.
 */
package id.unify.sdk;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.util.Base64;

import net.grandcentrix.tray.AppPreferences;

class Preferences implements PreferenceInterface {
    static final String GRPC_HOST = "id.unify.sdk.GRPC_HOST";
    static final String CUSTOMER_ID = "id.unify.sdk.CUSTOMER_ID";
    static final String USER_ID = "id.unify.sdk.USER_ID";
    static final String DEVICE_ID = "id.unify.sdk.DEVICE_ID";
    static final String SERVER_URL = "id.unify.sdk.SERVER_URL";

    static final String ALLOW_CELLULAR_UPLOAD = "id.unify.sdk.ALLOW_CELLULAR_UPLOAD";
    static final String CLIENT_PUBLIC_KEY = "id.unify.sdk.PUBLIC_KEY";
    static final String CLIENT_PRIVATE_KEY = "id.unify.sdk.PRIVATE_KEY";
    /**
     * This key uses a different prefix from the others; changing any of these key strings leaves
     * values saved under the old string unread.
     */
    static final String SERVER_PUBLIC_KEY = "id.unify.unifyid.SERVER_PUBLIC_KEY";

    private AppPreferences appPreferences;
    /**
     * Static and shared by every caller; once set it is replaced only by the test-only
     * constructor.
     */
    private static PreferenceInterface singletonInstance;

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    Preferences(PreferenceInterface p) {
        singletonInstance = p;
    }

    private Preferences(Context context) {
        this.appPreferences = new AppPreferences(context);
    }

    /**
     * The first call's context builds the store; later calls return the same instance and ignore
     * their context.
     */
    static PreferenceInterface getInstance(Context context) {
        if (singletonInstance == null) {
            singletonInstance = new Preferences(context);
        }
        return singletonInstance;
    }

    static PreferenceInterface getInstance() {
        // Singleton can be created only with a Context, it should be initialized first
        if (singletonInstance == null) {
            throw new IllegalArgumentException("Should use getInstance(Context) at least once " +
                    "before using this methods");
        }
        return singletonInstance;
    }

    @Override
    public void putBoolean(String key, boolean bool) {
        appPreferences.put(key, bool);
    }

    @Override
    public void putString(String key, String s) {
        appPreferences.put(key, s);
    }

    @Override
    public void putInteger(String key, Integer integer) {
        appPreferences.put(key, integer);
    }

    @Override
    public void putFloat(String key, float f) {
        appPreferences.put(key, f);
    }

    @Override
    public void putBase64EncodedData(String key, byte[] value) {
        // Base64.DEFAULT wraps long output with line breaks, which decode with DEFAULT accepts, so
        // getBase64DecodedData gives back the same bytes.
        String base64Text = Base64.encodeToString(value, Base64.DEFAULT);
        putString(key, base64Text);
    }

    @Override
    public boolean getBoolean(String key) {
        // A missing key reads as false, just as the one-argument getString, getInteger and
        // getFloat fall back to null, 0 and 0.
        return appPreferences.getBoolean(key, false);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return appPreferences.getBoolean(key, defaultValue);
    }

    @Override
    public String getString(String key) {
        return appPreferences.getString(key, null);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return appPreferences.getString(key, defaultValue);
    }

    @Override
    public int getInteger(String key) {
        return appPreferences.getInt(key, 0);
    }

    @Override
    public int getInteger(String key, int defaultValue) {
        return appPreferences.getInt(key, defaultValue);
    }

    @Override
    public float getFloat(String key) {
        return appPreferences.getFloat(key, 0);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return appPreferences.getFloat(key, defaultValue);
    }

    @Override
    public byte[] getBase64DecodedData(String key) {
        String base64Text = getString(key);
        // A missing key returns null without attempting to decode anything.
        if (base64Text == null) {
            return null;
        }
        return Base64.decode(base64Text, Base64.DEFAULT);
    }

    @Override
    public void remove(String key) {
        appPreferences.remove(key);
    }

    @Override
    public void clear() {
        // Removes every value saved through this store, including the stored IDs and key material.
        appPreferences.clear();
    }
}
