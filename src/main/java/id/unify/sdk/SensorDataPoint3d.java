/*
 * Holds a three-axis sample as a float array with a microsecond timestamp. It serializes the first
 * three values as a CSV line, and toString uses the same line.
 */
package id.unify.sdk;

import android.hardware.SensorEvent;

class SensorDataPoint3d extends SensorDataPoint {
    public final float[] values;

    SensorDataPoint3d(SensorEvent sensorEvent) {
        super(Utilities.transformTimestamp(sensorEvent.timestamp));
        // The values are cloned because the framework may reuse the event object and its array.
        values = sensorEvent.values.clone();
    }

    SensorDataPoint3d(long timestampMicros, float[] values) {
        super(timestampMicros);
        // The array is stored as given, so the caller must not change it later.
        this.values = values;
    }

    SensorDataPoint3d(long timestampMicros, float x, float y, float z) {
        this(timestampMicros, new float[] {x, y, z});
    }

    @Override
    public String toString() {
        return this.toCsvLine();
    }

    @Override
    public String getCsvHeader() {
        return "timestamp,x,y,z\n";
    }

    @Override
    public String toCsvLine() {
        return CsvSerializer.serialize(timestampMicros, values[0], values[1], values[2]);
    }
}
