package id.unify.sdk;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Buffers new sensor data and flushes it to the database in batches
 */
class SensorDataDatabaseBuffer {
    private static final String TAG = SensorDataDatabaseBuffer.class.getName();
    /**
     * By default the buffer writes to the database after 500 points have been queued.
     */
    private static final int DEFAULT_PENDING_WRITES_FLUSH_THRESHOLD = 500;

    private DatabaseTableEditor databaseTableEditor;
    private ConcurrentLinkedQueue<SensorDataPoint> pendingWrites; // queue of pending writes
    private int pendingWriteFlushThreshold = DEFAULT_PENDING_WRITES_FLUSH_THRESHOLD;
    private DatabaseHelper db;

    final String sensorName;

    SensorDataDatabaseBuffer(DatabaseHelper db, String sensorName, DatabaseTableEditor editor) {
        this.db = db;
        this.sensorName = sensorName;
        this.pendingWrites = new ConcurrentLinkedQueue<>();
        this.databaseTableEditor = editor;
    }

    public void setPendingWriteFlushThreshold(int pendingWriteFlushThreshold) {
        this.pendingWriteFlushThreshold = pendingWriteFlushThreshold;
    }

    /**
     * Appends and flushes are synchronized so that two threads cannot drain the same queue at
     * once.
     */
    synchronized void append(SensorDataPoint dataPoint) {
        pendingWrites.add(dataPoint); // add to the queue of pending writes
        if (pendingWrites.size() >= pendingWriteFlushThreshold) {
            flushQueueToDB();
        }
    }

    /**
     * Internal function to trim old data and write any pending writes to the database
     */
    private void flushQueueToDB() {
        // Points added to the queue between the copy and the clear would be lost, which is why
        // callers hold the lock.
        ArrayList<SensorDataPoint> allDataToWrite = new ArrayList<>(pendingWriteFlushThreshold);
        allDataToWrite.addAll(this.pendingWrites);
        pendingWrites.clear(); // clear all pending writes
        // Old rows are trimmed before the new batch is inserted, with the threshold passed as the
        // amount.
        db.clearOldData(sensorName, pendingWriteFlushThreshold);
        db.addData(databaseTableEditor, allDataToWrite);
    }

    synchronized SensorDataPoint[] read(int minNumberOfRows, int maxNumberOfRows) throws NotEnoughRowsInDB {
        return read(minNumberOfRows, maxNumberOfRows, false);
    }
    /**
     * Flush any pending writes and then read from the database
     */
    synchronized SensorDataPoint[] read(int minNumberOfRows, int maxNumberOfRows, boolean latestWindow) throws NotEnoughRowsInDB {
        // Pending points are flushed first, so the read also sees data that has not yet reached
        // the threshold.
        flushQueueToDB();
        return db.export(databaseTableEditor, minNumberOfRows, maxNumberOfRows, latestWindow);
    }

    /**
     * This call is not synchronized, so it can run at the same time as a flush.
     */
    boolean deleteRowsOnAndBeforeID(long rowId) {
        return db.dropRows(sensorName, rowId);
    }

    synchronized void clear() {
        db.clearTable(sensorName);
    }
}
