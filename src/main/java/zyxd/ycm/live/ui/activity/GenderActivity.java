/*
 * Runs the gender step of profile setup, picking one of three layouts from
 * AppConfig.getNetworkType. Values 0 and 1 show a single confirm button that fixes the sex to 0 or
 * 1 and uploads at once, and 2 shows male and female choices plus a next button. The chosen sex is
 * held both in genderFlag and in CacheData's mSex, and uploadInfo() sends the cached value through
 * UserInfoUploader; on code 0 it stores the returned auth tag and opens ActivityNickName. Picking
 * a gender in the two-choice layout also requests a random nickname and caches it. Back presses go
 * through back(), which may show a retention dialog before backLastPage() leaves the page.
 */
package zyxd.ycm.live.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCNickNameResp;
import com.jaltavel.baselibrary.bean.TLDCPerfect;
import com.jaltavel.baselibrary.bean.TLDCPerfectRespond;
import com.jaltavel.baselibrary.trakerpoint.TrackerPoint;
import com.jaltavel.baselibrary.utils.http.CallbackObjectStrIntInt;

import app.callback.BackCallback;
import app.callback.ScrollCallback;

import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.AppConfig2;
import app.media.AppConstants;
import app.media.PreferenceCache;
import app.media.Logger;

import app.home.AppConfig;

import app.request.ApiRequests;
import app.request.CallbackAdapter;
import app.request.UserInfoUploader;

import analytics.Analytics;
import analytics.EventType;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.BaseView;
import zyxd.ycm.live.ui.view.DialogTypeTwo;
import zyxd.ycm.live.ui.view.RetentionDialogHelper;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;

/**
 * 描述：性别选择页面
 */
