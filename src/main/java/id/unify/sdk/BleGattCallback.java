/*
 * Drives a repeating read cycle for a connected BLE device. Once it connects, an RSSI read is
 * queued; the RSSI result starts a data point and service discovery; discovery fills in the device
 * details, hands the point to the sensor's listener and queues the next RSSI read. The unfinished
 * point is held in a field between the two callbacks, so a point is emitted only after a
 * successful RSSI read. Every GATT request that starts a step goes through the BleOperationQueue,
 * and failed reads or error disconnects lead to a queued reconnect.
 */
package id.unify.sdk;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;

@SuppressLint("MissingPermission")
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class BleGattCallback extends BluetoothGattCallback {
    private static final String TAG = BleGattCallback.class.getSimpleName();

    private BluetoothLeSensor btLeSensor;
    /**
     * Started by onReadRemoteRssi and finished by onServicesDiscovered; null means no successful
     * RSSI read is pending.
     */
    private BluetoothDataPoint newDataPoint;
    private BleOperationQueue bleOperationQueue;

    private BleGattCallback() {}

    BleGattCallback(BluetoothLeSensor btLeSensor, BleOperationQueue bleOperationQueue) {
        this.btLeSensor = btLeSensor;
        this.bleOperationQueue = bleOperationQueue;
    }

    @Override
    public void onConnectionStateChange(final BluetoothGatt gatt, final int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);

        final BluetoothDevice device = gatt.getDevice();

        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                UnifyIDLogger.safeLog(TAG, String.format("Device %s is connected.", device.getName()));
                // The read is queued rather than called here, so it runs on the queue's thread in
                // turn with other GATT requests; if it cannot start, a reconnect is tried instead.
                bleOperationQueue.queueOperation(new Runnable() {
                    @Override
                    public void run() {
                        if (!gatt.readRemoteRssi()) {
                            UnifyIDLogger.safeLog(
                                    TAG, String.format("Failed to read RSSI from device %s",
                                    device.getName()));
                            // Retry connecting to this device
                            gatt.connect();
                        }
                    }
                });
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                UnifyIDLogger.safeLog(TAG, String.format("Device %s is disconnected.", device.getName()));
                // A disconnect with GATT_SUCCESS status is left alone; only error disconnects
                // queue a reconnect.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    UnifyIDLogger.safeLog(TAG,
                            String.format("Device %s connection failed with status: %s",
                                    device.getName(), status));
                    bleOperationQueue.queueOperation(new Runnable() {
                        @Override
                        public void run() {
                            UnifyIDLogger.safeLog(
                                    TAG, String.format("device %s disconnected, reconnecting...",
                                    device.getName()));
                            // Retry connecting to this device
                            gatt.connect();
                        }
                    });
                }
                break;
            default:
                UnifyIDLogger.safeLog(TAG, String.format("Unknown state: %s for device %s.",
                        newState, device.getName()));
                break;
        }
    }

    @Override
    public void onReadRemoteRssi(final BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);

        final BluetoothDevice device = gatt.getDevice();

        // Record a new data point with a minimal set of information
        // related to the connected BLE device.
        try {
            // A failed read gives no valid RSSI, so no data point is made from it.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            // The nanosecond elapsed-realtime clock is converted by Utilities.transformTimestamp;
            // only the RSSI is set now, and the other fields wait for discovery.
            long newTimestamp = Utilities.transformTimestamp(
                    SystemClock.elapsedRealtimeNanos());
            UnifyIDLogger.safeLog(TAG, String.format("New RSSI: %s, device: %s", rssi, device.getName()));
            newDataPoint = new BluetoothDataPoint(newTimestamp);
            newDataPoint.rssi = rssi;
        } finally {
            // Discover services in the connected GATT server even if we have an error.
            gatt.discoverServices();
        }
    }

    @Override
    public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);

        final BluetoothDevice device = gatt.getDevice();

        // If we failed to pick up the RSSI before, do nothing.
        try {
            if (newDataPoint == null) {
                return;
            }

            newDataPoint.deviceMacAddress = device.getAddress();
            newDataPoint.deviceName = device.getName();
            newDataPoint.txPowerLevel = -1;
            newDataPoint.advertiseFlags = -1;

            newDataPoint.connected = "CONNECTED";
            newDataPoint.appearance = "<unknown>";
            newDataPoint.manufacturerSpecificData = "<unknown>";

            // Encode discovered service UUIDs into a single string
            // separated by a space.
            newDataPoint.serviceUuids = "<unknown>";
            // Example: two services give "<uuid1> <uuid2>"; with none, the field keeps the value
            // set just above.
            if (gatt.getServices().size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (BluetoothGattService service : gatt.getServices()) {
                    sb.append(service.getUuid()).append(" ");
                }
                // Remove trailing space.
                sb.deleteCharAt(sb.length() - 1);
                newDataPoint.serviceUuids = sb.toString();
            }

            // Unknown.
            newDataPoint.serviceData = "<unknown>";

            btLeSensor.getSensorDataPointListener().onNewSensorDataPoint(newDataPoint);
            // Cleared after delivery, so a later discovery without a fresh RSSI reading emits
            // nothing.
            newDataPoint = null;
        } finally {
            // Schedule a retry to get the RSSI again and start the cycle once more.
            bleOperationQueue.queueOperation(new Runnable() {
                @Override
                public void run() {
                    // Runs whether or not a point was emitted, which keeps the cycle going even
                    // after a failed RSSI read.
                    if (!gatt.readRemoteRssi()) {
                        UnifyIDLogger.safeLog(
                                TAG, String.format("Failed to initiate read of remote RSSI for device %s",
                                device.getName()));
                        // Retry connecting to this device
                        gatt.connect();
                    }
                }
            });
        }
    }
}
