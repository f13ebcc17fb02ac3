/*
 * Opens a LoginPageManager dialog and sends the TLDCLoginRequest it hands back to LoginPresenter.
 * On success it sets the login state to 1 and the login type to 2, uses the stored login app id as
 * the account in CacheData, and tracks a click event. On failure it shows the message as a toast.
 * Both outcomes finish the activity.
 */
package app.chat3;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.jaltavel.baselibrary.bean.TLDCLoginRequest;

import app.media.ToastUtil;

import app.request.CallbackAdapter;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.LoginPresenter;
import zyxd.ycm.live.utils.AppUtil;

public class WechatLoginHelper {
    public void showLoginDialog(FragmentActivity activity, int loginType, String path, String appId, Long appIcon) {
        LoginPageManager loginDialog = new LoginPageManager(activity);
        // The callback receives the request the dialog builds and forwards it to login for the
        // same activity.
        loginDialog.requestLogin(activity, loginType, path, appId, appIcon, "", tldcLoginRequest -> {
            onLoginRequest(activity, tldcLoginRequest);
        });
    }

    private void onLoginRequest(FragmentActivity activity, TLDCLoginRequest tldcLoginRequest) {
        login(activity, tldcLoginRequest);
    }

    private void login(Activity activity, TLDCLoginRequest loginRequest) {
        new LoginPresenter().login(activity, loginRequest, 0, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int requestType) {
                super.onFail(msg, code, requestType);
                ToastUtil.showMessage(msg);

                finishQuietly(activity);
            }

            @Override
            public void onSuccess(Object responseInfo, String msg, int code, int requestType) {
                super.onSuccess(responseInfo, msg, code, requestType);
                // CacheData is updated only after the superclass has handled the success.
                CacheData cacheData = CacheData.INSTANCE;
                cacheData.setLoginstate(1);
                //登录成功，登录方式设为微信登录
                cacheData.setLoginType(2);
                // The account is set to the app id already in CacheData, not to anything taken
                // from responseInfo.
                cacheData.setAccount(cacheData.getLoginAppId());
                AppUtil.trackEvent(activity, "click_WechatBT_inLoginPage");

                finishQuietly(activity);
            }
        });
    }

    /**
     * Tolerates a null activity, and prints and ignores any exception from finish, so neither
     * callback can throw here.
     */
    private void finishQuietly(Activity activity) {
        if (activity != null) {
            try {
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
