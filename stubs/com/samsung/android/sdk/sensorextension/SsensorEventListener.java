// Stand-in for the Samsung sensor extension SDK: the listener interface, with its capitalised method names.
package com.samsung.android.sdk.sensorextension;

public interface SsensorEventListener {
    void OnSensorChanged(SsensorEvent event);

    void OnAccuracyChanged(Ssensor sensor, int accuracy);
}
