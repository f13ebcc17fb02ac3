/*
 * Plays three sounds through one shared MediaPlayer held in the static PlayerState: a looping
 * incoming-call ring from a raw resource, a one-shot message tone, and a voice message loaded from
 * a URL. Two static flags set the priority between them: PlayerState.isPrepared means the ring is
 * active, and PlayerState.isPaused means a voice message is active. A ring stops a voice message,
 * a voice message is refused while ringing, and the tone is skipped while either is active. Each
 * public start method calls initResources, then sets up the player on a new thread, and a
 * main-thread task ends the ring 30 seconds after it starts.
 */
package app.helper;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.jaltavel.baselibrary.R;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.media.ActivityHolder;
import app.media.AppConstants;
import app.media.AppContext;
import app.media.DebugLog;
import app.media.ToastUtil;

public class MediaVoiceManager {
    private static MediaVoiceManager instance;

    private MediaVoiceManager() {
        initResources();
    }

    /**
     * The first call creates the instance, and the constructor runs initResources once; later
     * calls return the stored instance.
     */
    public static MediaVoiceManager getInstance() {
        if (instance == null) {
            synchronized (MediaVoiceManager.class) {
                instance = new MediaVoiceManager();
            }
        }
        return instance;
    }

    /**
     * Fills only the PlayerState pieces that are still null: the player, descriptors for the call
     * and message raw resources, and the ring timeout task. Existing values are kept, so calling
     * it before every playback reuses one player.
     */
    public void initResources() {
        if(PlayerState.player == null){
            PlayerState.player = new MediaPlayer();
        }
        if(PlayerState.soundFd == null){
            PlayerState.soundFd = AppContext.Companion.getContextDelegate().getResources().openRawResourceFd(R.raw.call);
        }
        if(PlayerState.musicFd == null){
            PlayerState.musicFd = AppContext.Companion.getContextDelegate().getResources().openRawResourceFd(R.raw.message_voice);
        }
        if (PlayerState.pendingTask == null) {
            // Stops the incoming-call ring once its timeout elapses
            PlayerState.pendingTask = this::onRingTimeout;
        }
    }



    private  void onRingTimeout() {
        DebugLog.flowError("MediaVoiceManager_30s停止来电铃响");
        stopRing();
    }

    /**
     * isPrepared is set on the calling thread before the worker runs, so a second startRing
     * returns early and a stopRing issued meanwhile is seen by the worker. The voice message is
     * stopped because it shares the player. An earlier timeout is removed so it cannot cut this
     * ring short.
     */
    public void startRing() {
        DebugLog.flowError("MediaVoiceManager_来电铃响：触发");
        initResources();
        if(PlayerState.isPrepared){
            DebugLog.flowError("MediaVoiceManager_来电铃响：正在铃响");
            return;
        }
        if(PlayerState.isPaused){
            stopVoice();
        }
        PlayerState.isPrepared = true;
        ActivityHolder.mainHandler.removeCallbacks(PlayerState.pendingTask);
        new Thread(MediaVoiceManager::playRingLoop).start();
    }

