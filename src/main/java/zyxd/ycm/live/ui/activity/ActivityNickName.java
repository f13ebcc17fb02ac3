/*
 * Runs the nickname-and-age step of a sign-up flow. On show it fills a default age from the gender
 * or a configured default birthday, picks a greeting by gender, and takes the nickname from the
 * field, the cache or a random name fetched from the server. Next validates both values, stores
 * them in CacheData and DataUtil, and passes them to InviteCodeManager.submitPerfect. System back
 * and the toolbar back both go through back(), which reads a per-gender retention setting to
 * decide whether a retention dialog appears before leaving.
 */
package zyxd.ycm.live.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCKeepPopupData;
import com.jaltavel.baselibrary.bean.TLDCNickNameResp;
import com.jaltavel.baselibrary.trakerpoint.TrackerPoint;

import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.Logger;
import app.media.ScreenUtils;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import app.home.AppConfig;

import app.chat3.InviteCodeManager;

import analytics.Analytics;
import analytics.EventType;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.DialogAgeView;
import zyxd.ycm.live.ui.view.RetentionDialogHelper;
import zyxd.ycm.live.utils.AppInit;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;

public class ActivityNickName extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHolder.registerActivity(this, "NickNameActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Text already in the field is kept. Otherwise a cached nickname wins over a new random
        // one; a request only goes out when the cache is empty, and that happens on every such resume.
        String cacheNickName = DataUtil.getNickName(this);
        EditText nickNameEdit = findViewById(R.id.nickNameTtTv);
        if (!TextUtils.isEmpty(nickNameEdit.getText())) {
            Logger.info("保留已输入的昵称");
        } else if (!TextUtils.isEmpty(cacheNickName)) {
            nickNameEdit.setText(cacheNickName);
        } else {
            // 重置名字
            requestNickName();
        }
        // When CacheData holds an age, such as one stored by uploadInfo, it replaces whatever the
        // age text currently shows.
        String mAge = CacheData.INSTANCE.getMAge();
        if (!TextUtils.isEmpty(mAge)) {
            ((TextView) findViewById(R.id.nickNameBirthTtTv)).setText(mAge);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        initTt();
    }

    private void initTt() {
        initAge();
        initHelloTt();
        initTtBackView();
        InviteCodeManager.getInstance().initInviteView(this);
        findViewById(R.id.nickNameContainerTwo).setVisibility(View.VISIBLE);
        ImageView nickNameRefresh = findViewById(R.id.nickNameRefresh);
        RelativeLayout nickNameBirth = findViewById(R.id.nickNameTtBirthClick);
        TextView nickNameBirthTt = findViewById(R.id.nickNameBirthTtTv);
        TextView nickNameNext = findViewById(R.id.nickNameNextTt);
        TextView nickNameOne = findViewById(R.id.nickGenName);
        EditText nickNameTtTv = findViewById(R.id.nickNameTtTv);

        // Refresh requests a new name only when ActivityUtils.canRunAction18(1000) returns true;
        // the random-name label below uses the same gate.
        nickNameRefresh.setOnClickListener(v -> {
            if (ActivityUtils.canRunAction18(1000)) updateNickName();
        });
        nickNameBirth.setOnClickListener(v -> {
            nickNameTtTv.setCursorVisible(false);
            AppUtil.trackEvent(this, "clickAgeBT");
            ActivityUtils.hideKeyboard(this, nickNameBirth);
            selectBirthDay(nickNameBirthTt);
            Analytics.getInstance().report(EventType.clickAgeBT.getValue());
        });
        // The tracker and analytics events fire on every tap, even when uploadInfo then rejects
        // the input.
        nickNameNext.setOnClickListener(v -> {
            TrackerPoint.Companion.getInstance().track("FILL_NICKNAME_AND_AGE", "填写昵称和生日点位", false);
            AppUtil.trackEvent(this, "click_NextStepBT_InNicknamePage");
            // 邀请码，填写了就带入请求参数
            if (AppConfig.isInviteChannel()) {
                String inputViewText = AppUtil.getEditText(findViewById(R.id.promoteInputTwo));
                // An empty invite input leaves any invite user id stored earlier in CacheData
                // unchanged.
                if (!TextUtils.isEmpty(inputViewText)) {
                    CacheData.INSTANCE.setMInviteUserId(inputViewText);
                }
            }
            // 准备上传接口
            uploadInfo(false);
            Analytics.getInstance().report(EventType.click_NextstepBT_InNicknamePage.getValue());
        });
        nickNameOne.setOnClickListener(v -> {
            if (ActivityUtils.canRunAction18(1000)) {
                updateNickName();
                Analytics.getInstance().report(EventType.clickRandomUsername.getValue());
            }
        });
        nickNameTtTv.setOnClickListener(v -> {
            nickNameTtTv.setCursorVisible(true);
            AppUtil.trackEvent(this, "clickUsernameInputBox");
            Logger.info("点击昵称输入按钮");
        });

        // hasFocus is ignored, so the event is reported both when the field gains focus and when
        // it loses it.
        nickNameTtTv.setOnFocusChangeListener((v, hasFocus) -> Analytics.getInstance().report(EventType.click_NicknamelB_InNicknamePage.getValue()));

        // 邀请码输入区域的显示
        initInviteTwo();
    }

    /**
     * On the Baidu channel the invite area is made INVISIBLE, which keeps its space in the layout.
     * On other channels it is shown only for invite channels and otherwise keeps its layout
     * visibility.
     */
    private void initInviteTwo() {
        if (!AppConfig.isNotBaiduChannel()) {
            findViewById(R.id.promoteTwoParent).setVisibility(View.INVISIBLE);
            return;
        }
        if (AppConfig.isInviteChannel()) {
            findViewById(R.id.promoteTwoParent).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The gender default is 27 when sex is 0 and 33 otherwise. A default birthday with exactly
     * three slash-separated parts replaces it with the current year minus its first part; a first
     * part 30 below the current year gives 30. Only years are compared, so month and day are
     * ignored.
     */
    private void initAge() {
        long age;
        if (CacheData.INSTANCE.getMSex() == 0) {
            age = 27;
        } else {
            age = 33;
        }
        String birthdayDefault = AppInit.getInstance().birthdayDefault();
        if (!TextUtils.isEmpty(birthdayDefault)) {
            String[] split = birthdayDefault.split("/");
            if (split.length == 3) {
                String firstItem = split[0];
                //当前年
                long year = ActivityUtils.toLongSafe(ScreenUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyy"));
                //获取默认生日的年份，转成 long 类型
                long firstItemL = ActivityUtils.toLongSafe(firstItem);
                // The default is kept when either year fails to parse to a non-zero value or the
                // birthday year is not earlier than the current year.
                if (year != 0 && firstItemL != 0 && year > firstItemL) {
                    long gap = year - firstItemL;
                    age = gap;
                }
                Logger.flowError("获取默认的生日信息,年龄：" + age);
            }
        }
        TextView nickNameBirthTt = findViewById(R.id.nickNameBirthTtTv);
        // The field starts out holding a bare age number; selectBirthDay may later replace it with
        // the dialog's date string, and uploadInfo sends whichever text is there as the age.
        nickNameBirthTt.setText(String.valueOf(age));
        nickNameBirthTt.setTextColor(Color.parseColor("#333333"));
    }

    private void initHelloTt() {
        TextView nickHellTt = findViewById(R.id.nickHellTt);
        String tipContent;
        if (CacheData.INSTANCE.getMSex() == 0) {
            tipContent = "女士您好！请完善信息";
        } else {
            tipContent = "先生您好！请完善信息";
        }
        nickHellTt.setText(tipContent);
    }

    private void updateNickName() {
        AppUtil.trackEvent(this, "clickRandomUsername");
        // 重置名字
        requestNickName();
    }

    private void selectBirthDay(TextView nickNameBirthTt) {
        DialogAgeView view = new DialogAgeView(this);
        view.setCallback((days, date, nameDay) -> {
            // An empty date leaves the text unchanged and the dialog open, but the
            // clickChooseAgeBT report is still sent.
            if (!TextUtils.isEmpty(date)) {
                nickNameBirthTt.setText(date);
                nickNameBirthTt.setTextColor(
                        Color.parseColor("#333333"));
                AppUtil.trackEvent(ActivityNickName.this, "clickChooseAgeBT");
                view.dismiss();
            }
            Analytics.getInstance().report(EventType.clickChooseAgeBT.getValue());
        });
        view.show();
    }

    private void initTtBackView() {
        // The toolbar back button goes through back(), the same path as the system back key.
        AppUtil.initBackView(this, "个人信息", 0,
                false, "", backView -> back());
    }

    private void back() {
        Analytics.getInstance().report(EventType.click_ReturnBT_InNicknamePage.getValue());
        // 二次存留挽留弹框(挽留弹窗2)
        if (isShowSecondStay()) {
            // With sex 0, any choice in the dialog leaves the page. Otherwise position 0 submits
            // the form as if from the dialog (onclick true) and every other position leaves.
            if (CacheData.INSTANCE.getMSex() == 0) {
                new RetentionDialogHelper().showRegisterStayTracked(this,
                        pos -> backLastPage());
            } else {
                new RetentionDialogHelper().showRegisterStayManRed(this, pos -> {
                    if (pos == 0) {
                        uploadInfo(true);
                    } else {
                        backLastPage();
                    }
                });
            }
            // Each log line calls isShowSecondStay again, which parses the setting once more.
            Logger.flowError("完善资料弹二次弹框= " + isShowSecondStay());
        } else {
            Logger.flowError("完善资料不弹二次弹框直接返回= " + isShowSecondStay());
            backLastPage();
        }
    }

    /** 返回上一个页面 */
    private void backLastPage() {
        // Calling super bypasses this class's onBackPressed, which would route straight back into
        // back().
        super.onBackPressed();
        AppUtil.trackEvent(this, "click_ReturnBT_InNicknamePage");
        finish();
    }

    /**
     * 校验并上传昵称和年龄
     *
     * @param onclick true：从挽留弹框触发，false：点击下一步触发
     */
    private void uploadInfo(boolean onclick) {
        String nickName = ActivityUtils.getEditTextValue(
                (EditText) findViewById(R.id.nickNameTtTv));
        // The checks run in order: empty nickname, nickname shorter than 2 chars (for example a
        // single character), then empty age. Each failure shows a toast and returns without
        // caching anything.
        if (TextUtils.isEmpty(nickName)) {
            AppUtil.showToast("请输入你的昵称");
            return;
        }

        if (nickName.length() < 2) {
            AppUtil.showToast("昵称请输入2-10个汉字");
            return;
        }

        String age = ActivityUtils.getTextViewString(
                (TextView) findViewById(R.id.nickNameBirthTtTv));
        if (TextUtils.isEmpty(age)) {
            AppUtil.showToast("请输入你的年龄");
            return;
        }

        // Values are cached only after every check passes. DataUtil.cacheNickName lets onResume
        // restore this nickname the next time the field is empty.
        CacheData.INSTANCE.setMAge(age);
        CacheData.INSTANCE.setMNick(nickName);
        DataUtil.cacheNickName(this, nickName);
        uploadInfo(nickName, age, onclick);
    }

    private void uploadInfo(String nickName, String age, boolean onclick) {
        InviteCodeManager.getInstance().submitPerfect(this, nickName, age, onclick);
    }

    /** 判断是否需要展示 2 次挽留弹框 */
    private Boolean isShowSecondStay() {
        String secondStayInfo = "";
        if (CacheData.INSTANCE.getMSex() == 0) {
            secondStayInfo = CacheData.INSTANCE.getSecondStayInfo();
        } else {
            secondStayInfo = CacheData.INSTANCE.getSecondStayInfoMan();
        }
        if (TextUtils.isEmpty(secondStayInfo)) {
            Logger.flowError("完善资料不弹框--msg= 空");
            return false;
        }
        TLDCKeepPopupData keepPopupData = new RetentionDialogHelper().parseKeepPopupData(
                secondStayInfo
        );
        if (keepPopupData != null) {
            Logger.flowError("完善资料是否弹框= " + keepPopupData.getA());
            return keepPopupData.getA();
        } else {
            Logger.flowError("完善资料不弹框");
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.laiyuecom_activity_nick_name_layout;
    }

    @Override
    public void start() {

    }

    private void requestNickName() {
        ApiRequests.randomNickNameFromSelf(new CallbackAdapter() {
            @Override
            public void onSuccess(Object obj, String errMsg, int requestId, int code) {
                super.onSuccess(obj, errMsg, requestId, code);
                // Responses of any other type are ignored. A successful reply overwrites whatever
                // the user typed, but an empty name is cached without touching the field, so the
                // next resume with an empty field requests again.
                if (obj instanceof TLDCNickNameResp) {
                    String onlyNickName = ((TLDCNickNameResp) obj).getA();
                    DataUtil.cacheNickName(ActivityNickName.this, onlyNickName);
                    if (!TextUtils.isEmpty(onlyNickName)) {
                        ((EditText) ActivityNickName.this.findViewById(R.id.nickNameTtTv)).setText(onlyNickName);
                    }
                }
            }
        });
    }
}
