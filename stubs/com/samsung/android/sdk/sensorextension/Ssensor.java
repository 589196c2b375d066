// Stand-in for the Samsung sensor extension SDK: the description of one extension sensor.
package com.samsung.android.sdk.sensorextension;

public class Ssensor {
    private final int type;
    private final String name;
    private final String vendor;
    private final int version;
    private final float maxRange;
    private final float resolution;
    private final float power;
    private final int minDelay;
    private final int fifoMaxEventCount;

    public Ssensor(int type, String name, String vendor, int version, float maxRange, float resolution,
                   float power, int minDelay, int fifoMaxEventCount) {
        this.type = type;
        this.name = name;
        this.vendor = vendor;
        this.version = version;
        this.maxRange = maxRange;
        this.resolution = resolution;
        this.power = power;
        this.minDelay = minDelay;
        this.fifoMaxEventCount = fifoMaxEventCount;
    }

    public int getType() { return type; }
    public String getName() { return name; }
    public String getVendor() { return vendor; }
    public int getVersion() { return version; }
    public float getMaxRange() { return maxRange; }
    public float getResolution() { return resolution; }
    public float getPower() { return power; }
    public int getMinDelay() { return minDelay; }
    public int getFifoMaxEventCount() { return fifoMaxEventCount; }
}
