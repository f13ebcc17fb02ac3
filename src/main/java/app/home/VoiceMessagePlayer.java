/*
 * Singleton that plays one voice message at a time and shows a countdown, one second at a time, in
 * the message's TextView. It also has helpers that lay date, location and option pickers over the
 * activity's content. playVoice cancels any pending tick, starts playback through
 * MediaVoiceManager, and posts countdownTask on the main handler once a second. Each tick lowers
 * remainingSeconds and calls progressListener, which updates the text and, at zero, stops playback
 * and fires the caller's callback. The playing flag, remainingSeconds and progressListener are
 * shared by every message, so starting one ends the countdown of the last.
 */
package app.home;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackString;

import app.callback.DeleteCallback;

import app.helper.MediaVoiceManager;

import app.media.ActivityHolder;
import app.media.AppConstants;
import app.media.ActivityUtils;
import app.media.GlideImageUtils;

import java.util.List;

import zyxd.ycm.live.ui.view.DatePickerView;
import zyxd.ycm.live.ui.view.LocationPickerView;
import zyxd.ycm.live.ui.view.SelectDialog;
import zyxd.ycm.live.utils.AppUtil;

public class VoiceMessagePlayer {

    private static VoiceMessagePlayer instance;

    public static VoiceMessagePlayer getInstance() {
        if (instance == null) {
            synchronized (VoiceMessagePlayer.class) {
                instance = new VoiceMessagePlayer();
            }
        }
        return instance;
    }

    /**
     * Seconds shown in the countdown; playVoice sets it to totalTime − 1.
     */
    private int remainingSeconds = 0;
    /**
     * Listener for the message now playing. While it is null, the next tick stops the countdown.
     */
    private DeleteCallback progressListener;
    /**
     * Guards stopVoice so that its reset runs only once per playback.
     */
    private boolean playing;

    /**
     * Called when MediaVoiceManager reports back; the state value is ignored. It shows the body,
     * hides the image when an animation was set, stops playback and fires the callback.
     */
    private void onVoiceDownloaded(View voiceBodyLayout, int animRes, ImageView voiceImage, TextView voiceTime, int totalTime, Callback callback) {
        voiceBodyLayout.setVisibility(View.VISIBLE);
        if (animRes != 0) {
            voiceImage.setVisibility(View.GONE);
        }
        stopVoice(voiceTime, totalTime, voiceImage);
        if (callback != null) {
            callback.callback();
        }
    }

    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // The value is lowered before the listener runs. Trace with totalTime 5: the text
            // shows 4'' at once, then 3'', 2'', 1'', and 0'' after four seconds, which ends
            // playback.
            remainingSeconds--;

