/*
 * Holds one float reading with a microsecond timestamp and serializes it as a two-field CSV line.
 */
package id.unify.sdk;

import android.hardware.SensorEvent;

class SingleDataPoint extends SensorDataPoint {
    public final float value;

    SingleDataPoint(SensorEvent sensorEvent) {
        super(Utilities.transformTimestamp(sensorEvent.timestamp));
        // Only index 0 is kept; any other event values are dropped.
        value = sensorEvent.values.clone()[0];
    }

    SingleDataPoint(long timestampMicros, float value) {
        super(timestampMicros);
        this.value = value;
    }

    @Override
    public String toString() {
        return this.toCsvLine();
    }

    @Override
    public String getCsvHeader() {
        return "timestamp,data\n";
    }

    @Override
    public String toCsvLine() {
        return CsvSerializer.serialize(timestampMicros, value);
    }
}
