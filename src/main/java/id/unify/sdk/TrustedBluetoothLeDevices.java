package id.unify.sdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.RequiresApi;

/**
 * Follows the Bluetooth LE devices already connected to the phone through a
 * TrustedBluetoothLeDeviceScanner, on a thread of its own (the sensor may be built on a thread
 * without a Looper).
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class TrustedBluetoothLeDevices {
    private static final String TAG = TrustedBluetoothLeDevices.class.getSimpleName();

    private final BluetoothLeSensor btLeSensor;
    private final HandlerThread scannerThread;
    private final Handler scannerHandler;
    private final TrustedBluetoothLeDeviceScanner scanner;

    TrustedBluetoothLeDevices(Context context, BluetoothLeSensor btLeSensor) {
        this.btLeSensor = btLeSensor;
        scannerThread = new HandlerThread("TrustedBluetoothLeDevices");
        scannerThread.start();
        scannerHandler = new Handler(scannerThread.getLooper());
        scanner = new TrustedBluetoothLeDeviceScanner(context, btLeSensor, scannerHandler);
    }

    /**
     * Starts only where the sensor itself may scan: Bluetooth on and permitted.
     */
    void start() {
        if (btLeSensor.isAvailable() && btLeSensor.isPermitted()) {
            scanner.start();
        } else {
            UnifyIDLogger.safeLog(TAG, "Bluetooth is off or not permitted, trusted devices are not followed");
        }
    }

    /**
     * Disconnects from the devices and drops the pending retries of start.
     */
    void stop() {
        scanner.stop();
    }

    void terminate() {
        stop();
        scanner.terminate();
        scannerThread.quitSafely();
    }
}
