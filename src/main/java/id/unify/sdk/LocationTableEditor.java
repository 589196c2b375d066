package id.unify.sdk;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

/**
 * Provides methods to edit location data in the local storage.
 * Define the table schema and location data CRUD methods
 */
class LocationTableEditor extends AbstractDatabaseTableEditor {
    private static final String TAG = LocationTableEditor.class.getSimpleName();
    /**
     * Used both as the table name in the insert statement and as the sensor name, so it must match
     * the table created for this sensor.
     */
    private final String sensorName = "location";
    private final String[] projection = {
            "id",
            "timestamp",
            "latitude",
            "longitude",
            "altitude",
            "horizontal_accuracy",
            "vertical_accuracy",
            "speed",
            "bearing",
            "floor",
            "satellite_count"
    };

    @Override
    String getSensorName() {
        return sensorName;
    }

    @Override
    String[] getProjection() {
        return projection;
    }

    /**
     * Writes array of new {@code LocationDataPoint}s to new rows in location table.
     *
     * @param database the location sensor table in the database
     * @param data is list of sensor data point inside the database
     */
    @Override
    void writeToDB(SQLiteDatabase database, ArrayList<SensorDataPoint> data) {
        // The id column is left out so the database assigns it; the ten placeholders map in order
        // to the bind indices below.
        String statementString =
                String.format("INSERT INTO  %s (timestamp,latitude,longitude,altitude," +
                        "horizontal_accuracy,vertical_accuracy,speed,bearing,floor," +
                                "satellite_count) values(?,?,?,?,?,?,?,?,?,?)", sensorName);
        // Preparing the pattern for insert, it will boost performance in writing in bulk
        SQLiteStatement statement = database.compileStatement(statementString);
        for (SensorDataPoint sdp : data) {
            // Every element must be a LocationDataPoint, otherwise the cast throws
            // ClassCastException partway through, leaving earlier rows already inserted.
            LocationDataPoint newData = (LocationDataPoint) sdp;
            statement.bindLong(1, newData.timestampMicros);
            statement.bindDouble(2, newData.latitude);
            statement.bindDouble(3, newData.longitude);
            statement.bindDouble(4, newData.altitude);
            statement.bindDouble(5, newData.horizontalAccuracy);
            statement.bindDouble(6, newData.verticalAccuracy);
            statement.bindDouble(7, newData.speed);
            statement.bindDouble(8, newData.bearing);
            // bindString rejects null, so a point with no floor value will throw here.
            statement.bindString(9, newData.floor);
            statement.bindLong(10, newData.numberOfSatellites);
            statement.executeInsert();
            // Bindings are cleared so no value from the previous row can carry over into the next
            // insert on the reused statement.
            statement.clearBindings();
        }
        statement.close();
    }

    /**
     * Reads nRows from location table in the database.
     *
     * @param cursor is the cursor for location table, pointing at a row to be read
     * @param nRows the number of rows to be read
     * @return array of {@code LocationDataPoint}s read from the corresponding location table
     */
    @Override
    SensorDataPoint[] readFromCursor(Cursor cursor, int nRows) {
        // Initiating a {@code LocationDatapoint} array with the desired size
        SensorDataPoint[] sensorDataArr = new LocationDataPoint[nRows];
        // Column indices are looked up once, not per row; a missing column yields -1 and the
        // getters then fail.
        int idColumnIdx = cursor.getColumnIndex("id");
        int timestampColumnIdx = cursor.getColumnIndex("timestamp");
        int latColumnIdx = cursor.getColumnIndex("latitude");
        int lonColumnIdx = cursor.getColumnIndex("longitude");
        int altColumnIdx = cursor.getColumnIndex("altitude");
        int hAccColumnIdx = cursor.getColumnIndex("horizontal_accuracy");
        int vAccColumnIdx = cursor.getColumnIndex("vertical_accuracy");
        int speedColumnIdx = cursor.getColumnIndex("speed");
        int bearingColumnIdx = cursor.getColumnIndex("bearing");
        int floorColumnIdx = cursor.getColumnIndex("floor");
        int satelliteColumnIdx = cursor.getColumnIndex("satellite_count");

        // The caller must position the cursor on the first row and ensure at least nRows rows
        // remain; the loop never checks the return value of moveToNext().
        for (int rowIdx = 0; rowIdx < nRows; rowIdx++) {
            long id = cursor.getLong(idColumnIdx);
            long timestampMicros = cursor.getLong(timestampColumnIdx);
            double latitude = cursor.getDouble(latColumnIdx);
            double longitude = cursor.getDouble(lonColumnIdx);
            double altitude = cursor.getDouble(altColumnIdx);
            float horizontalAccuracy = cursor.getFloat(hAccColumnIdx);
            float verticalAccuracy = cursor.getFloat(vAccColumnIdx);
            double speed = cursor.getDouble(speedColumnIdx);
            float bearing = cursor.getFloat(bearingColumnIdx);
            // A NULL floor column comes back as a null string.
            String floor = cursor.getString(floorColumnIdx);
            int numberOfSatellites = cursor.getInt(satelliteColumnIdx);

            sensorDataArr[rowIdx] = new LocationDataPoint(timestampMicros, latitude, longitude,
                    altitude, horizontalAccuracy, verticalAccuracy, speed, bearing, floor,
                    numberOfSatellites);
            sensorDataArr[rowIdx].setId(id);

            cursor.moveToNext();
        }
        return sensorDataArr;
    }
}
