/*
 * Extends the three-axis point to four values in the same array, adding w to the CSV header and to
 * each line.
 */
package id.unify.sdk;

import android.hardware.SensorEvent;

class SensorDataPoint4d extends SensorDataPoint3d {

    SensorDataPoint4d(SensorEvent sensorEvent) {
        // toCsvLine reads values[3], so the event must supply at least four values.
        super(sensorEvent);
    }

    SensorDataPoint4d(long timestampMicros, float[] values) {
        super(timestampMicros, values);
    }

    SensorDataPoint4d(long timestampMicros, float x, float y, float z, float w) {
        super(timestampMicros, new float[] {x, y, z, w});
    }

    @Override
    public String getCsvHeader() {
        return "timestamp,x,y,z,w\n";
    }

    @Override
    public String toCsvLine() {
        return CsvSerializer.serialize(timestampMicros, values[0], values[1], values[2], values[3]);
    }
}
