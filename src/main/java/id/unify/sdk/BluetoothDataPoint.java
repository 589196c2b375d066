/*
 * Holds one Bluetooth LE advertisement observation and formats it as a CSV line. A point is built
 * either from a live ScanResult or from stored column values, such as rows read back by
 * BluetoothTableEditor. From a ScanResult, the scan record's fields are read, and its UUID list,
 * manufacturer data and service data are each flattened into one string. In both paths, most text
 * fields fall back to UNKNOWN_TAG when their source is missing or empty. toCsvLine writes the
 * fields in the same order as the columns named by getCsvHeader.
 */
package id.unify.sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.List;
import java.util.Map;

/**
 * The fields are package-visible so that BluetoothTableEditor can bind them directly when
 * inserting rows.
 */
class BluetoothDataPoint extends SensorDataPoint {

    /**
     * Stored in a text field when its source is null or empty. It is also stored in every text
     * field, connected included, when a scan result has no device or record.
     */
    static final String UNKNOWN_TAG = "<unknown>";
    /**
     * Values for the connected field; BluetoothLeSensor tags every scan result with NOT_CONNECTED.
     */
    static final String NOT_CONNECTED = "NOT_CONNECTED";
    static final String CONNECTED = "CONNECTED";

    /**
     * Only the timestamp is set; every other field keeps its Java default, so strings are null and
     * ints are zero.
     */
    BluetoothDataPoint(long timestamp) {
        super(timestamp);
    }

    /**
     * Each text argument except isConnectedString becomes UNKNOWN_TAG when null or empty. The
     * numeric values and the connected string are assigned unchanged.
     */
    BluetoothDataPoint(long timestamp, String deviceMacAddress, String deviceName, int rssi, String serviceUuids,
                       int advertiseFlags, String manufacturerSpecificData, String serviceData, int txPowerLevel,
                       String appearance, String isConnectedString) {
        super(timestamp);

        this.deviceMacAddress = deviceMacAddress;
        if (this.deviceMacAddress == null || this.deviceMacAddress.isEmpty()) {
            this.deviceMacAddress = UNKNOWN_TAG;
        }

        this.deviceName = deviceName;
        if (this.deviceName == null || this.deviceName.isEmpty()) {
            this.deviceName = UNKNOWN_TAG;
        }

        this.rssi = rssi;

        this.serviceUuids = serviceUuids;
        if (this.serviceUuids == null || this.serviceUuids.isEmpty()) {
            this.serviceUuids = UNKNOWN_TAG;
        }

        this.advertiseFlags = advertiseFlags;

        this.manufacturerSpecificData = manufacturerSpecificData;
        if (this.manufacturerSpecificData == null || this.manufacturerSpecificData.isEmpty()) {
            this.manufacturerSpecificData = UNKNOWN_TAG;
        }

        this.serviceData = serviceData;
        if (this.serviceData == null || this.serviceData.isEmpty()) {
            this.serviceData = UNKNOWN_TAG;
        }

        this.txPowerLevel = txPowerLevel;

        this.appearance = appearance;
        if (this.appearance == null || this.appearance.isEmpty()) {
            this.appearance = UNKNOWN_TAG;
        }

        this.connected = isConnectedString;
    }

