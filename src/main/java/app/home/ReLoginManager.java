/*
 * Sends a second login request and chooses, from the server's reply, between finishing the login
 * here and restarting it on another API host. A failure dismisses the conversation sync UI, shows
 * the message and is passed on to the caller. A review-account reply switches the base URL, resets
 * RetrofitHelper and runs the full LoginPresenter login, which then answers the caller. Any other
 * reply saves the login data and reports success directly.
 */
package app.home;

import android.app.Activity;

import com.jaltavel.baselibrary.bean.TLDCLoginRequest;
import com.jaltavel.baselibrary.bean.TLDCLoginResponse;

import app.sync.ConversationSyncManager;

import app.media.AppConfig2;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.ToastUtil;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.mvp.presenter.LoginPresenter;
import zyxd.ycm.live.utils.AppInit;

public class ReLoginManager {

    private static ReLoginManager instance;

    /**
     * Lazily creates the single instance on first use; later calls return the same object.
     */
    public static ReLoginManager getInstance() {
        if (instance == null) {
            synchronized (ReLoginManager.class) {
                instance = new ReLoginManager();
            }
        }
        return instance;
    }

    private ReLoginManager() {

    }


    public void reLogin(Activity activity, TLDCLoginRequest loginRequest, int loginType, CallbackAdapter callback) {
        // The caller's callback is wrapped, so it hears about the result only through the branches
        // below.
        ApiRequests.newLogin(loginRequest, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int state, int errCode) {
                super.onFail(msg, state, errCode);
                // The sync UI is dismissed before the toast so it does not stay on screen after
                // the login fails.
                ConversationSyncManager.getInstance().dismiss();
                ToastUtil.showMessage(msg);
                if (callback != null) {
                    callback.onFail(msg, state, errCode);
                }
            }

            @Override
            public void onSuccess(Object data, String msg, int state, int errCode) {
                super.onSuccess(data, msg, state, errCode);
                final TLDCLoginResponse responds = (TLDCLoginResponse) data;
                DebugLog.flowError("重登录返回 ReLogin：" + responds.toString());
                // Init config is refreshed on every successful reply, before either branch runs.
                AppInit.getInstance().updateInitConfig();
                // A review account must log in again against the host given by getServerAPI; the
                // flags set here record that second login.
                if (responds.getReviewAccount()) {
                    AppConfig2.INSTANCE.setNeedSecondLoginState(1);
                    DebugLog.flowError("重登录返回 ReLogin true：重新登录");
                    ActivityUtils.setCheckIosState(1);
                    ActivityUtils.setHuaweiBaseUrl(activity, responds.getServerAPI());//设置域名
                    AppConfig2.INSTANCE.setSecondLogin(true);//设置第二次登陆为true
                    // The reset has to come after the new base URL is set, or requestLogin would
                    // still reach the old host.
                    RetrofitHelper.INSTANCE.reset();//切换域名，需要重新初始化retrofit
                    // The same request, login type and callback are passed on, so the caller's
                    // result comes from this second login.
                    new LoginPresenter().requestLogin(activity, loginRequest, loginType, callback);//重新走登录流程
                } else {
                    AppConfig2.INSTANCE.setNeedSecondLoginState(0);
                    DebugLog.flowError("重登录返回 ReLogin false：直接登录");
                    // Login data is saved before the callback so the caller sees the stored
                    // session when success arrives.
                    new LoginPresenter().saveLoginData(responds, activity, loginType);
                    if (callback != null) {
                        // The error code is forced to 0 on this path, whatever the server
                        // returned.
                        callback.onSuccess(responds, msg, state, 0);
                    }
                }
            }
        });
    }

}
