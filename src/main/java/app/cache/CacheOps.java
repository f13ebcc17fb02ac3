package app.cache;

import app.media.DeviceInfo;

import app.media.Logger;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

/**
 * Provides static utilities used across the SDK to read/write cache entries
 * and assemble configuration objects.
 */
public class CacheOps {

    /**
     * Uploads pending cache entries to the configured endpoint and manages quotas.
     * @param config TaskRecord describing where to read and how to upload.
     * @return number of bytes uploaded, or -1 on failure.
     */
    public static int uploadPending(TaskRecord config) {
        // Declared outside the try so both the catch path and the shared close at the end can
        // reach it.
        DiskCache cache = null;
        try {
            // A rule that denies uploads ends the call before any cache is opened. A null rule
            // throws here, is logged below and yields -1.
            if (!config.rule.isAllowed()) {
                return -1;
            }
            config.rule.setAllowed(true);
            // Opened with the same arguments as in writeEntry, so reads and writes work on one
            // directory.
            cache = DiskCache.open(new File(config.label), 1, 1, config.timestamp);
            ArrayList<String> keys = new ArrayList<String>();
            // keys receives every key whose entry was buffered, excluding one that pushed a
            // non-empty total past the limit.
            byte[] data = collectEntries(cache, config, keys);
            // Null means nothing was read. Empty means the directory was absent or reading failed.
            // In both cases the cache is closed and -1 returned.
            if (data == null || data.length == 0) {
                try {
                    cache.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                return -1;
            }
            HttpRequest request = new HttpRequest(data, config.url);
            byte[] responseData = HttpClient.getInstance().execute(request).data;
            JSONObject resp = new JSONObject(new String(responseData));
            // Only a response whose "code" is 1 counts as success. Any other response falls
            // through to the shared close and returns -1.
            if (resp.has("code") && resp.getInt("code") == 1) {
                if (config.rule != null) {
                    // The uploaded byte count is charged against the rule's quota.
                    config.rule.consume(data.length);
                }
                // A finite limit removes only the keys just collected. A limit of
                // Integer.MAX_VALUE clears the whole cache instead.
                if (config.rule.getLimit() < Integer.MAX_VALUE) {
                    // a failing removal stops the loop, but the close still runs
                    try {
                        for (String key : keys) {
                            cache.remove(key);
                        }
                    } catch (Throwable i) {
                        Logger.logError(i, "ofm", "dlo");
                    }
                    try {
                        cache.close();
                    } catch (Throwable i) {
                        Logger.logError(i, "ofm", "dlo");
                    }
                } else {
                    try {
                        cache.clear();
                    } catch (Throwable i) {
                        Logger.logError(i, "ofm", "dlo");
                    }
                }
                return data.length;
            }
        } catch (Throwable t) {
            // If logging itself throws, the cache is closed and that failure is rethrown to the
            // caller. Otherwise execution continues to the close below.
            try {
                Logger.logError(t, "leg", "uts");
            } catch (Throwable logFailure) {
                if (cache != null) {
                    try {
                        cache.close();
                    } catch (Throwable i) {
                        i.printStackTrace();
                    }
                }
                throw logFailure;
            }
        }
        // Shared exit for a non-success response and for caught failures.
        if (cache != null) {
            try {
                cache.close();
            } catch (Throwable i) {
                i.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Encrypts a value and stores it in the disk cache under the given key,
     * unless an entry for that key already exists.
     */
    public static void writeEntry(String key, byte[] value, TaskRecord config) throws IOException, CertificateException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        DiskCache cache = null;
        OutputStream out = null;
        try {
            // An entry counts as present when the file key + ".0" exists in the label directory.
            // That is the same name collectEntries reads. An existing key is never overwritten.
            boolean exists = false;
            try {
                File binFile = new File(config.label, key + ".0");
                exists = binFile.exists();
            } catch (Throwable ignore) {
                // A failed check is logged and treated as absent.
                Logger.logError(ignore, "leg", "fet");
            }
            if (exists) {
                return;
            }
            File cacheDir = new File(config.label);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            cache = DiskCache.open(cacheDir, 1, 1, config.timestamp);
            cache.setAppVersion(config.retryCount);
            // Only ciphertext reaches the disk. Encryption errors propagate through the throws
            // clause.
            byte[] encrypted = config.request.encrypt(value);
            DiskCache.DiskCacheEditor editor = cache.edit(key);
            out = editor.newOutputStream(0);
            out.write(encrypted);
            // Committed before the flush so the flushed state includes the new entry.
            editor.commit();
            cache.flush();
        } finally {
            // Runs on every path, including the early return, where both are still null.
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            if (cache != null) {
                try {
                    cache.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a lightweight JSON fragment with basic device and network info.
     */
    public static String buildInfoJson(Context context, SdkInfo config) {
        // Builds fields without enclosing braces, for embedding in a larger object. "sim" and
        // "mnc" are always empty strings.
        StringBuilder sb = new StringBuilder();
        try {
            String deviceSid = "";
            sb.append("\"sim\":\"").append(deviceSid);
            sb.append("\",\"sdkversion\":\"").append(config.getSdkVersion());
            sb.append("\",\"product\":\"").append(config.getProduct());
            sb.append("\",\"ed\":\"").append(config.getEdition());
            sb.append("\",\"nt\":\"").append(DeviceInfo.networkType(context));
            sb.append("\",\"np\":\"").append(DeviceInfo.networkProvider(context));
            sb.append("\",\"mnc\":\"").append("");
            sb.append("\",\"ant\":\"").append(DeviceInfo.antennaType(context));
            sb.append("\"");
        } catch (Throwable t) {
            // A failure partway through returns whatever had been appended so far.
            t.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Creates a new TaskRecord through a WeakReference; the argument is ignored.
     */
    public static TaskRecord createConfig(WeakReference<TaskRecord> reference) {
        TaskRecord record = new TaskRecord();
        WeakReference<TaskRecord> wr = new WeakReference<TaskRecord>(record);
        return record;
    }

    /**
     * Sets the core properties on a TaskRecord instance.
     */
    public static void configure(Context context, TaskRecord config, String baseDirLabel,
                                 int retry, int expiration, String loc) {
        // label holds the resolved path, not baseDirLabel itself. expiration is stored as
        // timestamp.
        String cacheLocation = PathUtil.resolvePath(context, baseDirLabel);
        config.label = cacheLocation;
        config.retryCount = retry;
        config.timestamp = expiration;
        config.url = loc;
    }

    /**
     * Reads a cached entry and returns its byte[] value.
     */
    static byte[] readEntry(DiskCache cache, String key) {
        DiskCache.DiskCacheSnapshot snapshot = null;
        InputStream in = null;
        // Never returns null: a missing entry, a missing stream or an error all give an empty
        // array.
        byte[] data = new byte[0];
        try {
            snapshot = cache.get(key);
            if (snapshot == null) {
                return data;
            }
            in = snapshot.getInputStream(0);
            if (in == null) {
                return data;
            }
            data = new byte[in.available()];
            in.read(data);
        } catch (Throwable t) {
            Logger.logError(t, "sui", "rdS");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ignore) {
                    ignore.printStackTrace();
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Throwable ignore) {
                    ignore.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * Appends cache entries to config.listener until their total size exceeds the rule's limit.
     * Returns null when the total is 0. Returns an empty array when the directory is missing or an
     * error occurs. Otherwise returns the listener's bytes.
     */
    private static byte[] collectEntries(DiskCache cache, TaskRecord config, List<String> includedKeys) {
        int accumulated = 0;
        try {
            File directory = cache.getDirectory();
            if (directory != null && directory.exists()) {
                String[] files = directory.list();
                for (String fileName : files) {
                    // Only index-0 files count. The key is the name before the first dot, e.g.
                    // "42123.0" gives "42123".
                    if (fileName.contains(".0")) {
                        String key = fileName.split("\\.")[0];
                        byte[] payload = readEntry(cache, key);
                        accumulated += payload.length;
                        // The entry that crosses the limit is counted, but its key is not recorded
                        // and its payload is not buffered. Example: limit 100, sizes 60 then 50
                        // gives 110, one key, 60 buffered bytes. An entry over the limit with
                        // nothing buffered before it is sent alone, so it cannot block the cache.
                        if (accumulated > config.rule.getLimit() && accumulated > payload.length) {
                            break;
                        }
                        includedKeys.add(key);
                        config.listener.write(payload);
                    }
                }
                // A total of 0 means no file matched or every matching entry was empty.
                if (accumulated <= 0) {
                    return null;
                }
                return config.listener.toByteArray();
            }
        } catch (Throwable t) {
            Logger.logError(t, "leg", "gCo");
        }
        return new byte[0];
    }
}
