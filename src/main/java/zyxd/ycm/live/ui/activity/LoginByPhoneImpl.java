/*
 * Contract for requesting a phone verification code through a CallbackAdapter.
 */
package zyxd.ycm.live.ui.activity;

import com.jaltavel.baselibrary.bean.TLDCPhoneCodeRequest;

import app.request.CallbackAdapter;

public interface LoginByPhoneImpl {

    void getTelCode(TLDCPhoneCodeRequest request, CallbackAdapter callbackAdapter);
}
