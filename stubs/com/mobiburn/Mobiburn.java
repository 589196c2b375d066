// Stand-in for the Mobiburn SDK: its start; nothing leaves this machine.
package com.mobiburn;

import android.content.Context;
import android.util.Log;

public class Mobiburn {

    public static void init(Context context, String appId) {
        Log.d("Mobiburn", "init " + appId);
    }
}
