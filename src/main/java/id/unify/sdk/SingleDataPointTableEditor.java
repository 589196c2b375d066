/*
 * Stores single-value points in a table named after the sensor, with columns id, timestamp and
 * data, and rebuilds them from query rows. The sensor name goes straight into the SQL, so it must
 * be a valid table name.
 */
package id.unify.sdk;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

class SingleDataPointTableEditor extends AbstractDatabaseTableEditor {
    private static final String TAG = SingleDataPointTableEditor.class.getSimpleName();
    private final String[] projection = {"id", "timestamp", "data"};
    private final String sensorName;

    SingleDataPointTableEditor(String sensorName) {
        this.sensorName = sensorName;
    }

    @Override
    String getSensorName() {
        return this.sensorName;
    }

    @Override
    String[] getProjection() {
        return this.projection;
    }

    @Override
    void writeToDB(SQLiteDatabase database, ArrayList<SensorDataPoint> data) {
        // The table name comes from sensorName, so one class serves each single-value sensor
        // table.
        String sql = "INSERT INTO " + this.sensorName + " (timestamp,data) values(?,?)";
        SQLiteStatement statement = database.compileStatement(sql);
        for (SensorDataPoint sdp : data) {
            // Each item must be a SingleDataPoint; any other subtype throws ClassCastException.
            SingleDataPoint newData = (SingleDataPoint) sdp;
            statement.bindLong(1, newData.timestampMicros);

            // the float value is stored as its string form
            statement.bindString(2, Float.toString(newData.value));
            statement.executeInsert();
            // Bindings are cleared after each insert, so the next row starts with no values bound.
            statement.clearBindings();
        }
        statement.close();
    }

    @Override
    SensorDataPoint[] readFromCursor(Cursor cursor, int numRowsToRead) {
        // Exactly numRowsToRead rows are read, starting at the cursor's current row, so that many
        // must be left.
        SensorDataPoint[] sensorDataArray = new SingleDataPoint[numRowsToRead];
        final int idColumnIdx = cursor.getColumnIndex("id");
        final int timestampColumnIdx = cursor.getColumnIndex("timestamp");
        final int dataColumnIdx = cursor.getColumnIndex("data");
        for (int rowIdx = 0; rowIdx < numRowsToRead; rowIdx++) {
            long rowId = cursor.getLong(idColumnIdx);
            long timestampMicros = cursor.getLong(timestampColumnIdx);
            // getFloat turns the stored text back into a float.
            float data = cursor.getFloat(dataColumnIdx);
            sensorDataArray[rowIdx] = new SingleDataPoint(timestampMicros, data);
            sensorDataArray[rowIdx].setId(rowId);
            // The cursor is advanced after each row, leaving it just past the last row read.
            cursor.moveToNext();
        }
        return sensorDataArray;
    }
}
