/*
 * Handles the edit-user-detail response for UserInfoRequester. A failure is retried by posting a
 * RetryRunnable after 3 s. A success stores the detail JSON under the detail key and moves on to
 * the persona request for the same user.
 */
package app.home;

import com.google.gson.Gson;

import app.media.ActivityHolder;
import app.media.PreferenceCache;
import app.request.CallbackAdapter;

class InfoRequestCallback extends CallbackAdapter {

    final UserInfoRequester outer;
    final long userId;

    @Override
    public void onFail(String errorMessage, int errorCode, int requestType) {
        super.onFail(errorMessage, errorCode, requestType);

        // The retry counter is shared with the requester. Starting from 0, failures re-send six
        // times, and the seventh failure clears requesting and tells the caller's callback once.
        if (UserInfoRequester.peekRetryCount(outer) > 5) {
            UserInfoRequester.setRequesting(false);
            if (UserInfoRequester.peekCallback(outer) != null) {
                UserInfoRequester.peekCallback(outer).onFail(errorMessage, errorCode, requestType);
                UserInfoRequester.assignCallback(outer, null);
            }
            return;
        }
        UserInfoRequester.assignRetryCount(outer, UserInfoRequester.peekRetryCount(outer) + 1);

        ActivityHolder.mainHandler.postDelayed(new RetryRunnable(this), 3000);
    }

    @Override
    public void onSuccess(Object data, String nextKey, int errorCode, int requestType) {
        super.onSuccess(data, nextKey, errorCode, requestType);
        UserInfoRequester.assignRetryCount(outer, 0);

        Gson gson = new Gson();
        PreferenceCache
                .getInstance()
                .putString(UserInfoRequester.getDetailInfoKey(), gson.toJson(data));
        UserInfoRequester.requestUser(outer, userId);
    }

    InfoRequestCallback(UserInfoRequester outer, long userId) {
        this.outer = outer;
        this.userId = userId;
    }
}
