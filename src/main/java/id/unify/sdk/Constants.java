package id.unify.sdk;

/**
 * Constants shared across the SDK.
 */
final class Constants {
    /**
     * Microseconds from the Unix epoch (1970-01-01) to Cocoa's reference date (2001-01-01). Adding
     * it to a Unix time in microseconds gives the time since the Cocoa reference date, the time base
     * of every stored timestamp, on Android and iOS alike.
     */
    static final long COCOA_TIMESTAMP_OFFSET = -978307200L * 1000000L;

    private Constants() {
    }
}
