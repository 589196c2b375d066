// Stand-in for the AdChain ad-mediation library (com.adchain): the AdMob banner. No ad network is reachable here,
// so a banner request is logged and gets no fill.
package com.adchain;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.adchain.config.RemoteConfigHelper;

public class AdmobAdHelper {

    public static void configureAndLoadBanner(Activity activity, LinearLayout container, String showKey, String idKey) {
        if (RemoteConfigHelper.getConfigs().getBoolean(showKey)) {
            Log.d(AdChain.TAG, "AdMob banner requested: " + RemoteConfigHelper.getConfigs().getString(idKey) + ", no fill");
        }
    }
}
