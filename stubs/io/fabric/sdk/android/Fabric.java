// Stand-in for the Fabric SDK: starts the kits it is given; no report leaves this machine.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    /**
     * New instance each call, unlike Fabric's singleton.
     */
    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.d("Fabric", "started " + kit.getClass().getSimpleName());
        }
        return new Fabric();
    }
}
