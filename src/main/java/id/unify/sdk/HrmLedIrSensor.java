/*
 * Wraps the LED IR sensor of the vendor sensor extension library as a UnifyIDSensor. The
 * constructor looks the sensor up, start registers this object as a listener at the requested
 * rate, and each event is forwarded to the current SensorDataPointListener as an
 * HrmIrSensorDataPoint. If the library cannot initialise, all handles stay null and isAvailable
 * returns false; start then records the rate and listener but registers nothing. start and stop
 * are synchronized and share the rate and running flags.
 */
package id.unify.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.samsung.android.sdk.sensorextension.Ssensor;
import com.samsung.android.sdk.sensorextension.SsensorEvent;
import com.samsung.android.sdk.sensorextension.SsensorEventListener;
import com.samsung.android.sdk.sensorextension.SsensorExtension;
import com.samsung.android.sdk.sensorextension.SsensorManager;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

class HrmLedIrSensor implements UnifyIDSensor, SsensorEventListener {
    private static final String TAG = HrmLedIrSensor.class.getSimpleName();

    private Context context;
    private Ssensor ssensor;
    private SsensorManager ssensorManager;
    private SsensorExtension ssensorExtension;
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    /**
     * Currently registered rate per second, where 0 means not started, so any positive frequency
     * counts as higher.
     */
    private AtomicInteger sensorRate = new AtomicInteger(0);
    private SensorDataPointListener sensorDataPointListener;

    HrmLedIrSensor(Context context) {
        this.context = context;
        try {
            this.ssensorExtension = new SsensorExtension();
            this.ssensorExtension.initialize(context);
            this.ssensorManager = new SsensorManager(context, ssensorExtension);
            // 2 is the Samsung HRM LED IR sensor type
            this.ssensor = ssensorManager.getDefaultSensor(2);
        } catch (Throwable anyThrowable) {
            UnifyIDLogger.safeLog(TAG, anyThrowable.getMessage());
            UnifyIDLogger.safeLog(TAG, "vendor is not Samsung or device does not support samsung sdk, or SDK version does not match");
            this.ssensorExtension = null;
            this.ssensorManager = null;
            this.ssensor = null;
        }
    }

    /**
     * Does nothing when the sensor is unavailable. An IllegalArgumentException from unregistering
     * is only logged, and the running flag is still cleared.
     */
    private void unregisterSelf() {
        if (isAvailable() && ssensorManager != null) {
            try {
                ssensorManager.unregisterListener(this, ssensor);
            } catch (IllegalArgumentException iae) {
                UnifyIDLogger.safeLog(TAG, iae.toString());
            }
            UnifyIDLogger.safeLog(TAG, "Stopped listening to samsung sensor events");
            isRunning.set(false);
        }
    }

    /**
     * Converts the rate to a period in microseconds; for example, 50 gives 1e6 / 50 = 20000. Only
     * reached after start has set a rate above 0.
     */
    private int getRateInMicroSec() {
        return (int) (1e6 / sensorRate.get());
    }

    @Override
    public boolean isAvailable() {
        return ssensorManager != null && ssensor != null;
    }

    @Override
    public boolean isPermitted() {
        boolean permissionGranted = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // Requires the BODY_SENSORS runtime permission.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.BODY_SENSORS) == PackageManager.PERMISSION_GRANTED) {
                permissionGranted = true;
            } else {
                permissionGranted = false;
            }
        }

        return permissionGranted;
    }

    @Override
    public String getName() {
        return "hrm_ir";
    }

    @Override
    public Map<String, String> getMetadata() {
        Map<String, String> sensorMetadata = new TreeMap<>();
        // An unavailable sensor yields an empty map.
        if (isAvailable())
            sensorMetadata = DeviceMetadata.getSensorMetadata(ssensor);
        return sensorMetadata;
    }

    /**
     * A request at or below the current rate is ignored, listener included. For example, while
     * running at 50, start(l, 20) changes nothing, while start(l, 100) switches to l and
     * re-registers at 10000 µs. Unregistering first keeps only one registration active.
     */
    @Override
    public synchronized void start(SensorDataPointListener listener, int frequency) {
        boolean higherRate = (frequency > sensorRate.get());
        if (higherRate) {
            this.sensorRate.set(frequency);
            this.sensorDataPointListener = listener;

            unregisterSelf();
            // Without availability or permission, the new rate and listener are still kept, but
            // nothing is registered and isRunning stays false.
            if (isAvailable() && isPermitted()) {
                this.ssensorManager.registerListener(this, this.ssensor, getRateInMicroSec());
                isRunning.set(true);
            }
        }
    }

    @Override
    public synchronized void stop() {
        unregisterSelf();
        isRunning.set(false);
        // Resetting the rate lets the next start at any positive frequency register again.
        sensorRate.set(0);
    }

    @Override
    public boolean isRunning() {
        return isRunning.get();
    }

    @Override
    public void terminate() {
        // Unlike stop, the stored rate is kept.
        unregisterSelf();
    }

    @Override
    public void OnSensorChanged(SsensorEvent ssensorEvent) {
        // Only events of the sensor type looked up in the constructor are forwarded.
        if (ssensorEvent.sensor.getType() == 2) {
            HrmIrSensorDataPoint newData = new HrmIrSensorDataPoint(
                    Utilities.transformTimestamp(ssensorEvent.timestamp),
                    ssensorEvent.values[0]);
            sensorDataPointListener.onNewSensorDataPoint(newData);
        }
    }

    @Override
    public void OnAccuracyChanged(Ssensor ssensor, int accuracy) {
        UnifyIDLogger.safeLog("Android", "onAccuracyChanged "
                + ssensor.getName()
                + " new accuracy = "
                + accuracy);
    }
}
