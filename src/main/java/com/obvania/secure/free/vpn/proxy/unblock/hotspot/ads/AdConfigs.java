package com.obvania.secure.free.vpn.proxy.unblock.hotspot.ads;

import com.adchain.config.RemoteConfigHelper;

/**
 * When the app may show an interstitial.
 */
public class AdConfigs {

    /** The interstitial on a tap of the connect button. */
    public static boolean isMainInterstitialShowable() {
        // Both interstitials follow the same RemoteConfigHelper.areAdsEnabled flag; neither has a
        // switch of its own.
        return RemoteConfigHelper.areAdsEnabled();
    }

    /** The interstitial on every third return to the main screen. */
    public static boolean isOnResumeInterstitialShowable() {
        return RemoteConfigHelper.areAdsEnabled();
    }
}
