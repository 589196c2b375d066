/*
 * Tests SensorDataDatabaseBuffer against a real SQLite database under Robolectric, using a
 * gyroscope table written through SensorDataPoint3dTableEditor. setUp gives each test a fresh
 * DatabaseHelper and buffer, and tearDown closes the helper. The tests check that appended points
 * read back in insertion order from either end of the table. They also check that rows up to an id
 * can be deleted, that asking for more rows than are stored throws NotEnoughRowsInDB, and that
 * DatabaseTableSchemaProvider answers only for the current DATABASE_VERSION.
 */
package id.unify.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SensorDataDatabaseBufferTest {
    private DatabaseHelper db;
    private SensorDataDatabaseBuffer buffer;

    @Before
    public void setUp() {
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        buffer = new SensorDataDatabaseBuffer(db, "gyroscope", new SensorDataPoint3dTableEditor("gyroscope"));
        buffer.setPendingWriteFlushThreshold(3);
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * Reduces points to their timestampMicros so whole results can be compared with
     * assertArrayEquals; an empty input gives an empty array.
     */
    private static long[] timestamps(SensorDataPoint[] points) {
        long[] result = new long[points.length];
        for (int i = 0; i < points.length; i++) {
            result[i] = points[i].timestampMicros;
        }
        return result;
    }

    @Test
    public void appendedPointsAreStoredReadBackInOrderAndDeletedUpToARowId() throws Exception {
        // Point i has timestamp 1000·i and values (i, -i, 0.5·i), so the third point is (3, -3,
        // 1.5) at 3000.
        for (int i = 1; i <= 5; i++) {
            buffer.append(new SensorDataPoint3d(1000L * i, i, -i, 0.5f * i));
        }

        // The first argument is the fewest rows the call accepts and 10 caps the count, so all
        // five stored rows come back, oldest first.
        SensorDataPoint[] all = buffer.read(1, 10);
        assertArrayEquals(new long[]{1000, 2000, 3000, 4000, 5000}, timestamps(all));
        SensorDataPoint3d third = (SensorDataPoint3d) all[2];
        assertArrayEquals(new float[]{3f, -3f, 1.5f}, third.values, 0f);

        // With true the two newest rows come back (4000, 5000) and with false the two oldest
        // (1000, 2000), both in ascending timestamp order.
        assertArrayEquals(new long[]{4000, 5000}, timestamps(buffer.read(1, 2, true)));
        assertArrayEquals(new long[]{1000, 2000}, timestamps(buffer.read(1, 2, false)));

        // The delete includes the given id, so the third row's id removes 1000 to 3000 and leaves
        // 4000 and 5000.
        assertTrue(buffer.deleteRowsOnAndBeforeID(third.id));
        assertArrayEquals(new long[]{4000, 5000}, timestamps(buffer.read(1, 10)));

        buffer.clear();
        // After clear, a minimum of 0 rows lets read return an empty array instead of throwing.
        assertEquals(0, buffer.read(0, 10).length);
    }

    @Test
    public void readingMoreRowsThanTheTableHoldsThrows() throws Exception {
        buffer.append(new SensorDataPoint3d(1L, 1f, 2f, 3f));
        try {
            buffer.read(2, 10);
            fail("expected NotEnoughRowsInDB");
        } catch (NotEnoughRowsInDB expected) {
            // one row stored, two asked for
        }
        // The failed read leaves the stored row in place, so asking for at least one row now
        // succeeds.
        assertEquals(1, buffer.read(1, 10).length);
    }

    @Test
    public void schemaIsOnlyGivenForTheDatabaseVersion() throws Exception {
        DatabaseTableSchemaProvider schemas = new DatabaseTableSchemaProvider();
        // The current version yields CREATE TABLE SQL for the named table, and one version lower
        // throws instead.
        assertTrue(schemas.getSchema("gyroscope", DatabaseHelper.DATABASE_VERSION).startsWith("CREATE TABLE gyroscope"));
        try {
            schemas.getSchema("gyroscope", DatabaseHelper.DATABASE_VERSION - 1);
            fail("expected UnifyIDNotImplementedException");
        } catch (UnifyIDNotImplementedException expected) {
            // only version 8 exists
        }
    }
}
