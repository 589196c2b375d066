// Stand-in for the Presage (Ogury) ad SDK: an interstitial. No ad network is reachable here, so a request is
// logged and answered "not available".
package io.presage.ads;

import android.content.Context;
import android.util.Log;

public class PresageInterstitial {
    private final String adUnitId;
    private PresageInterstitialCallback callback;

    public PresageInterstitial(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setPresageInterstitialCallback(PresageInterstitialCallback callback) {
        this.callback = callback;
    }

    /**
     * Always reports onAdNotAvailable at once, where Presage may load an ad.
     */
    public void adToServe() {
        Log.d("Presage", "interstitial requested: " + adUnitId + ", not available");
        if (callback != null) {
            callback.onAdNotAvailable();
        }
    }

    public interface PresageInterstitialCallback {
        void onAdAvailable();

        void onAdNotAvailable();

        void onAdLoaded();

        void onAdClosed();

        void onAdError(int code);

        void onAdDisplayed();
    }
}
