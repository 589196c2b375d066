/*
 * Checks that TrustedBluetoothLeDeviceScanner stops retrying once stop() is called. The scanner
 * posts to the main looper, whose clock Robolectric advances on idleFor. Retries are counted from
 * the log lines written under the scanner's tag that mention re-running start().
 */
package id.unify.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TrustedBluetoothLeDeviceScannerTest {
    @Test
    public void aStoppedScannerNoLongerRetries() {
        Application app = RuntimeEnvironment.getApplication();
        TrustedBluetoothLeDeviceScanner scanner = new TrustedBluetoothLeDeviceScanner(app,
                new BluetoothLeSensor(app), new Handler(Looper.getMainLooper()));
        scanner.start();
        // Three simulated minutes after start produce exactly one logged retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(1, retries());

        scanner.stop();
        // Nine further minutes after stop() must add none, so the count stays at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertEquals(1, retries());
    }

    /**
     * Counts over the whole test's ShadowLog, so the number is cumulative across both phases.
     */
    private static long retries() {
        return ShadowLog.getLogsForTag("TrustedBluetoothLeDeviceScanner").stream()
                .filter(log -> log.msg.contains("re-run the start()")).count();
    }
}
