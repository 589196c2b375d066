// Stand-in for the AdChain ad-mediation library (com.adchain): the Facebook interstitial; its ad unit id is read from the remote config.
package com.adchain.adapters;

import com.adchain.config.RemoteConfigHelper;

public class FacebookAdAdapter extends AdAdapter {
    private final String idKey;

    private FacebookAdAdapter(String showKey, String idKey) {
        super("Facebook", showKey);
        this.idKey = idKey;
    }

    public static FacebookAdAdapter configureAndCreate(String showKey, String idKey) {
        return new FacebookAdAdapter(showKey, idKey);
    }

    @Override
    String adUnit() {
        return RemoteConfigHelper.getConfigs().getString(idKey);
    }
}
