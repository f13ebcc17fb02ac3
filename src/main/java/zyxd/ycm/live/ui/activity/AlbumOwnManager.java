/*
 * Singleton that runs the own-album page. updatePhoto fetches the album through
 * AlbumOwnData.requestPhotoInfo and builds the grid with an "addIcon" placeholder at slot 0
 * followed by the photo URLs. It then attaches tap, like and long-press handlers to each slot, so
 * slot i stands for photo i - 1. Tapping slot 0 opens the picker: addPhoto, then uploadToAliYun,
 * then uploadToAliYunStart uploads the files one at a time, and uploadToAppServer registers the
 * uploaded names with the server. A successful or failed registration refreshes the grid, and so
 * does a deletion confirmed through PicManager. uploadOkPhotoNameInfo is shared across one upload
 * chain.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCPicOrVideoList;
import com.jaltavel.baselibrary.bean.TLDCUploadPersonImage;
import com.jaltavel.baselibrary.bean.TLDCVideoImageLikeInfo;
import com.jaltavel.baselibrary.callback.CallBackObj;

import app.sync.ConversationSyncManager;

import upload.ImageUploadCallback;

import java.util.ArrayList;
import java.util.List;

import app.media.AppConfig;
import app.media.CallbackHandler;
import app.media.BorderPosition;
import app.media.ImageLoader;
import app.media.ToastUtil;
import app.media.Logger;
import app.media.ActivityUtils;
import app.media.UploadPhotoManager;

import app.home.PicManager;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.UploadUtils;

/**
 * 自己相册的处理类
 */
public class AlbumOwnManager implements AlbumOwnImpl {

    private static AlbumOwnManager ourInstance;
    private final String TAG;
    /**
     * Names of the files uploaded in the current batch, joined by '#'; reset to empty when a batch
     * starts and read by uploadToAppServer.
     */
    private String uploadOkPhotoNameInfo;// 上传成功的照片信息

    private AlbumOwnManager() {
        TAG = "AlbumOwnManager_";
    }

    /**
     * Creates the instance on first call and returns that same instance afterwards.
     */
    public static AlbumOwnManager getInstance() {
        if (null == ourInstance) {
            synchronized (AlbumOwnManager.class) {
                ourInstance = new AlbumOwnManager();
            }
        }
        return ourInstance;
    }

    @Override
    public void addPhoto(Activity activity) {
        UploadPhotoManager.getInstance().startDefaultAvatar(activity, null, (data, msg) -> {
            // The picker delivers local file paths; a null or empty result starts no upload.
            if (null != data && data.size() > 0) {
                uploadToAliYun(activity, data);
            }
        });
    }

    @Override
    public void deletePhoto(Activity activity, ImageView img, int position, List<String> mPhotoLists) {
        // Slot 0 is the add button, so it gets no delete handler.
        if (position == 0) return;
        img.setOnLongClickListener(v -> {
            // Maps the slot to a photo index, e.g. slot 3 is photo 2 in mPhotoLists.
            int p = position - 1;
            if (p < mPhotoLists.size() && p >= 0) {
                PicManager picManager = PicManager.INSTANCE;
                // The callback is installed on the shared PicManager at each long press and
                // refreshes the grid only while the activity is still alive.
                picManager.setCallback((code, picId, data) -> {
                    if (null == activity || activity.isFinishing()) return;
                    updatePhoto(activity);
                });
                picManager.openDeleteDialog(activity, p, mPhotoLists);
            }
            // Returning true consumes the long press so the click handler does not also fire.
            return true;
        });
    }

    @Override
    public void uploadToAliYun(Activity activity, List<String> photoList) {
        if (null == photoList || photoList.size() == 0) return;
        // The chain starts on a new thread; the progress dialog is posted to the UI thread because
        // it is a view.
        new Thread(() -> {
            // 正在上传照片中 (a dialog, so it is shown on the main thread)
            activity.runOnUiThread(() -> ConversationSyncManager.getInstance().show(activity));
            // 清空上次的上传成功的照片
            uploadOkPhotoNameInfo = "";
            Logger.flowError(TAG + "上传照片 开始");
            uploadToAliYunStart(activity, photoList, 0);
        }).start();
    }

