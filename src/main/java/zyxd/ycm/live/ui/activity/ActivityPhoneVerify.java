/*
 * Lets the user bind a phone number: the send-code button requests a verification code and starts
 * a 60-second on-screen countdown, and the submit button sends the number and code as a bind
 * request. Both requests go through one RegisterPresenter, with this activity as both its attached
 * view and its callback, so results come back through onSuccess and onFail. The typed number is
 * stored as CacheData's login number before each request, and a successful bind (sign 2) copies it
 * into the account and user phone fields. The page then leaves through backLastActivity, which
 * picks a destination from the "fromActivity" intent extra and is shared by the title-bar back
 * arrow and the system back key.
 */
package zyxd.ycm.live.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCBindAccount;

import app.callback.PageView;
import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.view.BareView;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.bean.Code;
import zyxd.ycm.live.mvp.presenter.RegisterPresenter;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DialogHelper;

/**
 * 手机认证页面
 */
public class ActivityPhoneVerify extends BaseActivity  implements BareView, View.OnClickListener, PageView {

    /**
     * Shows the countdown digits in place of the send-code label; it is looked up in initView.
     */
    private TextView tvCountDown;
    private EditText codeInput,numberInput;  //验证码输入框、手机号输入框
    /**
     * Seconds left in the countdown. It runs from 60 down to 1 and is reset to 60 at the end, so
     * the next send starts from 60 again.
     */
    private int allTime = 60;
    private RelativeLayout sendCodeBt;
    /**
     * Created in the constructor so it already exists when initView attaches this activity as its
     * view.
     */
    private RegisterPresenter codePresenter;
    /**
     * Kept in a field so that onDestroy can remove a tick that is still pending.
     */
    private Runnable countdownRunnable;

    public ActivityPhoneVerify(){
        codePresenter = new RegisterPresenter();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.laiyuecom_activity_phone_verify_layout;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Must run before the click listeners are set, since either click sends a request through
        // this presenter.
        codePresenter.attachView(this);
        tvCountDown = findViewById(R.id.tvPhoneVerifySendCode);
        codeInput = findViewById(R.id.phoneVerifyCodeInput);
        numberInput = findViewById(R.id.phoneVerifyNumInput);
        TextView submitTv = findViewById(R.id.phoneVerifySubmit);// 提交
        sendCodeBt = findViewById(R.id.phoneVerifySendCode);// 获取验证码
        initBackView();
        submitTv.setOnClickListener(this);
        sendCodeBt.setOnClickListener(this);
    }

    @Override
    public void start() {

    }

    @Override
    protected void onDestroy() {
        // Dropping the pending tick stops it from updating the views of a destroyed activity.
        if (countdownRunnable != null) {
            ActivityHolder.mainHandler.removeCallbacks(countdownRunnable);
        }
        super.onDestroy();
    }

    private void backLastActivity(){
        // The extra's value decides where to go, and an unknown or missing value falls through to
        // the verify-type check. For example, "DailyRewardActivity" opens DailyRewardActivity and
        // finishes this page, while no extra with verify type 1 just finishes.
        String activityName = getIntent().getStringExtra("fromActivity");
        DebugLog.info("回到："+activityName);
        if ("VerifyCentreActivity".equals(activityName)||"NewVerifyPage".equals(activityName)){// 从认证页面进来
            finish();
        }else if ("DailyRewardActivity".equals(activityName)){
            ActivityUtils.startActivityFinish(this,DailyRewardActivity.class,true);
        }else if ("mineBindPhoneTip".equals(activityName)){
            // jumpToMinePage only finishes this page; it does not start another one.
            jumpToMinePage();
        }else if ("AccountManagerActivity".equals(activityName)){
            ActivityUtils.startActivityFinish(this, ActivityAccountManager.class,true);
        }else{
            // Fallback for any other caller: verify type 1 simply closes, and any other type opens
            // VerifyCentreActivity and finishes this page.
            if (CacheData.INSTANCE.getVerifyType() == 1){
                finish();
            }else {
                ActivityUtils.startActivityFinish(this, VerifyCentreActivity.class,true);
            }
        }
    }

