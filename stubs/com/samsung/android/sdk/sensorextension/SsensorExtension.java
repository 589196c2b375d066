// Stand-in for the Samsung sensor extension SDK (com.samsung.android.sdk.sensorextension), which is not served:
// a plain device without extension sensors. initialize succeeds; SsensorManager then finds no sensor.
package com.samsung.android.sdk.sensorextension;

import android.content.Context;

public class SsensorExtension {
    private Context context;

    public SsensorExtension() {
    }

    public void initialize(Context context) {
        this.context = context;
    }
}
