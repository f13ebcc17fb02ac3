/*
 * Decides whether a notification should sound, and ends the ringing state. onNotifyRing forwards
 * playRing values below 30 to the MediaVoiceManager message tone when not ringing and
 * ActivityUtils.isCachedFlagA() is true. stop clears the static ringing flag and also stops and
 * releases the static player when one exists, while clearRinging only clears the flag.
 */
package app.helper;

import android.content.Context;
import android.media.MediaPlayer;

import app.media.ActivityUtils;
import app.media.DebugLog;

public class PhoneRingPlayer {

    /**
     * onNotifyRing reads this flag to suppress the tone; clearRinging, onRingEnd and releasePlayer
     * clear it.
     */
    private static boolean ringing;
    private static MediaPlayer player;
    private static PhoneRingPlayer instance;
    private static final Runnable endRunnable = PhoneRingPlayer::onRingEnd;
    public static PhoneRingPlayer getInstance() {
        if (instance == null) {
            synchronized (PhoneRingPlayer.class) {
                instance = new PhoneRingPlayer();
            }
        }
        return instance;
    }

    /**
     * A playRing of 30 is ignored, and values above 30 do nothing. Below 30, the message tone
     * plays only when not ringing and ActivityUtils.isCachedFlagA() is true.
     */
    public synchronized void onNotifyRing(Context context,int playRing) {
        DebugLog.flowError("通知栏消息 消息声音提示 playRing:" + playRing);
        synchronized (PhoneRingPlayer.class) {
            if (playRing == 30) {
                return;
            }
            if (playRing < 30) {
                if(!ringing){
                    if (ActivityUtils.isCachedFlagA()) {
                        // triggerMessageFallback catches any exception from the tone, so a failure
                        // is printed and never reaches the notification caller.
                        triggerMessageFallback();
                    }
                }
            }
        }
    }

    /**
     * Unlike stop, this leaves the player untouched.
     */
    public synchronized void clearRinging(){
        ringing = false;
    }

    private static void onRingEnd(){
        DebugLog.flowError("电话铃响：结束");
        ringing = false;
        releasePlayer();
    }

    /**
     * Ends the ringtone at once: the call it announced was cancelled or answered elsewhere.
     */
    public synchronized void stop() {
        onRingEnd();
    }

    private void triggerMessageFallback() {
        try {
            MediaVoiceManager.getInstance().triggerMessageTone();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike MediaVoiceManager, this releases the player and drops the reference, so it cannot be
     * reused. With a null player it only clears ringing, and errors during stop or release are
     * printed and swallowed.
     */
    private static void releasePlayer() {
        try {
            ringing = false;
            if (player != null) {
                if (player.isPlaying()) {
                    player.pause();
                    player.stop();
                }
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PhoneRingPlayer() {}

}
