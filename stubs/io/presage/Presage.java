// Stand-in for the Presage (Ogury) ad SDK: its start; no ad network is reachable here.
package io.presage;

import android.content.Context;
import android.util.Log;

public class Presage {
    private static final Presage INSTANCE = new Presage();
    private Context context;

    public static Presage getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Only logs, where Presage's start initialises the SDK.
     */
    public void start() {
        Log.d("Presage", "started" + (context == null ? " without a context" : ""));
    }
}