    // 上传图片到阿里云
    private void uploadToAliYunStart(Activity activity, List<String> photoList, int position) {
        // The recursion ends once position passes the last path; then one server request covers
        // the whole batch.
        if (position >= photoList.size()) {
            uploadToAppServer(activity, photoList);
            return;
        }
        String tempPath = photoList.get(position);
        long userId = CacheData.INSTANCE.getMUserId();
        // The name is the current milliseconds plus the position, added as numbers, e.g. 1000 with
        // position 2 gives "1002", uploaded as "1002.png".
        String fileName = String
                .valueOf(System.currentTimeMillis() + position);
        // 上传到阿里云
        ImageUploadCallback imageUploadCallback = new ImageUploadCallback() {
            @Override
            public void uploadSuccess(String filename, int index) {
                // The first success sets the string and later ones append with '#', so "a" then
                // "b" gives "a#b".
                if (TextUtils.isEmpty(uploadOkPhotoNameInfo)) {
                    uploadOkPhotoNameInfo = filename;
                } else {
                    uploadOkPhotoNameInfo += "#" + filename;
                }
                // The next file starts only from this callback, so uploads run one after another
                // in list order.
                uploadToAliYunStart(activity, photoList, position + 1);
            }

            @Override
            public void uploadProgress(long progress, long totalSize) {

            }

            @Override
            public void uploadFail(String msg) {
                // A failed file is skipped and its name is never added, but the chain still moves
                // on.
                uploadToAliYunStart(activity, photoList, position + 1);
            }
        };
        UploadUtils.INSTANCE.upload("client/album/img/", fileName + ".png", tempPath, 1, imageUploadCallback, activity, userId);
    }

    // 上传图片到服务器
    @Override
    public void uploadToAppServer(Activity activity, List<String> photoPathList) {
        long userId = CacheData.INSTANCE.getMUserId();
        // The request carries the name string built by the upload chain; if every upload failed,
        // that string is empty.
        TLDCUploadPersonImage uploadPersonImage = new TLDCUploadPersonImage(userId, 0, uploadOkPhotoNameInfo);
        ApiRequests.uploadPersonImage(uploadPersonImage, new CallbackAdapter() {
            @Override
            public void onFail(String desc, int errorCode, int errorAction) {
                // Both outcomes dismiss the progress dialog and reload the grid; a failure also
                // shows the server message.
                super.onFail(desc, errorCode, errorAction);
                // 结束上传状态
                ConversationSyncManager.getInstance().dismiss();
                // 重新更新更新
                updatePhoto(activity);
                ToastUtil.showMessage(desc);
            }

            @Override
            public void onSuccess(Object obj, String desc, int errorCode, int errorAction) {
                super.onSuccess(obj, desc, errorCode, errorAction);
                // 结束上传状态
                ConversationSyncManager.getInstance().dismiss();
                // 重新更新更新
                updatePhoto(activity);
            }
        });
    }

    @Override
    public void clickPhoto(Activity activity, ImageView img, int pos, List<String> mPhotoLists, List<TLDCVideoImageLikeInfo> data) {
        // Here pos is the slot index in the grid, and mPhotoLists is the URL list without the
        // placeholder.
        img.setOnClickListener(v -> {
            // 必须判断图片 集合大小；否则会出现数组溢出
            if (pos == 0) {
                // 添加图片
                addPhoto(activity);
                return;
            }
            // Slot pos is photo pos - 1, checked against the list size. The preview uses the sex
            // and user id from AppConfig.
            int p = pos - 1;
            if (p < mPhotoLists.size()) {
                // 查看、下载图片
                // 性别
                int mSex = AppConfig.INSTANCE.getMSex2();
                // 用户id
                long userId = AppConfig.INSTANCE.getMUserId2();
                ActivityUtils.showPreviewOrImages(
                        mPhotoLists,
                        p,
                        mSex, userId, data, new CallbackHandler(9));
            }
        });
    }

    /**
     * The body is empty, so the calls from updatePhoto attach nothing.
     */
    @Override
    public void clickLikeView(Activity context, View clickLike, int pos, List<String> mPhotoLists) {

    }

