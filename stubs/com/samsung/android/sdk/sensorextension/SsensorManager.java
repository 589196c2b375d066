// Stand-in for the Samsung sensor extension SDK: the sensor manager of a device that has no extension sensors,
// so getDefaultSensor answers null for every type and nothing can be registered.
package com.samsung.android.sdk.sensorextension;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SsensorManager {
    private final Map<SsensorEventListener, Ssensor> listeners = new HashMap<>();

    public SsensorManager(Context context, SsensorExtension extension) {
        if (extension == null) {
            throw new IllegalArgumentException("extension is null");
        }
    }

    /** This device has no extension sensor of any type. */
    public Ssensor getDefaultSensor(int type) {
        return null;
    }

    public boolean registerListener(SsensorEventListener listener, Ssensor sensor, int rateMicros) {
        if (listener == null || sensor == null) {
            return false;
        }
        listeners.put(listener, sensor);
        return true;
    }

    public void unregisterListener(SsensorEventListener listener, Ssensor sensor) {
        if (listener == null || sensor == null) {
            throw new IllegalArgumentException("listener or sensor is null");
        }
        listeners.remove(listener);
    }
}
