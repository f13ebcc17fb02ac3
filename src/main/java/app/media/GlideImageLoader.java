package app.media;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaltavel.baselibrary.R;

import bitmap.CenterCrop;
import bitmap.RoundedCorners;
import contextcheck.ContextChecker;
import imageengine.ImageEngine;

/**
 * Singleton ImageEngine. Every call returns silently when ContextChecker rejects the context.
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
        if (!ContextChecker.isValid(context)) return;
        Glide.with(context).load(url).into(iv);
    }

    @Override
    public void pauseRequests(Context context) {
        if (!ContextChecker.isValid(context)) return;
        Glide.with(context).x();
    }

    //恢复请求
    @Override
    public void resumeRequests(Context context) {
        if (!ContextChecker.isValid(context)) return;
        Glide.with(context).y();
    }

    @Override
    public void loadRoundedCover(Context context, String url, ImageView imageView) {
        if (!ContextChecker.isValid(context)) return;
        // Requests are fixed at 180x180, with CenterCrop and RoundedCorners(8) passed in that
        // order.
        Glide.with(context).e().load(url)
                .override(180, 180)
                .c0(0.5f)
                .i0(new CenterCrop(), new RoundedCorners(8))
                .V(R.mipmap.laiyuecom_lib_iv_bg_rect_default).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int imageWidth, int imageHeight) {
        if (!ContextChecker.isValid(context)) return;
        Glide.with(context).load(url)
                .override(imageWidth, imageHeight).into(imageView);
    }

    @Override
    public void loadThumbnail(Context context, String path, ImageView imageView) {
        if (!ContextChecker.isValid(context)) return;
        // Thumbnails are fixed at 200x200 whatever the view's size.
        Glide.with(context).load(path)
                .override(200, 200).c()
                .V(R.mipmap.laiyuecom_lib_iv_bg_rect_default).into(imageView);
    }

    public static GlideImageLoader getInstance() {
        return SingletonHolder.instance;
    }


}
