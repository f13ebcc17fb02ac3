/*
 * Returns the auction-relation dialog's result to the page: only code 0 calls setSuccess on the
 * WebView the activity holds at that moment.
 */
package zyxd.ycm.live.web;

import com.jaltavel.baselibrary.utils.http.CallbackIntString;

class SetSuccessCallback implements CallbackIntString {
    final MyWebPage.JsBridge bridge;
    final MyWebPage page;

    @Override
    public void onCallback(int code, String msg) {
        if (code != 0) {
            return;
        }
        if (MyWebPage.webViewOf(page) != null) {
            MyWebPage.webViewOf(page).loadUrl("javascript:setSuccess()");
        }
    }

    SetSuccessCallback(MyWebPage.JsBridge bridge, MyWebPage page) {
        this.bridge = bridge;
        this.page = page;
    }
}
