/*
 * Shows another user's album as a two-column grid of photos. onCreate reads the owner's id and sex
 * from the intent, sets up the title bar and requests the album. On success, each photo name
 * becomes a full URL, and initContentView inflates one row per pair of photos. Tapping a photo
 * opens the preview with the whole URL list, the tapped index and the like info from the response.
 * An update event of type 0 requests the album again, and an empty album closes the page.
 */
package zyxd.ycm.live.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCPicOrVideoList;
import com.jaltavel.baselibrary.bean.TLDCVideoImageLikeInfo;
import com.jaltavel.baselibrary.event.TLCFUpdatePersonalEve;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import app.callback.BackCallback;

import app.media.BorderPosition;
import app.media.CallbackHandler;
import app.media.ImageLoader;
import app.media.ActivityHolder;
import app.media.ToastUtil;
import app.media.Logger;
import app.media.ActivityUtils;

import org.greenrobot.eventbus.ThreadMode;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

@SuppressWarnings("all")
public class AlbumActivity extends BasePage {
    /**
     * Both values come from intent extras and default to 0 when absent; they are passed on to the
     * photo preview.
     */
    int sex; // 性别
    long userId;// 用户id

    /**
     * EventBus delivers this on the main thread. Only update type 0 reloads, and the reload
     * rebuilds the grid because initContentView clears the container before adding rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdatePersonalEve(TLCFUpdatePersonalEve eve) {
        Logger.info("pageHome 刷新页面数据 UpdatePersonalEve AlbumActivity");
        if (eve.getUpdateType() == 0) {
            requestData();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // recycleRes only calls finish, so the back key always closes the page.
        recycleRes();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laiyuecom_album_layout);
        // Registers this page as the current activity; onResume repeats it so the page becomes
        // current again after another page was on top.
        ActivityHolder.setFragmentActivity(this);
        userId = getIntent().getLongExtra("userId", 0);
        sex = getIntent().getIntExtra("sex", 0);
        initBackView();
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityHolder.setFragmentActivity(this);
    }

    /**
     * Row i holds photo i*2 on the left and i*2+1 on the right, and the click handlers receive
     * that same index into mPhotoLists.
     */
    private void initContentView(List<String> mPhotoLists, TLDCPicOrVideoList data) {
        LinearLayout contentView = findViewById(R.id.albumContainer);
        // 没有图片列表则关闭页面
        if (null == mPhotoLists || mPhotoLists.size() <= 0) {
            recycleRes();
            return;
        }
        // The row count rounds up, so 5 photos give 5/2 = 2 plus 1 for the remainder, which makes
        // 3 rows with the last right slot empty.
        int count = mPhotoLists.size();
        int countRow = count / 2;
        if (count % 2 != 0) {
            countRow++;
        }
        // 清除
        contentView.removeAllViews();
        // 生成图片容器
        for (int i = 0; i < countRow; i++) {
            Logger.info("相册图片加载中");
            View view = getLayoutInflater().inflate(R.layout.laiyuecom_album_view_item, null, false);
            ImageView imgLeft = view.findViewById(R.id.albumOne);
            ImageView imgRight = view.findViewById(R.id.albumTwo);
            // The right image starts hidden and is shown only when pos + 1 < count, so an odd last
            // row keeps its layout but shows a single photo.
            imgRight.setVisibility(View.INVISIBLE);
            contentView.addView(view);
            // 填充数据
            int pos = i * 2;
            String leftPath = mPhotoLists.get(pos);
            ImageLoader.loadRounded(imgLeft, leftPath, BorderPosition.ALL, 5);
            // 点击单个图片事件
            imgLeft.setOnClickListener(v -> {
                // pos is fixed for each row, so the lambda opens the preview at the photo that was
                // tapped.
                openAlbum(mPhotoLists, pos, data.getData());
            });
            if (pos + 1 < count) {
                imgRight.setVisibility(View.VISIBLE);
                String rightPath = mPhotoLists.get(pos + 1);
                // Only the right image changes its loader by the gender code from ActivityUtils;
                // the left one always uses loadRounded.
                if (ActivityUtils.getGenderCode() == 1) {
                    ImageLoader.loadByCornerType(imgRight, rightPath, BorderPosition.ALL, 5);
                } else {
                    ImageLoader.loadRounded(imgRight, rightPath, BorderPosition.ALL, 5);
                }
                // 点击单个图片事件
                imgRight.setOnClickListener(v -> {
                    openAlbum(mPhotoLists, pos + 1, data.getData());
                });
            }
        }
    }

    private void initBackView() {
        AppUtil.initBackView(
                this,
                "相册",
                0,
                false,
                backType -> {
                    // Only the top-bar back type closes the page; other back types are ignored
                    // here.
                    if (backType == BackCallback.TOP_VIEW_BACK) {
                        finish();
                    }
                }
        );
    }

    private void openAlbum(List<String> mPhotoLists, int pos, List<TLDCVideoImageLikeInfo> likeInfoList) {
        ActivityUtils.showPreviewOrImages(
                mPhotoLists,
                pos,
                sex, userId, likeInfoList, new CallbackHandler(9)
        );
    }

    private void recycleRes() {
        finish();
    }

    private void requestData() {
        // The cached id of the current user is the requester, and the userId field is the album
        // owner.
        ApiRequests.getAlbumImages(ActivityUtils.getUserIdCached(), userId, null, new CallbackAdapter() {
            @Override
            public void onFail(String desc, int errorCode, int errorAction) {
                super.onFail(desc, errorCode, errorAction);
                ToastUtil.showMessage(desc);
            }

            @Override
            public void onSuccess(Object obj, String desc, int errorCode, int errorAction) {
                super.onSuccess(obj, desc, errorCode, errorAction);
                // The success object is cast without a type check, so it must be a
                // TLDCPicOrVideoList.
                TLDCPicOrVideoList model = (TLDCPicOrVideoList) obj;
                String url = model.getA();
                List<String> photoPathList = new ArrayList<>();
                List<String> photoList = model.getB();
                // A null or empty list is passed on as an empty list, so initContentView
                // closes the page.
                if (null == photoList || photoList.size() == 0) {
                    initContentView(photoPathList, model);
                    return;
                }
                Logger.flowError("获取相册成功：" + photoList.size());
                if (photoList.size() > 0) {
                    for (String s : photoList) {
                        // A URL is the prefix from getA, then the owner id, an underscore and the
                        // name, e.g. "p/" with 42 and "a.png" gives "p/42_a.png".
                        String s1 = (url + userId + "_" + s);
                        Logger.info("相册图片连接：" + s1);
                        photoPathList.add(s1);
                    }
                }
                initContentView(photoPathList, model);
            }
        });
    }

}
