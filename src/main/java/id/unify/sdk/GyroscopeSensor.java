/*
 * Reads the platform gyroscope through the shared Android sensor base class and emits each event
 * as a three-axis SensorDataPoint3d under the name gyroscope.
 */
package id.unify.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

class GyroscopeSensor extends AndroidDefaultSensor {

    GyroscopeSensor(Context context) {
        super(context);
    }

    @Override
    int getSensorEnum() {
        return Sensor.TYPE_GYROSCOPE;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Unlike GripSensor, no event type check is made here.
        onNewSensorDataPoint(new SensorDataPoint3d(event));
    }

    @Override
    public String getName() {
        return "gyroscope";
    }
}
