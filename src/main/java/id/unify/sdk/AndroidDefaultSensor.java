package id.unify.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of the sensors read through the platform SensorManager (gyroscope, magnetometer, grip,
 * rotation vector, step counter and step detector). Subclasses name the sensor type and turn each
 * SensorEvent into a data point with onNewSensorDataPoint.
 */
abstract class AndroidDefaultSensor implements UnifyIDSensor, SensorEventListener {
    private static final String TAG = AndroidDefaultSensor.class.getSimpleName();

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private SensorDataPointListener sensorDataPointListener;
    private final AtomicBoolean isRunning = new AtomicBoolean(false);

    AndroidDefaultSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Null when the device lacks the sensor or has no SensorManager; isAvailable() is then
        // false and start() does nothing.
        sensor = (sensorManager != null) ? sensorManager.getDefaultSensor(getSensorEnum()) : null;
    }

    /**
     * @return the platform sensor type, e.g. Sensor.TYPE_GYROSCOPE
     */
    abstract int getSensorEnum();

    /**
     * Points are dropped while no listener has been set by start().
     */
    void onNewSensorDataPoint(SensorDataPoint sensorDataPoint) {
        // Read once into a local so a terminate() in between cannot null it after the check.
        SensorDataPointListener listener = sensorDataPointListener;
        if (listener != null) {
            listener.onNewSensorDataPoint(sensorDataPoint);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        UnifyIDLogger.safeLog(TAG, getName() + " accuracy changed to " + accuracy);
    }

    /**
     * Motion sensors need no runtime permission.
     */
    @Override
    public boolean isPermitted() {
        return true;
    }

    /**
     * @param minUpdateIntervalMs the sampling period, in milliseconds
     */
    @Override
    public synchronized void start(SensorDataPointListener listener, int minUpdateIntervalMs) {
        // A second start while running is ignored and keeps the first listener.
        if (!isRunning() && isAvailable() && isPermitted()) {
            // Set before registering, since events can arrive as soon as the listener is
            // registered.
            sensorDataPointListener = listener;
            // SensorManager takes the sampling period in microseconds.
            if (sensorManager.registerListener(this, sensor, minUpdateIntervalMs * 1000)) {
                // If registration fails, the sensor stays stopped though the listener is kept.
                isRunning.set(true);
                UnifyIDLogger.safeLog(TAG, getName() + " started");
            }
        }
    }

    @Override
    public synchronized void stop() {
        // getAndSet makes a second stop() do nothing.
        if (isRunning.getAndSet(false)) {
            sensorManager.unregisterListener(this, sensor);
            UnifyIDLogger.safeLog(TAG, getName() + " stopped");
        }
    }

    @Override
    public boolean isRunning() {
        return isRunning.get();
    }

    @Override
    public boolean isAvailable() {
        return sensor != null;
    }

    @Override
    public void terminate() {
        stop();
        // Cleared after stopping, so any late event is dropped.
        sensorDataPointListener = null;
    }

    @Override
    public Map<String, String> getMetadata() {
        Map<String, String> metadata = DeviceMetadata.getSensorMetadata(sensor);
        // Never returns null; a sensor without metadata gives an empty map.
        return metadata != null ? metadata : new TreeMap<String, String>();
    }
}