    /**
     * 倒数计时
     *
     */
    private void countdown(final TextView tv){
        // The first value appears without the "s" suffix. Each tick 1000 ms later decrements and
        // shows e.g. "59s". The tick that finds allTime at 1 resets it, shows the resend text and
        // makes the button clickable again instead of posting another tick.
        tv.setText(allTime+"");
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                if (allTime == 1){// 倒计时结束
                    // 重置
                    allTime = 60;
                    tv.setText("重新发送");
                    sendCodeBt.setClickable(true);
                    ActivityHolder.mainHandler.removeCallbacks(this::run);
                }else{
                    allTime--;
                    tv.setText(allTime + "s");
                    // Posting this same runnable again keeps the chain going one second at a time.
                    // Only the allTime == 1 branch or onDestroy ends it.
                    ActivityHolder.mainHandler.postDelayed(this, 1000);
                }
            }
        };
        ActivityHolder.mainHandler.postDelayed(countdownRunnable, 1000);
    }

    /**
     * 提交
     */
    private void doSubmit(){
        // Both the number and the code must be non-empty. Otherwise a toast is shown and no
        // request is sent.
        String number = ActivityUtils.getEditTextValue(numberInput);
        if (TextUtils.isEmpty(number)) {
            AppUtil.showToast("请输入手机号码");
            return;
        }
        String code = ActivityUtils.getEditTextValue(codeInput);
        if (TextUtils.isEmpty(code)) {
            AppUtil.showToast("验证码不能为空");
            return;
        }
        CacheData cd = CacheData.INSTANCE;
        // Saved before the request because onSuccess reads the login number back to store it as
        // the bound account.
        cd.setLoginNumber(number);// 保存当前绑定的手机号
        // 进行绑定手机号接口调用
        TLDCBindAccount bindAccount = new TLDCBindAccount(cd.getMUserId(),
                1, number, code, "", "");
        // The callback is set again before every request, so whichever request finishes reports to
        // this activity.
        codePresenter.setCallback(this);
        codePresenter.requestBindAccount(bindAccount);
    }

    private void jumpToMinePage(){
        DebugLog.info("手机认证成功：开始跳转我的页面");
        finish();
    }

    /**
     * 获取验证码
     */
    private void sendCode(){
        // Only checks that the number is non-empty; the number's format is not checked here.
        String phone = ActivityUtils.getEditTextValue(numberInput);
        if (TextUtils.isEmpty(phone)){
            AppUtil.showToast("请输入手机号码");
            return;
        }

        CacheData.INSTANCE.setLoginNumber(phone);// 保存当前要绑定的手机号
        Code code = new Code();
        code.setB(phone);
        // The button is locked and the countdown started before the request goes out, so it stays
        // locked for the full countdown whatever the request returns.
        sendCodeBt.setClickable(false);
        countdown(tvCountDown);
        codePresenter.setCallback(this);
        codePresenter.requestVerifyCode(code);
    }

    @Override
    public void onClick(View v) {
        // Routes by view id: the send-code layout and the submit text are the only views given
        // this listener.
        switch (v.getId()){
            case R.id.phoneVerifySendCode:
                sendCode();
                break;
            case R.id.phoneVerifySubmit:
                doSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        // hideLoading has an empty body, so the loading dialog is closed by the explicit
        // hideLoadingDialog calls in the result callbacks.
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(int code, int count, String msg) {
        // Only closes the loading dialog; no message is shown to the user here.
        hideLoading();
        hideLoadingDialog();
    }

    @Override
    public void onSuccess(int sign, String msg) {
        // Only sign 2, the bind result, triggers any action. Other signs, such as a successful
        // code request, just close the dialog.
        switch(sign){
            case 2:// 绑定账号
                CacheData cd = CacheData.INSTANCE;
                // Reads the number that doSubmit saved, so the number that was submitted, not an
                // earlier one passed to sendCode, becomes the account.
                cd.setAccount(cd.getLoginNumber());// 存储绑定后的手机号
                cd.setUserPhoneNumber(cd.getLoginNumber());// 存储绑定后的手机号
                String activityName = getIntent().getStringExtra("fromActivity");
                DebugLog.info("回到："+activityName);
                DebugLog.info("新版本的绑定手机号正常跳转对应页面，不处理未实名情况");

                // The dialog-closing calls after the switch still run after this navigation.
                backLastActivity();

                break;
            default:
                break;
        }
        hideLoading();
        hideLoadingDialog();
    }


    @Override
    public void onFail(int sign, String msg) {
        hideLoading();
        hideLoadingDialog();
        // Sign 3 shows the server message in a dialog. Every other failure shows it as a toast.
        if (sign == 3)
        {
            DialogHelper helper = new DialogHelper();
            helper.changePhoneSameDialog(this, msg);
        } else {
            AppUtil.showToast(msg);
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass handling runs first, then the same caller-based routing as the title-bar
        // back arrow.
        super.onBackPressed();
        backLastActivity();
    }

    public void bindPhoneSuccess(){
    }

    public void getTelCodeSuccess(){

    }


    private void initBackView() {
        // The title-bar back arrow routes through backLastActivity rather than just finishing.
        AppUtil.initBackView(this, "手机认证", 0, false, v -> backLastActivity());
    }

}
