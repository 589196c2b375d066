/*
 * Builds a fresh map from remote-config key to default value on every call, so a caller may change
 * the returned map without affecting later calls.
 */
package com.obvania.secure.free.vpn.proxy.unblock.hotspot.ads;

import com.adchain.config.RemoteConfigHelper;

import java.util.HashMap;

/**
 * The default of every remote-config key the app reads, used until (or unless) the server gives its own.
 */
public class RCUtils {

    public static HashMap<String, Object> getDefaults() {
        HashMap<String, Object> defaults = new HashMap<>();
        // The ads switch, under the key constant RemoteConfigHelper defines; on by default.
        defaults.put(RemoteConfigHelper.KEY_ADS_ENABLED, true);

        // Switches and ad unit ids for the main interstitial and the banners.
        defaults.put("config_show_main_interstitial", true);
        defaults.put("config_id_admob_interstitial_main", "YOUR_ADMOB_INTERSTITIAL_ID");
        defaults.put("config_id_faceb_interstitial_main", "YOUR_FACEBOOK_INTERSTITIAL_ID");
        defaults.put("config_show_banner", true);
        defaults.put("config_id_admob_banner", "YOUR_ADMOB_BANNER_ID");
        defaults.put("config_show_banner_amazon", true);
        defaults.put("config_show_toneshub", true);

        defaults.put("config_share_rate_enable", true);
        // Numeric defaults are stored as Long values, not Integer.
        defaults.put("config_share_rate_shareprob", 5L);
        defaults.put("config_share_rate_rateprob", 5L);

        // Defaults for the inactivity reminder: whether it is on, its day count, and its title,
        // ticker and text.
        defaults.put("notif_enable", true);
        defaults.put("notif_days", 3L);
        defaults.put("notif_title", "Secure Free VPN Proxy");
        defaults.put("notif_ticker", "Your connection is not protected");
        defaults.put("notif_content", "You have not used the VPN for a while. Tap to secure your connection.");
        return defaults;
    }
}
