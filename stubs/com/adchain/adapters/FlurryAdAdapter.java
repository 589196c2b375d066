// Stand-in for the AdChain ad-mediation library (com.adchain): the Flurry interstitial; its ad space is given.
package com.adchain.adapters;

public class FlurryAdAdapter extends AdAdapter {
    private final String adSpace;

    private FlurryAdAdapter(String showKey, String adSpace) {
        super("Flurry", showKey);
        this.adSpace = adSpace;
    }

    public static FlurryAdAdapter checkAndCreate(String showKey, String adSpace) {
        return new FlurryAdAdapter(showKey, adSpace);
    }

    @Override
    String adUnit() {
        return adSpace;
    }
}
