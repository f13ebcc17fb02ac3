/*
 * Handles the add-or-remove blacklist response using the shared AppConstants.blacklistState, where
 * 0 means the target is not blacklisted. Success flips the state between 0 and 1 and confirms with
 * a toast; failure leaves it unchanged and shows the matching error.
 */
package app.home;

import app.request.CallbackAdapter;

import app.media.AppConstants;

import zyxd.ycm.live.utils.AppUtil;

class BlacklistCallback extends CallbackAdapter {
    final AccostHelper helper;

    BlacklistCallback(AccostHelper helper) {
        this.helper = helper;
    }


    @Override
    public void onFail(String msg, int code, int requestId) {
        super.onFail(msg, code, requestId);
        if(AppConstants.blacklistState == 0){
            AppUtil.showToast("加黑名单失败");
        }else{
            AppUtil.showToast("取消黑名单失败");
        }
    }

    @Override
    public void onSuccess(Object obj, String msg, int code, int requestId) {
        super.onSuccess(obj, msg, code, requestId);


        if(AppConstants.blacklistState == 0){
            AppConstants.blacklistState = 1;
            AppUtil.showToast("已成功加入黑名单");
        }else{
            AppConstants.blacklistState = 0;
            AppUtil.showToast("已取消黑名单");
        }
    }
}
