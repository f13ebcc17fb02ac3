/*
 * Drives the verification centre screen, which shows three rows for phone, real-name and
 * real-person verification. initView hides or shows each row from the entrance switches held in
 * FamilyCache and resets the rows to the "去认证" state. A load method then fetches the user's status
 * from the server, saves the switches and states to the caches, reruns initView and repaints each
 * row through updateView or updateViewRealManNew. Rows that still need action get a click listener
 * from setClickListener, which routes by row id to the matching verification flow. When the
 * response marks verification complete and the user is not yet logged in, the page is replaced by
 * MainActivity.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCCertifiInfo;
import com.jaltavel.baselibrary.bean.TLDCUserAuthInfoRespond;
import com.jaltavel.baselibrary.view.round.RoundTextView;

import resource.ColorResUtil;

import app.media.ActivityHolder;
import app.media.AppConstants;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.FamilyCache;
import app.media.PreferenceCache;

import app.home.AppConfig;
import app.home.LoginVerifyRouter;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SettingUtil;

/**
 * @describe 认证中心业务逻辑
 */
public class VerifyCentrePageManager implements VerifyCentrePageImpl {

    /**
     * Lazily created shared instance; getInstance sets it and nothing here clears it.
     */
    private static VerifyCentrePageManager ourInstance;

    private VerifyCentrePageManager() {
    }

    /**
     * Returns the shared manager, creating it on a call that finds no instance yet.
     */
    public static VerifyCentrePageManager getInstance() {
        if (ourInstance == null) {
            synchronized (VerifyCentrePageManager.class) {
                ourInstance = new VerifyCentrePageManager();
            }
        }

        return ourInstance;
    }

