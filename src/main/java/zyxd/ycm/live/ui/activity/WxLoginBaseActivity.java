/*
 * Receives WeChat sign-in results through the SDK's IWXAPIEventHandler and turns the returned auth
 * code into either a login or an account authorization. onCreate and onNewIntent hand the intent
 * to WxApiHelper with this activity as handler, which leads to onResp. onResp checks the response
 * and stores the code in CacheData, and the CacheData wxlogin flag chooses startLogin or
 * startAuthor. A 15-second timer shows a timeout toast and closes the page, and onDestroy disposes
 * of that timer.
 */
package zyxd.ycm.live.ui.activity;

import app.request.TopicSquareRequest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.util.RxScheduler;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import event.ErrorReporter;

import org.greenrobot.eventbus.EventBus;

import app.media.ToastUtil;

import app.home.WxApiHelper;

import io.reactivex.disposables.Disposable;

import app.chat3.WechatLoginHelper;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;

import app.sync.ConversationSyncManager;

public class WxLoginBaseActivity extends MyBaseActivity implements IWXAPIEventHandler {

    private final String TAG = "WxBaseActivity_";
    /**
     * Handle to the pending timeout, disposed in onDestroy so the timer is cancelled when the
     * activity is destroyed.
     */
    private Disposable disposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("ZyDomestic_", "ZyDomestic_" + TAG + "onCreate");

        WxApiHelper.handleIntent(this, getIntent(), this);
        // The lambda returns null to satisfy the return type of RxScheduler's callback.
        disposable = RxScheduler.INSTANCE.postDelayed(15000L, () -> {
            ToastUtil.showMessage("微信登录超时");
            this.finish();
            return null;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConversationSyncManager.getInstance().dismiss();
        Log.e("ZyDomestic_", "ZyDomestic_" + TAG + "onDestroy");
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.e("ZyDomestic_", "ZyDomestic_" + TAG + "onNewIntent");

        // setIntent keeps getIntent in step with the newest intent before it is dispatched again.
        setIntent(intent);
        WxApiHelper.handleIntent(this, intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("ZyDomestic_", "ZyDomestic_" + TAG + "onResp");

        if (baseResp == null) {
            ToastUtil.showMessage("登录异常：BaseResp null");
            finish();
        } else {
            int type = baseResp.getType();
            // Type 1 is the send-auth command in the WeChat SDK. Any other response type, or a
            // non-zero errCode such as a cancelled request, just closes the page; the cast to
            // SendAuth.Resp happens only after both checks pass.
            if (type != 1) {
                Log.e("ZyDomestic_", "ZyDomestic_" + TAG + "微信登录失败type:" + type);
                finish();
            } else if (baseResp.errCode != 0) {
                Log.e("ZyDomestic_", "ZyDomestic_" + TAG + "微信登录失败errCode:" + baseResp.errCode);
                finish();
            } else {
                String code = ((SendAuth.Resp) baseResp).code;
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showMessage("登录异常：code empty");
                    finish();
                } else {
                    CacheData cacheData = CacheData.INSTANCE;
                    // The auth code is stored as the login app id, which updateLoginData later
                    // copies into the account field.
                    cacheData.setLoginAppId(code);
                    // A wxlogin value of 0 starts a fresh sign-in; any other value sends the code
                    // with the current user id to the authorization request.
                    if (cacheData.getWxlogin() == 0) {
                        startLogin(code);
                    } else {
                        startAuthor(code);
                    }
                }
            }
        }
    }


    /**
     * 微信授权
     */
    private void startAuthor(String resultCode) {
        // Both outcomes close the page. Only on success is a new ErrorReporter passed to
        // EventBus.getDefault().l.
        Log.e("ZyDomestic_", "ZyDomestic_" + TAG + "微信授权");
        TopicSquareRequest.requestWechatAuth(this, CacheData.INSTANCE.getMUserId(), resultCode, null,
                new CallbackAdapter() {
                    @Override
                    public void onSuccess(Object o, String errMsg, int errCode, int action) {
                        super.onSuccess(o, errMsg, errCode, action);
                        Log.e("ZyDomestic_", "ZyDomestic_" + TAG + "微信授权成功");
                        EventBus.getDefault().post(new ErrorReporter());
                        Log.e("ZyDomestic_", "ZyDomestic_" + TAG + "授权成功");
                        finish();
                    }

                    @Override
                    public void onFail(String errMsg, int errCode, int action) {
                        super.onFail(errMsg, errCode, action);
                        Log.e("ZyDomestic_", "ZyDomestic_" + TAG + "微信授权失败");
                        finish();
                    }
                });
    }

    /**
     * 微信登录
     */
    private void startLogin(String resultCode) {
        Log.e("ZyDomestic_", "ZyDomestic_" + TAG + "微信登录");
         // Hands the code to WechatLoginHelper's login dialog with mode 2, an empty string and 0L;
         // this method does not finish the page.
         new WechatLoginHelper().showLoginDialog(
                this,
                2,
                resultCode,
                "",
                0L);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e("ZyDomestic_", "ZyDomestic_" + TAG + "onReq");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("ZyDomestic_", "ZyDomestic_" + TAG + "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("ZyDomestic_", "ZyDomestic_" + TAG + "onResume");
    }

    /**
     * Marks CacheData as logged in with login type 2, uses the stored code as the account, records
     * the click_WechatBT_inLoginPage event and closes the page.
     */
    private void updateLoginData() {
        CacheData cacheData = CacheData.INSTANCE;
        cacheData.setLoginstate(1);
        cacheData.setLoginType(2);
        cacheData.setAccount(cacheData.getLoginAppId());

        AppUtil.trackEvent(this, "click_WechatBT_inLoginPage");
        finish();
    }
}
