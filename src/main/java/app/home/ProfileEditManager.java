/*
 * Backs a profile-editing screen from one shared instance. It fills the screen's avatar, album
 * strip, voice-sign player, declaration text, info rows, tag groups and reward banners from a
 * TLDCPersonaRespond and a TLDCEditUserDetailInfo, and binds each row to a picker or an editor
 * screen. A picked option flows from handleItemClick through a per-field handler into saveField
 * and submitUserInfo, which sends one changed key to ApiRequests.modifyUserInfo2. On success it
 * writes the values parked in AppConstants back into views held by weak references, then calls
 * fetchUserDetail, which redraws the banners and recomputes hasIncompleteInfo. The nickname,
 * career and declaration views must be stored by their click handlers before refreshPickedValues
 * can update them.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCEditInfoOne;
import com.jaltavel.baselibrary.bean.TLDCEditInfoThree;
import com.jaltavel.baselibrary.bean.TLDCEditInfoTwo;
import com.jaltavel.baselibrary.bean.TLDCEditUserBaseInfo;
import com.jaltavel.baselibrary.bean.TLDCEditUserDetailInfo;
import com.jaltavel.baselibrary.bean.TLDCEditUserDetailRequest;
import com.jaltavel.baselibrary.bean.TLDCModifyInfoRes;
import com.jaltavel.baselibrary.bean.TLDCModifyUserInfo;
import com.jaltavel.baselibrary.bean.TLDCPersonaRespond;
import com.jaltavel.baselibrary.bean.TLDCPicOrVideoList;
import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.event.TLCFUpdatePersonalEve;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.callback.DeleteCallback;
import app.chat2.ActivityRouter;
import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.AppConstants;
import app.media.BorderPosition;
import app.media.DebugLog;
import app.media.DrawableHelper;
import app.media.ImageLoader;
import app.request.ApiRequests;
import app.request.CallbackAdapter;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ActivityProfession;
import zyxd.ycm.live.ui.activity.ActivitySignTrueLove;
import zyxd.ycm.live.ui.activity.EditNickNameActivity;
import zyxd.ycm.live.utils.AppLaunchHelper;
import zyxd.ycm.live.utils.AppUtil;
import org.greenrobot.eventbus.EventBus;

/**
 * All state lives on the single instance from getInstance, so the weak view references and the
 * playing flag carry over between screens that use it. The references are weak so that a TextView
 * kept for a later update does not keep its screen alive.
 */
public class ProfileEditManager {
    private static ProfileEditManager instance;
    /**
     * Built by loadAlbum. It is null after clearAlbumUrls and stays null until an album response
     * succeeds.
     */
    private List<String> albumUrls;
    /**
     * Each of these three references is set just before an editor screen is opened and is read by
     * refreshPickedValues. After WeakReference.clear, get() returns null and that view is no
     * longer updated.
     */
    private WeakReference<TextView> signView;
    private WeakReference<TextView> careerView;
    private WeakReference<TextView> nickNameView;
    /**
     * Set to true when togglePlayback starts a clip. resetPlaying is handed to the player so it
     * can set the flag back to false.
     */
    private boolean playing = false;
    /**
     * Set by updateIncompleteFlag. It is true when any of the eight banner texts in the detail
     * info is non-empty.
     */
    public boolean hasIncompleteInfo = false;

    public static ProfileEditManager getInstance() {
        // Creates the instance on the first call; later calls return the same object.
        if (instance == null) {
            synchronized (ProfileEditManager.class) {
                instance = new ProfileEditManager();
            }
        }
        return instance;
    }

    /**
     * 选择情感状况并刷新展示.
     */
    private void onRelationshipSelected(String value, Activity activity, String selected) {
        // Saves only a non-empty pick that does not contain the row's original text, so
        // reselecting the shown value sends nothing. The string goes out under key g with no
        // integer (-1).
        if (!TextUtils.isEmpty(selected) && !selected.contains(value)) {
            saveField(activity, "g", selected, -1);
        }
    }

    /**
     * 选择身高并刷新展示.
     */
    private void onHeightSelected(String value, Activity activity, String selected) {
        if (!TextUtils.isEmpty(selected) && !selected.contains(value)) {
            // Height sends the label and also its number. Picking 165cm on a row showing 未填写 calls
            // saveField with key h, 165cm and AppUtil.toInt of 165. A row showing 165 is skipped,
            // because 165cm contains it.
            saveField(activity, "h", selected, AppUtil.toInt(selected.replace("cm", "")));
        }
    }

    /**
     * 选择体重并刷新展示.
     */
    private void onWeightSelected(String value, Activity activity, String selected) {
        if (!TextUtils.isEmpty(selected) && !selected.contains(value)) {
            // Works like height with kg stripped: 60kg goes out as 60 under key i.
            saveField(activity, "i", selected, AppUtil.toInt(selected.replace("kg", "")));
        }
    }

    /**
     * 选择学历并刷新展示.
     */
    private void onEducationSelected(String value, Activity activity, String selected) {
        if (!TextUtils.isEmpty(selected) && !selected.contains(value)) {
            // Sent as text only under key k; the integer is -1 because there is no number to
            // parse.
            saveField(activity, "k", selected, -1);
        }
    }

    /**
     * 选择月收入并刷新展示.
     */
    private void onIncomeSelected(String value, Activity activity, String selected) {
        // Unlike most handlers this compares with equals, so a pick is skipped only when it
        // matches the original text exactly.
        if (!TextUtils.isEmpty(selected) && !selected.equals(value)) {
            saveField(activity, "j", selected, -1);
        }
    }

    /**
     * 选择是否接约并刷新展示.
     */
    private void onAcceptDateSelected(String value, Activity activity, String selected) {
        if (!TextUtils.isEmpty(selected) && !selected.contains(value)) {
            // The yes/no answer is also sent as an integer under key r: 是 maps to 0 and any other
            // pick maps to 1.
            if ("是".equals(selected)) {
                saveField(activity, "r", selected, 0);
            } else {
                saveField(activity, "r", selected, 1);
            }
        }
    }

    /**
     * 选择交友目的并刷新展示.
     */
    private void onPurposeSelected(String value, Activity activity, String selected) {
        if (!TextUtils.isEmpty(selected) && !selected.contains(value)) {
            saveField(activity, "target", selected, -1);
        }
    }

    /**
     * 选择体型并刷新展示.
     */
    private void onBodyTypeSelected(String value, Activity activity, String selected) {
        if (!TextUtils.isEmpty(selected) && !selected.contains(value)) {
            saveField(activity, "p", selected, -1);
        }
    }

    /**
     * 选择居住情况并刷新展示.
     */
    private void onLivingSelected(String value, Activity activity, String selected) {
        if (!TextUtils.isEmpty(selected) && !selected.contains(value)) {
            saveField(activity, "s", selected, -1);
        }
    }

    /**
     * 选择子女情况并刷新展示.
     */
    private void onChildrenSelected(String value, Activity activity, String selected) {
        DebugLog.info("编辑资料有无子女---" + selected + "--value--" + value);
        // Uses TextUtils.equals for the skip check. 没有 is sent as 0 and any other pick as 1, under
        // key t.
        if (!TextUtils.isEmpty(selected) && !TextUtils.equals(selected, value)) {
            if ("没有".equals(selected)) {
                saveField(activity, "t", selected, 0);
            } else {
                saveField(activity, "t", selected, 1);
            }
        }
    }

