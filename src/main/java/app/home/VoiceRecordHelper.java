/*
 * Drives a hold-to-talk voice recorder on the chat page's press button. A press checks
 * permissions, starts the AudioRecorder and shows an animated overlay. Sliding up more than 100 px
 * marks the recording for cancelling; release stops the recorder and hides the overlay. When the
 * recorder reports a path, a kept recording has its duration measured and is handed to the
 * callback from setCallback; a cancelled one is discarded. bindRecordButton must run before any
 * touch, because it creates the recorder the handlers use. The boolean fields coordinate touch
 * events with the later permission and recorder callbacks.
 */
package app.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.utils.http.CallbackIntString;

import java.util.Arrays;

import app.media.ActivityUtils;
import app.media.AppConstants;
import app.media.AudioRecorder;
import app.media.DebugLog;
import app.media.PermissionHelper;

import app.chat2.ImageUtils;

public class VoiceRecordHelper {
    /**
     * Released and replaced on each bindRecordButton call.
     */
    private AudioRecorder recorder;
    /**
     * Set on the first startRecording of a press so the overlay is shown only once; cleared on
     * release.
     */
    private boolean voiceStarted;
    /**
     * Set by an upward slide and cleared by sliding back down or in onRecordFinished, where it
     * causes the recording to be cancelled.
     */
    private boolean cancelPending;
    /**
     * Set on release so a permission grant that arrives after the finger lifted does not start
     * recording; cleared by the next press, bindRecordButton or reset.
     */
    private boolean touchBlocked;
    private float touchStartY;
    private AnimationDrawable volumeAnimation;
    private CallbackIntString callback;
    /**
     * Guards showRecordingUi so the overlay and animation start once until release, a cancel slide
     * or stopVolumeAnimation clears it.
     */
    private boolean animating;

    @SuppressLint("ClickableViewAccessibility")
    public void bindRecordButton(FragmentActivity activity) {
        voiceStarted = false;
        cancelPending = false;
        touchBlocked = false;
        DebugLog.info("录音返回路径_longClickRecordVoice");
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        recorder = new AudioRecorder();
        TextView voiceButton = activity.findViewById(R.id.chatPagePressVoice);
        // The empty click listener makes the button clickable, so its own onTouchEvent consumes
        // ACTION_DOWN. The touch listener, which always returns false, still receives the MOVE and
        // UP events that follow.
        voiceButton.setOnClickListener(VoiceRecordHelper::onRecordClick);
        voiceButton.setOnTouchListener((v, event) -> onTouchRecord(voiceButton, activity, v, event));
    }
    private static void onRecordClick(View v) {

    }

    private boolean onTouchRecord(TextView voiceButton, FragmentActivity activity, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // During a call a press returns before any state changes or recording starts.
                if (ActivityUtils.checkCalling()) {
                    return false;
                }
                touchBlocked = false;
                touchStartY = event.getY();
                voiceButton.setText("松开结束");
                checkPermissionsAndRecord(activity);
                break;
            case MotionEvent.ACTION_MOVE:
                if (AppConstants.inCall) {
                    return false;
                }
                float deltaY = event.getY() - touchStartY;
                // Screen y grows downward, so below -100 means the finger moved more than 100 px
                // up. A start of 300 and a current 180 give -120 and the cancel state; 250 gives
                // -50 and the recording overlay again.
                if (deltaY < -100) {
                    showCancelState(activity);
                } else {
                    cancelPending = false;
                    DebugLog.info("录音返回路径_ACTION_MOVE:" + voiceStarted);
                    resumeRecordingUi(activity);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (AppConstants.inCall) {
                    return false;
                }
                voiceStarted = false;
                touchBlocked = true;
                animating = false;
                voiceButton.setText("按住说话");
                // cancelPending is left as it is here, so onRecordFinished decides whether the
                // recording is kept.
                recorder.stop();
                hideRecordingUi(activity);
                break;
            default:
                break;
        }
        return false;
    }

    public void setCallback(CallbackIntString callback) {
        this.callback = callback;
    }

