/*
 * Handles a request result. Success shows the server message as a toast. A failure with code 1
 * offers a confirm dialog whose code-1 answer routes to the stored URL through RetryCallback, and
 * any other failure code is posted on EventBus as a TLDCMsgSendDealErrorEvent.
 */
package app.chat3;

import android.app.Activity;

import com.jaltavel.baselibrary.utils.http.XRequestBack;

import org.greenrobot.eventbus.EventBus;

import dialog.DialogHelper3;

import zyxd.fish.chat.data.bean.TLDCMsgSendDealErrorEvent;
import zyxd.ycm.live.utils.AppUtil;

class TestRequestCallback extends XRequestBack {
    final PersonaHomeHelper helper;
    final Activity activity;
    final String url;

    @Override
    public void onFail(String msg, int code, int subCode) {
        super.onFail(msg, code, subCode);
        if (code == 1) {
            // The button labels are passed in the order 晚点再测, then 去测试. RetryCallback acts only
            // when the dialog reports code 1.
            DialogHelper3.getInstance().showConfirmDialog(activity, msg, "晚点再测", "去测试", new RetryCallback(this));
        } else {
            // Every other failure code goes to EventBus subscribers together with its message.
            EventBus.getDefault().post(new TLDCMsgSendDealErrorEvent(code, msg));
        }
    }

    @Override
    public void onSuccess(Object data, String msg, int code, int subCode) {
        super.onSuccess(data, msg, code, subCode);
        AppUtil.showToast(msg);
    }

    TestRequestCallback(PersonaHomeHelper helper, Activity activity, String url) {
        super();
        this.helper = helper;
        this.activity = activity;
        this.url = url;
    }
}
