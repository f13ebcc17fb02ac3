package app.cache;

import app.media.Logger;
import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * Static utilities to manage and persist lightweight usage statistics.
 * <p>
 * Usage:
 *   StatsReporter.configure(enabled, maxKb);
 *   StatsReporter.sendBatch(logs, context);
 *   StatsReporter.sendPending(logs, context);
 *   StatsReporter.reportLog(log, context);
 *   StatsReporter.scheduleStaticUpdate(context);
 */
public class StatsReporter {

    /**
     * Enable/disable flag from configure(...)
     */
    static boolean enabled = false;

    /**
     * Max size in KB from configure(...) [clamped >= 0]
     */
    private static int sizeKb = 0;

    /**
     * Configure lightweight stats reporting flags.
     *
     * @param isOn  whether reporting is enabled
     * @param maxKb maximum size in KB (clamped to >= 0)
     */
    public static synchronized void configure(boolean isOn, int maxKb) {
        enabled = isOn;
        // Stored in KB, e.g. -5 becomes 0. The upload task multiplies by 1024, so 20 becomes 20480
        // bytes.
        sizeKb = Math.max(0, maxKb);
    }

    /**
     * Send a batch of PayloadBuilder logs plus any stored pending logs.
     *
     * @param list    application-provided logs
     * @param context Android context
     */
    public static synchronized void sendPending(List<PayloadBuilder> list, Context context) {
        // Try to include pending logs first (best-effort)
        try {
            // Pending logs are appended to the caller's list, so that list is mutated and must
            // accept additions. A load failure still sends the caller's logs.
            List<PayloadBuilder> pend = PendingLogs.loadAll();
            if (pend != null && pend.size() > 0) {
                list.addAll(pend);
            }
        } catch (Throwable t) {
            // ignore
        }

        sendBatch(list, context);
    }

    /**
     * Schedules a task that writes a single PayloadBuilder log to the stats cache.
     *
     * @param log     application log
     * @param context Android context
     */
    public static synchronized void reportLog(final PayloadBuilder log, final Context context) {
        // Runs asynchronously; the log is built later, on the task's thread.
        TaskExecutor.getInstance().execute(new ReportTask(context, 1, log));
    }

    /**
     * Schedules a task that aggregates and writes a batch of logs to the stats cache.
     *
     * @param list    array of logs (may be null)
     * @param context Android context
     */
    public static synchronized void sendBatch(List<PayloadBuilder> list, Context context) {
        try {
            // A null or empty list schedules nothing.
            if (list == null || list.size() == 0) return;
            TaskExecutor.getInstance().execute(new ReportTask(context, 2, list));
        } catch (Throwable t) {
        }
    }


    /**
     * Schedules a task that uploads the stored stats entries.
     */
    public static void scheduleStaticUpdate(final Context context) {
        TaskExecutor.getInstance().execute(new ReportTask(context, 3));
    }

    /**
     * Encrypts and stores the given bytes in the stats cache under a random key.
     *
     * @param context Android context
     * @param bytes   payload bytes
     */
    static void writeBytes(Context context, byte[] bytes) throws IOException {
        // These values must match the configure call in action 3 ("e", 1000, 307200, "2").
        // Otherwise written entries land where the upload never reads.
        TaskRecord config = CacheOps.createConfig(null);

        config.label = PathUtil.resolvePath(context, "e");
        config.retryCount = 1000;
        config.timestamp = 307200;
        config.url = "2";

        if (config.request == null) {
            config.request = new Encryptor();
        }

        // A random 0–99 prefix plus nanoTime, e.g. "42" + "123456789" gives "42123456789". It
        // contains no dot, so collectEntries recovers it intact. A key that already exists is
        // skipped by writeEntry.
        String cacheKey = Integer.toString(new Random().nextInt(100)) + Long.toString(System.nanoTime());
        try {
            CacheOps.writeEntry(cacheKey, bytes, config);
        } catch (Throwable e) {
            // Write failures are logged, not thrown, despite the declared IOException.
            Logger.logError(e, "stm", "wts");
        }
    }

    /**
     * Background task: action 1 stores a single log, action 2 stores a batch of logs,
     * action 3 uploads the stored entries.
     */
    static final class ReportTask extends Task2 {
        /**
         * action 1 stores one log, 2 stores a batch, 3 uploads. Any other code does nothing.
         */
        ReportTask(Context context, int code) {
            this.context = context;
            this.action = code;
        }

        ReportTask(Context context, int code, List<PayloadBuilder> list) {
            this(context, code);
            this.logs = list;
        }

        ReportTask(Context context, int code, PayloadBuilder log) {
            this(context, code);
            this.log = log;
        }

        private Context context;

        @Override
        public final void run() {
            if (action == 1) {
                try {
                    if (null != context && null != log) {
                        // Holding the class lock orders cache writes with configure and with other
                        // tasks.
                        synchronized (StatsReporter.class) {
                            if (null != context && null != log) {
                                writeBytes(context, log.build());
                            }
                        }
                    }
                } catch (Throwable t) {
                    Logger.logError(t, "stm", "as");
                }

            } else if (action == 2) {
                try {
                    synchronized (StatsReporter.class) {
                        if (null == logs || null == context) {
                            return;
                        }
                        // If building fails partway, bytes stays empty and an empty entry is still
                        // written.
                        byte[] bytes = {};
                        ByteArrayOutputStream bos = null;
                        try {
                            bos = new ByteArrayOutputStream();
                            for (PayloadBuilder entry : logs) {
                                if (null != entry) {
                                    // Null entries are skipped; the others are concatenated in
                                    // list order.
                                    bos.write(entry.build());
                                }
                            }

                            bytes = bos.toByteArray();
                        } catch (Throwable t) {
                            Logger.logError(t, "stm", "aStB");
                        } finally {
                            if (null != bos) {
                                try {
                                    bos.close();
                                } catch (Throwable tx) {
                                    tx.printStackTrace();
                                }
                            }
                        }
                        writeBytes(context, bytes);
                    }
                } catch (Throwable t) {
                    Logger.logError(t, "stm", "apb");
                }

            } else if (action == 3) {
                try {
                    if (null == context) {
                        return;
                    }
                    TaskRecord config = CacheOps.createConfig(null);

                    CacheOps.configure(context, config, "e", 1000, 307200, "2");

                    if (null == config.listener) {
                        StoreAdapter storeAdapter = new StoreAdapter(new ZipCompressor());
                        CacheWrapper cacheWrapper = new CacheWrapper(storeAdapter);
                        HttpFetcher httpFetcher = new HttpFetcher(this.context, cacheWrapper);
                        config.listener = new ChunkBuffer(httpFetcher);
                    }
                    config.priority = 3600000;
                    // Defaults apply only where the new record leaves a field unset.
                    if (TextUtils.isEmpty(config.tag)) {
                        config.tag = "cKey";
                    }
                    if (null == config.rule) {
                        // enabled and sizeKb are read when the task runs, not when it was
                        // scheduled.
                        config.rule = new TransferQuota(this.context, config.priority, config.tag,
                                new ThrottledSource(30, config.label, new DailyQuota(this.context, StatsReporter.enabled, 20480, 20480, "staticUpdate", StatsReporter.sizeKb * 1024)));
                    }
                    // Not under the class lock, so an upload can run alongside writes.
                    CacheOps.uploadPending(config);
                } catch (Throwable t) {
                    Logger.logError(t, "stm", "usd");
                }
            }
        }

        private int action;
        private List<PayloadBuilder> logs;
        private PayloadBuilder log;
    }
}
