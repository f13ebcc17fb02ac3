package clock;

/**
 * Where device records take their creation times from.
 */
public interface TimeSource {

    /** Wall-clock time, milliseconds since 1970 (UTC). */
    long getUtcTime();

    /** Monotonic time since boot, milliseconds. */
    long getTickTime();
}
