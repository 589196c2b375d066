package id.unify.sdk;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Low-energy Bluetooth device scanner to detect trusted devices
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class TrustedBluetoothLeDeviceScanner {
  private static final String TAG = TrustedBluetoothLeDeviceScanner.class.getSimpleName();

  private static final int RSSI_POLL_PERIOD_MS = 1000;
  /**
   * 3 minutes = 180,000 ms between retries while no GATT device is connected.
   */
  private static final int GET_CONNECTED_DEVICES_RETRY_PERIOD_MS = 1000 * 60 * 3; // 3 minutes

  private Context context;
  private BluetoothLeSensor btLeSensor;
  private BleOperationQueue bleOperationQueue;
  private List<BluetoothGatt> connectedGatt = new ArrayList<>();
  private Handler handlerQueue;

  TrustedBluetoothLeDeviceScanner(
      Context context,
      BluetoothLeSensor btLeSensor,
      Handler handlerQueue) {
    this.context = context;
    this.btLeSensor = btLeSensor;
    this.handlerQueue = handlerQueue;

    // BLE operations are spaced RSSI_POLL_PERIOD_MS (1 s) apart, since Android GATT allows only
    // one operation at a time.
    bleOperationQueue = new BleOperationQueue(RSSI_POLL_PERIOD_MS, TimeUnit.MILLISECONDS);
    bleOperationQueue.start();
  }

  /**
   * Start monitoring BLE devices nearby.
   * <p>
   * In case there is no connected device found, a retry is scheduled after {@link
   * #GET_CONNECTED_DEVICES_RETRY_PERIOD_MS} milliseconds.
   */
  @SuppressLint("MissingPermission")
  void start() {
    List<BluetoothDevice> connectedDevices = btLeSensor.getBluetoothManager()
        .getConnectedDevices(BluetoothProfile.GATT);

    if (connectedDevices.isEmpty()) {
      UnifyIDLogger.safeLog(TAG, String.format(
          "No connected device found, try again to after %s ms",
          GET_CONNECTED_DEVICES_RETRY_PERIOD_MS));

      // The retry goes on the shared handler, tagged with this scanner, and keeps repeating until a
      // device is found or stop() removes it.
      handlerQueue.postAtTime(
          new Runnable() {
            @Override
            public void run() {
              UnifyIDLogger.safeLog(TAG, String.format(
                  "%s ms has past, re-run the start() method to start over",
                  GET_CONNECTED_DEVICES_RETRY_PERIOD_MS));

              start();
            }
          },
          this,
          SystemClock.uptimeMillis() + GET_CONNECTED_DEVICES_RETRY_PERIOD_MS);
    } else {
      connectDevices(connectedDevices);
    }
  }

  /**
   * Start monitoring BLE devices nearby excluding listed device.
   * <p>
   * In case there is no connected device found, a retry is scheduled after {@link
   * #GET_CONNECTED_DEVICES_RETRY_PERIOD_MS} milliseconds.
   *
   * @param excludedDeviceAddresses list of bluetooth device address to be exclude
   */
  @SuppressLint("MissingPermission")
  void startWithExclusion(final List<String> excludedDeviceAddresses) {
    List<BluetoothDevice> connectedDevices = btLeSensor.getBluetoothManager()
        .getConnectedDevices(BluetoothProfile.GATT);
    // The exclusion changes the list returned by getConnectedDevices in place.
    connectedDevices = excludeDevices(connectedDevices, excludedDeviceAddresses);

    if (connectedDevices.isEmpty()) {
      UnifyIDLogger.safeLog(TAG, String.format(
          "No connected device found, try again to after %s ms",
          GET_CONNECTED_DEVICES_RETRY_PERIOD_MS));

      handlerQueue.postAtTime(
          new Runnable() {
            @Override
            public void run() {
              UnifyIDLogger.safeLog(TAG, String.format(
                  "%s ms has past, re-run the startWithExclusion() method to start over",
                  GET_CONNECTED_DEVICES_RETRY_PERIOD_MS));
              // The same exclusion list is used on every retry, so it must not change later.
              startWithExclusion(excludedDeviceAddresses);
            }
          },
          this,
          SystemClock.uptimeMillis() + GET_CONNECTED_DEVICES_RETRY_PERIOD_MS);
    } else {

      connectDevices(connectedDevices);
    }
  }

  /**
   * Stop monitoring BLE devices.
   */
  void stop() {
    handlerQueue.removeCallbacksAndMessages(this);
    disconnectAllGatt();
  }

  /**
   * Terminate the class
   */
  void terminate() {
    // Stops the operation queue and any pending retry; open GATT connections are closed by stop().
    handlerQueue.removeCallbacksAndMessages(this);
    bleOperationQueue.stop();
  }

  private List<BluetoothDevice> excludeDevices(
      List<BluetoothDevice> devices, List<String> excludedDeviceAddresses) {
    for (String excludedDeviceAddress : excludedDeviceAddresses) {
      for (int i = 0; i < devices.size(); i+=1) {
        if (excludedDeviceAddress.equals(devices.get(i).getAddress())) {
          devices.remove(i);
        }
      }
    }
    return devices;
  }

  private void connectDevices(List<BluetoothDevice> devices) {
    for (BluetoothDevice device : devices) {
      BluetoothGattCallback callback = new BleGattCallback(btLeSensor, bleOperationQueue);
      // autoConnect is false, so a direct connection is tried once; each device gets its own
      // callback sharing the queue.
      BluetoothGatt connectedBtGatt = device.connectGatt(context, false, callback);
      connectedGatt.add(connectedBtGatt);
    }
  }

  @SuppressLint("MissingPermission")
  private void disconnectAllGatt() {
    for (BluetoothGatt gatt : connectedGatt) {
      // close() follows disconnect() to free the client slot; without it Android can run out of
      // GATT clients.
      gatt.disconnect();
      gatt.close();
    }
    // Clearing the list lets a later start() avoid closing the same Gatt twice.
    connectedGatt.clear();
  }
}
