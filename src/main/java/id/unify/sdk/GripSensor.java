/*
 * Reads the device's grip sensor, identified by its numeric type, through the shared Android
 * sensor base class and emits each reading as a GripSensorDataPoint.
 */
package id.unify.sdk;

import android.content.Context;
import android.hardware.SensorEvent;

class GripSensor extends AndroidDefaultSensor {

    GripSensor(Context context) {
        super(context);
    }

    @Override
    int getSensorEnum() {
        return 65560;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events of any other sensor type are dropped.
        if (event.sensor.getType() == getSensorEnum())
            onNewSensorDataPoint(new GripSensorDataPoint(event));
    }

    @Override
    public String getName() {
        return "grip";
    }
}
