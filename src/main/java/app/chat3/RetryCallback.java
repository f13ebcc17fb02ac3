/*
 * Confirm-dialog callback for a failed test request: code 1 dispatches action 0 with the owner's
 * URL, and any other code does nothing.
 */
package app.chat3;

import com.jaltavel.baselibrary.callback.CallbackInt;

import app.chat2.ActivityRouter;

class RetryCallback implements CallbackInt {
    final TestRequestCallback owner;

    RetryCallback(TestRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onBack(int code) {
        if (code == 1) {
            ActivityRouter.dispatchAction(0, owner.url, "", 0, "", "", 0L, false);
        }
    }
}
