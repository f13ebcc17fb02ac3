package com.jaltavel.baselibrary.videocompressor;

import android.graphics.Rect;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Re-encodes a picked video into a smaller H.264 mp4 before it is uploaded (video verification, video
 * cover, video show). The video track is decoded and encoded again at a lower bit rate (and at half
 * size when its longer side is above {@link #MAX_SIDE}); the audio track is copied unchanged. A video
 * that is already small enough is copied as it is, so the output path always holds the file to upload
 * after {@link CompressListener#onSuccess()}.
 * <p>
 * Work runs on one background thread, one video at a time; every listener call arrives on the main
 * thread. On failure the output file is removed and {@link CompressListener#onFail()} is called; the
 * callers then keep using the original file.
 */
public final class VideoCompressor {

    private static final String TAG = "VideoCompressor";
    private static final String OUTPUT_MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    /** Longer side above which the video is encoded at half width and height. */
    public static final int MAX_SIDE = 1280;
    /** Bit rate of the re-encoded video track. */
    public static final int TARGET_BIT_RATE = 1_500_000;
    private static final int DEFAULT_FRAME_RATE = 25;
    private static final int I_FRAME_INTERVAL = 2;
    private static final long TIMEOUT_US = 10_000;

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "video-compressor");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        /** Percent done, 0 to 100. */
        void onProgress(float percent);
    }

    private VideoCompressor() {
    }

    /** Compresses {@code srcPath} into {@code destPath}; see the class comment for the threads. */
    public static void compress(String srcPath, String destPath, CompressListener listener) {
        post(() -> {
            if (listener != null) listener.onStart();
        });
        WORKER.execute(() -> {
            boolean ok;
            try {
                ok = compressNow(srcPath, destPath, percent -> post(() -> {
                    if (listener != null) listener.onProgress(percent);
                }));
            } catch (Throwable e) {
                Log.e(TAG, "compress failed: " + srcPath, e);
                ok = false;
            }
            if (!ok && destPath != null) {
                //noinspection ResultOfMethodCallIgnored
                new File(destPath).delete();
            }
            final boolean success = ok;
            post(() -> {
                if (listener == null) return;
                if (success) listener.onSuccess();
                else listener.onFail();
            });
        });
    }

    interface Progress {
        void onProgress(float percent);
    }

    /** Runs on the calling thread; returns whether destPath now holds a playable video. */
    static boolean compressNow(String srcPath, String destPath, Progress progress) throws Exception {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath)) return false;
        File src = new File(srcPath);
        if (!src.isFile() || src.length() == 0) return false;
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;

        MediaExtractor probe = new MediaExtractor();
        int videoTrack;
        int audioTrack;
        MediaFormat videoFormat;
        try {
            probe.setDataSource(srcPath);
            videoTrack = findTrack(probe, "video/");
            audioTrack = findTrack(probe, "audio/");
            if (videoTrack < 0) return false;
            videoFormat = probe.getTrackFormat(videoTrack);
        } finally {
            probe.release();
        }
        int width = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
        int height = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
        long durationUs = videoFormat.containsKey(MediaFormat.KEY_DURATION) ? videoFormat.getLong(MediaFormat.KEY_DURATION) : 0;
        int sourceBitRate = videoFormat.containsKey(MediaFormat.KEY_BIT_RATE) ? videoFormat.getInteger(MediaFormat.KEY_BIT_RATE) : 0;
        if (sourceBitRate <= 0 && durationUs > 0) {
            sourceBitRate = (int) Math.min(Integer.MAX_VALUE, src.length() * 8L * 1_000_000L / durationUs);
        }
        int scale = Math.max(width, height) > MAX_SIDE ? 2 : 1;
        if (scale == 1 && sourceBitRate > 0 && sourceBitRate <= TARGET_BIT_RATE) {
            // Already small: re-encoding would only lose quality.
            copy(src, dest);
            progress.onProgress(100f);
            return true;
        }
        int outWidth = (width / scale) & ~1;
        int outHeight = (height / scale) & ~1;
        int frameRate = videoFormat.containsKey(MediaFormat.KEY_FRAME_RATE) ? videoFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : DEFAULT_FRAME_RATE;
        int rotation = videoFormat.containsKey(MediaFormat.KEY_ROTATION) ? videoFormat.getInteger(MediaFormat.KEY_ROTATION) : 0;
        int bitRate = sourceBitRate > 0 ? Math.min(TARGET_BIT_RATE, sourceBitRate) : TARGET_BIT_RATE;
        return transcode(srcPath, destPath, videoTrack, audioTrack, videoFormat, outWidth, outHeight, scale,
                frameRate, bitRate, rotation, durationUs, progress);
    }

    private static boolean transcode(String srcPath, String destPath, int videoTrack, int audioTrack,
                                     MediaFormat inFormat, int outWidth, int outHeight, int scale, int frameRate,
                                     int bitRate, int rotation, long durationUs, Progress progress) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        boolean muxerStarted = false;
        try {
            extractor.setDataSource(srcPath);
            extractor.selectTrack(videoTrack);
            muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            muxer.setOrientationHint(rotation);
            int muxAudioTrack = -1;
            MediaFormat audioFormat = null;
            if (audioTrack >= 0) {
                MediaExtractor audioProbe = new MediaExtractor();
                try {
                    audioProbe.setDataSource(srcPath);
                    audioFormat = audioProbe.getTrackFormat(audioTrack);
                } finally {
                    audioProbe.release();
                }
                muxAudioTrack = muxer.addTrack(audioFormat);
            }

            inFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            decoder = MediaCodec.createDecoderByType(inFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(inFormat, null, null, 0);
            MediaFormat outFormat = MediaFormat.createVideoFormat(OUTPUT_MIME, outWidth, outHeight);
            outFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            outFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            outFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            outFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
            encoder = MediaCodec.createEncoderByType(OUTPUT_MIME);
            encoder.configure(outFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            decoder.start();
            encoder.start();

            MediaCodec.BufferInfo decInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo encInfo = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean decoderDone = false;
            boolean encoderDone = false;
            int muxVideoTrack = -1;
            int lastPercent = -1;
            while (!encoderDone) {
                if (!inputDone) {
                    int in = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        ByteBuffer buffer = decoder.getInputBuffer(in);
                        int size = buffer == null ? -1 : extractor.readSampleData(buffer, 0);
                        if (size < 0) {
                            decoder.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                if (!decoderDone) {
                    int out = decoder.dequeueOutputBuffer(decInfo, TIMEOUT_US);
                    if (out >= 0) {
                        boolean eos = (decInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                        if (decInfo.size > 0) {
                            Image frame = decoder.getOutputImage(out);
                            int encIn;
                            while ((encIn = encoder.dequeueInputBuffer(TIMEOUT_US)) < 0) {
                                // Make room: the encoder only frees input buffers when its output is drained.
                                int[] state = drain(encoder, encInfo, muxer, muxVideoTrack, muxerStarted);
                                muxVideoTrack = state[0];
                                muxerStarted = muxerStarted || state[1] == 1;
                            }
                            Image target = encoder.getInputImage(encIn);
                            if (frame == null || target == null) throw new IllegalStateException("no image buffers");
                            copyFrame(frame, target, scale);
                            frame.close();
                            encoder.queueInputBuffer(encIn, 0, outWidth * outHeight * 3 / 2, decInfo.presentationTimeUs, 0);
                        }
                        decoder.releaseOutputBuffer(out, false);
                        if (eos) {
                            int encIn;
                            while ((encIn = encoder.dequeueInputBuffer(TIMEOUT_US)) < 0) {
                                int[] state = drain(encoder, encInfo, muxer, muxVideoTrack, muxerStarted);
                                muxVideoTrack = state[0];
                                muxerStarted = muxerStarted || state[1] == 1;
                            }
                            encoder.queueInputBuffer(encIn, 0, 0, decInfo.presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            decoderDone = true;
                        }
                    }
                }
                int[] state = drain(encoder, encInfo, muxer, muxVideoTrack, muxerStarted);
                muxVideoTrack = state[0];
                muxerStarted = muxerStarted || state[1] == 1;
                encoderDone = state[2] == 1;
                if (durationUs > 0 && state[3] == 1) {
                    int percent = (int) Math.min(99, encInfo.presentationTimeUs * 100 / durationUs);
                    if (percent > lastPercent) {
                        lastPercent = percent;
                        progress.onProgress(percent);
                    }
                }
            }
            if (!muxerStarted) return false;
            if (muxAudioTrack >= 0) copyAudio(srcPath, audioTrack, muxer, muxAudioTrack);
            progress.onProgress(100f);
            return true;
        } finally {
            extractor.release();
            if (decoder != null) {
                try { decoder.stop(); } catch (Exception ignored) { }
                decoder.release();
            }
            if (encoder != null) {
                try { encoder.stop(); } catch (Exception ignored) { }
                encoder.release();
            }
            if (muxer != null) {
                try {
                    if (muxerStarted) muxer.stop();
                } catch (Exception e) {
                    Log.e(TAG, "muxer stop", e);
                }
                muxer.release();
            }
        }
    }

    /**
     * Takes one encoder output if there is one. Returns {video track index, muxer started now (1),
     * end of stream reached (1), a sample was written (1)}.
     */
    private static int[] drain(MediaCodec encoder, MediaCodec.BufferInfo info, MediaMuxer muxer, int videoTrack,
                               boolean muxerStarted) {
        int[] state = {videoTrack, 0, 0, 0};
        int out = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
        if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            if (!muxerStarted) {
                state[0] = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
                state[1] = 1;
            }
        } else if (out >= 0) {
            ByteBuffer data = encoder.getOutputBuffer(out);
            boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
            if (!config && info.size > 0 && data != null && (muxerStarted || state[1] == 1)) {
                data.position(info.offset);
                data.limit(info.offset + info.size);
                muxer.writeSampleData(state[0], data, info);
                state[3] = 1;
            }
            encoder.releaseOutputBuffer(out, false);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) state[2] = 1;
        }
        return state;
    }

    /** Copies a YUV 4:2:0 frame plane by plane, taking every {@code scale}-th pixel. */
    static void copyFrame(Image src, Image dst, int scale) {
        Rect crop = src.getCropRect();
        Image.Plane[] in = src.getPlanes();
        Image.Plane[] out = dst.getPlanes();
        for (int p = 0; p < 3; p++) {
            int sub = p == 0 ? 1 : 2;
            int w = dst.getWidth() / sub;
            int h = dst.getHeight() / sub;
            int left = crop.left / sub;
            int top = crop.top / sub;
            ByteBuffer inBuf = in[p].getBuffer();
            ByteBuffer outBuf = out[p].getBuffer();
            int inRow = in[p].getRowStride();
            int inPix = in[p].getPixelStride();
            int outRow = out[p].getRowStride();
            int outPix = out[p].getPixelStride();
            if (scale == 1 && inPix == 1 && outPix == 1) {
                byte[] row = new byte[w];
                for (int y = 0; y < h; y++) {
                    inBuf.position((top + y) * inRow + left);
                    inBuf.get(row, 0, w);
                    outBuf.position(y * outRow);
                    outBuf.put(row, 0, w);
                }
            } else {
                for (int y = 0; y < h; y++) {
                    int inBase = (top + y * scale) * inRow;
                    int outBase = y * outRow;
                    for (int x = 0; x < w; x++) {
                        outBuf.put(outBase + x * outPix, inBuf.get(inBase + (left + x * scale) * inPix));
                    }
                }
            }
        }
    }

    private static void copyAudio(String srcPath, int audioTrack, MediaMuxer muxer, int muxTrack) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(srcPath);
            extractor.selectTrack(audioTrack);
            MediaFormat format = extractor.getTrackFormat(audioTrack);
            int max = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE) ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024;
            ByteBuffer buffer = ByteBuffer.allocate(max);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) break;
                info.set(0, size, extractor.getSampleTime(),
                        (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                muxer.writeSampleData(muxTrack, buffer, info);
                extractor.advance();
            }
        } finally {
            extractor.release();
        }
    }

    private static int findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) return i;
        }
        return -1;
    }

    private static void copy(File src, File dest) throws Exception {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
    }

    private static void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }
}
