/*
 * Runs a low-power Bluetooth LE scan and passes each reported advertisement to the listener as a
 * BluetoothDataPoint tagged NOT_CONNECTED. start first stops any running scan and the
 * TrustedBluetoothLeDevices helper. It then stores the new listener and only afterwards restarts
 * both, so the listener is set before the callback can deliver a result. Scanning begins only when
 * both Bluetooth permissions are granted, the adapter is enabled and a location permission is
 * granted. isRunning tells whether a scan was actually started.
 */
package id.unify.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Instances must only be created on Lollipop or later, because the scanner and ScanSettings APIs
 * used below need that level.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class BluetoothLeSensor implements UnifyIDSensor {

    private static final String TAG = BluetoothLeSensor.class.getSimpleName();

    private Context context;
    private BluetoothManager bluetoothManager;
    private BluetoothLeScanner bluetoothLeScanner;
    private BluetoothAdapter bluetoothAdapter;
    private TrustedBluetoothLeDevices trustedBluetoothLeDevices;
    private SensorDataPointListener sensorDataPointListener;
    /**
     * Set true only after startScan is issued, and set false at the start of every stop, even when
     * no scan was running.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);

    /**
     * Left empty, so the scan is unfiltered and reports every advertisement seen.
     */
    private List<ScanFilter> filters = new ArrayList<>();
    private ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build();

    BluetoothLeSensor(Context context) {
        this.context = context;
        // Without a Bluetooth system service the adapter stays null; the later uses of it check
        // for null first.
        bluetoothManager = (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        // The helper receives this sensor and is started, stopped and terminated alongside the
        // scan.
        trustedBluetoothLeDevices = new TrustedBluetoothLeDevices(context, this);
    }

    BluetoothManager getBluetoothManager() {
        return bluetoothManager;
    }

    BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    SensorDataPointListener getSensorDataPointListener() {
        return sensorDataPointListener;
    }

    /**
     * Single and batched results both go through reportBluetoothScanResult. A failure is only
     * logged and leaves isRunning unchanged.
     */
    private ScanCallback bluetoothScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            reportBluetoothScanResult(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            for (ScanResult result : results) {
                reportBluetoothScanResult(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            UnifyIDLogger.safeLog(TAG, "Scan failed, error code " + errorCode);
        }
    };

    @SuppressLint("MissingPermission")
    private void startBluetoothDataScanning() {
        UnifyIDLogger.safeLog(TAG, "Starting Bluetooth scanning");

        // Bluetooth scanning is skipped on Blackberry devices running Android 7.1.1
        if (Build.BRAND.equals("blackberry") &&
                Build.MANUFACTURER.equals("BlackBerry") &&
                Build.VERSION.RELEASE.equals("7.1.1")) {
            UnifyIDLogger.reportInfo("Blackberry has no bluetooth support on Android 7.1.1");
        } else {
            if (isAvailable() == false || isPermitted() == false) {
                UnifyIDLogger.safeLog(TAG, "Bluetooth is not supported/enabled on this device. Stopping collection helper.");
            } else {
                bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
                // A null scanner means no scan starts and isRunning stays false.
                if (bluetoothLeScanner != null) {

                    bluetoothLeScanner.startScan(filters, scanSettings, bluetoothScanCallback);

                    isRunning.set(true);
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void stopBluetoothDataScanning() {

        UnifyIDLogger.safeLog(TAG, "Stopping Bluetooth scanning");
        isRunning.set(false);
        // Scanner calls are only made while the adapter is enabled. Pending batched results are
        // flushed to the callback before stopping, so they are still reported through the current
        // listener.
        if (bluetoothLeScanner != null && bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            bluetoothLeScanner.flushPendingScanResults(bluetoothScanCallback);
            bluetoothLeScanner.stopScan(bluetoothScanCallback);
        }
    }

    private void reportBluetoothScanResult(ScanResult scanResult) {
        // timestamp
        long timestamp = Utilities.transformTimestamp(scanResult.getTimestampNanos());

        // The timestamp comes from the result's nanosecond timestamp via
        // Utilities.transformTimestamp. The listener is whichever one start last assigned.
        BluetoothDataPoint bluetoothDataPoint = new BluetoothDataPoint(timestamp, scanResult, BluetoothDataPoint.NOT_CONNECTED);

        sensorDataPointListener.onNewSensorDataPoint(bluetoothDataPoint);
    }
    @SuppressLint("MissingPermission")
    @Override
    public boolean isAvailable() {
        // Covers only the two Bluetooth permissions and an enabled adapter; location permission is
        // checked separately by isPermitted.
        boolean isBtPermissionGranted = (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED);
        boolean isBtAdminPermissionGranted = (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED);

        return (isBtPermissionGranted && isBtAdminPermissionGranted && (bluetoothAdapter != null && bluetoothAdapter.isEnabled()));
    }

    @Override
    public boolean isPermitted() {
        boolean isAccessFineLocationGranted = (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        boolean isAccessCoarseLocationGranted = (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);

        // Either fine or coarse location permission is enough.
        return (isAccessFineLocationGranted || isAccessCoarseLocationGranted);
    }

    @Override
    public String getName() {
        return "bluetooth";
    }

    @SuppressLint("MissingPermission")
    @Override
    public Map<String, String> getMetadata() {
        // TreeMap keeps keys sorted by name. Without an adapter the map is empty; if an adapter
        // call throws NullPointerException, the entries added before it are still returned.
        Map<String, String> metadata = new TreeMap<>();

        if (bluetoothAdapter != null) {
            try {
                metadata.put("adapterName", bluetoothAdapter.getName());
                metadata.put("adapterAddress", bluetoothAdapter.getAddress());
                metadata.put("multipleAdvertisementSupported", Boolean.toString(bluetoothAdapter.isMultipleAdvertisementSupported()));
                metadata.put("offloadedFilteringSupported", Boolean.toString(bluetoothAdapter.isOffloadedFilteringSupported()));
                metadata.put("offloadedScanBatchingSupported", Boolean.toString(bluetoothAdapter.isOffloadedScanBatchingSupported()));
            } catch (NullPointerException npe) {
                // metadata collected so far is returned
            }
        }

        return metadata;
    }

    @Override
    public synchronized void start(SensorDataPointListener sensorListener, int minUpdateIntervalMs) {
        // first stop any ongoing activity
        stopBluetoothDataScanning();
        trustedBluetoothLeDevices.stop();

        // and start over
        sensorDataPointListener = sensorListener;
        startBluetoothDataScanning();
        trustedBluetoothLeDevices.start();
    }

    @Override
    public synchronized void stop() {
        stopBluetoothDataScanning();
        trustedBluetoothLeDevices.stop();
    }

    @Override
    public boolean isRunning() {
        return isRunning.get();
    }

    @Override
    public void terminate() {
        // Unlike stop, this terminates the trusted-device helper rather than only stopping it.
        stopBluetoothDataScanning();
        trustedBluetoothLeDevices.terminate();
    }
}
