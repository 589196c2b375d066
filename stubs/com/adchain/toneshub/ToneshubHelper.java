// Stand-in for the AdChain ad-mediation library (com.adchain): the Toneshub (ringtones) promotion button, which
// opens the Toneshub page in the store.
package com.adchain.toneshub;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.adchain.config.RemoteConfigHelper;

public class ToneshubHelper {

    public static void checkAndBindToneshubButton(final Activity activity, final String toneshubId, Button button, String showKey) {
        if (!RemoteConfigHelper.getConfigs().getBoolean(showKey)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + toneshubId)));
                } catch (ActivityNotFoundException e) {
                    Log.w("Toneshub", "no store to open " + toneshubId);
                }
            }
        });
    }
}
