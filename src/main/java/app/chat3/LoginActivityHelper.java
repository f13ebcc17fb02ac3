/*
 * Runs the phone login flow. loginByPhone gives the caller's parameters to
 * LoginPageManager.requestLogin together with an AuditFailed callback. When that callback receives
 * a TLDCLoginRequest, doLogin passes it to login, which sends it through a new LoginPresenter. The
 * inner adapter forwards every result to the caller's CallbackAdapter. On success it also caches
 * the request's C value in CacheData and closes the activity.
 */
package app.chat3;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.jaltavel.baselibrary.bean.TLDCLoginRequest;

import app.callback.AuditFailed;
import app.media.DebugLog;
import app.media.ToastUtil;
import app.request.CallbackAdapter;
import app.sync.ConversationSyncManager;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.LoginPresenter;
import zyxd.ycm.live.utils.AppUtil;

// 登录相关辅助方法
public class LoginActivityHelper {
    // 发起登录请求
    private void login(Activity activity, TLDCLoginRequest tldcLoginRequest, CallbackAdapter callbackAdapter) {
        // A new presenter is created on each call, and the helper keeps no reference to it.
        LoginPresenter mLoginPresenter = new LoginPresenter();
        // This show is matched by a dismiss in both onFail and onSuccess, so any new result path
        // must also call dismiss.
        ConversationSyncManager.getInstance().show(activity);
        mLoginPresenter.login(activity, tldcLoginRequest, 0, new CallbackAdapter() {
            @Override
            public void onFail(String errorMsg, int code, int type) {
                super.onFail(errorMsg, code, type);
                // The caller is told of the failure first; then dismiss runs and errorMsg is shown
                // to the user as a toast.
                callbackAdapter.onFail(errorMsg, code, type);
                ConversationSyncManager.getInstance().dismiss();
                DebugLog.printError("sj--登录错：" + errorMsg + "_" + code);
                ToastUtil.showMessage(errorMsg);
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int type) {
                super.onSuccess(obj, msg, code, type);
                DebugLog.printError("sj--登录成：" + code);
                // The caller's onSuccess runs before the cache writes and before the activity
                // finishes.
                callbackAdapter.onSuccess(obj, msg, code, type);
                ConversationSyncManager.getInstance().dismiss();
                // Only a non-empty C is written, and the same value goes to all three cache
                // entries; a null or empty C leaves whatever they already held.
                if (!TextUtils.isEmpty(tldcLoginRequest.getC()) && tldcLoginRequest.getC() != null) {
                    CacheData.INSTANCE.setLogin_phone(tldcLoginRequest.getC());
                    CacheData.INSTANCE.setAccount(tldcLoginRequest.getC());
                    CacheData.INSTANCE.setUserPhoneNumber(tldcLoginRequest.getC());
                }
                AppUtil.trackEvent(activity, "click_PhoneBT_inLoginPage");
                try {
                    // The activity is finished last, after the caller and the cache have been
                    // updated; the null check and catch keep a missing or failing activity from
                    // breaking the callback.
                    if (null != activity) activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts a login; nothing is sent until requestLogin invokes the AuditFailed callback with a
     * built request.
     */
    public void loginByPhone(
            FragmentActivity activity,
            int type, String inviteCode, String phone, Long user,
            CallbackAdapter callbackAdapter
    ) {
        // The lambda captures activity and callbackAdapter, so the eventual result reaches the
        // same caller that started the flow.
        AuditFailed auditFailed = tldcLoginRequest ->
                doLogin(activity, callbackAdapter, tldcLoginRequest);
        LoginPageManager manager = new LoginPageManager(activity);
        manager.requestLogin(activity, type, inviteCode, phone, user, "", auditFailed);
    }

    private void doLogin(FragmentActivity activity,
                         CallbackAdapter callbackAdapter,
                         TLDCLoginRequest tldcLoginRequest) {
        // 拿到登录请求参数后发起登录
        login(activity, tldcLoginRequest, callbackAdapter);
    }
}
