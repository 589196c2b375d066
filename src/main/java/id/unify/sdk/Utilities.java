package id.unify.sdk;

import android.net.Uri;
import android.os.SystemClock;

/**
 * Static helpers for timestamps and formatting.
 */
final class Utilities {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private Utilities() {
    }

    /**
     * Converts a time since boot in nanoseconds (e.g. SensorEvent.timestamp) into the SDK's time
     * base: wall-clock microseconds shifted by {@link Constants#COCOA_TIMESTAMP_OFFSET}, the same
     * base as {@link #getCurrentTimestamp()}.
     *
     * @param nanosSinceBoot nanoseconds since boot
     * @return timestamp in microseconds
     */
    static long transformTimestamp(long nanosSinceBoot) {
        // Boot time is wall clock minus the time elapsed since boot, both in microseconds. For
        // example, 1,000,000 ms now and 5e9 ns elapsed put boot at 995e6 µs, so an event at 4e9 ns
        // maps to 999e6 µs plus the offset. Changing the wall clock shifts every result.
        long bootTimeMicros = System.currentTimeMillis() * 1000L
                - SystemClock.elapsedRealtimeNanos() / 1000L;
        return bootTimeMicros + nanosSinceBoot / 1000L + Constants.COCOA_TIMESTAMP_OFFSET;
    }

    /**
     * @return the current time in microseconds, on the same base as {@link #transformTimestamp(long)}
     */
    static long getCurrentTimestamp() {
        return System.currentTimeMillis() * 1000L + Constants.COCOA_TIMESTAMP_OFFSET;
    }

    /**
     * @return two hex characters per byte, e.g. {0x02, 0x15} becomes "0215"
     */
    static String bytesToHex(byte[] bytes) {
        // An empty array gives "" and null throws.
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift sign-extends negative bytes, so the mask keeps only the high nibble: 0xF2
            // gives 'F'.
            hex[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0F];
            hex[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0F];
        }
        return new String(hex);
    }

    /**
     * @param serverUrl a URL such as https://api.example.com/v1/
     * @return its host name, or null when the URL is null or has no host
     */
    static String getFQDN(String serverUrl) {
        if (serverUrl == null) {
            return null;
        }
        return Uri.parse(serverUrl).getHost();
    }
}
