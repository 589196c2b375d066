/*
 * Key-value storage contract for booleans, strings, integers, floats and byte arrays; in
 * Preferences the one-argument getters fall back to false, null or zero, and byte arrays are kept
 * as Base64 text.
 */
package id.unify.sdk;

interface PreferenceInterface {

    void putBoolean(String key, boolean bool);

    void putString(String key, String string);

    void putInteger(String key, Integer integer);

    void putFloat(String key, float value);

    void putBase64EncodedData(String key, byte[] value);

    boolean getBoolean(String key);

    boolean getBoolean(String key, boolean defaultValue);

    String getString(String key);

    String getString(String key, String defaultValue);

    int getInteger(String key);

    int getInteger(String key, int defaultValue);

    float getFloat(String key);

    float getFloat(String key, float defaultValue);

    byte[] getBase64DecodedData(String key);

    void remove(String key);

    void clear();
}
