/*
 * Lazily created single instance of LoginByPhoneImpl. getTelCode passes the request and callback
 * unchanged to ApiRequests.requestPhoneCode and keeps no state of its own.
 */
package zyxd.ycm.live.ui.activity;

import com.jaltavel.baselibrary.bean.TLDCPhoneCodeRequest;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

public class LoginByPhoneManager implements LoginByPhoneImpl {

    private static LoginByPhoneManager ourInstance;

    /**
     * Creates the instance on the first call; the private constructor stops other classes from
     * creating more.
     */
    public static LoginByPhoneManager getInstance() {
        if (ourInstance == null) {
            synchronized (LoginByPhoneManager.class) {
                ourInstance = new LoginByPhoneManager();
            }
        }
        return ourInstance;
    }

    private LoginByPhoneManager() {
    }

    @Override
    public void getTelCode(TLDCPhoneCodeRequest request, CallbackAdapter callbackAdapter) {
        ApiRequests.requestPhoneCode(request, callbackAdapter);
    }
}