            // Without a listener the chain ends here and nothing more is posted.
            if (progressListener == null) {
                ActivityHolder.mainHandler.removeCallbacks(this);
                return;
            }
            progressListener.onUpdate(remainingSeconds);
            // A new tick is posted only while time remains, so the chain ends on its own at 0.
            if (remainingSeconds > 0) {
                ActivityHolder.mainHandler.postDelayed(this, 1000L);
            } else {
                ActivityHolder.mainHandler.removeCallbacks(this);
            }
        }
    };

    /**
     * Stops the countdown at the next tick but leaves playback and the playing flag as they are.
     */
    public void clearListener() {
        if (progressListener != null) {
            progressListener = null;
        }
    }

    private void onCountdownTick(TextView voiceTime, ImageView voiceImage, View voiceBodyLayout, int totalTime, Callback callback) {
        voiceTime.setText(remainingSeconds + "''");
        // Reaching 0 ends playback on the views this listener was created with.
        if (remainingSeconds <= 0) {
            voiceImage.setVisibility(View.GONE);
            voiceBodyLayout.setVisibility(View.VISIBLE);
            //停止播放
            stopVoice(voiceTime, totalTime, voiceImage);
            //停止播放音乐事件
            if (callback != null) {
                callback.callback();
            }
        }
    }

    public void playVoice(Activity activity, TextView voiceTime, int totalTime, ImageView voiceImage, View voiceBodyLayout, String voicePath, int animRes, Callback callback) {
        // If another message is still playing, its listener is forced to 0. That runs its end
        // path, stopping playback, restoring its text and firing its callback, before the new
        // message takes over.
        if (playing && progressListener != null) {
            remainingSeconds = 0;
            progressListener.onUpdate(remainingSeconds);
        }
        // Removes any pending tick so that only one countdown chain exists.
        ActivityHolder.mainHandler.removeCallbacks(countdownTask);
        remainingSeconds = totalTime - 1;//总时长
        voiceTime.setText(remainingSeconds + "''");//语音时长开始倒计时
        ActivityHolder.mainHandler.postDelayed(countdownTask, 1000L);
        if (progressListener != null) {
            progressListener = null;
        }
        playing = true;

        AppConstants.voicePlaying = true;
        String urlPath = AppUtil.getUrlPath(activity, voicePath);
        // The lambda passes this call's own views and callback, so the report always updates the
        // message that started it.
        MediaVoiceManager.getInstance().playVoiceMessage(urlPath,
                state -> onVoiceDownloaded(voiceBodyLayout, animRes, voiceImage, voiceTime, totalTime, callback));

        if (animRes != 0) {
            GlideImageUtils.loadResourceImage(activity, voiceImage, animRes);//设置播放动画
        }
        // The listener ignores the seconds it is given and reads remainingSeconds through
        // onCountdownTick.
        progressListener = new DeleteCallback() {
            @Override
            public void onUpdate(int seconds) {
                onCountdownTick(voiceTime, voiceImage, voiceBodyLayout, totalTime, callback);
            }
        };
    }

    public void showDatePicker(Activity activity, TextView textView, CallbackString callback) {
        //日期选择器
        DatePickerView dateW = new DatePickerView(activity, textView);
        dateW.setDateCallback((date, returnType) -> {
            // Only returnType 4 writes the date and calls back. Every return closes the picker.
            if (returnType == 4) {
                String birthDay = dateW.formatDate(date);
                //回显
                textView.setText(birthDay);
                callback.onBack(birthDay);
            }
            ActivityUtils.removeViewWhenReady(activity, dateW, null);
        });
        activity.addContentView(dateW, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void showLocationPicker(Activity activity, TextView textView) {
        //拿到当前显示的文字
        String msg = ActivityUtils.getTextViewString(textView);
        LocationPickerView dateW = new LocationPickerView(activity, msg);
        dateW.setDateCallback((play, returnType) -> {
            if (!TextUtils.isEmpty(play)) {
                textView.setText(play);
                textView.setTextColor(Color.parseColor("#333333"));
                // The field "n" is saved only when the chosen value differs from the text shown
                // before.
                if (!play.equals(msg)) {
                    ProfileEditManager.getInstance().saveField(activity, "n", play, -1);
                }
            }
            ActivityUtils.removeViewWhenReady(activity, dateW, null);
        });
        activity.addContentView(dateW, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void showSelectDialog(Activity activity, TextView textView, List<String> listData, int showLength, int isMulti, CallbackString callback) {
        SelectDialog selectDialog = new SelectDialog(activity, listData, ActivityUtils.getTextViewString(textView), isMulti);
        selectDialog.setShowCount(showLength);
        selectDialog.setCallback((msg, returnType) -> {
            // An empty selection leaves the text and callback untouched, but still closes the
            // dialog.
            if (!TextUtils.isEmpty(msg)) {
                textView.setText(msg);
                textView.setTextColor(Color.parseColor("#333333"));
                callback.onBack(msg);
            }
            ActivityUtils.removeViewWhenReady(activity, selectDialog, null);
        });
        activity.addContentView(selectDialog, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void stopVoice(TextView voiceTime, int seconds, ImageView voiceImage) {
        if (playing) {
            playing = false;
            //重置数据
            remainingSeconds = 0;
            MediaVoiceManager.getInstance().stopVoice();
            ActivityHolder.mainHandler.removeCallbacks(countdownTask);//移除倒计时
            // Puts back the duration passed by the caller in place of the countdown value.
            voiceTime.setText(seconds + "''");//恢复原来的时间
            GlideImageUtils.stopAndClearGif(voiceImage);
        }
    }
}
