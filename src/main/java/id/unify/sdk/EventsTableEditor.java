/*
 * Maps EventDataPoint objects to and from rows of the events table, whose columns match the
 * projection id, timestamp, type, data. writeToDB reuses one compiled INSERT for every point, and
 * readFromCursor rebuilds points with their row ids from a cursor already positioned on the first
 * row to read.
 */
package id.unify.sdk;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

class EventsTableEditor extends AbstractDatabaseTableEditor {

  private static final String TAG = EventsTableEditor.class.getSimpleName();
  private final String sensorName;
  private final String[] projection;

  EventsTableEditor() {
    sensorName = "events";
    projection = new String[]{"id", "timestamp", "type", "data"};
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
    String sql = "INSERT INTO events(timestamp,type,data) values(?,?,?)";
    SQLiteStatement statement = database.compileStatement(sql);

    for (SensorDataPoint sdp : data) {
      // The cast expects every point in data to be an EventDataPoint; any other subtype throws
      // ClassCastException.
      EventDataPoint newData = (EventDataPoint) sdp;
      // Events with null or empty data are skipped and never stored.
      if (newData.data == null || newData.data.isEmpty()) {
        continue;
      }

      statement.bindLong(1, newData.timestampMicros);
      statement.bindString(2, newData.type);
      statement.bindString(3, newData.data);
      statement.executeInsert();
      // Clearing the bindings lets the same compiled statement serve the next point.
      statement.clearBindings();
    }
    statement.close();
  }

  @Override
  SensorDataPoint[] readFromCursor(Cursor cursor, int numRowsToRead) {
    EventDataPoint[] sensorDataArray = new EventDataPoint[numRowsToRead];
    int idColumnIdx = cursor.getColumnIndex("id");
    int timestampColumnIdx = cursor.getColumnIndex("timestamp");
    int typeColumnIdx = cursor.getColumnIndex("type");
    int dataColumnIdx = cursor.getColumnIndex("data");
    // Each row is read before the cursor moves, so the cursor must already sit on the first row
    // and hold at least numRowsToRead rows; with numRowsToRead of 3, three rows are read and the
    // cursor ends past the third.
    for (int rowIdx = 0; rowIdx < numRowsToRead; rowIdx++, cursor.moveToNext()) {
      long id = cursor.getLong(idColumnIdx);
      long timestampMicros = cursor.getLong(timestampColumnIdx);
      String type = cursor.getString(typeColumnIdx);
      String data = cursor.getString(dataColumnIdx);
      sensorDataArray[rowIdx] = new EventDataPoint(timestampMicros, type, data);
      sensorDataArray[rowIdx].setId(id);
    }
    return sensorDataArray;
  }
}