    /**
     * Closes the verification page. For a user who is not logged in it first sets the outLoginPage
     * flag both in AppConstants and in PreferenceCache, so the in-memory and stored values agree;
     * a failing finish is only printed.
     */
    @Override
    public void backOut(Activity activity) {
        CacheData cacheData = CacheData.INSTANCE;
        if (!cacheData.isLogin()) {//未登录
            AppConstants.outLoginPage = true;
            PreferenceCache.getInstance().putBoolean("outLoginPage", true);
        }

        try {
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets visibility, icon and title of the three rows from the FamilyCache entrance switches,
     * where 0 means the row is off, and paints each row with state 0. The load methods call it
     * before applying server states, so what it paints is the default that the later updateView
     * calls overwrite.
     */
    @Override
    public void initView(Activity activity) {
        FamilyCache cache = FamilyCache.INSTANCE;
        //手机认证
        int phoneAuth = cache.getTelAuth();
        View verifyParentPhone = activity.findViewById(R.id.verifyParentPhone);
        // The phone row is hidden when its switch is 0, or when AppConfig.isHuaweiChannel() and
        // CacheData.isCheckServer() are both true; otherwise it is shown and reset.
        if ((AppConfig.isHuaweiChannel() && CacheData.INSTANCE.isCheckServer()) || phoneAuth == 0) {//关闭
            verifyParentPhone.setVisibility(View.GONE);
        } else {
            verifyParentPhone.setVisibility(View.VISIBLE);

            ImageView phoneIcon = verifyParentPhone.findViewById(R.id.verifyCentreIcon);
            phoneIcon.setBackgroundResource(R.mipmap.laiyuecom_app_ic_verify_phone);
            TextView phoneTypeTitle = verifyParentPhone.findViewById(R.id.verifyCentreTypeTitle);
            phoneTypeTitle.setText("手机认证");
            updateView(activity, verifyParentPhone, "", 0, 1);
        }

        //实名认证
        View verifyParentName = activity.findViewById(R.id.verifyParentName);
        if (cache.getRealNameAuth() == 0) {
            verifyParentName.setVisibility(View.GONE);
        } else {
            verifyParentName.setVisibility(View.VISIBLE);
        }

        // Icon, title and default state are applied whether or not the row was just hidden.
        ImageView nameIcon = verifyParentName.findViewById(R.id.verifyCentreIcon);
        nameIcon.setBackgroundResource(R.mipmap.laiyuecom_app_ic_verify_name);
        TextView nameTypeTitle = verifyParentName.findViewById(R.id.verifyCentreTypeTitle);
        nameTypeTitle.setText("实名认证");
        updateView(activity, verifyParentName, "", 0, 2);

        //真人认证
        View verifyParentVideo = activity.findViewById(R.id.verifyParentVideo);
        if (cache.getRealUserAuth() == 0) {//关闭
            verifyParentVideo.setVisibility(View.GONE);
        } else {
            verifyParentVideo.setVisibility(View.VISIBLE);
        }

        ImageView videoIcon = verifyParentVideo.findViewById(R.id.verifyCentreIcon);
        TextView videoTypeTitle = verifyParentVideo.findViewById(R.id.verifyCentreTypeTitle);
        // Verify type 1 selects the newer real-person flow with its own icon; both branches use
        // the same title.
        if (CacheData.INSTANCE.getVerifyType() == 1) {
            //新真人认证
            updateViewRealManNew(activity, verifyParentVideo, "", 0);
            videoTypeTitle.setText("真人认证");
            videoIcon.setBackgroundResource(R.mipmap.laiyuecom_app_ic_verify_person);
        } else {
            videoTypeTitle.setText("真人认证");
            videoIcon.setBackgroundResource(R.mipmap.laiyuecom_app_ic_verify_video);
        }
        // In the type-1 branch this runs after updateViewRealManNew, so the video row ends up with
        // updateView's state-0 styling, including its description colour.
        updateView(activity, verifyParentVideo, "", 0, 3);
    }

    /**
     * 认证项View更新
     *
     * @param refuse   拒绝原因
     * @param state    认证状态：0-去认证，1-已认证，2-审核中，3-拒绝。
     * @param type     认证类型 1-手机号认证，2-实名认证，3-真人认证
     */
    @Override
    public void updateView(Activity activity, View view, String refuse, int state, int type) {
        // A missing row view is logged and skipped, so callers can pass a findViewById result
        // without checking it.
        if (view == null) {
            DebugLog.flowError("当前认证的视图状态为空");
            return;
        }

        TextView desc = view.findViewById(R.id.verifyCentreDesc);
        RoundTextView startTv = view.findViewById(R.id.verifyCentreStart);

        // The description is reset to its per-type default before any state is applied: type 1
        // gets the phone-binding text, while types 2 and 3 share the same line.
        if (type == 1) {
            desc.setText("将手机号码与账号绑定，防止账号丢失");
        } else {
            desc.setText("提高交友成功率");
        }
        desc.setTextColor(ColorResUtil.getColor(R.color.color_666666));
        desc.setVisibility(View.VISIBLE);

        // States outside 0–3, such as the -1 that loadVerifyInfoNew uses for a missing real-name
        // record, match no case: the reset description stays, and the button keeps whatever text,
        // colours and click handling it had before.
        switch (state) {
            case 0:
                // A non-empty reason from the server replaces the default description even in the
                // not-yet-verified state.
                if (!TextUtils.isEmpty(refuse)) {
                    desc.setText(refuse);
                    desc.setVisibility(View.VISIBLE);
                }
                setClickListener(activity, view);
                startTv.setText("去认证");
                startTv.setVisibility(View.VISIBLE);
                startTv.setTextColor(Color.WHITE);
                startTv.getDelegate().setBackgroundColor(ColorResUtil.getColor(R.color.color_3C7AF7));
                break;
            // A verified row has its click listener cleared, so tapping it does nothing.
            case 1:
                startTv.setText("已认证");
                startTv.setTextColor(activity.getColor(R.color.color_3C7AF7));
                startTv.getDelegate().setBackgroundColor(Color.TRANSPARENT);
                view.setOnClickListener(null);
                break;
            // Under review: the description is hidden, and the button shows the "审核中" label in
            // color_FF9502 on a transparent background with no stroke.
            case 2:
                if (!TextUtils.isEmpty(refuse)) {
                    desc.setText(refuse);
                    desc.setVisibility(View.GONE);
                    setClickListener(activity, view);
                } else {
                    desc.setVisibility(View.GONE);
                    view.setOnClickListener(null);
                }
                startTv.setText("审核中");
                startTv.setVisibility(View.VISIBLE);
                startTv.getDelegate().setBackgroundColor(Color.TRANSPARENT);
                startTv.getDelegate().setStrokeColor(Color.TRANSPARENT);
                startTv.setTextColor(ColorResUtil.getColor(R.color.color_FF9502));
                view.setOnClickListener(null);
                break;
            // Rejected: any reason replaces the description, otherwise the description is hidden,
            // and the row is made clickable again at the end of this case.
            case 3:
                if (!TextUtils.isEmpty(refuse)) {
                    desc.setText(refuse);
                    desc.setVisibility(View.VISIBLE);
                } else {
                    desc.setVisibility(View.GONE);
                }

                //需补齐资料时显示去上传样式
                if (refuse != null && refuse.contains("补齐")) {
                    startTv.setText("去上传");
                    startTv.getDelegate().setBackgroundColor(ColorResUtil.getColor(R.color.color_3C7AF7));
                    startTv.getDelegate().setStrokeColor(ColorResUtil.getColor(R.color.color_3C7AF7));
                    startTv.setTextColor(ColorResUtil.getColor(R.color.white));
                } else {
                    startTv.setText("未通过");
                    startTv.getDelegate().setBackgroundColor(Color.TRANSPARENT);
                    startTv.getDelegate().setStrokeColor(Color.TRANSPARENT);
                    startTv.setTextColor(ColorResUtil.getColor(R.color.msg_num_bg));
                }

                setClickListener(activity, view);
                startTv.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * 新增真人认证View更新
     *
     * @param refuse   拒绝原因
     * @param state    认证状态：0-去认证，1-已认证，2-未通过。
     */
    @Override
    public void updateViewRealManNew(Activity activity, View view, String refuse, int state) {
        // Same null guard as updateView. In this variant for the newer real-person flow, state 2
        // means not passed rather than under review, and there is no state 3.
        if (view == null) {
            DebugLog.flowError("当前认证的视图状态为空");
            return;
        }
        TextView desc = view.findViewById(R.id.verifyCentreDesc);
        RoundTextView startTv = view.findViewById(R.id.verifyCentreStart);
        // Unlike updateView, only the text and visibility of the description are reset here, not
        // its colour.
        desc.setText("提高交友成功率");
        desc.setVisibility(View.VISIBLE);
        switch (state) {
            case 0:
                if (!TextUtils.isEmpty(refuse)) {
                    desc.setText(refuse);
                }
                setClickListener(activity, view);
                startTv.setText("去认证");
                startTv.setVisibility(View.VISIBLE);
                startTv.setTextColor(Color.WHITE);
                startTv.getDelegate().setBackgroundColor(ColorResUtil.getColor(R.color.color_3C7AF7));
                break;
            case 1:
                startTv.setText("已认证");
                startTv.setTextColor(activity.getColor(R.color.color_3C7AF7));
                startTv.getDelegate().setBackgroundColor(Color.TRANSPARENT);
                view.setOnClickListener(null);
                break;
            // Not passed: a non-empty reason replaces the description, and the row stays clickable
            // for another attempt.
            case 2:
                if (!TextUtils.isEmpty(refuse)) {
                    desc.setText(refuse);
                    desc.setVisibility(View.VISIBLE);
                }

                setClickListener(activity, view);
                startTv.setText("未通过");
                startTv.setVisibility(View.VISIBLE);
                startTv.getDelegate().setBackgroundColor(Color.TRANSPARENT);
                startTv.getDelegate().setStrokeColor(Color.TRANSPARENT);
                startTv.setTextColor(ColorResUtil.getColor(R.color.msg_num_bg));
                break;
        }
    }

    /**
     * 获取认证信息 old
     */
    @Override
    public void loadVerifyInfoOld(Activity activity) {
        // Fetches certification info from the older endpoint; the callback repaints the rows on
        // the given activity.
        ApiRequests.getCertifyInfo(new CallbackAdapter() {

            @Override
            public void onFail(String errMsg, int errCode, int action) {
                super.onFail(errMsg, errCode, action);
                // Only a VerifyCentreActivity gets the error shown; other hosts get no feedback
                // here.
                if (activity instanceof VerifyCentreActivity) {
                    ((VerifyCentreActivity) activity).showError(errMsg);
                }
            }

            @Override
            public void onSuccess(Object o, String errMsg, int errCode, int action) {
                super.onSuccess(o, errMsg, errCode, action);
                // Null results and finishing activities are ignored, so no view lookups run on a
                // page that is closing.
                if (o == null) {
                    return;
                }
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // The content view is shown before the error code is checked, so the loading state
                // ends even when the server reports an error.
                if (activity instanceof VerifyCentreActivity) {
                    ((VerifyCentreActivity) activity).showContent();
                }
                // A non-zero code goes to SettingUtil.dealWithError with the current fragment
                // activity, and no rows are updated.
                if (errCode != 0) {
                    SettingUtil.INSTANCE.dealWithError(errCode, 0, ActivityHolder.getFragmentActivity(), errMsg);
                    return;
                }

                if (o instanceof TLDCCertifiInfo) {
                    TLDCCertifiInfo respond = (TLDCCertifiInfo) o;

                    FamilyCache cache = FamilyCache.INSTANCE;
                    //保存认证入口开关信息
                    cache.saveAuthEntrance(respond.getAuthPageEntrance());
                    // The switches are saved before initView so row visibility reflects the fresh
                    // entrance settings; initView resets each row, and the calls below then apply
                    // the real states.
                    VerifyCentrePageManager.getInstance().initView(activity);

                    //用户绑定手机号
                    CacheData cacheData = CacheData.INSTANCE;
                    String phoneNum = respond.getA();
                    cacheData.setUserPhoneNumber(phoneNum);

                    //手机认证
                    View verifyParentPhone = activity.findViewById(R.id.verifyParentPhone);
                    // The phone check depends only on whether a bound number came back: an empty
                    // number gives state 0, anything else state 1.
                    if (TextUtils.isEmpty(phoneNum)) {//未认证
                        updateView(activity, verifyParentPhone, "", 0, 1);
                    } else {//已认证
                        updateView(activity, verifyParentPhone, "", 1, 1);
                    }

                    //实名认证状态：0-去认证，1-已认证，2-审核中，3-拒绝
                    int verifyTypeState = respond.getB();
                    String verifyTypeRefuse = respond.getD();
                    // The real-name state and reason are stored in CacheData as well as painted;
                    // the video state and reason below are handled the same way.
                    cacheData.setRealNameVerifyState(verifyTypeState);
                    cacheData.setRealNameVerifyRefuse(verifyTypeRefuse);

                    //实名认证
                    View verifyParentName = activity.findViewById(R.id.verifyParentName);
                    updateView(activity, verifyParentName, verifyTypeRefuse, verifyTypeState, 2);

                    //视频/照片认证：0-去认证，1-已认证，2-审核中，3-拒绝。
                    int verifyVideoState = respond.getC();
                    String verifyVideoRefuse = respond.getE();
                    cacheData.setVideoVerifyState(verifyVideoState);
                    cacheData.setVideoVerifyRefuse(verifyVideoRefuse);

                    //真人认证
                    View verifyParentVideo = activity.findViewById(R.id.verifyParentVideo);
                    updateView(activity, verifyParentVideo, verifyVideoRefuse, verifyVideoState, 3);

                    //判断认证是否完成
                    if (!TextUtils.isEmpty(phoneNum) && verifyTypeState == 1 && verifyVideoState == 1) {
                        // Reached only when a phone is bound and both the real-name and video
                        // states are 1. A user who is not yet logged in is then sent to
                        // MainActivity, started through ActivityUtils with this page finished.
                        if (!cacheData.isLogin()) {
                            ActivityUtils.startActivityFinish(activity, MainActivity.class, true);
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取认证信息 new
     */
    @Override
    public void loadVerifyInfoNew(Activity activity) {
        // Fetches verification status from the newer endpoint. It differs from the old flow in
        // which fields each state is read from, in the auth tag, and in using updateViewRealManNew
        // for the real-person row.
        ApiRequests.getUserAuthInfo2(new CallbackAdapter() {

            @Override
            public void onFail(String errMsg, int errCode, int action) {
                super.onFail(errMsg, errCode, action);
                if (activity instanceof VerifyCentreActivity) {
                    ((VerifyCentreActivity) activity).showError(errMsg);
                }
            }

            @Override
            public void onSuccess(Object o, String errMsg, int errCode, int action) {
                super.onSuccess(o, errMsg, errCode, action);
                if (o == null) {
                    return;
                }
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (activity instanceof VerifyCentreActivity) {
                    ((VerifyCentreActivity) activity).showContent();
                }
                if (errCode != 0) {
                    SettingUtil.INSTANCE.dealWithError(errCode, 0, ActivityHolder.getFragmentActivity(), errMsg);
                    return;
                }

                if (o instanceof TLDCUserAuthInfoRespond) {
                    TLDCUserAuthInfoRespond respond = (TLDCUserAuthInfoRespond) o;

                    FamilyCache cache = FamilyCache.INSTANCE;
                    //保存认证入口开关信息
                    cache.saveAuthEntrance(respond.getAuthPageEntrance());
                    VerifyCentrePageManager.getInstance().initView(activity);

                    //用户绑定手机号
                    CacheData cacheData = CacheData.INSTANCE;
                    String phoneNum = respond.getA();
                    cacheData.setUserPhoneNumber(phoneNum);

                    //手机认证
                    View verifyParentPhone = activity.findViewById(R.id.verifyParentPhone);
                    if (TextUtils.isEmpty(phoneNum)) {//未认证
                        updateView(activity, verifyParentPhone, "", 0, 1);
                    } else {//已认证
                        updateView(activity, verifyParentPhone, "", 1, 1);
                    }

                    // Only a positive K value is stored as the auth tag, so a null or zero leaves
                    // the previous tag in CacheData.
                    if (respond.getK() != null && respond.getK().intValue() > 0) {
                        DebugLog.info("认证中心--实名认证跳转状态= " + respond.getK());
                        cacheData.setAuthTag(respond.getK());
                    }

                    //实名认证
                    cacheData.setRealName(respond.getD());

                    //实名认证：0-去认证，1-已认证，2-审核中，3-拒绝。
                    View verifyParentName = activity.findViewById(R.id.verifyParentName);
                    // The defaults are no reason and state -1. A null L record keeps -1, which
                    // updateView matches to no case, so the row stays as initView painted it apart
                    // from the reset description. A reason is taken only when the state is 3 and
                    // its text is non-empty; for example, state 2 with a reason still passes an
                    // empty string.
                    String realNameRefuse = "";
                    int realNameState = -1;
                    if (respond.getL() != null) {
                        realNameState = respond.getL().getA();
                        if (realNameState == 3 && !TextUtils.isEmpty(respond.getL().getB())) {//拒绝时显示原因
                            realNameRefuse = respond.getL().getB();
                        }
                    }
                    // The -1 default is cached as well when no record came back.
                    cacheData.setRealNameVerifyState(realNameState);
                    updateView(activity, verifyParentName, realNameRefuse, realNameState, 2);

                    //真人认证状态
                    int verifyVideoState = respond.getE();
                    // The video reason is not filtered by state here; updateViewRealManNew shows
                    // it only in states 0 and 2.
                    String verifyVideoRefuse = respond.getF();
                    cacheData.setVideoVerifyState(verifyVideoState);
                    cacheData.setVideoVerifyRefuse(verifyVideoRefuse);

                    //真人认证
                    View verifyParentVideo = activity.findViewById(R.id.verifyParentVideo);
                    //新真人认证
                    updateViewRealManNew(activity, verifyParentVideo, respond.getF(), verifyVideoState);

                    //判断认证是否完成
                    if (respond.getC() == 1 && !cacheData.isLogin()) {//认证完成并且未登录
                        // In this flow, completion comes from the server's C flag rather than from
                        // the three row states as in loadVerifyInfoOld.
                        ActivityUtils.startActivityFinish(activity, MainActivity.class, true);
                    }
                }
            }
        });
    }

    /**
     * 设置认证item点击监听
     */
    @Override
    public void setClickListener(Activity activity, View view) {
        // The listener is attached to the row view itself, so v.getId() is one of the three row
        // ids, and any other id does nothing. Each route passes "VerifyCentreActivity" as the
        // source tag.
        view.setOnClickListener(v -> {
            switch (v.getId()) {
                case R.id.verifyParentPhone:
                    //手机认证
                    LoginVerifyRouter.checkLoginVerifyStateWithExtras(activity, 1, false, false, "VerifyCentreActivity");
                    break;
                case R.id.verifyParentName:
                    //实名认证
                    int realName = FamilyCache.INSTANCE.getRealNameAuth();
                    // The route depends on the real-name switch: 2 opens the
                    // goToRealNameVerifyWoman page, 1 goes through LoginVerifyRouter with type 2,
                    // and any other value, including 0, leaves the tap with no effect.
                    if (realName == 2) {//阿里
                        DebugLog.info("跳转阿里实名认证页面");
                        AppUtil.goToRealNameVerifyWoman(activity, "VerifyCentreActivity");
                    } else if (realName == 1) {
                        LoginVerifyRouter.checkLoginVerifyStateWithExtras(activity, 2, false, false, "VerifyCentreActivity");
                    }
                    break;
                case R.id.verifyParentVideo:
                    //真人认证
                    int realUser = FamilyCache.INSTANCE.getRealUserAuth();
                    // The real-person switch picks the router type: 2 maps to 15 and 1 maps to 3;
                    // any other value ignores the tap.
                    if (realUser == 2) {
                        LoginVerifyRouter.checkLoginVerifyStateWithExtras(activity, 15, false, false, "VerifyCentreActivity");
                    } else if (realUser == 1) {
                        LoginVerifyRouter.checkLoginVerifyStateWithExtras(activity, 3, false, false, "VerifyCentreActivity");
                    }
                    break;
                default:
                    break;
            }
        });
    }
}
