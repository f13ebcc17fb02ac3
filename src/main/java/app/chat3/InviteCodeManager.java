/*
 * Handles the invite-code field on the profile-completion screen and the submit that follows.
 * initInviteView labels the field as required or optional from the app init config, prefills it
 * from stored invite info and reports focus events. submitPerfect reads the same field, checks it
 * when it is required, builds a TLDCPerfect from cached user data, the nickname and a birth date
 * derived from the age text, and uploads it. handlePerfectResult then opens either the home screen
 * or the avatar screen, or shows the server's error message.
 */
package app.chat3;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCAppInitResult;
import com.jaltavel.baselibrary.bean.TLDCPerfect;
import com.jaltavel.baselibrary.bean.TLDCPerfectRespond;

import analytics.Analytics;
import analytics.EventType;

import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.ToastUtil;
import app.media.UserStore;

import app.request.UserInfoUploader;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.IconActivity;
import zyxd.ycm.live.utils.AppInit;
import zyxd.ycm.live.utils.MFGT;

/**
 * 登录完善页的邀请码 / 昵称信息处理。
 */
public class InviteCodeManager {

    /**
     * Created by getInstance on first use and reused afterwards.
     */
    private static InviteCodeManager instance;

    public static InviteCodeManager getInstance() {
        if (instance == null) {
            synchronized (InviteCodeManager.class) {
                instance = new InviteCodeManager();
            }
        }
        return instance;
    }

    private InviteCodeManager() {
    }

    /**
     * 完善信息提交
     *
     * @param activity       目标 Activity
     * @param isGoToHomePage true 跳首页，false 进入头像设置页
     */
    public void submitPerfect(
            Activity activity,
            String nickname,
            String ageText,
            boolean isGoToHomePage
    ) {
        // When the code is optional, whatever the field holds is sent as the promote code.
        String promoteCode = "";

        // Read again at submit time, so the rule follows the current init config rather than the
        // one seen when the view was set up.
        if (isInviteRequired()) {
            // 必填邀请码
            EditText inviteEdit = activity.findViewById(R.id.promoteInputTwo);
            String inviteCode = ActivityUtils.getEditTextValue(inviteEdit);

            // An empty required code shows a toast and returns before any upload.
            if (TextUtils.isEmpty(inviteCode)) {
                ToastUtil.showMessage("请填写邀请码");
                return;
            }

            promoteCode = inviteCode;
            // A required code is also cached as the invite user ID. The optional branch sends its
            // value without caching it.
            CacheData.INSTANCE.setMInviteUserId(promoteCode);
        } else {
            EditText optionalEdit = activity.findViewById(R.id.promoteInputTwo);
            promoteCode = ActivityUtils.getEditTextValue(optionalEdit);
        }

        // Fields in order: cached user ID, an empty string, the nickname, cached sex, the birth
        // date from getBirthDateFromAge, and the promote code.
        TLDCPerfect perfect = new TLDCPerfect(
                CacheData.INSTANCE.getMUserId(),
                "",
                nickname,
                CacheData.INSTANCE.getMSex(),
                ActivityUtils.getBirthDateFromAge(ageText),
                promoteCode
        );

        // The result goes to handlePerfectResult together with the navigation choice captured from
        // this call.
        UserInfoUploader.getInstance().upload(
                perfect,
                (data, errMsg, errCode, subCode) -> handlePerfectResult(isGoToHomePage, activity, data, errMsg, errCode, subCode)
        );
    }

    private static void handlePerfectResult(boolean isGoToHomePage,
                                            Activity activity,
                                            Object data,
                                            String errMsg,
                                            int errCode,
                                            int subCode) {
        // errCode 0 counts as success here. data is cast to TLDCPerfectRespond, and its auth tag
        // is stored as the verify type only when the cached sex is 1.
        if (errCode == 0) {
            if (data != null) {
                if (CacheData.INSTANCE.getMSex() == 1) {
                    CacheData.INSTANCE.setVerifyType(((TLDCPerfectRespond) data).getAuthTag());
                }
            }
            if (isGoToHomePage) {
                // On the home path the activity is finished after navigation. If gotoHomeActivity
                // throws, finish is skipped and the exception is printed.
                try {
                    MFGT.INSTANCE.gotoHomeActivity(activity);
                    activity.finish();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                ActivityUtils.startActivityFinish(activity, IconActivity.class, false);
            }
        } else if (errCode != 2 && errCode != 7) {
            // 错误码 2 和 7 不提示
            ToastUtil.showMessage(errMsg);
        }
    }

    /**
     * 初始化邀请码输入区 UI
     *
     * @param activity 调用的 Activity
     */
    public void initInviteView(Activity activity) {
        TextView tvTitle = activity.findViewById(R.id.inviteCodeTitle);
        EditText inputView = activity.findViewById(R.id.promoteInputTwo);

        // 根据是否必须填写邀请码显示“必填/选填”和标题样式
        boolean required = isInviteRequired();
        // Required: the title text is 邀请码 and the field hint is 必填. Optional: 邀请码 moves to the
        // title's hint, the title text is emptied and its text colour is set to #333333.
        if (required) {
            inputView.setHint("必填");
            tvTitle.setHint("");
            tvTitle.setText("邀请码");
        } else {
            inputView.setHint("选填");
            tvTitle.setHint("邀请码");
            tvTitle.setText("");
            tvTitle.setTextColor(Color.parseColor("#333333"));
        }

        // 回填本地缓存的推广信息
        String inviteInfo = UserStore.INSTANCE.getInviteInfo();
        DebugLog.printError("初始化要情报参数,name:" + inviteInfo);
        // A stored value is written into the field and also cached as the invite user ID, so an
        // optional submit sends it unless the user clears the field.
        if (!TextUtils.isEmpty(inviteInfo)) {
            inputView.setText(inviteInfo);
            CacheData.INSTANCE.setMInviteUserId(inviteInfo);
        }

        // The listener fires both on gaining and on losing focus; the handler reports only on
        // gaining focus.
        inputView.setOnFocusChangeListener((v, hasFocus) -> onInviteFocusChanged(v, hasFocus));
    }

    /**
     * @return 是否必须填写邀请码
     */
    public boolean isInviteRequired() {
        // Missing init info counts as not required; otherwise the getA flag decides.
        TLDCAppInitResult initInfo = AppInit.getInstance().getInitInfo();
        if (initInfo == null) {
            return false;
        }
        return initInfo.getA();
    }

    private static void onInviteFocusChanged(View v, boolean hasFocus) {
        // 上报点击邀请码事件
        if (hasFocus) {
            Analytics.getInstance().reportEvent(EventType.click_InvitationCode_InNicknamePage.getEventName());
        }
    }
}
