package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.jaltavel.baselibrary.bean.TLDCVideoImageLikeInfo;

import java.util.List;

/**
 * 相册：自己的相册页面
 */
public interface AlbumOwnImpl {

    /**
     * 添加照片：照片选择插件
     */
    void addPhoto(Activity activity);

    /**
     * 删除照片：删除照片并提示
     */
    void deletePhoto(Activity activity, ImageView img, int pos, List<String> mPhotoLists);

    /**
     * 上传图片
     */
    void uploadToAliYun(Activity context, List<String> photoList);

    /**
     * 上传图片到自己服务器
     */
    void uploadToAppServer(Activity context, List<String> photoPathList);

    /**
     * 点击单图事件：查看大图
     */
    void clickPhoto(Activity activity, ImageView img, int pos, List<String> mPhotoLists, List<TLDCVideoImageLikeInfo> data);

    // 更新相册：把图片显示到对应的位置上、以及喜欢事件
    void updatePhoto(Activity mActivity);

    /**
     * 点击喜欢事件，对自己的喜欢或点亮
     */
    void clickLikeView(Activity context, View clickLike, int pos, List<String> mPhotoLists);

}
