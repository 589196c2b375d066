// Stand-in for the AdChain ad-mediation library (com.adchain): the Amazon banner, an AdLayout put in the container.
package com.adchain;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.adchain.config.RemoteConfigHelper;
import com.amazon.device.ads.AdLayout;

public class AmazonAdHelper {

    /** @return the banner, or null when the remote config does not show it */
    public static AdLayout checkAndLoadBanner(Activity activity, LinearLayout container, String showKey, String appKey) {
        if (!RemoteConfigHelper.getConfigs().getBoolean(showKey)) {
            return null;
        }
        Log.d(AdChain.TAG, "Amazon banner requested for app key " + appKey);
        AdLayout adLayout = new AdLayout(activity);
        container.addView(adLayout);
        return adLayout;
    }
}
