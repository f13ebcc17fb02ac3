/*
 * Own-album page. The grid is rebuilt by AlbumOwnManager.updatePhoto on every onResume, so
 * returning from the picker or the preview refreshes it, and the back key or the top-bar back
 * closes the page.
 */
package zyxd.ycm.live.ui.activity;

import android.os.Bundle;

import com.laiyue.hu.R;

import app.callback.BackCallback;

import app.media.ActivityHolder;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 相册
 */
@SuppressWarnings("all")
public class AlbumOwnActivity extends BasePage {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laiyuecom_album_layout);
        // Set here and again in onResume before the grid is refreshed, so the holder points at
        // this page while it is built.
        ActivityHolder.setFragmentActivity(this);
        initBackView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityHolder.setFragmentActivity(this);
        // 更新相册数据
        AlbumOwnManager.getInstance().updatePhoto(this);
    }

    /**
     * 返回
     */
    private void initBackView() {
        AppUtil.initBackView(
                this,
                "相册",
                0,
                false,
                backType -> {
                    if (backType == BackCallback.TOP_VIEW_BACK) {
                        finish();
                    }
                }
        );
    }

}
