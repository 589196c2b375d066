// Stand-in for the AdChain ad-mediation library (com.adchain): builds an AdChain.
package com.adchain;

import android.app.Activity;

import com.adchain.adapters.AdAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdChainBuilder {
    private final Activity activity;
    private final List<AdAdapter> adapters = new ArrayList<>();
    private boolean stepByStep;

    public AdChainBuilder(Activity activity) {
        this.activity = activity;
    }

    public AdChainBuilder withStepByStep(boolean stepByStep) {
        this.stepByStep = stepByStep;
        return this;
    }

    public AdChainBuilder add(AdAdapter adapter) {
        if (adapter != null) {
            adapters.add(adapter);
        }
        return this;
    }

    public AdChain build() {
        return new AdChain(activity, stepByStep, adapters);
    }
}