public class GenderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound only by initBaseView(), so these stay null in the layouts for types 0 and 1;
     * onResume() touches them only when the type is 2.
     */
    private LinearLayout boyClick, girlClick;
    private ImageView boyIv, girlIv;
    private TextView boyTv, girlTv, nextClick;

    /**
     * -1 means no gender chosen yet, 1 is the male state and 0 the female state; every setter here
     * writes the same value to CacheData's mSex.
     */
    private int genderFlag = -1;

    /**
     * 描述：返回
     */
    private void back() {
        Analytics.getInstance().onEvent(EventType.click_ReturnBT_InGenderPage.getValue());
        CacheData cacheResp = CacheData.INSTANCE;
        // When CacheData asks for a second prompt, leaving is deferred to the dialog's callback;
        // otherwise backLastPage() runs at once.
        if (cacheResp.isSecondStaySex()) {
            Logger.flowError("本人性别弹二次弹框= " + cacheResp.isSecondStaySex());
            new RetentionDialogHelper().showCloseLiveDialog(this, i -> backLastPage());
        } else {
            Logger.flowError("本人性别不弹二次弹框直接返回= " + cacheResp.isSecondStaySex());
            backLastPage();
        }
    }

    private void backLastPage() {
        // Calls the superclass back handling directly, since this class's onBackPressed() routes
        // to back() and would show the dialog again.
        super.onBackPressed();
        AppUtil.trackEvent(this, "click_ReturnBT_InGenderPage");
        // backFromGender and "outLoginPage" set to true mark that the user left this page
        // backwards; initBackView() sets "outLoginPage" back to false when the page is built.
        AppConstants.backFromGender = true;
        PreferenceCache.getInstance().putBoolean("outLoginPage", true);
        // After a WeChat login the login screen is opened again with these arguments; for other
        // logins this page just finishes.
        if (AppConfig2.INSTANCE.isLoginByWeChat()) {
            AppUtil.startLoginActivity(this, null, true, 3);
        } else {
            finish();
        }
    }

    /**
     * 描述：头部控件
     */
    private void initBackView() {
        PreferenceCache.getInstance().putBoolean("outLoginPage", false);
        AppUtil.initBackView(this, "本人性别",0, false, new ScrollCallback() {
            @Override
            public void callback(BackCallback callback) {
                back();
            }
        });
    }

    /**
     * 描述：基础控件
     */
    private void initBaseView() {
        nextClick = findViewById(R.id.gender_next);
        boyClick = findViewById(R.id.gender_man_click);
        girlClick = findViewById(R.id.gender_women_click);
        nextClick.setOnClickListener(this::onClick);
        boyClick.setOnClickListener(this::onClick);
        girlClick.setOnClickListener(this::onClick);
        boyIv = findViewById(R.id.gender_man_icon);
        girlIv = findViewById(R.id.gender_women_icon);
        boyTv = findViewById(R.id.gender_man_tv);
        girlTv = findViewById(R.id.gender_women_tv);
    }

    private void initBaseViewThree() {
        TextView three_next = findViewById(R.id.gender_type_three_next);
        three_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This layout has no choice step: tapping next sets sex 0 in the cache and in
                // genderFlag and uploads straight away.
                TrackerPoint.Companion.getInstance().track("FILL_GENDER", "性别选择点位",false);
                CacheData cacheResp = CacheData.INSTANCE;
                cacheResp.setMSex(0);
                genderFlag = 0;
                cacheResp.setMSex(0);
                uploadInfo();
            }
        });
        TextView three_customer = findViewById(R.id.gender_type_three_customer);
        three_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.trackEvent(GenderActivity.this, "click_NoFemaleBT");
                // Each tap builds a new DialogTypeTwo; its callback dismisses it for any position.
                DialogTypeTwo custom = new DialogTypeTwo(GenderActivity.this);
                custom.showInActivity();
                custom.setCallback(new BaseView.ViewCallback() {
                    @Override
                    public void onCallback(int position) {
                        custom.dismissDialog();
                    }
                });
            }
        });
    }

    private void initBaseViewTwo() {
        TextView two_next = findViewById(R.id.gender_type_two_next);
        two_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the type-0 confirm button, but with sex 1.
                TrackerPoint.Companion.getInstance().track("FILL_GENDER", "性别选择点位",false);
                CacheData cacheResp = CacheData.INSTANCE;
                cacheResp.setMSex(1);
                genderFlag = 1;
                cacheResp.setMSex(1);
                uploadInfo();
            }
        });
        TextView two_customer = findViewById(R.id.gender_type_two_customer);
        two_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.trackEvent(GenderActivity.this,"click_NoMaleBT");
                DialogTypeTwo custom = new DialogTypeTwo(GenderActivity.this);
                custom.showInActivity();
                custom.setCallback(new BaseView.ViewCallback() {
                    @Override
                    public void onCallback(int position) {
                        custom.dismissDialog();
                    }
                });
            }
        });
    }

    private void updateBoyState() {
        CacheData cacheResp = CacheData.INSTANCE;
        cacheResp.setMSex(1);
        genderFlag = 1;
        cacheResp.setMSex(1);
        // Usable only in the two-choice layout, as it styles views bound by initBaseView().
        boyIv.setBackgroundResource(R.mipmap.laiyuecom_lib_man_check_icon);
        boyTv.setTextColor(Color.parseColor("#874AFF"));
        girlIv.setBackgroundResource(R.mipmap.laiyuecom_lib_women_uncheck_icon);
        girlTv.setTextColor(Color.parseColor("#333333"));
    }

    private void updateGirlState() {
        CacheData cacheResp = CacheData.INSTANCE;
        cacheResp.setMSex(0);
        genderFlag = 0;
        cacheResp.setMSex(0);
        boyIv.setBackgroundResource(R.mipmap.laiyuecom_lib_man_uncheck_icon);
        boyTv.setTextColor(Color.parseColor("#333333"));
        girlIv.setBackgroundResource(R.mipmap.laiyuecom_lib_women_check_icon);
        girlTv.setTextColor(Color.parseColor("#FF4AD2"));
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.laiyuecom_activity_gender_page_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHolder.registerActivity(this, "GenderActivity");
    }

    @Override
    public void initView() {
        initBackView();
        // Any type other than 0, 1 or 2 leaves all three layouts hidden and binds no listeners.
        int type = AppConfig.getNetworkType(this);
        switch (type) {
            case 0:
                initBaseViewThree();
                findViewById(R.id.gender_page_type_three).setVisibility(View.VISIBLE);
                break;
            case 1:
                initBaseViewTwo();
                findViewById(R.id.gender_page_type_two).setVisibility(View.VISIBLE);
                break;
            case 2:
                initBaseView();
                findViewById(R.id.gender_page_type_one).setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // genderFlag is reloaded from CacheData on each resume, so a sex cached earlier counts as
        // the current choice; e.g. a cached 0 restores the female styling in the two-choice
        // layout.
        genderFlag = CacheData.INSTANCE.getMSex();
        if (AppConfig.getNetworkType(this) == 2) {
            switch (genderFlag) {
                case 0:
                    updateGirlState();
                    break;
                case 1:
                    updateBoyState();
                    break;
            }
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gender_man_click) {
            AppUtil.trackEvent(this, "click_MaleBT_InGenderPage");
            updateBoyState();
            // 性别选择为男性，刷新默认昵称
            updateRandomName();
            Analytics.getInstance().onEvent(EventType.click_MaleBT_InGenderPage.getValue());
        } else if (id == R.id.gender_next) {
            AppUtil.trackEvent(this, "click_NextStepBT_InGenderPage");
            TrackerPoint.Companion.getInstance().track("FILL_GENDER", "性别选择点位",false);
            // With no choice, a toast is shown and next ignores taps for 2000 ms, after which the
            // main handler makes it clickable again.
            if (genderFlag == -1) {
                nextClick.setClickable(false);
                AppUtil.showToast("请选择你的性别");
                ActivityHolder.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextClick.setClickable(true);
                    }
                }, 2000);
                return;
            }
            uploadInfo();
            Analytics.getInstance().onEvent(EventType.click_NextStepBT_InGenderPage.getValue());
        } else if (id == R.id.gender_women_click) {
            AppUtil.trackEvent(this, "click_FemaleBT_InGenderPage");
            updateGirlState();
            // 性别选择为女性，刷新默认昵称
            updateRandomName();
            Analytics.getInstance().onEvent(EventType.click_FemaleBT_InGenderPage.getValue());
        }
    }

    /**
     * 描述：上传用户信息
     */
    private void uploadInfo() {
        CacheData cacheResp = CacheData.INSTANCE;
        // Only the user id and the cached sex are filled in, the other four fields being empty
        // strings, so whatever sex was cached just before this call is what gets uploaded.
        TLDCPerfect perfect = new TLDCPerfect(cacheResp.getMUserId(),
                "", "", cacheResp.getMSex(), "", "");
        CallbackObjectStrIntInt cosii = (object, msg, code, requestCode) -> {

            Logger.flowError("上传用户信息结果: code= " + code + " msg:" + msg + "--object= " + object);

            // Code 0 is success: a non-null TLDCPerfectRespond has its auth tag copied into
            // CacheData's verify type, then ActivityNickName is opened. Code 2 ends silently, and
            // any other code shows the server message and keeps the page.
            if (code == 0) {
                if (object != null) {
                    TLDCPerfectRespond perfectRespond = (TLDCPerfectRespond) object;
                    CacheData resp = CacheData.INSTANCE;
                    Logger.flowError("上传用户信息--性别选择页重置认证状态--性别= "
                            + resp.getMSex() + "--重置认证状态authTag = " + perfectRespond.getAuthTag());
                    resp.setVerifyType(perfectRespond.getAuthTag());
                    Logger.flowError("上传用户信息--性别选择页重置认证状态--重置后认证状态= " + resp.getVerifyType());
                }
                AppUtil.trackEvent(GenderActivity.this, "click_NextStepBT_InGenderPage");
                ActivityUtils.startActivityFinish(GenderActivity.this, ActivityNickName.class, false);
            } else if (code != 2) {
                AppUtil.showToast(msg);
            }
        };
        UserInfoUploader.getInstance().upload(perfect, cosii);
    }

    @Override
    public void onBackPressed() {
        // Hardware back takes the same path as the header back button, including the optional
        // retention dialog.
        back();
    }

    /**
     * 描述：根据选择性别刷新默认昵称
     */
    private void updateRandomName() {
        // A request is sent on every male or female tap; only onSuccess is overridden, so failures
        // get just CallbackAdapter's own handling.
        ApiRequests.randomNickNameFromSelf(new CallbackAdapter() {
            @Override
            public void onSuccess(Object t, String msg, int code, int requestCode) {
                super.onSuccess(t, msg, code, requestCode);
                // Responses of another type are ignored; a matching one has getA() stored through
                // DataUtil.cacheNickName.
                if (t instanceof TLDCNickNameResp) {
                    TLDCNickNameResp nickNameResp = (TLDCNickNameResp) t;
                    Logger.flowError("获取昵称返回结果：");
                    DataUtil.cacheNickName(GenderActivity.this, nickNameResp.getA());
                }
            }
        });
    }
}