    /**
     * 选择喝酒情况并刷新展示.
     */
    private void onDrinkingSelected(String value, Activity activity, String selected) {
        if (!TextUtils.isEmpty(selected) && !selected.contains(value)) {
            saveField(activity, "w", selected, -1);
        }
    }

    /**
     * 选择抽烟情况并刷新展示.
     */
    private void onSmokingSelected(String value, Activity activity, String selected) {
        if (!TextUtils.isEmpty(selected) && !selected.contains(value)) {
            saveField(activity, "x", selected, -1);
        }
    }

    /**
     * 选择购房情况并刷新展示.
     */
    private void onHouseSelected(String value, Activity activity, String selected) {
        if (!TextUtils.isEmpty(selected) && !selected.contains(value)) {
            saveField(activity, "u", selected, -1);
        }
    }

    /**
     * 选择厨艺水平并刷新展示.
     */
    private void onCookingSelected(String value, Activity activity, String selected) {
        if (!TextUtils.isEmpty(selected) && !selected.contains(value)) {
            saveField(activity, "y", selected, -1);
        }
    }

    /**
     * 选择购车情况并刷新展示.
     */
    private void onCarSelected(String value, Activity activity, String selected) {
        if (!TextUtils.isEmpty(selected) && !selected.contains(value)) {
            saveField(activity, "v", selected, -1);
        }
    }

    /**
     * 选择魅力部位并刷新展示.
     */
    private void onCharmPartSelected(String value, Activity activity, String selected) {
        if (!TextUtils.isEmpty(selected) && !selected.contains(value)) {
            saveField(activity, "q", selected, -1);
        }
    }

    /**
     * 选择对另一半的要求并刷新展示.
     */
    private void onOtherHalfSelected(String value, Activity activity, String selected) {
        if (!TextUtils.isEmpty(selected) && !selected.contains(value)) {
            saveField(activity, "z", selected, -1);
        }
    }

    /**
     * 选择生日并刷新展示.
     */
    private void onBirthdaySelected(String value, Activity activity, String selected) {
        if (!TextUtils.isEmpty(selected) && !selected.contains(value)) {
            // Receives the date text from the picker opened by showDatePicker and saves it under
            // key e.
            saveField(activity, "e", selected, -1);
        }
    }

    /**
     * 处理真爱宣言点击事件.
     */
    private void openSignEditor(TextView view, Activity activity, TLDCPersonaRespond person, View v) {
        // Any earlier declaration view is released first, so only the most recently clicked view
        // receives the result.
        if (signView != null) {
            signView.clear();
            signView = null;
        }
        String editStr = ActivityUtils.getTextViewString(view);
        // The placeholder that renderTrueLove shows for an empty declaration is turned back into
        // an empty draft, so it is not handed to the editor as real text.
        if (activity.getString(R.string.example_true_love).equals(editStr)) {
            editStr = "";
        }
        signView = new WeakReference<>(view);
        // The current declaration is parked in AppConstants.pendingSign. refreshPickedValues later
        // shows it if it is non-empty and not 0; otherwise it shows the fill-in prompt.
        AppConstants.pendingSign = person.getE();
        final Intent intent = new Intent(activity, ActivitySignTrueLove.class);
        intent.putExtra("editSign", editStr);
        ActivityUtils.startActivityIntent(activity, intent, false);
    }

    /**
     * 录制/重录语音签名点击事件回调。
     */
    private static void onRecordClick(TextView view, Activity activity, View v) {
        String record = ActivityUtils.getTextViewString(view);
        // renderVoiceSign sets the label 去录制 when there is no voice sign, so that label tracks a
        // first recording and any other label tracks a re-record.
        if ("去录制".equals(record)) {
            AppUtil.trackEvent(activity, "click_Record_InEditInformation");
        } else {
            AppUtil.trackEvent(activity, "click_Rerecord_InEditInformation");
        }
        // Both cases open the recorder through ActivityRouter.openVoiceRecord with the same
        // argument.
        ActivityRouter.openVoiceRecord(true);
    }

    private void resetPlaying() {
        // Passed to playVoice as a callback, so the next tap starts playback again instead of
        // trying to stop it.
        playing = false;
    }

    /**
     * 语音播放/暂停点击事件回调。
     */
    private void togglePlayback(ImageView playIv, RelativeLayout pauseLayout, Activity activity, TextView voiceLength, int voicePlaytime, String voiceSign, View v) {
        // The shared playing flag, not the visible state of the views, chooses between start and
        // stop. The play icon is shown while playing and the pause layout while stopped.
        if (!playing) {
            playing = true;
            playIv.setVisibility(View.VISIBLE);
            pauseLayout.setVisibility(View.GONE);
            // playVoice receives the views, the duration, the sign URL, an image resource and
            // resetPlaying.
            VoiceMessagePlayer.getInstance().playVoice(activity, voiceLength, voicePlaytime, playIv, pauseLayout, voiceSign,
                    R.mipmap.laiyuecom_app_ic_sound_hello_gif, this::resetPlaying);
        } else {
            playing = false;
            playIv.setVisibility(View.GONE);
            pauseLayout.setVisibility(View.VISIBLE);
            // Stopping goes through the same player singleton with the length view and duration.
            // resetPlaying is not needed here because the flag was already cleared above.
            VoiceMessagePlayer.getInstance().stopVoice(voiceLength, voicePlaytime, playIv);
        }
    }

    /**
     * 标签点击回调，跳转编辑标签页。
     */
    private static void onTagEditClick(View v) {
        AppLaunchHelper.launchEditLabelActivity();
    }

    /**
     * 基本信息条目点击事件。根据不同的字段执行不同的编辑操作
     */
    private void onBaseItemClick(Activity activity, String textString, String originalValue, TextView valueTextView, TLDCEditUserDetailInfo tip, View v) {
        // Base rows and more-info rows share the same dispatch in handleItemClick; the clicked
        // view v is not passed on.
        handleItemClick(activity, textString, originalValue, valueTextView, tip);
    }

    /**
     * 更多信息条目点击事件。根据不同的字段执行不同的编辑操作
     */
    private void onMoreItemClick(Activity activity, String textString, String originalValue, TextView valueTextView, TLDCEditUserDetailInfo tip, View v) {
        handleItemClick(activity, textString, originalValue, valueTextView, tip);
    }


    /**
     * 清理引用并释放资源。
     */
    private void clearViews() {
        // Clearing empties the weak references but leaves the fields set. refreshPickedValues then
        // finds them non-null, gets null views and updates nothing. This runs when a save fails.
        if (nickNameView != null) {
            nickNameView.clear();
        }
        if (signView != null) {
            signView.clear();
        }
        if (careerView != null) {
            careerView.clear();
        }
    }

