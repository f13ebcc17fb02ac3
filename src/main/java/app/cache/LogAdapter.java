/*
 * Adapts LogSink calls to LogWriter by encoding each one as a '#'-joined string that starts with a
 * one-letter level (s, d, e, i, w). Secure and error entries go to LogWriter.error and the rest go
 * to LogWriter.print.
 */
package app.cache;

import android.content.Context;

import z5.LogSink;

public class LogAdapter implements LogSink {
  
  public LogAdapter(Context context) {
    LogWriter.init(context);
  }
  
  @Override
  public void secure(String tag, String entry, String state) {
    LogWriter.error("s#" + tag + "#" + entry + "#" + state);
  }

  @Override
  public void debug(String tag, String message) {
    LogWriter.print("d#" + tag + "#" + message);
  }

  @Override
  public void error(String tag, String message) {
    LogWriter.error("e#" + tag + "#" + message);
  }

  @Override
  public void info(String tag, String message) {
    LogWriter.print("i#" + tag + "#" + message);
  }

  @Override
  public void warn(String tag, String message) {
    LogWriter.print("w#" + tag + "#" + message);
  }
}
