package app.cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

// Writes a key/value record into a file under the cache directory while holding a file lock.
public final class FileLockWriter {

    /**
     * Decoded once when the class loads.
     */
    public static final String lockDir = CodecUtil.decode("SYmFja3Vwcw");
    public static final String lockFileName = CodecUtil.decode("SLmFkaXU");
    public static final String delimiter = CodecUtil.decode("JIw");

    /**
     * The class-level lock orders writers in this process, and the file lock guards against other
     * processes.
     */
    public static synchronized void writeLocked(Context context, String key, String value) {
        FileLock fileLock = null;
        FileChannel channel = null;
        String baseDir = null;

        try {
            // The external cache dir is preferred, with the internal one as fallback. With neither
            // available the call writes nothing.
            File ext = context.getExternalCacheDir();
            if (ext == null) {
                ext = context.getCacheDir();
            }
            baseDir = (ext != null) ? ext.getAbsolutePath() : null;
        } catch (Exception ignore) {
            baseDir = null;
        }
        if (TextUtils.isEmpty(baseDir)) {
            return; // no available cache dir
        }

        // The record is the key, the delimiter, then the value.
        String content = key + delimiter + value;

        String path = baseDir + File.separator + lockDir;
        File dir = new File(path);
        File lockFile = new File(dir, lockFileName);

        java.io.RandomAccessFile raf = null;
        try {
            if (!dir.exists() || dir.isDirectory()) {
                dir.mkdirs();
            }
            lockFile.createNewFile();
            // "rws" makes every write reach storage synchronously, together with file metadata.
            raf = new java.io.RandomAccessFile(lockFile, "rws");
            channel = raf.getChannel();
            // Null when another process holds the lock. The record is then dropped without
            // retrying.
            fileLock = channel.tryLock();

            if (fileLock != null) {
                ByteBuffer buf = ByteBuffer.wrap(content.getBytes("UTF-8"));
                // Writes from position 0 without truncating the file.
                channel.write(buf);
            }
        } catch (Throwable ignore) {
        } finally {
            // The lock is released before the channel and file are closed.
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException ignore) {
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignore) {
                }
            }
            closeQuietly(raf);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Throwable ignore) {
            }
        }
    }
}
