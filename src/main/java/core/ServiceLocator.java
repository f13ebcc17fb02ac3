package core;

import android.os.SystemClock;

import clock.TimeSource;

/**
 * The shared services of the location pieces.
 */
public final class ServiceLocator {

    private static final TimeSource TIME_SOURCE = new TimeSource() {
        @Override
        public long getUtcTime() {
            return System.currentTimeMillis();
        }

        @Override
        public long getTickTime() {
            return SystemClock.elapsedRealtime();
        }
    };

    private ServiceLocator() {
    }

    public static TimeSource getTimeSource() {
        return TIME_SOURCE;
    }
}
