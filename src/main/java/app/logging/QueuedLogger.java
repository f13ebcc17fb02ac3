/*
 * Implements the logger API by turning each call into a LogEvent and adding it to a queue that the
 * caller supplies, instead of writing any output. enqueue stamps each event with the current time
 * and the calling thread's name, so both reflect where the call was made, not when the queue is
 * read. Messages are stored unformatted, together with their arguments.
 */
package app.logging;

import java.util.Queue;

import logapi.LogMarker;
import logapi.Logger;
import loghelpers.LoggerSource;

public class QueuedLogger implements logapi.Logger {
    LoggerSource source;
    String sourceName;
    Queue<LogEvent> queue;

    public QueuedLogger(final LoggerSource s, Queue<LogEvent> queue) {
        this.source = s;
        // The name is read once here, and every event reuses it instead of calling getName on each
        // log call; a null s throws NullPointerException.
        this.sourceName = s.getName();
        this.queue = queue;
    }

    private void enqueue(Level level, LogMarker logMarker, String message, Object[] args, Throwable throwable) {
        LogEvent event = new LogEvent();
        event.setTimestamp(System.currentTimeMillis());
        event.setLevel(level);
        event.setSource(source);
        event.setSourceName(sourceName);
        event.setMessage(message);
        event.setArgs(args);
        event.setThrowable(throwable);
        event.setThreadName(Thread.currentThread().getName());

        // Queue.add throws IllegalStateException when a capacity-bounded queue is full, so in that
        // case the logging call itself fails.
        queue.add(event);
    }

    /**
     * Always passes a null marker to enqueue.
     */
    private void log(Level level, String message, Object[] args, Throwable throwable) {
        enqueue(level, null, message, args, throwable);
    }

    @Override
    public void warnWithArg(String message, Object arg) {
        // The single argument is wrapped in a one-element array; calls without arguments store
        // null rather than an empty array.
        log(Level.WARN, message, new Object[]{arg}, null);
    }

    @Override
    public void error(String message) {
        log(Level.ERROR, message, null, null);
    }

    @Override
    public void errorWithThrowable(String message, Throwable throwable) {
        log(Level.ERROR, message, null, throwable);
    }

    @Override
    public void warnWithArgs(String message, Object arg1, Object arg2) {
        log(Level.WARN, message, new Object[]{arg1, arg2}, null);
    }

    @Override
    public void trace(String message) {
        log(Level.TRACE, message, null, null);
    }

    @Override
    public void info(String message) {
        log(Level.INFO, message, null, null);
    }

    @Override
    public void warn(String message) {
        log(Level.WARN, message, null, null);
    }
}
