/*
 * Maps BluetoothDataPoint objects to and from rows of the bluetooth table. writeToDB inserts a
 * batch using one compiled statement reused for every point. readFromCursor rebuilds points from
 * consecutive cursor rows and restores each row's id. getSensorName and getProjection expose the
 * table name and the column list.
 */
package id.unify.sdk;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

class BluetoothTableEditor extends AbstractDatabaseTableEditor {

    private final String sensorName = "bluetooth";

    /**
     * Includes id, which writeToDB never binds but readFromCursor reads back into setId.
     */
    private final String[] projection = new String[] {
            "id",
            "timestamp",
            "address",
            "name",
            "rssi",
            "services_uuid",
            "advertise_flags",
            "manufacturer_specific_data",
            "service_data",
            "tx_power_level",
            "appearance",
            "connected"
    };

    @Override
    String getSensorName() {
        return this.sensorName;
    }

    @Override
    String[] getProjection() {
        return this.projection;
    }

    @Override
    void writeToDB(SQLiteDatabase db, ArrayList<SensorDataPoint> sensorDataPoints) {

        // Eleven columns take eleven placeholders, and placeholder n receives the value bound at
        // index n below. The column list and the bind indexes must therefore change together.
        final String bluetoothInsertStatement
                = "INSERT INTO bluetooth" +
                "(timestamp" +
                ",address" +
                ",name" +
                ",rssi" +
                ",services_uuid" +
                ",advertise_flags" +
                ",manufacturer_specific_data" +
                ",service_data" +
                ",tx_power_level" +
                ",appearance" +
                ",connected" +
                ") values(?,?,?,?,?,?,?,?,?,?,?)";

        SQLiteStatement statement = db.compileStatement(bluetoothInsertStatement);
        for (SensorDataPoint sdp : sensorDataPoints) {
            // Every element must be a BluetoothDataPoint, or this cast throws ClassCastException.
            BluetoothDataPoint newData = (BluetoothDataPoint) sdp;
            statement.bindLong( 1, newData.timestampMicros);
            statement.bindString( 2, newData.deviceMacAddress);
            statement.bindString( 3, newData.deviceName);
            statement.bindLong(4, newData.rssi);
            statement.bindString(5, newData.serviceUuids);
            statement.bindLong(6, newData.advertiseFlags);
            statement.bindString(7, newData.manufacturerSpecificData);
            statement.bindString(8, newData.serviceData);
            // Stored raw, so a missing TX power stays Integer.MIN_VALUE here instead of the -1
            // used in the CSV line.
            statement.bindLong(9, newData.txPowerLevel);
            statement.bindString(10, newData.appearance);
            statement.bindString(11, newData.connected);
            statement.executeInsert();
            // Bindings are cleared so that no value from this row carries over into the next
            // insert.
            statement.clearBindings();
        }
        // The statement is closed only after the loop, so an exception mid-batch skips this line.
        statement.close();
    }

    @Override
    SensorDataPoint[] readFromCursor(Cursor cursor, int rows) {
        SensorDataPoint[] result = new BluetoothDataPoint[rows];

        // Indexes are looked up once by name, so the cursor must contain every column read below.
        int idColumn = cursor.getColumnIndex("id");
        int timestampColumn = cursor.getColumnIndex("timestamp");
        int addressColumn = cursor.getColumnIndex("address");
        int nameColumn= cursor.getColumnIndex("name");
        int rssiColumn = cursor.getColumnIndex("rssi");
        int serviceUuidsColumn = cursor.getColumnIndex("services_uuid");
        int advertiseFlagsColumn = cursor.getColumnIndex("advertise_flags");
        int manufacturerSpecificDataColumn = cursor.getColumnIndex("manufacturer_specific_data");
        int serviceDataColumn = cursor.getColumnIndex("service_data");
        int txPowerLevelColumn = cursor.getColumnIndex("tx_power_level");
        int appearanceColumn = cursor.getColumnIndex("appearance");
        int connectedColumn = cursor.getColumnIndex("connected");

        for (int i = 0; i < rows; ++i) {

            long id = cursor.getLong(idColumn);
            long timestamp = cursor.getLong(timestampColumn);
            String address = cursor.getString(addressColumn);
            String name = cursor.getString(nameColumn);
            int rssi = cursor.getInt(rssiColumn);
            String serviceUuids = cursor.getString(serviceUuidsColumn);
            int advertiseFlags = cursor.getInt(advertiseFlagsColumn);
            String manufacturerSpecificData = cursor.getString(manufacturerSpecificDataColumn);
            String serviceData = cursor.getString(serviceDataColumn);
            int txPowerLevel = cursor.getInt(txPowerLevelColumn);
            String appearance = cursor.getString(appearanceColumn);
            String connected = cursor.getString(connectedColumn);

            // The value constructor turns any null or empty text back into UNKNOWN_TAG.
            result[i] = new BluetoothDataPoint(timestamp, address, name, rssi, serviceUuids,
                    advertiseFlags, manufacturerSpecificData, serviceData, txPowerLevel, appearance, connected);
            result[i].setId(id);

            cursor.moveToNext();
        }

        return result;
    }
}
