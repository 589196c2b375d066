package id.unify.sdk;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.location.LocationRequest;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Owns every sensor the SDK reads, keyed by the sensor's name (which is also its table name).
 */
class UnifyIDSensorManager implements Checkable {
    private static final String TAG = UnifyIDSensorManager.class.getSimpleName();

    /**
     * Insertion order is kept, so getSensors, doHealthCheck and terminate visit sensors in the
     * order the constructor adds them. A later sensor with an existing name replaces the earlier
     * one but keeps its place.
     */
    private final Map<String, UnifyIDSensor> sensors = new LinkedHashMap<>();

    UnifyIDSensorManager(Context context) {
        addSensor(new GyroscopeSensor(context));
        addSensor(new MagnetometerSensor(context));
        addSensor(new GripSensor(context));
        addSensor(new RotationVectorSensor(context));
        addSensor(new StepCounterSensor(context));
        addSensor(new StepDetectorSensor(context));
        addSensor(new LocationSensor(context, LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY));
        // BluetoothLeSensor is created only on API 21 and above; on older devices it is not in the
        // map.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            addSensor(new BluetoothLeSensor(context));
        }
        addSensor(new HrmLedIrSensor(context));
    }

    private void addSensor(UnifyIDSensor sensor) {
        sensors.put(sensor.getName(), sensor);
    }

    /**
     * @return the sensor with this name, or null if there is none
     */
    UnifyIDSensor getSensor(String name) {
        return sensors.get(name);
    }

    Collection<UnifyIDSensor> getSensors() {
        // This is a live view of the map, not a copy.
        return sensors.values();
    }

    /**
     * Stops a running sensor whose permission has been withdrawn since it started.
     */
    @Override
    public void doHealthCheck() {
        // Only running sensors are checked, so a sensor that is stopped and lacks permission is
        // left as it is.
        for (UnifyIDSensor sensor : sensors.values()) {
            if (sensor.isRunning() && !sensor.isPermitted()) {
                UnifyIDLogger.safeLog(TAG, sensor.getName() + " lost its permission, stopping it");
                sensor.stop();
            }
        }
    }

    void terminate() {
        for (UnifyIDSensor sensor : sensors.values()) {
            sensor.terminate();
        }
    }
}
