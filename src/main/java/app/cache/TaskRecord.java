/*
 * Mutable holder for one queued request, with its transform, callback, retry count and quota rule.
 */
package app.cache;

public class TaskRecord {
  public String label;
  public long timestamp;
  public String url;
  public int retryCount;
  public int priority;
  public ByteTransform request;
  public Callback2 listener;
  public String tag;
  public QuotaRule rule;
}
