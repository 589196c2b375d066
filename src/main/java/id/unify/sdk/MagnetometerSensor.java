/*
 * Reports magnetic-field readings: the base class is given the magnetic-field sensor type, and
 * each sensor change event is wrapped in a SensorDataPoint3d and handed to onNewSensorDataPoint
 * under the name "magnetometer".
 */
package id.unify.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

class MagnetometerSensor extends AndroidDefaultSensor {

    MagnetometerSensor(Context context) {
        super(context);
    }

    @Override
    int getSensorEnum() {
        return Sensor.TYPE_MAGNETIC_FIELD;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        onNewSensorDataPoint(new SensorDataPoint3d(sensorEvent));
    }

    @Override
    public String getName() {
        return "magnetometer";
    }
}
