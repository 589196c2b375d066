// Stand-in for the AdChain ad-mediation library (com.adchain): one interstitial network in a chain. No ad network
// is reachable here, so a request is logged and gets no fill.
package com.adchain.adapters;

import android.app.Activity;
import android.util.Log;

import com.adchain.config.RemoteConfigHelper;

public abstract class AdAdapter {
    private final String network;
    private final String showKey;

    AdAdapter(String network, String showKey) {
        this.network = network;
        this.showKey = showKey;
    }

    public boolean isEnabled() {
        return RemoteConfigHelper.getConfigs().getBoolean(showKey);
    }

    /** @return whether an interstitial was shown */
    public boolean show(Activity activity) {
        Log.d("AdChain", this + ": no fill");
        return false;
    }

    abstract String adUnit();

    @Override
    public String toString() {
        return network + " " + adUnit();
    }
}
