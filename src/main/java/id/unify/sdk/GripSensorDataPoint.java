/*
 * Holds a single-float sensor reading with its timestamp and serialises it as a two-column CSV row
 * matching getCsvHeader.
 */
package id.unify.sdk;

import android.hardware.SensorEvent;

class GripSensorDataPoint extends SensorDataPoint {
    public float value;

    GripSensorDataPoint(SensorEvent sensorEvent) {
        super(Utilities.transformTimestamp(sensorEvent.timestamp));
        // Only the first value of the event is kept.
        this.value = sensorEvent.values[0];
    }

    /**
     * Used when rebuilding points read back from the database.
     */
    GripSensorDataPoint(long timestampMicros, float value) {
        super(timestampMicros);
        this.value = value;
    }

    @Override
    public String toString() {
        return toCsvLine();
    }

    @Override
    public String getCsvHeader() {
        return "timestamp,value\n";
    }

    @Override
    public String toCsvLine() {
        return CsvSerializer.serialize(timestampMicros, value);
    }
}
