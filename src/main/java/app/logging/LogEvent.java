/*
 * Mutable record of one log call, filled through setters: level, source and its name, thread name,
 * unformatted message, arguments, timestamp and throwable. The fields are package-private, so
 * classes in this package read them directly; only source has a public getter.
 */
package app.logging;

import loghelpers.LoggerSource;

public class LogEvent implements LogEntry {
    Level level;
    String sourceName;
    LoggerSource source;
    String threadName;
    String message;
    /**
     * Raw arguments for message; null when the call passed none.
     */
    Object[] args;
    /**
     * Milliseconds since the epoch, as set by the caller.
     */
    long timestamp;
    Throwable throwable;

    public LoggerSource getSource() {
        return source;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setSource(LoggerSource source) {
        this.source = source;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
