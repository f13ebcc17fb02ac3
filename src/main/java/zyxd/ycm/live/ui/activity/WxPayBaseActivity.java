/*
 * Receives WeChat payment results through IWXAPIEventHandler. Intents from onCreate and
 * onNewIntent are dispatched by WxApiHelper, and onResp reports the result code to WxPayManager.
 * It then reopens the answer or call screen when the matching CacheData flag is set and
 * getIswindow() is false, and closes the page in both branches.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.home.WxApiHelper;
import app.home.WxPayManager;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.data.CacheData;

public class WxPayBaseActivity extends MyBaseActivity implements IWXAPIEventHandler {

    private final String TAG = "WxPayBaseActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("ZyDomestic_", "ZyDomestic_" + TAG + "onCreate");

        WxApiHelper.handleIntent(this, getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.e("ZyDomestic_", "ZyDomestic_" + TAG + "onNewIntent");
        // Keeps getIntent current before dispatching the new intent.
        setIntent(intent);
        WxApiHelper.handleIntent(this, intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {

        Log.e("ZyDomestic_", "ZyDomestic_" + TAG + "onResp");

        if (baseResp == null) {
            finish();
        } else {
            // The raw errCode is forwarded unchanged, and WxPayManager interprets it.
            WxPayManager.onPayResult(baseResp.errCode);

            CacheData cacheData = CacheData.INSTANCE;
            // The two checks are independent, so when both flags are set, AnswerActivity and then
            // ActivityCall are started.
            if (cacheData.getIsanswer() && !cacheData.getIswindow()) {
                startActivity(new Intent(this, AnswerActivity.class));
            }

            if (cacheData.getIscall() && !cacheData.getIswindow()) {
                startActivity(new Intent(this, ActivityCall.class));
            }

            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e("ZyDomestic_", "ZyDomestic_" + TAG + "onReq");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("ZyDomestic_", "ZyDomestic_" + TAG + "onResume");
    }


}