    /**
     * 根据选中项更新页面或触发网络请求。
     */
    private void handleItemClick(Activity activity, String textString, String originalValue, TextView valueTextView, TLDCEditUserDetailInfo tip) {
        // Dispatches on the row title, which has to equal a key from the maps built in
        // renderBaseInfo and renderMoreInfo. A title with no branch does nothing.
        if ("昵称".equals(textString)) {
            if (nickNameView != null) {
                nickNameView.clear();
                nickNameView = null;
            }
            // The nickname view is remembered so that refreshPickedValues can write
            // AppConstants.pendingNickName into it after a save.
            nickNameView = new WeakReference<>(valueTextView);
            final Intent intent = new Intent(activity, EditNickNameActivity.class);
            intent.putExtra("editNickName", ActivityUtils.getTextViewString(valueTextView));
            ActivityUtils.startActivityIntent(activity, intent, false);
        } else if ("生日".equals(textString)) {
            VoiceMessagePlayer.getInstance().showDatePicker(activity, valueTextView, option ->
                    onBirthdaySelected(originalValue, activity, option));
        } else if ("情感状况".equals(textString)) {
            // The option list is the detail info's getA text split on #. The dialog opens on the
            // entry equal to getB, or on the first entry when none matches.
            TLDCEditInfoThree e = tip.getA();
            String s = e.getB();
            List<String> list = Arrays.asList(e.getA().split("#"));
            VoiceMessagePlayer.getInstance().showSelectDialog(activity, valueTextView, list, 3, indexOfOption(s, list), option -> onRelationshipSelected(originalValue, activity, option));
        } else if ("身高".equals(textString)) {
            TLDCEditInfoTwo b = tip.getB();
            // buildRangeList takes getA, getB and getC as minimum, maximum and step. The
            // preselected entry is getD with the unit appended, so it can match the list's
            // entries.
            List<String> list = buildRangeList(b.getA(), b.getB(), b.getC(), "cm");
            String s = b.getD() + "cm";
            VoiceMessagePlayer.getInstance().showSelectDialog(activity, valueTextView, list, 5, indexOfOption(s, list), option -> onHeightSelected(originalValue, activity, option));
        } else if ("体重".equals(textString)) {
            TLDCEditInfoTwo c = tip.getC();
            List<String> list = buildRangeList(c.getA(), c.getB(), c.getC(), "kg");
            String s = c.getD() + "kg";
            VoiceMessagePlayer.getInstance().showSelectDialog(activity, valueTextView, list, 5, indexOfOption(s, list), option -> onWeightSelected(originalValue, activity, option));
        } else if ("学历".equals(textString)) {
            TLDCEditInfoThree e = tip.getE();
            String s = e.getB();
            List<String> list = Arrays.asList(e.getA().split("#"));
            VoiceMessagePlayer.getInstance().showSelectDialog(activity, valueTextView, list, 5, indexOfOption(s, list), option -> onEducationSelected(originalValue, activity, option));
        } else if ("月收入".equals(textString)) {
            TLDCEditInfoThree d = tip.getD();
            String s = d.getB();
            List<String> list = Arrays.asList(d.getA().split("#"));
            VoiceMessagePlayer.getInstance().showSelectDialog(activity, valueTextView, list, 5, indexOfOption(s, list), option -> onIncomeSelected(originalValue, activity, option));
        } else if ("家乡".equals(textString)) {
            // This branch passes no selection handler, so nothing here calls saveField.
            VoiceMessagePlayer.getInstance().showLocationPicker(activity, valueTextView);
        } else if ("职业".equals(textString)) {
            if (careerView != null) {
                careerView.clear();
                careerView = null;
            }
            // The current career is parked in AppConstants.pendingCareer before the profession
            // screen opens. refreshPickedValues shows whatever non-empty value it holds after a
            // save.
            AppConstants.pendingCareer = originalValue;
            careerView = new WeakReference<>(valueTextView);
            AppUtil.trackEvent(activity, "click_ChooseCareer_InEditInformation");
            ActivityUtils.startActivityFinish(activity, ActivityProfession.class, false);
        } else if ("接受约会".equals(textString)) {
            List<String> list = new ArrayList<>();
            list.add("是");
            list.add("否");
            AppUtil.trackEvent(activity, "click_Sure_InAcceptDate_InEditInformation");
            // Starts on 是 whatever the row currently shows. The fixed lists in the branches below
            // also preselect a constant rather than the user's value.
            VoiceMessagePlayer.getInstance().showSelectDialog(activity, valueTextView, list, 3, indexOfOption("是", list), option -> onAcceptDateSelected(originalValue, activity, option));
        } else if ("交友目的".equals(textString)) {
            List<String> list = purposeOptions();
            AppUtil.trackEvent(activity, "click_Sure_InPurposeMF_InEditInformation");
            VoiceMessagePlayer.getInstance().showSelectDialog(activity, valueTextView, list, 2, indexOfOption("结交知己玩伴", list), option -> onPurposeSelected(originalValue, activity, option));
        } else if ("体型".equals(textString)) {
            TLDCEditInfoThree h = tip.getH();
            String s = h.getB();
            List<String> list = Arrays.asList(h.getA().split("#"));
            int position = indexOfOption(s, list);
            // A current value that is missing from the list and a value that is the list's first
            // entry both get index 0 from indexOfOption, and either way the dialog opens on index
            // 6 instead.
            if (position == 0) {
                position = 6;
            }
            AppUtil.trackEvent(activity, "click_Sure_InBodyType_InEditInformation");
            VoiceMessagePlayer.getInstance().showSelectDialog(activity, valueTextView, list, 3, position, option -> onBodyTypeSelected(originalValue, activity, option));
        } else if ("居住情况".equals(textString)) {
            List<String> list = livingOptions();
            AppUtil.trackEvent(activity, "click_Sure_InLivingSituation_InEditInformation");
            VoiceMessagePlayer.getInstance().showSelectDialog(activity, valueTextView, list, 2, indexOfOption("住自己买的房", list), option -> onLivingSelected(originalValue, activity, option));
        } else if ("有无子女".equals(textString)) {
            List<String> list = new ArrayList<>();
            list.add("没有");
            list.add("有");
            AppUtil.trackEvent(activity, "click_Sure_InHaveChildren_InEditInformation");
            VoiceMessagePlayer.getInstance().showSelectDialog(activity, valueTextView, list, 2, indexOfOption("没有", list), option -> onChildrenSelected(originalValue, activity, option));
        } else if ("饮酒情况".equals(textString)) {
            List<String> list = drinkingOptions();
            AppUtil.trackEvent(activity, "click_Sure_InDrinking_InEditInformation");
            VoiceMessagePlayer.getInstance().showSelectDialog(activity, valueTextView, list, 2, indexOfOption("从不", list), option -> onDrinkingSelected(originalValue, activity, option));
        } else if ("抽烟情况".equals(textString)) {
            List<String> list = smokingOptions();
            AppUtil.trackEvent(activity, "click_Sure_InSmoke_InEditInformation");
            VoiceMessagePlayer.getInstance().showSelectDialog(activity, valueTextView, list, 2, indexOfOption("从不", list), option -> onSmokingSelected(originalValue, activity, option));
        } else if ("是否购房".equals(textString)) {
            List<String> list = new ArrayList<>();
            list.add("暂未购房");
            list.add("已购房");
            list.add("计划中");
            AppUtil.trackEvent(activity, "click_Sure_InBuyHouse_InEditInformation");
            VoiceMessagePlayer.getInstance().showSelectDialog(activity, valueTextView, list, 3, indexOfOption("已购房", list), option -> onHouseSelected(originalValue, activity, option));
        } else if ("厨艺水平".equals(textString)) {
            List<String> list = cookingOptions();
            AppUtil.trackEvent(activity, "click_Sure_InCooking_InEditInformation");
            VoiceMessagePlayer.getInstance().showSelectDialog(activity, valueTextView, list, 2, indexOfOption("厨神级", list), option -> onCookingSelected(originalValue, activity, option));
        } else if ("是否购车".equals(textString)) {
            List<String> list = carOptions();
            AppUtil.trackEvent(activity, "click_Sure_InBuyCar_InEditInformation");
            VoiceMessagePlayer.getInstance().showSelectDialog(activity, valueTextView, list, 2, indexOfOption("已购车（豪华型）", list), option -> onCarSelected(originalValue, activity, option));
        } else if ("魅力部位".equals(textString)) {
            TLDCEditInfoThree i = tip.getI();
            String s = i.getB();
            List<String> list = Arrays.asList(i.getA().split("#"));
            // Uses the same fallback to index 6 as the body-type branch when indexOfOption gives
            // 0.
            int position = indexOfOption(s, list);
            if (position == 0) {
                position = 6;
            }
            AppUtil.trackEvent(activity, "click_Sure_InCharmPart_InEditInformation");
            VoiceMessagePlayer.getInstance().showSelectDialog(activity, valueTextView, list, 5, position, option -> onCharmPartSelected(originalValue, activity, option));
        } else if ("对另一半的要求".equals(textString)) {
            List<String> list;
            String defaultSelectedItem;
            // The option list and default depend on CacheData.getMSex. A value of 0 uses the first
            // list with 帅到炸 preselected; any other value uses the second list with 是女的就行.
            if (CacheData.INSTANCE.getMSex() == 0) {
                list = otherHalfOptionsMale();
                defaultSelectedItem = "帅到炸";
            } else {
                list = otherHalfOptionsFemale();
                defaultSelectedItem = "是女的就行";
            }
            AppUtil.trackEvent(activity, "click_Sure_InTheOtherHalf_InEditInformation");
            VoiceMessagePlayer.getInstance().showSelectDialog(activity, valueTextView, list, 2, indexOfOption(defaultSelectedItem, list), option -> onOtherHalfSelected(originalValue, activity, option));
        }
    }

