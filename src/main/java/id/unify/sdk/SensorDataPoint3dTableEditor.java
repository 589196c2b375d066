package id.unify.sdk;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

/**
 * Stores {@link SensorDataPoint3d} (x, y, z) points, e.g. for the gyroscope and magnetometer tables.
 */
class SensorDataPoint3dTableEditor extends AbstractDatabaseTableEditor {
    private final String[] projection = {"id", "timestamp", "x", "y", "z"};
    private final String sensorName;

    SensorDataPoint3dTableEditor(String sensorName) {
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
        String sql = "INSERT INTO " + this.sensorName + " (timestamp,x,y,z) values(?,?,?,?)";
        SQLiteStatement statement = database.compileStatement(sql);
        for (SensorDataPoint sdp : data) {
            SensorDataPoint3d newData = (SensorDataPoint3d) sdp;
            statement.bindLong(1, newData.timestampMicros);
            // float values are stored as their string form, as in the other editors
            statement.bindString(2, Float.toString(newData.values[0]));
            statement.bindString(3, Float.toString(newData.values[1]));
            statement.bindString(4, Float.toString(newData.values[2]));
            statement.executeInsert();
            statement.clearBindings();
        }
        statement.close();
    }

    @Override
    SensorDataPoint[] readFromCursor(Cursor cursor, int numRowsToRead) {
        SensorDataPoint[] sensorDataArray = new SensorDataPoint3d[numRowsToRead];
        final int idColumnIdx = cursor.getColumnIndex("id");
        final int timestampColumnIdx = cursor.getColumnIndex("timestamp");
        final int xColumnIdx = cursor.getColumnIndex("x");
        final int yColumnIdx = cursor.getColumnIndex("y");
        final int zColumnIdx = cursor.getColumnIndex("z");
        for (int rowIdx = 0; rowIdx < numRowsToRead; rowIdx++) {
            sensorDataArray[rowIdx] = new SensorDataPoint3d(cursor.getLong(timestampColumnIdx),
                    cursor.getFloat(xColumnIdx), cursor.getFloat(yColumnIdx), cursor.getFloat(zColumnIdx));
            sensorDataArray[rowIdx].setId(cursor.getLong(idColumnIdx));
            cursor.moveToNext();
        }
        return sensorDataArray;
    }
}