    @Override
    public void updatePhoto(Activity mActivity) {
        // 相册信息
        AlbumOwnData.requestPhotoInfo(new CallBackObj() {
            @Override
            public void onBack(Object obj) {
                // Stops if the activity is gone or finishing, or if the result is not an album
                // model.
                if (null == mActivity || mActivity.isFinishing()
                        || !(obj instanceof TLDCPicOrVideoList)) {
                    return;
                }
                long userId = CacheData.INSTANCE.getMUserId();
                TLDCPicOrVideoList model = (TLDCPicOrVideoList) obj;
                List<String> photoPathList = new ArrayList<>();
                List<String> photoList = new ArrayList<>();
                // 相册信息
                List<String> cList = model.getC();
                List<TLDCVideoImageLikeInfo> data = model.getData();

                if (null != cList && cList.size() > 0) {
                    photoList.addAll(cList);
                }
                List<String> bList = model.getB();
                if (null != bList && bList.size() > 0) {
                    photoList.addAll(bList);
                }
                if (photoList.size() > 0) {
                    for (String s : photoList) {
                        String s1 = (model.getA() + userId + "_" + s);
                        Logger.flowError("相册信息链接：" + s1);
                        photoPathList.add(s1);
                    }
                }
                LinearLayout contentView = mActivity.findViewById(R.id.albumContainer);
                // 清除
                contentView.removeAllViews();
                // 加入集合
                List<String> mPhotoLists = new ArrayList<>();
                if (photoPathList.size() > 0) {
                    mPhotoLists.addAll(photoPathList);
                }
                // The "addIcon" placeholder takes index 0 and shifts every photo up by one; slot 0
                // is drawn from a mipmap resource, so this string is never loaded as a URL.
                mPhotoLists.add(0, "addIcon");
                // The count includes the placeholder, so 4 photos give a count of 5, which makes 3
                // rows and 6 image slots.
                int count = mPhotoLists.size();
                int countRow = count / 2;
                if (count % 2 != 0) {
                    countRow++;
                }
                // Three parallel lists in which index k in each belongs to the same slot: row r
                // adds slots 2r and 2r + 1.
                List<ImageView> views = new ArrayList<>();
                List<View> likeTvCount = new ArrayList<>();
                List<View> view3 = new ArrayList<>();
                Logger.flowError(TAG + "加载行数：" + countRow);
                for (int i = 0; i < countRow; i++) {
                    View view = View.inflate(mActivity, R.layout.laiyuecom_album_view, null);
                    // 相片
                    ImageView imgLeft = view.findViewById(R.id.albumOne);
                    ImageView imgRight = view.findViewById(R.id.albumTwo);
                    views.add(imgLeft);
                    views.add(imgRight);
                    // 相片上面的喜欢数值(根据id)
                    View likeTvCountLeft = view.findViewById(R.id.like_album_one);
                    View likeTvCountRight = view.findViewById(R.id.like_album_two);
                    likeTvCount.add(likeTvCountLeft);
                    likeTvCount.add(likeTvCountRight);
                    // 点击效果：半透明色
                    View viewLeft = view.findViewById(R.id.albumMaskOne);
                    View viewRight = view.findViewById(R.id.albumMaskTwo);
                    view3.add(viewLeft);
                    view3.add(viewRight);
                    contentView.addView(view);
                }
                int countView = views.size();
                Logger.flowError(TAG + "照片数：" + count + "_" + "视图数：" + countView);
                // Only the first count slots are filled. When count is odd, the last right slot
                // keeps its layout defaults and gets no handlers.
                for (int i = 0; i < count; i++) {
                    if (i >= countView) {
                        break;
                    }
                    // 照片路径
                    String path = mPhotoLists.get(i);
                    // 照片视图
                    ImageView img = views.get(i);
                    // 喜欢数值
                    View tvD = likeTvCount.get(i);
                    // 视图
                    View img1 = view3.get(i);
                    // 第一张图片，上传
                    if (i == 0) {
                        // 上传图片采用mipmap的图片
                        ImageLoader.loadTransformedSized(img,
                                "",
                                BorderPosition.ALL,
                                5,
                                R.mipmap.laiyuecom_app_ic_video_verify
                        );
                        // 点亮喜欢隐藏
                        tvD.setVisibility(View.GONE);
                        // 半透明色视图隐藏
                        img1.setVisibility(View.GONE);
                    } else {
                        // 显示视图
                        img1.setVisibility(View.VISIBLE);
                        // Handlers below receive photoPathList, which has no placeholder, so each
                        // of them subtracts one from the slot index.
                        ImageLoader.loadRounded(img, path, BorderPosition.ALL, 5);
                        // 第一个视图为+号上传，往后才是照片，
                        // 点赞数据可能少于照片数，
                        // 所以必须判断data集合的大小
                        int p = i - 1;
                        // Like info at index p belongs to photo p. When the list is shorter, this
                        // slot's like view keeps its layout default state.
                        if (data.size() > p) {
                            TLDCVideoImageLikeInfo data1 = data.get(p);
                            if (null != data1) {
                                TextView tvPraise = tvD.findViewById(R.id.tv_like_count);
                                tvPraise.setText("" + data1.getLike());
                                // 显示视图
                                tvD.setVisibility(View.VISIBLE);
                                // 点亮灯
                                tvD.setSelected(true);
                            } else {
                                // 隐藏视图
                                tvD.setVisibility(View.GONE);
                            }
                        }
                    }
                    // 点击单个图片
                    clickPhoto(mActivity, img, i, photoPathList, data);
                    // 自己的点亮喜欢事件
                    clickLikeView(mActivity, tvD, i, photoPathList);
                    // 长按 删除图片事件
                    deletePhoto(mActivity, img, i, photoPathList);
                }
            }
        });
    }

}