    /**
     * 显示奖励提示文本与图标。
     */
    private void showRewardTip(TextView tv, String text) {
        // Returns quietly when a banner has no text view.
        if (tv == null) {
            return;
        }
        DebugLog.flowError("编辑资料--设置奖励提示= " + text);
        tv.setText(text);
        // The icon depends on the cached sex value: 0 gets the diamond icon and any other value
        // gets the coin icon.
        DrawableHelper.INSTANCE.setDrawable(tv, CacheData.INSTANCE.getMSex() == 0 ? R.mipmap.laiyuecom_app_ic_like_diamond : R.mipmap.laiyuecom_app_ic_like_coin, 2);
    }

    /**
     * 构建数值范围的可选列表。
     */
    private List<String> buildRangeList(int min, int max, int step, String unit) {
        // The result always starts with min and ends with max, with steps in between that stop
        // before max. For min 140, max 200 and step 10 it gives 140cm, 150cm and so on up to
        // 190cm, then 200cm; the step that reaches 200 breaks, and 200 is added once after the
        // loop.
        List<String> result = new ArrayList<>();
        result.add(min + unit);
        // The loop runs at most max times, but the break when a step reaches or passes max
        // normally ends it first. For min 140, max 200 and step 45 the result is 140, 185, 200.
        for (int count = 0; count < max; count++) {
            min += step;
            if (min >= max) {
                break;
            }
            result.add(min + unit);
        }

        result.add(max + unit);
        return result;
    }

    /**
     * 清理相册地址集合。
     */
    public void clearAlbumUrls() {
        // Empties the list before dropping it. Because getAlbumUrls hands out the list itself, a
        // caller still holding it will see it empty.
        if (albumUrls != null) {
            albumUrls.clear();
            albumUrls = null;
        }
    }

    /**
     * 渲染语音签名模块。
     */
    public void renderVoiceSign(Activity activity, TLDCPersonaRespond person) {
        String voiceSign = person.getVoiceSign();
        TextView recordTv = activity.findViewById(R.id.editRecord);
        ImageView playIv = activity.findViewById(R.id.editVoidPlay);
        RelativeLayout pauseLayout = activity.findViewById(R.id.editVoidPause);
        LinearLayout bgLayout = activity.findViewById(R.id.editVoidBg);
        LinearLayout hintLayout = activity.findViewById(R.id.editVoidHint);
        View emptyView = activity.findViewById(R.id.emptyView);
        // The record button is bound in both cases, whether or not a voice sign exists.
        recordTv.setOnClickListener(v -> onRecordClick(recordTv, activity, v));
        // With no voice sign, the player is hidden and the hint is shown with the label 去录制, which
        // onRecordClick reads to choose its event.
        if (ActivityUtils.isEmptyOrNullString(voiceSign)) {
            playIv.setVisibility(View.GONE);
            pauseLayout.setVisibility(View.GONE);
            bgLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            hintLayout.setVisibility(View.VISIBLE);
            recordTv.setText("去录制");
            recordTv.setTextColor(activity.getColor(R.color.dynamic_main_color2));
        } else {
            // With a voice sign, the sign reward banner is hidden here. showTipBanners shows it
            // again if it runs later with a non-empty sign tip.
            activity.findViewById(R.id.edit_tip_sign_ll).setVisibility(View.GONE);
            hintLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            bgLayout.setVisibility(View.VISIBLE);
            pauseLayout.setVisibility(View.VISIBLE);
            recordTv.setText("重新录制");
            recordTv.setTextColor(activity.getColor(R.color.color_9C9C9C));
            TextView voiceLength = activity.findViewById(R.id.editVoiceLength);
            int voicePlaytime = person.getVoiceTime();
            // The length is shown as the number followed by two single quotes, so 12 becomes 12''.
            voiceLength.setText(voicePlaytime + "''");
            // The tap handler captures this render's sign URL and length, so a later render has to
            // rebind it.
            bgLayout.setOnClickListener(v -> togglePlayback(playIv, pauseLayout, activity, voiceLength, voicePlaytime, voiceSign, v));
        }
    }

