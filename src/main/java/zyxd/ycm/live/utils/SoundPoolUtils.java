package zyxd.ycm.live.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Feedback for a tap such as a like: a short beep and/or a short vibration wave, as chosen by
 * the last getInstance call.
 */
public class SoundPoolUtils {

    private static final long[] WAVE = {0, 60, 80, 60};
    private static SoundPoolUtils instance;

    private final Vibrator vibrator;
    private ToneGenerator toneGenerator;
    private boolean playSound;
    private boolean vibrate;

    private SoundPoolUtils(Context context) {
        vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static synchronized SoundPoolUtils getInstance(Context context, boolean playSound, boolean vibrate) {
        if (instance == null) {
            instance = new SoundPoolUtils(context);
        }
        instance.playSound = playSound;
        instance.vibrate = vibrate;
        return instance;
    }

    public void startVibratorWave() {
        if (playSound) {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 100);
        }
        if (vibrate && vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(WAVE, -1);
        }
    }

    public void release() {
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
