/*
 * Shows the verification centre screen and reloads its data each time it resumes, or when the
 * placeholder view's retry fires. Loading is delegated to VerifyCentrePageManager, and the cached
 * verify type chooses between its new and old loaders. showContent and showError switch the
 * placeholder view between the content and an error state that offers a retry.
 */
package zyxd.ycm.live.ui.activity;

import android.os.Bundle;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.widget.PlaceholderView;

import app.media.StatusBarUtils;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;

public class VerifyCentreActivity extends BasePage {

    private PlaceholderView mPlaceholderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laiyuecom_verify_centre_layout);
        StatusBarUtils.setDarkMode(this, false);
        mPlaceholderView = findViewById(R.id.mPlaceholderView);
        mPlaceholderView.showLoading(false);
        AppUtil.initStateBarHeight(this);
        findViewById(R.id.backIv).setOnClickListener((v)->{
            VerifyCentrePageManager.getInstance().backOut(this);
        });
        mPlaceholderView.setOnPlaceholderListener(()->{
            loadData();
            return null;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData(){
        // A verify type of 1 selects the new loader; any other value falls back to the old one.
        if (CacheData.INSTANCE.getVerifyType()==1) {
            VerifyCentrePageManager.getInstance().loadVerifyInfoNew(this);
        } else {
            VerifyCentrePageManager.getInstance().loadVerifyInfoOld(this);
        }
    }

    public void showContent() {
        if (mPlaceholderView != null) {
            mPlaceholderView.showContent();
        }
    }

    @Override
    public void showError(String error) {
        super.showError(error);
        if (mPlaceholderView != null) {
            mPlaceholderView.showError(error, false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Both the system back and the back icon leave through backOut.
        VerifyCentrePageManager.getInstance().backOut(this);
    }
}
