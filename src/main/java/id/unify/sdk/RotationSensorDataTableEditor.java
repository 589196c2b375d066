/*
 * Writes four-component rotation points to the "rotation" table and rebuilds them from query rows.
 * The table's columns are id, timestamp, x, y, z and w, which is the projection callers read with.
 */
package id.unify.sdk;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

class RotationSensorDataTableEditor extends AbstractDatabaseTableEditor {
    private final String sensorName ;
    private final String[] projection;

    RotationSensorDataTableEditor() {
        sensorName = "rotation";
        projection = new String[] {"id", "timestamp",
                                   "x", "y",
                                   "z", "w"};
    }

    @Override
    String getSensorName() {
        return sensorName;
    }

    @Override
    String[] getProjection() {
        return projection;
    }

    @Override
    void writeToDB(SQLiteDatabase database, ArrayList<SensorDataPoint> data) {
        // One compiled INSERT is reused for every point in the batch, so the SQL is parsed only
        // once.
        String sql = "INSERT INTO rotation(timestamp,x,y,z,w) values(?,?,?,?,?)";
        SQLiteStatement statement = database.compileStatement(sql);
        for (SensorDataPoint sdp : data) {
            // Each item must be a SensorDataPoint4d; any other subtype throws ClassCastException
            // and stops the batch.
            SensorDataPoint4d newData = (SensorDataPoint4d) sdp;
            statement.bindLong(1, newData.timestampMicros);

            // float values are stored as their string form
            statement.bindString(2, Float.toString(newData.values[0]));
            statement.bindString(3, Float.toString(newData.values[1]));
            statement.bindString(4, Float.toString(newData.values[2]));
            statement.bindString(5, Float.toString(newData.values[3]));

            statement.executeInsert();
            // Bindings are cleared after each insert so no value from this row carries over to the
            // next.
            statement.clearBindings();
        }
        // The statement is closed only after the whole batch; if an insert throws, this line is
        // not reached.
        statement.close();
    }

    @Override
    SensorDataPoint[] readFromCursor(Cursor cursor, int numRowsToRead) {
        // The array is sized exactly numRowsToRead, so the cursor must already sit on the first
        // wanted row and hold at least that many rows.
        SensorDataPoint[] sensorDataArray = new SensorDataPoint4d[numRowsToRead];
        // Column indexes are looked up once, outside the loop; a missing column gives -1.
        final int idColumnIdx = cursor.getColumnIndex("id");
        final int timestampColumnIdx = cursor.getColumnIndex("timestamp");
        final int xColumnIdx = cursor.getColumnIndex("x");
        final int yColumnIdx = cursor.getColumnIndex("y");
        final int zColumnIdx = cursor.getColumnIndex("z");
        final int wColumnIdx = cursor.getColumnIndex("w");
        for (int rowIdx = 0; rowIdx < numRowsToRead; rowIdx++) {
            long rowId = cursor.getLong(idColumnIdx);
            long timestampMicros = cursor.getLong(timestampColumnIdx);
            // getFloat turns the stored text back into a float, the reverse of Float.toString used
            // in writeToDB.
            float x = cursor.getFloat(xColumnIdx);
            float y = cursor.getFloat(yColumnIdx);
            float z = cursor.getFloat(zColumnIdx);
            float w = cursor.getFloat(wColumnIdx);
            sensorDataArray[rowIdx] = new SensorDataPoint4d(timestampMicros, x, y, z, w);
            // The row id is kept on the point, which matches the row-id deletion that other code
            // in the document offers.
            sensorDataArray[rowIdx].setId(rowId);
            // The cursor moves forward after each row, so it ends just past the last row read.
            cursor.moveToNext();
        }
        return sensorDataArray;
    }
}
