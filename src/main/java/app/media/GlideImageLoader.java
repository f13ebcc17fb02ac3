package app.media;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaltavel.baselibrary.R;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

/**
 * Singleton ImageEngine. Every call returns silently when ActivityCompatHelper rejects the context.
 */
public class GlideImageLoader implements ImageEngine {

    /**
     * 私有化构造方法
     */
    private GlideImageLoader() {

    }

    /**
     * 静态内部类
     */
    private static final class SingletonHolder {
        /**
         * Created on the first getInstance call. JVM class initialization ensures only one
         * instance, even across threads.
         */
        static final GlideImageLoader instance = new GlideImageLoader();
    }


    @Override
    public void loadImage(Context context, String url, ImageView iv) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return;
        Glide.with(context).load(url).into(iv);
    }

    @Override
    public void pauseRequests(Context context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return;
        Glide.with(context).pauseRequests();
    }

    //恢复请求
    @Override
    public void resumeRequests(Context context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return;
        Glide.with(context).resumeRequests();
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return;
        // Requests are fixed at 180x180, with CenterCrop and RoundedCorners(8) passed in that
        // order.
        Glide.with(context).asBitmap().load(url)
                .override(180, 180)
                .sizeMultiplier(0.5f)
                .transform(new CenterCrop(), new RoundedCorners(8))
                .placeholder(R.mipmap.laiyuecom_lib_iv_bg_rect_default).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int imageWidth, int imageHeight) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return;
        Glide.with(context).load(url)
                .override(imageWidth, imageHeight).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String path, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return;
        // Thumbnails are fixed at 200x200 whatever the view's size.
        Glide.with(context).load(path)
                .override(200, 200).centerCrop()
                .placeholder(R.mipmap.laiyuecom_lib_iv_bg_rect_default).into(imageView);
    }

    public static GlideImageLoader getInstance() {
        return SingletonHolder.instance;
    }


}