    /**
     * 加载相册列表。
     */
    public void loadAlbum(Activity activity, DeleteCallback delete) {
        // Without an activity nothing is requested and the existing album list is kept.
        if (activity == null) {
            return;
        }
        // A negative cached user id stops the load before any state changes.
        final Long userId = CacheData.INSTANCE.getMUserId();
        if (userId < 0) {
            return;
        }
        // Old URLs are dropped before the request, so getAlbumUrls returns null until the request
        // succeeds and stays null if it fails.
        clearAlbumUrls();
        final List<String> urls = new ArrayList<>();
        DebugLog.info("--请求我的相册接口--" + userId);
        ApiRequests.getAlbumImages(userId, userId, null, new CallbackAdapter() {

            @Override
            public void onSuccess(Object result, String msg, int code, int extra) {
                super.onSuccess(result, msg, code, extra);
                DebugLog.info("--请求我的相册接口回调成功--" + msg + code + extra + "--数据--" + result);
                TLDCPicOrVideoList tldcPicOrVideoList = (TLDCPicOrVideoList) result;
                String baseUrl = tldcPicOrVideoList.getA();
                List<String> pic = tldcPicOrVideoList.getB();
                List<String> video = tldcPicOrVideoList.getC();
                // Video entries come before picture entries. Each URL is baseUrl plus the user id,
                // an underscore and the entry name, so baseUrl B/, id 42 and a.jpg give
                // B/42_a.jpg.
                if (video != null && video.size() > 0) {
                    for (String s : video) {
                        String albumUrl = baseUrl + String.valueOf(userId) + "_" + s;
                        DebugLog.info("相册图片连接：" + albumUrl);
                        urls.add(albumUrl);
                    }
                }
                if (pic != null && pic.size() > 0) {
                    for (String s : pic) {
                        String albumUrl = baseUrl + String.valueOf(userId) + "_" + s;
                        DebugLog.info("相册图片连接：" + albumUrl);
                        urls.add(albumUrl);
                    }
                }
                // The list is stored before the callback fires, so the caller can read
                // getAlbumUrls inside onUpdate.
                setAlbumUrls(urls);
                if (delete != null) {
                    delete.onUpdate(1);
                }
            }

            @Override
            public void onFail(String msg, int code, int extra) {
                super.onFail(msg, code, extra);
                // On failure only a log line is written: albumUrls stays null and the delete
                // callback is not called.
                DebugLog.info("--请求我的相册接口回调失败--" + msg + code + extra);
            }

        });
    }

    /**
     * 收集可用于展示的标签名称列表。
     */
    public List<String> collectTagNames(List<TLDCEditInfoOne> beans) {
        // Keeps each bean's getB text in order and skips empty ones.
        List<String> list = new ArrayList<>();
        for (TLDCEditInfoOne bean : beans) {
            if (!TextUtils.isEmpty(bean.getB())) {
                list.add(bean.getB());
            }
        }
        return list;
    }

    /**
     * 回填选中项并刷新对应文本字段。
     */
    public void refreshPickedValues() {
        // Each parked value is used once. After it is written into its view, both the AppConstants
        // value and the weak reference are cleared.
        if (careerView != null) {
            TextView careerTv = careerView.get();
            // A career view is updated only when a career is pending and the view is still alive.
            // Otherwise both are kept for a later call.
            if (!ActivityUtils.isEmptyOrNullString(AppConstants.pendingCareer) && careerTv != null) {
                careerTv.setText(AppConstants.pendingCareer);
                careerTv.setTextColor(ActivityHolder.getApplication().getColor(R.color.main_color2));
                AppConstants.pendingCareer = null;
                careerView.clear();
                careerView = null;
            }
        }
        if (signView != null) {
            TextView signTv = signView.get();
            if (signTv != null) {
                // A declaration that is empty or 0 is not written. The view shows the fill-in
                // prompt and stays referenced, so a later refresh can still fill it.
                if (!ActivityUtils.isEmptyOrNullString(AppConstants.pendingSign) && !"0".equals(AppConstants.pendingSign)) {
                    signTv.setText(AppConstants.pendingSign);
                    signTv.setTextColor(ActivityHolder.getApplication().getColor(R.color.main_color2));
                    AppConstants.pendingSign = null;
                    signView.clear();
                    signView = null;
                } else {
                    signTv.setText(R.string.edit_info_go_fill);
                    signTv.setTextColor(ActivityHolder.getApplication().getColor(R.color.main_color));
                }
            }
        }
        if (nickNameView != null) {
            TextView nickNameTv = nickNameView.get();
            // The nickname keeps its existing colour; only the career and declaration views are
            // recoloured.
            if (nickNameTv != null && !ActivityUtils.isEmptyOrNullString(AppConstants.pendingNickName)) {
                nickNameTv.setText(AppConstants.pendingNickName);
                AppConstants.pendingNickName = null;
                nickNameView.clear();
                nickNameView = null;
            }
        }
    }

    /**
     * 刷新编辑资料数据。
     */
    public void fetchUserDetail(Activity activity) {
        // With no activity nothing is sent.
        if (activity == null) {
            DebugLog.info("编辑资料接口获取 activity 为空 ");
            return;
        }
        // The request carries only the cached user id.
        TLDCEditUserDetailRequest data = new TLDCEditUserDetailRequest(CacheData.INSTANCE.getMUserId());
        ApiRequests.fetchEditUserDetail(data, null, new CallbackAdapter() {
            @Override
            public void onSuccess(Object result, String msg, int code, int extra) {
                super.onSuccess(result, msg, code, extra);
                DebugLog.info("编辑资料接口获取成功--object= " + result + "--code= " + code);
                // Responses of any other type are ignored, so the banners and the flag keep their
                // previous state.
                if (result instanceof TLDCEditUserDetailInfo) {
                    TLDCEditUserDetailInfo tip = (TLDCEditUserDetailInfo) result;
                    // 显示提示文本
                    showTipBanners(activity, tip);
                    // 更新未完成状态标签
                    updateIncompleteFlag(tip);
                }
            }
        });
    }

