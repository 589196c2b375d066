/*
 * An IR reading stored with the same single-value layout as grip points.
 */
package id.unify.sdk;

class HrmIrSensorDataPoint extends GripSensorDataPoint {
    HrmIrSensorDataPoint(long timestampMicros, float value) {
        super(timestampMicros, value);
    }
}
