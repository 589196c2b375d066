// Stand-in for the AdChain ad-mediation library (com.adchain): its remote config. No config server is reachable
// here, so every key answers the default handed to init.
package com.adchain.config;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigHelper {
    /** The master switch for ads. */
    public static final String KEY_ADS_ENABLED = "config_ads_enabled";

    private static Configs configs = new Configs(new HashMap<String, Object>());

    public static void init(Map<String, Object> defaults, boolean developerMode) {
        configs = new Configs(new HashMap<>(defaults));
    }

    public static boolean areAdsEnabled() {
        return configs.getBoolean(KEY_ADS_ENABLED);
    }

    public static Configs getConfigs() {
        return configs;
    }

    public static class Configs {
        private final Map<String, Object> values;

        Configs(Map<String, Object> values) {
            this.values = values;
        }

        public boolean getBoolean(String key) {
            Object value = values.get(key);
            return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
        }

        public long getLong(String key) {
            Object value = values.get(key);
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
            try {
                return Long.parseLong(String.valueOf(value));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public String getString(String key) {
            Object value = values.get(key);
            return value == null ? "" : String.valueOf(value);
        }
    }
}
