// Stand-in for the AdChain ad-mediation library (com.adchain): a chain of interstitial adapters asked in order.
package com.adchain;

import android.app.Activity;
import android.util.Log;

import com.adchain.adapters.AdAdapter;

import java.util.List;

public class AdChain {
    static final String TAG = "AdChain";

    private final Activity activity;
    private final boolean stepByStep;
    private final List<AdAdapter> adapters;

    AdChain(Activity activity, boolean stepByStep, List<AdAdapter> adapters) {
        this.activity = activity;
        this.stepByStep = stepByStep;
        this.adapters = adapters;
    }

    /**
     * Asks each adapter of the chain in turn for an interstitial; stops at the first one shown,
     * or, step by step, after the first one asked.
     */
    public void showAds() {
        for (AdAdapter adapter : adapters) {
            if (!adapter.isEnabled()) {
                continue;
            }
            Log.d(TAG, "interstitial requested from " + adapter);
            if (adapter.show(activity) || stepByStep) {
                return;
            }
        }
    }
}
