// Stand-in for the Samsung sensor extension SDK: one reading of an extension sensor.
package com.samsung.android.sdk.sensorextension;

public class SsensorEvent {
    public Ssensor sensor;
    /** Nanoseconds since boot, as android.hardware.SensorEvent. */
    public long timestamp;
    public float[] values;
}