    private void onRecordResult(String audioPath, int duration) {
        if (callback != null) {
            DebugLog.printError("录音返回路径_回调");
            // The callback receives the duration first, then the path.
            callback.onCallback(duration, audioPath);
        }
    }

    private void resumeRecordingUi(FragmentActivity activity) {
        showRecordingUi(activity);
    }

    private void startRecording(FragmentActivity activity) {
        if (touchBlocked) {
            return;
        }
        if (!voiceStarted) {
            voiceStarted = true;
            showRecordingUi(activity);
        }
        // The listener is set again before each start, so it always captures the current activity.
        recorder.setRecordListener(audioPath -> onRecordFinished(activity, audioPath));
        recorder.start(activity);
    }

    private void onRecordFinished(FragmentActivity activity, String audioPath) {
        animating = false;
        // A pending cancel discards the recording via cancel and returns before the callback and
        // overlay hiding.
        if (cancelPending) {
            cancelPending = false;
            recorder.cancel();
            return;
        }
        if (audioPath != null) {
            DebugLog.printError("录音返回路径_" + audioPath + "_" + cancelPending);
            // The duration comes from playAudioDelayed before it is reported; a null path reports
            // nothing, but the overlay is still hidden.
            ActivityUtils.playAudioDelayed(audioPath, (duration) -> onRecordResult(audioPath, duration));
        }
        hideRecordingUi(activity);
    }

    private void checkPermissionsAndRecord(FragmentActivity activity) {
        // The first missing permission triggers a single request for all four and returns, so
        // recording waits for onPermissionGranted. When all four are held, recording starts at
        // once.
        for (String permission : Arrays.asList(
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        )) {
            if (!ImageUtils.hasPermission(activity, permission)) {
                PermissionHelper.requestPermissions(activity,
                        (rsId) -> onPermissionGranted(activity, rsId),
                        Manifest.permission.MODIFY_AUDIO_SETTINGS,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                return;
            }
        }
        startRecording(activity);
    }

    private void hideRecordingUi(Activity activity) {
        touchStartY = 0;
        stopVolumeAnimation();
        View parent = activity.findViewById(R.id.chatPageRecordVoiceParent);
        if (parent != null) {
            parent.setVisibility(View.GONE);
        }
    }

    private void stopVolumeAnimation() {
        animating = false;
        if (volumeAnimation != null) {
            if (volumeAnimation.isRunning()) {
                volumeAnimation.stop();
            }
            volumeAnimation = null;
        }
    }

    private void showCancelState(Activity activity) {
        cancelPending = true;
        animating = false;
        stopVolumeAnimation();
        ImageView voiceIcon = activity.findViewById(R.id.chatPageRecordVoiceIcon);
        voiceIcon.setImageResource(R.mipmap.laiyuecom_ic_volume_dialog_cancel);
        TextView voiceTips = activity.findViewById(R.id.chatPageRecordVoiceTips);
        voiceTips.setText("松开手指,取消发送");
    }

    public void reset() {
        // Clears only these two flags; cancelPending and voiceStarted keep their values.
        touchBlocked = false;
        animating = false;
    }

    private void showRecordingUi(Activity activity) {
        if (animating) {
            return;
        }
        animating = true;
        activity.findViewById(R.id.chatPageRecordVoiceParent).setVisibility(View.VISIBLE);
        DebugLog.flowError("播放背景动图啊");
        ImageView voiceIcon = activity.findViewById(R.id.chatPageRecordVoiceIcon);
        voiceIcon.setImageResource(R.drawable.laiyuecom_chat_recording_volume);
        // The cast requires the recording-volume drawable to be an AnimationDrawable; the
        // reference is kept so stopVolumeAnimation can stop it.
        volumeAnimation = (AnimationDrawable) voiceIcon.getDrawable();
        volumeAnimation.start();
        TextView voiceTips = activity.findViewById(R.id.chatPageRecordVoiceTips);
        voiceTips.setText("手指上滑,取消发送");
    }

    private void onPermissionGranted(FragmentActivity activity, int rsId) {
        // Only result 1 starts recording, and startRecording still refuses if the finger has
        // already lifted.
        if (rsId == 1) {
            startRecording(activity);
        }
    }
}
