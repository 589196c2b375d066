/*
 * Reads the platform rotation vector sensor and wraps each event in a SensorDataPoint4d, which is
 * passed on through onNewSensorDataPoint under the name "rotation".
 */
package id.unify.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

/**
 * Rotation vector sensor, recorded as four-dimensional data points.
 */
class RotationVectorSensor extends AndroidDefaultSensor {

    RotationVectorSensor(Context context) {
        super(context);
    }

    @Override
    int getSensorEnum() {
        return Sensor.TYPE_ROTATION_VECTOR;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        onNewSensorDataPoint(new SensorDataPoint4d(event));
    }

    @Override
    public String getName() {
        return "rotation";
    }
}