    /**
     * The device and record are only fetched on Lollipop and later. On older releases both stay
     * null, so the point gets UNKNOWN_TAG and zeros throughout and the connected argument is
     * ignored.
     */
    BluetoothDataPoint(long timestamp, ScanResult scanResult, String connected){
        super(timestamp);

        BluetoothDevice bluetoothDevice = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bluetoothDevice = scanResult.getDevice();
        }
        ScanRecord scanRecord = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scanRecord = scanResult.getScanRecord();
        }
        if (bluetoothDevice == null || scanRecord == null) {
            deviceMacAddress = UNKNOWN_TAG;
            deviceName = UNKNOWN_TAG;
            rssi = 0;
            serviceUuids = UNKNOWN_TAG;
            advertiseFlags = 0;
            manufacturerSpecificData = UNKNOWN_TAG;
            serviceData = UNKNOWN_TAG;
            txPowerLevel = 0;
            appearance = UNKNOWN_TAG;
            this.connected = UNKNOWN_TAG;
        } else {
            deviceMacAddress = bluetoothDevice.getAddress();
            // The name advertised in the scan record is preferred. If it is absent or empty, the
            // device's own name is used, and UNKNOWN_TAG only when both are missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                deviceName = scanRecord.getDeviceName();
            }
            if (deviceName == null || deviceName.isEmpty()) {
                deviceName = bluetoothDevice.getName();
            }
            if (deviceName == null || deviceName.isEmpty()) {
                deviceName = UNKNOWN_TAG;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rssi = scanResult.getRssi();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                advertiseFlags = scanRecord.getAdvertiseFlags();
            }
            // Appearance is never read from the scan record, so points built from scans always
            // carry UNKNOWN_TAG here.
            appearance = UNKNOWN_TAG;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Stored as returned; toCsvLine handles the no-value case.
                txPowerLevel = scanRecord.getTxPowerLevel();
            }

            serviceUuids = parseServiceUuidsFromScanRecord(scanRecord);
            manufacturerSpecificData = parseManufacturerSpecificDataFromScanRecord(scanRecord);
            serviceData = parseServiceDataFromScanRecord(scanRecord);
            this.connected = connected;
        }
    }

    String deviceMacAddress;                // bluetoothDevice.getAddress();

    String deviceName;                      // scanRecord.getDeviceName(), falling back to bluetoothDevice.getName();

    int rssi;                               // scanResult.getRssi();

    String serviceUuids;                // scanRecord.getServiceUuids();

    int advertiseFlags;                     // scanRecord.getAdvertiseFlags();

    String manufacturerSpecificData;    // scanRecord.getManufacturerSpecificData();

    String serviceData;                 // scanRecord.getServiceData();

    int txPowerLevel;                       // scanRecord.getTxPowerLevel();

    String appearance;

    String connected;

    @Override
    public String toString() {
        return this.toCsvLine();
    }

    @Override
    public String getCsvHeader() {
        return "timestamp,address,name,rssi,services,advertiseFlags,manufacturerSpecificData,serviceData,txPowerLevel,appearance,connected"+"\n";
    }

    @Override
    public String toCsvLine() {

        // Integer.MIN_VALUE is the scan record's value when no TX power was advertised. It becomes
        // -1 only in this CSV line, while the field and the database column keep the raw value.
        int reportedTxPowerLevel = txPowerLevel;
        if (reportedTxPowerLevel == Integer.MIN_VALUE) {
            reportedTxPowerLevel = -1;
        }
        return CsvSerializer.serialize(this.timestampMicros, deviceMacAddress, deviceName, rssi, serviceUuids, advertiseFlags,
                manufacturerSpecificData, serviceData, reportedTxPowerLevel, appearance,  connected);
    }

    /**
     * Returns UNKNOWN_TAG before Lollipop, because the list then stays null.
     */
    private String parseServiceUuidsFromScanRecord(ScanRecord scanRecord) {
        List<ParcelUuid> serviceUuidList = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            serviceUuidList = scanRecord.getServiceUuids();
        }
        return makeStringOfUuids(serviceUuidList);
    }

    /**
     * Joins each UUID's string form with single spaces; for example, UUIDs A and B give "A B". The
     * loop leaves a trailing space, which deleteCharAt removes. A null or empty list skips the
     * loop and returns UNKNOWN_TAG, which also keeps deleteCharAt off an empty buffer.
     */
    public String makeStringOfUuids(List<ParcelUuid> uuidList){
        String serviceUuidsString = UNKNOWN_TAG;

        if (uuidList != null && uuidList.isEmpty() == false) {
            StringBuilder serviceUuidsBuffer = new StringBuilder();
            for (ParcelUuid serviceUuid : uuidList) {
                serviceUuidsBuffer.append(serviceUuid.toString());
                serviceUuidsBuffer.append(' ');
            }
            serviceUuidsBuffer.deleteCharAt(serviceUuidsBuffer.length() - 1);
            serviceUuidsString = serviceUuidsBuffer.toString();
            if (serviceUuidsString.isEmpty()) {
                serviceUuidsString = UNKNOWN_TAG;
            }
        }
        return serviceUuidsString;
    }

    /**
     * Produces space-separated id=hex pairs in the array's index order. For example, manufacturer
     * id 6 gives "6=" followed by Utilities.bytesToHex of its bytes. A null array returns
     * UNKNOWN_TAG directly; an empty one leaves an empty buffer, which the check below turns into
     * UNKNOWN_TAG.
     */
    private String parseManufacturerSpecificDataFromScanRecord(ScanRecord scanRecord) {

        SparseArray<byte[]> manufacturerSpecificBytes = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manufacturerSpecificBytes = scanRecord.getManufacturerSpecificData();
        }
        String manufacturerSpecificDataString;
        if (manufacturerSpecificBytes == null) {
            manufacturerSpecificDataString = UNKNOWN_TAG;
        } else {
            StringBuilder manufacturerSpecificDataBuffer = new StringBuilder();
            for (int n = 0; n < manufacturerSpecificBytes.size(); n++) {
                int manufacturerId = manufacturerSpecificBytes.keyAt(n);
                byte[] manufacturerData = manufacturerSpecificBytes.valueAt(n);
                // The separator goes before every pair except the first, so nothing needs trimming
                // afterwards.
                if (n > 0) {
                    manufacturerSpecificDataBuffer.append(' ');
                }
                manufacturerSpecificDataBuffer.append(manufacturerId);
                manufacturerSpecificDataBuffer.append('=');
                manufacturerSpecificDataBuffer.append(Utilities.bytesToHex(manufacturerData));
            }
            manufacturerSpecificDataString = manufacturerSpecificDataBuffer.toString();
            if (manufacturerSpecificDataString.isEmpty()) {
                manufacturerSpecificDataString = UNKNOWN_TAG;
            }
        }
        return manufacturerSpecificDataString;
    }

    /**
     * Uses the same id=hex format, keyed by each service UUID's string, in the map's iteration
     * order. Null and empty maps are caught before the loop.
     */
    private String parseServiceDataFromScanRecord(ScanRecord scanRecord) {
        Map<ParcelUuid, byte[]> serviceDataMap = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            serviceDataMap = scanRecord.getServiceData();
        }
        String serviceDataString;
        if (serviceDataMap == null || serviceDataMap.isEmpty()) {
            serviceDataString = UNKNOWN_TAG;
        } else {
            StringBuilder serviceDataBuffer = new StringBuilder();
            for (Map.Entry<ParcelUuid, byte[]> entry : serviceDataMap.entrySet()) {
                // Testing the buffer length instead of an index puts a space before every entry
                // except the first.
                if (serviceDataBuffer.length() != 0) {
                    serviceDataBuffer.append(' ');
                }
                serviceDataBuffer.append(entry.getKey().toString());
                serviceDataBuffer.append('=');
                serviceDataBuffer.append(Utilities.bytesToHex(entry.getValue()));
            }
            serviceDataString = serviceDataBuffer.toString();
            if (serviceDataString.isEmpty()) {
                serviceDataString = UNKNOWN_TAG;
            }
        }
        return serviceDataString;
    }
}
