// Stand-in for the AdChain ad-mediation library (com.adchain): the Admob interstitial; its ad unit id is read from the remote config.
package com.adchain.adapters;

import com.adchain.config.RemoteConfigHelper;

public class AdmobAdAdapter extends AdAdapter {
    private final String idKey;

    private AdmobAdAdapter(String showKey, String idKey) {
        super("Admob", showKey);
        this.idKey = idKey;
    }

    public static AdmobAdAdapter configureAndCreate(String showKey, String idKey) {
        return new AdmobAdAdapter(showKey, idKey);
    }

    @Override
    String adUnit() {
        return RemoteConfigHelper.getConfigs().getString(idKey);
    }
}