    /**
     * 显示未完成资料的提示卡片与奖励信息。
     */
    public void showTipBanners(Activity activity, TLDCEditUserDetailInfo tip) {
        if (activity == null || tip == null) {
            return;
        }
        // Each of the eight banners below is shown with its reward text when its tip string is
        // non-empty and hidden otherwise, so every call resets all of them.
        DebugLog.flowError("编辑资料--加载未上传的奖励提示---" + tip);
        // 上传个人头像
        if (!TextUtils.isEmpty(tip.getJ())) {
            activity.findViewById(R.id.edit_tip_head_ll).setVisibility(View.VISIBLE);
            // Every banner holds its own edit_info_tip_txt, so the text view is looked up inside
            // the banner rather than on the whole screen.
            TextView headTv = activity.findViewById(R.id.edit_tip_head_ll).findViewById(R.id.edit_info_tip_txt);
            showRewardTip(headTv, tip.getJ());
        } else {
            activity.findViewById(R.id.edit_tip_head_ll).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tip.getK())) {
            activity.findViewById(R.id.edit_tip_love_ll).setVisibility(View.VISIBLE);
            TextView headTv = activity.findViewById(R.id.edit_tip_love_ll).findViewById(R.id.edit_info_tip_txt);
            showRewardTip(headTv, tip.getK());
        } else {
            activity.findViewById(R.id.edit_tip_love_ll).setVisibility(View.GONE);
        }
        // 语音签名
        if (!TextUtils.isEmpty(tip.getL())) {
            activity.findViewById(R.id.edit_tip_sign_ll).setVisibility(View.VISIBLE);
            TextView headTv = activity.findViewById(R.id.edit_tip_sign_ll).findViewById(R.id.edit_info_tip_txt);
            showRewardTip(headTv, tip.getL());
        } else {
            activity.findViewById(R.id.edit_tip_sign_ll).setVisibility(View.GONE);
        }
        // 相册
        if (!TextUtils.isEmpty(tip.getM())) {
            activity.findViewById(R.id.edit_tip_album_ll).setVisibility(View.VISIBLE);
            TextView headTv = activity.findViewById(R.id.edit_tip_album_ll).findViewById(R.id.edit_info_tip_txt);
            showRewardTip(headTv, tip.getM());
        } else {
            activity.findViewById(R.id.edit_tip_album_ll).setVisibility(View.GONE);
        }
        // 基本信息1
        if (!TextUtils.isEmpty(tip.getN())) {
            activity.findViewById(R.id.edit_tip_info1_ll).setVisibility(View.VISIBLE);
            TextView headTv = activity.findViewById(R.id.edit_tip_info1_ll).findViewById(R.id.edit_info_tip_txt);
            showRewardTip(headTv, tip.getN());
        } else {
            activity.findViewById(R.id.edit_tip_info1_ll).setVisibility(View.GONE);
        }
        // 基本信息2
        if (!TextUtils.isEmpty(tip.getO())) {
            activity.findViewById(R.id.edit_tip_info2_ll).setVisibility(View.VISIBLE);
            TextView headTv = activity.findViewById(R.id.edit_tip_info2_ll).findViewById(R.id.edit_info_tip_txt);
            showRewardTip(headTv, tip.getO());
        } else {
            activity.findViewById(R.id.edit_tip_info2_ll).setVisibility(View.GONE);
        }
        // 性格爱好
        if (!TextUtils.isEmpty(tip.getP())) {
            activity.findViewById(R.id.edit_tip_tag_ll).setVisibility(View.VISIBLE);
            TextView headTv = activity.findViewById(R.id.edit_tip_tag_ll).findViewById(R.id.edit_info_tip_txt);
            showRewardTip(headTv, tip.getP());
        } else {
            activity.findViewById(R.id.edit_tip_tag_ll).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tip.getQ())) {
            activity.findViewById(R.id.edit_tip_info3_ll).setVisibility(View.VISIBLE);
            TextView headTv = activity.findViewById(R.id.edit_tip_info3_ll).findViewById(R.id.edit_info_tip_txt);
            showRewardTip(headTv, tip.getQ());
        } else {
            activity.findViewById(R.id.edit_tip_info3_ll).setVisibility(View.GONE);
        }
    }


    /**
     * 保存字段并刷新资料。
     */
    public void saveField(Activity activity, String field, String value, int valueInt) {
        DebugLog.info("编辑资料参数--key--" + field + "--value--" + value + "--valueInt--" + valueInt);
        // Submits with no callback. The selection handlers pass -1 as the integer when a field has
        // no number.
        submitUserInfo(activity, field, value, valueInt, null);
    }

    /**
     * 保存字段并执行回调。
     */
    public void saveFieldWithCallback(Activity activity, String field, String value, int valueInt, Callback callback) {
        // Same as saveField, except that callback runs after a successful save, before the detail
        // info is fetched again.
        submitUserInfo(activity, field, value, valueInt, callback);
    }

    /**
     * 渲染真爱宣言文案。
     */
    public void renderTrueLove(Activity activity, TLDCPersonaRespond person) {
        TextView trueLoveTv = activity.findViewById(R.id.editTrueLove);
        String trueLove = person.getE();
        // An empty declaration shows the placeholder string in grey. openSignEditor recognises
        // that exact text and starts the editor with an empty draft.
        if (TextUtils.isEmpty(trueLove)) {
            trueLoveTv.setText(R.string.example_true_love);
            trueLoveTv.setTextColor(activity.getColor(R.color.color_9C9C9C));
        } else {
            trueLoveTv.setText(trueLove);
            trueLoveTv.setTextColor(activity.getColor(R.color.main_color2));
        }
        // The listener captures person, so openSignEditor parks the declaration text from this
        // render.
        activity.findViewById(R.id.editTrueLove).setOnClickListener(v -> openSignEditor(trueLoveTv, activity, person, v));
    }

    /**
     * 根据提示状态更新未完成信息标记。
     */
    public void updateIncompleteFlag(TLDCEditUserDetailInfo tipsBean) {
        DebugLog.info("编辑资料判断是否有未完成的资料---");
        // Checks the same eight tip strings that showTipBanners turns into banners. The flag is
        // true exactly when at least one of them would produce a banner.
        if (TextUtils.isEmpty(tipsBean.getJ()) && TextUtils.isEmpty(tipsBean.getK()) && TextUtils.isEmpty(tipsBean.getL())
                && TextUtils.isEmpty(tipsBean.getM()) && TextUtils.isEmpty(tipsBean.getN()) && TextUtils.isEmpty(tipsBean.getO())
                && TextUtils.isEmpty(tipsBean.getP()) && TextUtils.isEmpty(tipsBean.getQ())) {
            hasIncompleteInfo = false;
        } else {
            hasIncompleteInfo = true;
        }
    }

    /**
     * 渲染相册多图展示。
     */
    public void renderAlbum(Activity activity, List<String> typeStringList) {
        // A null list leaves the strip as it is, while an empty list clears it.
        if (activity == null) {
            return;
        }
        if (typeStringList == null) {
            return;
        }
        LinearLayout editUserAlbumContainer = activity.findViewById(R.id.editUserAlbumContainer);
        // The strip is rebuilt from scratch on each call, so repeated calls do not add duplicates.
        editUserAlbumContainer.removeAllViews();
        int rightPadding = ActivityUtils.dpToPx(8f);
        int wh = ActivityUtils.dpToPx(70f);
        for (String u : typeStringList) {
            // Empty entries are skipped, so the strip can hold fewer images than the list has
            // entries.
            if (TextUtils.isEmpty(u)) {
                continue;
            }
            View roundImageView = activity.getLayoutInflater().inflate(R.layout.laiyuecom_round_image_view, null, false);
            ImageView iv = roundImageView.findViewById(R.id.roundImageView);
            String url = AppUtil.getUrlPath(activity, u);
            // The cast assumes the image sits inside a LinearLayout in that layout file. Each
            // image gets a 70dp square and an 8dp right margin.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
            params.rightMargin = rightPadding;
            params.width = wh;
            params.height = wh;
            iv.setLayoutParams(params);
            editUserAlbumContainer.addView(roundImageView);
            DebugLog.info("加载编辑相册的url：" + url);
            // Gender code 1 uses loadByCornerType and any other code uses loadRounded. Both get
            // BorderPosition.ALL and 5.
            if (ActivityUtils.getGenderCode() == 1) {
                ImageLoader.loadByCornerType(iv, url, BorderPosition.ALL, 5);
            } else {
                ImageLoader.loadRounded(iv, url, BorderPosition.ALL, 5);
            }
        }
    }

    /**
     * 渲染性格与爱好标签列表。
     */
    public void renderCharacterAndHobby(Activity activity, TLDCPersonaRespond person, TLDCEditUserDetailInfo tip) {
        TLDCEditUserBaseInfo base = person.getBase();
        LinearLayout charClickLL = activity.findViewById(R.id.edit_character_click);
        TextView charTv = activity.findViewById(R.id.editItemCharacterValue);
        FlexboxLayout charFbl = activity.findViewById(R.id.edit_character_container);
        // Character tags come from base getF with options from tip getF and flag 0. Hobbies come
        // from base getG, tip getG and flag 1; the flag picks the palette in renderTags.
        renderTags(activity, base.getF(), charFbl, charClickLL, charTv, tip, 0);
        LinearLayout hobbyClickLL = activity.findViewById(R.id.edit_hobby_click);
        TextView hobbyTv = activity.findViewById(R.id.editItemHobbyValue);
        FlexboxLayout hobbyFbl = activity.findViewById(R.id.edit_hobby_container);
        renderTags(activity, base.getG(), hobbyFbl, hobbyClickLL, hobbyTv, tip, 1);
    }

    /**
     * 渲染头像。
     */
    public void renderAvatar(Activity activity, String url) {
        ImageView iconIv = activity.findViewById(R.id.editIcon);
        String urlPath = AppUtil.getUrlPath(activity, url);
        // The fallback image depends on the cached sex value: 0 gets one circle placeholder and
        // any other value gets the other.
        if (CacheData.INSTANCE.getMSex() == 0) {
            ImageLoader.loadUrlWithError(iconIv, urlPath, R.mipmap.laiyuecom_lib_iv_bg_circle_girl);
        } else {
            ImageLoader.loadUrlWithError(iconIv, urlPath, R.mipmap.laiyuecom_lib_iv_bg_circle_boy);
        }
    }

    /**
     * 渲染基础信息与更多信息区域。
     */
    public void renderProfile(Activity activity, TLDCPersonaRespond person, TLDCEditUserDetailInfo tip) {
        // 渲染个人信息
        renderBaseInfo(activity, person, tip);
        // 渲染更多信息
        renderMoreInfo(activity, person, tip);
    }

    /**
     * 渲染基础信息区域并绑定点击事件。
     */
    private void renderBaseInfo(Activity activity, TLDCPersonaRespond person, TLDCEditUserDetailInfo tip) {
        // A LinkedHashMap keeps insertion order, so the rows appear as nickname, birthday, then
        // AccostHelper's entries. If the helper repeats a key, its value replaces the earlier one
        // but the row keeps the first position.
        Map<String, String> data = new LinkedHashMap<>();
        data.put("昵称", valueOrUnfilled(person.getA()));
        data.put("生日", valueOrUnfilled(person.getW()));
        data.putAll(new AccostHelper().buildBaseInfoMap(person));
        LinearLayout baseLL = activity.findViewById(R.id.editBaseInfoParent);
        // The rows are rebuilt on every call.
        baseLL.removeAllViews();
        Set<String> keys = data.keySet();
        for (String key : keys) {
            // Inflated with no parent and added to the list before its children are filled.
            View view = activity.getLayoutInflater().inflate(R.layout.laiyuecom_edit_item_view, null, false);
            baseLL.addView(view);
            TextView tv1 = view.findViewById(R.id.editItemTitle);
            tv1.setText(key);
            TextView tv2 = view.findViewById(R.id.editItemValue);
            String originalValue = data.get(key);
            tv2.setText(originalValue);
            // Units are added only to the shown text. The originalValue captured for the click
            // stays without a unit, and the height and weight handlers compare picks such as 165cm
            // against that value.
            if ("身高".equals(key) && !"未填写".equals(originalValue)) {
                tv2.append("cm");
            }
            if ("体重".equals(key) && !"未填写".equals(originalValue)) {
                tv2.append("kg");
            }
            // 未填写 is the placeholder from valueOrUnfilled and gets dynamic_main_color2; filled
            // values get main_color2.
            if ("未填写".equals(originalValue)) {
                tv2.setTextColor(activity.getColor(R.color.dynamic_main_color2));
            } else {
                tv2.setTextColor(activity.getColor(R.color.main_color2));
            }
            RelativeLayout rl = view.findViewById(R.id.editItemParent);
            // The lambda captures this row's key, original value and value view, so each row edits
            // only itself.
            rl.setOnClickListener(v -> onBaseItemClick(activity, key, originalValue, tv2, tip, v));
        }
    }

    /**
     * 将空值转换为默认文案。
     */
    private String valueOrUnfilled(String value) {
        // Null or empty values become 未填写, the exact text the row renderers compare against.
        return ActivityUtils.isEmptyOrNullString(value) ? "未填写" : value;
    }

    /**
     * 渲染更多信息区域并绑定点击事件。
     */
    private void renderMoreInfo(Activity activity, TLDCPersonaRespond person, TLDCEditUserDetailInfo tip) {
        Map<String, String> moreInfo = new LinkedHashMap<>();
        // Unlike the base rows, no unit is appended here; values are shown as the helper built
        // them.
        moreInfo.putAll(new AccostHelper().buildLifestyleMap(person));
        LinearLayout moreLL = activity.findViewById(R.id.editMoreInfoParent);
        moreLL.removeAllViews();
        Set<String> moreInfoKeys = moreInfo.keySet();
        for (String key : moreInfoKeys) {
            View view = activity.getLayoutInflater().inflate(R.layout.laiyuecom_edit_item_view, null, false);
            moreLL.addView(view);
            TextView tv1 = view.findViewById(R.id.editItemTitle);
            tv1.setText(key);
            TextView tv2 = view.findViewById(R.id.editItemValue);
            String originalValue = moreInfo.get(key);
            tv2.setText(originalValue);
            if ("未填写".equals(originalValue)) {
                tv2.setTextColor(activity.getColor(R.color.dynamic_main_color2));
            } else {
                tv2.setTextColor(activity.getColor(R.color.main_color2));
            }
            RelativeLayout rl = view.findViewById(R.id.editItemParent);
            rl.setOnClickListener(v -> onMoreItemClick(activity, key, originalValue, tv2, tip, v));
        }
    }

    /**
     * 渲染性格或爱好标签并绑定点击跳转。
     */
    private void renderTags(Activity activity, String tags, FlexboxLayout flexboxLayout, LinearLayout clickLL, TextView charValueTv, TLDCEditUserDetailInfo json, int cher) {
        DebugLog.info("标签--参数= " + tags);
        // Old tag chips are removed first.
        flexboxLayout.removeAllViews();
        List<TLDCEditInfoOne> data;
        String color;
        String borderColor;
        // Flag 1 selects the hobby options and one palette; any other value selects the character
        // options and the other palette. borderColor is applied as the text colour and color as
        // the fill.
        if (cher == 1) {
            // 爱好
            data = json.getG();
            color = "#E9E4FF";// 设置背景
            borderColor = "#7A60FF";// 设置文字颜色
        } else {
            // 性格
            data = json.getF();
            color = "#FFE5EF";// 设置背景
            borderColor = "#FF5596";// 设置文字颜色
        }
        List<String> list = new ArrayList<>();
        // A tag string that is empty or contains # is split on # with ActivityUtils.splitString,
        // and empty pieces are dropped. A non-empty string without # becomes a single tag.
        if (TextUtils.isEmpty(tags) || tags.contains("#")) {
            List<String> asList = Arrays.asList(ActivityUtils.splitString(tags, "#"));
            if (asList != null && asList.size() > 0) {
                DebugLog.info("得到的标签个数= 添加前2= " + "标签_data为空_" + asList + "_List_" + asList.size());
                for (int i = 0; i < asList.size(); i++) {
                    if (!TextUtils.isEmpty(asList.get(i))) {
                        list.add(asList.get(i));
                    }
                }
            }
        } else {
            list.add(tags);
            DebugLog.info("得到的标签个数= 添加前1= " + tags + "--list= " + list);
        }
        DebugLog.info("得到的标签个数= " + list.size() + "--列表= " + list);
        List<String> mChoseList = new ArrayList<>(9);
        collectTagNames(data);
        // 渲染标签,显示设置过的列表
        if (list.size() > 0 && !list.isEmpty()) {
            charValueTv.setText("");
            for (String item : list) {
                mChoseList.add(item);
                View rootView = View.inflate(activity, R.layout.laiyuecom_tag_view, null);
                TextView tv = rootView.findViewById(R.id.tagTv);
                tv.setText(item);
                tv.setTextColor(Color.parseColor(borderColor));
                // Each chip uses the palette's fill colour for both background arguments, with a
                // corner size of 10dp converted to pixels.
                ActivityUtils.setRoundedBackground(tv, color, color, AppUtil.dip2px(activity, 10f));
                flexboxLayout.addView(rootView);
            }
        } else {
            charValueTv.setText("未设置");
        }
        // The whole row opens the label editor, whichever group was tapped.
        clickLL.setOnClickListener(ProfileEditManager::onTagEditClick);
    }

    /**
     * Returns the stored list itself, or null before a successful load.
     */
    public List<String> getAlbumUrls() {
        return albumUrls;
    }

    /**
     * Stores the caller's list as is; loadAlbum calls this with the list it has just built.
     */
    public void setAlbumUrls(List<String> list) {
        this.albumUrls = list;
    }

    /**
     * 定位选项字符串在列表中的位置。
     */
    private int indexOfOption(String target, List<String> options) {
        // Returns the first matching position. A target not in the list returns 0, the same as a
        // match on the first entry. For example, 否 in [是, 否] gives 1, and a text not in that list
        // gives 0.
        int index = -1;
        for (String option : options) {
            index++;
            if (target.equals(option)) {
                return index;
            }
        }

        return 0;
    }

    /**
     * Each option list is built fresh on every call by splitting 、-separated text.
     */
    private List<String> purposeOptions() {
        return Arrays.asList("结交知己玩伴、找寻恋爱对象、仅限结婚目的、找人陪伴 、单纯交友、打发时间".split("、"));
    }

    private List<String> livingOptions() {
        return Arrays.asList("住自己买的房、租房自住、与人合租、住宿舍、与父母同住".split("、"));
    }

    private List<String> drinkingOptions() {
        return Arrays.asList("从不、有时、经常、看应酬需要".split("、"));
    }

    private List<String> smokingOptions() {
        return Arrays.asList("从不、有时、经常、看应酬需要".split("、"));
    }

    private List<String> carOptions() {
        return Arrays.asList("已购车（豪华型）、已购车（中档）、已购车（经济型）、暂未购车".split("、"));
    }

    private List<String> cookingOptions() {
        return Arrays.asList("厨神级、家常菜好手、会做一点儿、不会做饭".split("、"));
    }

    private List<String> otherHalfOptionsFemale() {
        return Arrays.asList("是女的就行、大眼睛、年轻、不看我手机、身材好、短发、长发、爱笑、温柔、持家、不打我、傻的可爱、美、拒绝剁手党、微胖、不粘人".split("、"));
    }

    private List<String> otherHalfOptionsMale() {
        return Arrays.asList("帅到炸、180cm、安全感、上进心、暖男、不抽烟、脾气好、喜欢夜生活、有特长、爱运动、专一、会煮饭、萌大叔、要哄我、善良、宠我、工资上交、玉树临风".split("、"));
    }

    /**
     * Returns value only when the key matches, otherwise an empty string. submitUserInfo calls it
     * once per field, so only the edited field is filled.
     */
    private String stringIfMatch(String value, String match, String other) {
        if (value.equals(match)) {
            return other;
        }
        return "";
    }

    /**
     * The integer counterpart: it returns the given number on a key match, otherwise -1.
     */
    private int intIfMatch(String value, String match, int other) {
        if (value.equals(match)) {
            return other;
        }
        return -1;
    }

    /**
     * 组装更新请求并提交服务器。
     */
    private void submitUserInfo(Activity activity, String key, String value, int valueInt, Callback callback) {
        if (activity == null) {
            return;
        }
        DebugLog.info("更新的字段:" + key + "--value--" + value + "--valueInt--" + valueInt);
        // Keys l, m and f never go out empty: an empty value is replaced with 0 before the fields
        // are built.
        String[] keyList = new String[]{"l", "m", "f"};
        for (int i = 0; i < 3; i++) {
            if (keyList[i].equals(key) && TextUtils.isEmpty(value)) {
                value = "0";
            }
        }
        // Every field is built from the one key. For key h with valueInt 170, h is 170, every
        // other integer field is -1 and every string field is empty.
        String b = stringIfMatch(key, "b", value);
        String c = stringIfMatch(key, "c", value);
        int d = intIfMatch(key, "d", valueInt);
        String e = stringIfMatch(key, "e", value);
        String f = stringIfMatch(key, "f", value);
        String g = stringIfMatch(key, "g", value);
        int h = intIfMatch(key, "h", valueInt);
        int i = intIfMatch(key, "i", valueInt);
        String j = stringIfMatch(key, "j", value);
        String k = stringIfMatch(key, "k", value);
        String l = stringIfMatch(key, "l", value);
        String m = stringIfMatch(key, "m", value);
        String n = stringIfMatch(key, "n", value);
        String o = stringIfMatch(key, "o", value);
        String p = stringIfMatch(key, "p", value);
        String q = stringIfMatch(key, "q", value);
        int r = intIfMatch(key, "r", valueInt);
        String s = stringIfMatch(key, "s", value);
        int t = intIfMatch(key, "t", valueInt);
        String u = stringIfMatch(key, "u", value);
        String v = stringIfMatch(key, "v", value);
        String w = stringIfMatch(key, "w", value);
        String x = stringIfMatch(key, "x", value);
        String y = stringIfMatch(key, "y", value);
        String z = stringIfMatch(key, "z", value);
        String target = stringIfMatch(key, "target", value);
        // The body is tied to the cached user id rather than to any argument.
        long id = CacheData.INSTANCE.getMUserId();
        final TLDCModifyUserInfo body = new TLDCModifyUserInfo(id, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z, target);
        DebugLog.info("编辑资料请求--" + body.toString());
        ApiRequests.modifyUserInfo2(activity, body, new CallbackAdapter() {
            @Override
            public void onSuccess(Object result, String msg, int code, int extra) {
                super.onSuccess(result, msg, code, extra);
                DebugLog.info("编辑用户信息--修改头像提示消息：" + msg + "结果= " + result);
                if (result != null) {
                    TLDCModifyInfoRes res = (TLDCModifyInfoRes) result;
                    // A non-empty getB in the reply posts a TLCFUpdatePersonalEve built with 1 and
                    // false on EventBus.
                    if (!TextUtils.isEmpty(res.getB())) {
                        EventBus.getDefault().post(new TLCFUpdatePersonalEve(1, false));
                    }
                }
                // Order matters here. pendingRefresh is set and refreshPickedValues writes the
                // parked values before the caller's callback runs. The detail info is fetched
                // last, so the banners and hasIncompleteInfo are redrawn after everything else.
                AppConstants.pendingRefresh = true;
                AppUtil.showToast(msg);
                refreshPickedValues();
                if (callback != null) {
                    callback.callback();
                }
                CacheData.INSTANCE.setUpdateSelfInfo(false);
                fetchUserDetail(activity);
            }

            @Override
            public void onFail(String error, int code, int extra) {
                super.onFail(error, code, extra);
                DebugLog.info("编辑用户信息--修改头像提示消息 error：" + error);
                AppUtil.showToast(error);
                // A failed save drops the view references, so parked values are not written into
                // views on a later refresh, although the AppConstants values themselves remain.
                clearViews();
            }

        });
    }

    public void release() {
    }

}
