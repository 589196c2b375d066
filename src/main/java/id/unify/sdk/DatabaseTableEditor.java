package id.unify.sdk;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Reads and writes the points of one sensor table; {@link DatabaseHelper} runs the queries around
 * these calls. The methods are package-private, as the editors that implement them.
 */
abstract class DatabaseTableEditor {
    /**
     * @return the table name, also the sensor name used by the schema provider
     */
    abstract String getSensorName();

    /**
     * @return the columns to read, starting with "id"
     */
    abstract String[] getProjection();

    /**
     * Inserts the points into the table; every point must be of the editor's type.
     */
    abstract void writeToDB(SQLiteDatabase database, ArrayList<SensorDataPoint> data);

    /**
     * Reads numRowsToRead points, starting at the row the cursor is on, and sets each point's id.
     */
    abstract SensorDataPoint[] readFromCursor(Cursor cursor, int numRowsToRead);
}
