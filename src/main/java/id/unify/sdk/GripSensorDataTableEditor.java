/*
 * Writes grip points to, and reads them back from, an SQLite table named by getSensorName with id,
 * timestamp and value columns. Subclasses reuse the same layout by overriding only the table name.
 */
package id.unify.sdk;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

class GripSensorDataTableEditor extends AbstractDatabaseTableEditor {
    private final String[] projection = new String[]{
            "id",
            "timestamp",
            "value"};

    String getSensorName() {
        return "grip";
    }

    String[] getProjection() {
        return projection;
    }

    /**
     * One statement is compiled once and reused for every row, with clearBindings resetting it
     * before the next row. Each element must be a GripSensorDataPoint or the cast throws
     * ClassCastException. The value is bound as text and read back with getFloat.
     */
    void writeToDB(SQLiteDatabase database, ArrayList<SensorDataPoint> data) {
        String sql = "INSERT INTO " + getSensorName() + "(timestamp,value) values(?,?)";
        SQLiteStatement statement = database.compileStatement(sql);
        for (SensorDataPoint sdp : data) {
            GripSensorDataPoint newData = (GripSensorDataPoint) sdp;
            statement.bindLong(1, newData.timestampMicros);
            statement.bindString(2, Float.toString(newData.value));
            statement.executeInsert();
            statement.clearBindings();
        }
        statement.close();
    }

    /**
     * Reads numRowsToRead rows starting at the cursor's current row, moving forward after each
     * one. The caller must position the cursor on the first row and make sure that many rows
     * remain.
     */
    SensorDataPoint[] readFromCursor(Cursor cursor, int numRowsToRead) {
        SensorDataPoint[] sensorDataArray = new GripSensorDataPoint[numRowsToRead];
        int idColumnIdx = cursor.getColumnIndex("id");
        int timestampColumnIdx = cursor.getColumnIndex("timestamp");
        int valueColumnIdx = cursor.getColumnIndex("value");
        for (int i = 0; i < numRowsToRead; i++) {
            long itemId = cursor.getLong(idColumnIdx);
            long timestampMicros = cursor.getLong(timestampColumnIdx);
            float value = cursor.getFloat(valueColumnIdx);
            sensorDataArray[i] = new GripSensorDataPoint(timestampMicros, value);
            // The row id is carried on the point alongside its values.
            sensorDataArray[i].setId(itemId);
            cursor.moveToNext();
        }
        return sensorDataArray;
    }
}
