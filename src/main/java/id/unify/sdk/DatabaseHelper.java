package id.unify.sdk;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The SQLite database holding one table per sensor, shared by the sensors' buffers.
 */
class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = DatabaseHelper.class.getSimpleName();

    /**
     * The version whose schemas {@link DatabaseTableSchemaProvider} holds.
     */
    static final int DATABASE_VERSION = 8;
    private static final String DATABASE_NAME = "unifyid_sensor_data.db";

    /**
     * Each table keeps at most this many rows; the oldest are trimmed first.
     */
    static final int MAX_ROWS_PER_TABLE = 100000;

    /**
     * The sensor names of DatabaseTableSchemaProvider, one table each.
     */
    private static final String[] SENSOR_NAMES = {"events", "accelerometer", "gyroscope",
            "magnetometer", "bluetooth", "location", "wifi", "rotation", "grip", "hrm_ir",
            "step_counter", "step_detector"};

    DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DatabaseTableSchemaProvider schemaProvider = new DatabaseTableSchemaProvider();
        for (String sensorName : SENSOR_NAMES) {
            try {
                db.execSQL(schemaProvider.getSchema(sensorName, DATABASE_VERSION));
            } catch (UnifyIDNotImplementedException e) {
                UnifyIDLogger.reportException(e, "No table schema for " + sensorName);
            }
        }
    }

    /**
     * Buffered sensor data is not kept across schema versions: the tables are made anew.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String sensorName : SENSOR_NAMES) {
            db.execSQL("DROP TABLE IF EXISTS " + sensorName);
        }
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Deletes the oldest rows of the table so that, with {@code amount} rows more, it stays within
     * {@link #MAX_ROWS_PER_TABLE}.
     */
    void clearOldData(String sensorName, int amount) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM " + sensorName + " WHERE id NOT IN (SELECT id FROM " + sensorName
                + " ORDER BY id DESC LIMIT ?)", new Object[]{Math.max(MAX_ROWS_PER_TABLE - amount, 0)});
    }

    void addData(DatabaseTableEditor editor, ArrayList<SensorDataPoint> data) {
        SQLiteDatabase db = getWritableDatabase();
        editor.writeToDB(db, data);
    }

    /**
     * Reads the rows of the editor's table in id order.
     *
     * @param minRows      fewer rows than this in the table throws
     * @param maxRows      at most this many rows are read
     * @param latestWindow read the newest rows rather than the oldest
     * @throws NotEnoughRowsInDB when the table holds fewer than minRows rows
     */
    SensorDataPoint[] export(DatabaseTableEditor editor, int minRows, int maxRows, boolean latestWindow)
            throws NotEnoughRowsInDB {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(editor.getSensorName(), editor.getProjection(), null, null, null, null,
                "id ASC");
        try {
            int count = cursor.getCount();
            if (count < minRows) {
                throw new NotEnoughRowsInDB();
            }
            int rowsToRead = Math.min(count, maxRows);
            cursor.moveToPosition(latestWindow ? count - rowsToRead : 0);
            return editor.readFromCursor(cursor, rowsToRead);
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes the rows with an id up to and including rowId.
     *
     * @return false if the delete failed
     */
    boolean dropRows(String sensorName, long rowId) {
        try {
            getWritableDatabase().delete(sensorName, "id <= ?", new String[]{Long.toString(rowId)});
            return true;
        } catch (SQLException e) {
            UnifyIDLogger.reportException(e, "Failed to drop rows of " + sensorName);
            return false;
        }
    }

    void clearTable(String sensorName) {
        getWritableDatabase().delete(sensorName, null, null);
    }
}