    /**
     * Runs on a worker thread. It resets the shared player, loads the call sound and prepares
     * synchronously, so playback can start right after prepare() returns. Any exception is printed
     * and nothing plays.
     */
    private  static void playRingLoop() {
        try {
            DebugLog.flowError("MediaVoiceManager_来电铃响：响铃开始");
            if (PlayerState.player.isPlaying()) {
                PlayerState.player.pause();
                PlayerState.player.stop();
            }
            PlayerState.player.reset();
            PlayerState.player.setOnPreparedListener(null);
            PlayerState.player.setOnCompletionListener(null);
            // A raw resource descriptor covers a region of a larger file, so the start offset and
            // length must be passed along with the descriptor.
            PlayerState.player.setDataSource(PlayerState.soundFd.getFileDescriptor(), PlayerState.soundFd.getStartOffset(), PlayerState.soundFd.getLength());
            PlayerState.player.prepare();
            // Shares the lock with stopRing, so a stop during setup is not overridden here.
            synchronized (MediaVoiceManager.class) {
                if (!PlayerState.isPrepared) {
                    return;
                }
                PlayerState.player.setLooping(true);
                // prepare() has already completed, so playback starts here directly.
                onRingPrepared(PlayerState.player);
                // Posts onRingTimeout 30 000 ms after the ring starts; it calls stopRing, and
                // stopRing removes this same task when the ring is stopped earlier.
                ActivityHolder.mainHandler.postDelayed(PlayerState.pendingTask,30*1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onRingPrepared(MediaPlayer mp) {
        mp.start();
        DebugLog.flowError("MediaVoiceManager_来电铃响：响铃东东送，东东送~");
    }

    /**
     * Clearing isPrepared makes repeated calls return early, and it makes a worker still inside
     * prepare() skip starting. The player is stopped but not reset or released; each playback
     * method resets it before loading new data.
     */
    public void stopRing() {
        synchronized (MediaVoiceManager.class) {
            try {
                DebugLog.flowError("MediaVoiceManager_来电铃响：停止触发");
                if(!PlayerState.isPrepared){
                    DebugLog.flowError("MediaVoiceManager_来电铃响：已经停止");
                    return;
                }
                PlayerState.isPrepared = false;
                ActivityHolder.mainHandler.removeCallbacks(PlayerState.pendingTask);
                if (PlayerState.player != null) {
                    DebugLog.flowError("MediaVoiceManager_来电铃响：停止开始");
                    PlayerState.player.setLooping(false);
                    if (PlayerState.player.isPlaying()) {
                        PlayerState.player.pause();
                        PlayerState.player.stop();
                    }
                    PlayerState.player.setOnPreparedListener(null);
                    PlayerState.player.setOnCompletionListener(null);
                    DebugLog.flowError("MediaVoiceManager_来电铃响：停止结束");
                }
            } catch( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The tone is skipped on the dial page, during a voice message or during a ring. It sets no
     * flag, so a later ring or voice message can interrupt it freely.
     */
    public void triggerMessageTone(){
        initResources();
        DebugLog.flowError("MediaVoiceManager_消息提示音，触发");
        if(AppConstants.isDialPage){
            DebugLog.flowError("MediaVoiceManager_消息提示音，当前页面是拨打界面");
            return;
        }
        if(PlayerState.isPaused){
            DebugLog.flowError("MediaVoiceManager_消息提示音，正在播放语音消息");
            return;
        }
        if(PlayerState.isPrepared){
            DebugLog.flowError("MediaVoiceManager_消息提示音，正在播放来电铃声");
            return;
        }
        new Thread(MediaVoiceManager::playMessageTone).start();
    }

    /**
     * prepareAsync returns at once, and playback begins in onMessagePrepared once the player
     * reports it is ready.
     */
    private  static void playMessageTone() {
        try {
            DebugLog.flowError("MediaVoiceManager_消息提示音，开始");
            if (PlayerState.player.isPlaying()) {
                PlayerState.player.pause();
                PlayerState.player.stop();
            }
            PlayerState.player.setOnPreparedListener(null);
            PlayerState.player.setOnCompletionListener(null);
            PlayerState.player.reset();
            PlayerState.player.setDataSource(PlayerState.musicFd.getFileDescriptor(), PlayerState.musicFd.getStartOffset(), PlayerState.musicFd.getLength());
            PlayerState.player.prepareAsync();
            PlayerState.player.setLooping(false);
            PlayerState.player.setOnPreparedListener(MediaVoiceManager::onMessagePrepared);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onMessagePrepared(MediaPlayer mp) {
        mp.start();
        DebugLog.flowError("MediaVoiceManager_消息提示音，播放");
    }

    /**
     * Refused with a toast while ringing. isPaused is set before the worker starts, so
     * triggerMessageTone and startRing treat the voice as active from this point on. stopVoice
     * clears the flag on completion, on error or on an empty URL.
     */
    public void playVoiceMessage(String voiceUrl, CallbackInt callbackInt) {
        initResources();
        DebugLog.flowError("MediaVoiceManager_播放语音消息 触发");
        if(PlayerState.isPrepared){
            ToastUtil.showMessage("当前正在通话中");
            return;
        }
        stopVoice();
        PlayerState.isPaused = true;
        new Thread(() -> playVoiceInBackground(voiceUrl, callbackInt)).start();
    }



    /**
     * An empty URL or a null player clears the voice state and returns. The speech content type is
     * set before the data source, and any exception during setup, for example from setDataSource,
     * ends in stopVoice so that isPaused does not stay set.
     */
    private void playVoiceInBackground(String voiceUrl, CallbackInt callbackInt) {
        try {
            if (TextUtils.isEmpty(voiceUrl) || PlayerState.player == null) {
                stopVoice();
                return;
            }
            DebugLog.flowError("MediaVoiceManager_播放语音消息 开始");
            if (PlayerState.player.isPlaying()) {
                PlayerState.player.pause();
                PlayerState.player.stop();
            }
            PlayerState.player.reset();
            PlayerState.player.setOnPreparedListener(null);
            PlayerState.player.setOnCompletionListener(null);
            if (TextUtils.isEmpty(voiceUrl)) {
                stopVoice();
                return;
            }

            PlayerState.player.setAudioAttributes(
                    new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
            );

            PlayerState.player.setLooping(false);
            PlayerState.player.setDataSource(voiceUrl);
            PlayerState.player.prepareAsync();
            PlayerState.player.setOnPreparedListener(MediaVoiceManager::onVoicePrepared);
            // The lambda captures callbackInt, so the caller of this playback is the one notified
            // when it ends.
            PlayerState.player.setOnCompletionListener(mp -> onVoiceCompleted(callbackInt,mp));
        } catch (Exception e) {
            e.printStackTrace();
            stopVoice();
        }
    }

    private static void onVoicePrepared(MediaPlayer mp) {
        mp.start();
        DebugLog.flowError("MediaVoiceManager_播放语音消息 播放中");
    }

    /**
     * Clears the voice state, then posts onBack(1) to the main handler so the callback runs on the
     * main thread. stopVoice removes the completion listener, so a voice message that was stopped
     * never calls back.
     */
    private void onVoiceCompleted(CallbackInt callbackInt, MediaPlayer mp) {
        DebugLog.flowError("MediaVoiceManager_播放语音消息 结束");
        stopVoice();
        if (callbackInt != null) {
            ActivityHolder.mainHandler.post(() -> {
                DebugLog.flowError("MediaVoiceManager_播放语音消息 回调");
                callbackInt.onBack(1);
            });
        }
    }

    /**
     * Returns early unless isPaused is set, so repeated calls are harmless. The player is stopped
     * in place and kept for reuse.
     */
    public void stopVoice() {
        DebugLog.flowError("MediaVoiceManager_播放语音消息 停止触发");
        if(!PlayerState.isPaused){
            DebugLog.flowError("MediaVoiceManager_播放语音消息 停止结束无需再停止");
            return;
        }

        PlayerState.isPaused = false;
        try {
            if (PlayerState.player != null) {
                DebugLog.flowError("MediaVoiceManager_播放语音消息 停止开始");
                PlayerState.player.setLooping(false);
                if (PlayerState.player.isPlaying()) {
                    PlayerState.player.pause();
                    PlayerState.player.stop();
                }
                PlayerState.player.setOnPreparedListener(null);
                PlayerState.player.setOnCompletionListener(null);
                DebugLog.flowError("MediaVoiceManager_播放语音消息 停止完成");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
