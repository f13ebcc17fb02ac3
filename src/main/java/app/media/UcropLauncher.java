/*
 * Implements the picture selector's crop engine with UCrop. onStartCrop builds fixed options,
 * installs a Glide-backed image loader, and starts the crop screen from the fragment's activity
 * with the given request code. buildUcropOptions sets a locked 1:1 crop with hidden bottom
 * controls and output into the app's images directory. It skips GIF, WebP and BMP, and takes bar
 * and widget colors from a default PictureSelectorStyle or grey and white fallbacks. canShowUi and
 * isViewAlive keep images from loading into a finishing or destroyed activity.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.jaltavel.baselibrary.R;

import java.util.ArrayList;

import com.yalantis.ucrop.UCropImageEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.config.PictureMimeType;
import resource.ColorResUtil;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.utils.StyleUtils;
import com.bumptech.glide.Glide;
import com.yalantis.ucrop.UCrop;

/**
 * 图片裁剪控制器
 */
public class UcropLauncher implements CropFileEngine {

    /**
     * A default style that this class only reads, so the crop screen's colors come from
     * PictureSelectorStyle's defaults or the fallbacks below.
     */
    private final PictureSelectorStyle config = new PictureSelectorStyle();

    @Override
    public void onStartCrop(Fragment fragment, Uri sourceUri, Uri destUri, ArrayList<String> lengthRatioList, int requestCode) {
        // 获取配置参数
        UCrop.Options options = buildUcropOptions();

        // 初始化并启动裁剪器
        UCrop ucrop =
                UCrop.of(sourceUri, destUri,
                        lengthRatioList);
        ucrop.withOptions(options);
        // 加载图片的回调
        ucrop.setImageEngine(new UCropImageEngine() {
            @Override
            public void loadImage(Context context, String path, ImageView iv) {
                // When the context's activity is finishing or destroyed, the method returns
                // without loading, and the view keeps whatever it showed.
                if (!canShowUi(context)) {
                    return;
                }
                // The image is loaded at no more than 500 by 500 pixels, whatever the source size.
                Glide.with(context)
                        .load(path)
                        .override(500, 500)
                        .into(iv);
            }

            @Override
            public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, UCropImageEngine.OnCallbackListener<Bitmap> call) {
                // On this early return, call is never invoked, so UCrop receives neither a bitmap
                // nor null.
                if (!canShowUi(context)) {
                    return;
                }
                Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .override(maxWidth, maxHeight)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (call != null) {
                                    call.onCall(resource);
                                }
                            }

                            // When Glide clears the target, null is reported so the caller is not
                            // left holding a bitmap that may be recycled.
                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                                if (call != null) {
                                    call.onCall(null);
                                }
                            }
                        });
            }
        });
        // requireActivity throws if the fragment is not attached to an activity.
        ucrop.start(fragment.requireActivity(), fragment, requestCode);
    }

    /**
     * 构建UCrop配置
     */
    private UCrop.Options buildUcropOptions() {
        UCrop.Options options =
                new UCrop.Options();

        options.setHideBottomControls(true);

        // With free style off, the crop frame stays at the aspect ratio set below, so the user
        // cannot resize it freely.
        options.setFreeStyleCropEnabled(false);

        options.setShowCropFrame(true);

        options.setShowCropGrid(true);

        options.setCircleDimmedLayer(false);

        // 固定 1:1 裁剪比例
        options.withAspectRatio(1.0F, 1.0F);

        // 裁剪输出目录
        options.setCropOutputPathDir(AppDirectory.Companion.getInstance().getDirPath(AppDirectory.DirType.images));

        // Passes false to UCrop's drag-smooth-to-center option.
        options.isCropDragSmoothToCenter(false);

        // Images of these MIME types are not opened for cropping.
        options.setSkipCropMimeType(getMimeTypes());

        // Together with the next option, these pass true for UCrop's GIF/WebP crop restriction and
        // its multi-image skip restriction.
        options.isForbidCropGifWebp(true);

        options.isForbidSkipMultipleCrop(true);

        // Allows zooming up to 100 times.
        options.setMaxScaleMultiplier(100.0F);
        // 自定义UI
        if (config.getSelectMainStyle().getStatusBarColor() != 0) {
            SelectMainStyle uiConfig = config.getSelectMainStyle();

            boolean isUcropDarkStatus = uiConfig.isDarkStatusBarBlack();
            int ucropTopBar = uiConfig.getStatusBarColor();
            options.isDarkStatusBarBlack(isUcropDarkStatus);

            if (StyleUtils.checkStyleValidity(ucropTopBar)) {
                options.setStatusBarColor(ucropTopBar);
                options.setToolbarColor(ucropTopBar);
            } else {
                options.setStatusBarColor(ColorResUtil.getColor(R.color.ps_color_grey));
                options.setToolbarColor(ColorResUtil.getColor(R.color.ps_color_grey));
            }

            TitleBarStyle uiBarConfig = config.getTitleBarStyle();
            // The toolbar's title and icons take the title text color if valid, otherwise white.
            if (StyleUtils.checkStyleValidity(uiBarConfig.getTitleTextColor())) {
                options.setToolbarWidgetColor(uiBarConfig.getTitleTextColor());
            } else {
                options.setToolbarWidgetColor(ColorResUtil.getColor(R.color.ps_color_white));
            }
        } else {
            options.setStatusBarColor(ColorResUtil.getColor(R.color.ps_color_grey));
            options.setToolbarColor(ColorResUtil.getColor(R.color.ps_color_grey));

            options.setToolbarWidgetColor(ColorResUtil.getColor(R.color.ps_color_white));
        }

        return options;
    }

    /**
     * 获取图片格式类型
     */
    private String[] getMimeTypes() {
        return new String[]{
                PictureMimeType.ofGIF(),
                PictureMimeType.ofWEBP(),
                PictureMimeType.ofBMP()
        };
    }

    /**
     * 检查 Context 是否可以显示 UI
     */
    public static boolean canShowUi(Context context) {
        // A null context cannot show UI.
        if (context == null) {
            return false;
        }

        // 如果是 Activity，检查 Activity 是否已销毁
        if (context instanceof Activity) {
            return !isActivityDead((Activity) context);
        }

        // 如果是代理的 Context，检查基础 Context 是否是 Activity
        if (context instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) context;
            Context baseContext = wrapper.getBaseContext();
            if (baseContext instanceof Activity) {
                return !isActivityDead((Activity) baseContext);
            }
        }

        // 其他 Context 视为可以显示 UI
        return true;
    }
    /**
     * A null view is not alive; otherwise the result follows the view's context.
     */
    public static boolean isViewAlive(View view) {
        return view != null && canShowUi(view.getContext());
    }
    /**
     * A null activity, or one that is finishing or destroyed, counts as dead.
     */
    private static boolean isActivityDead(Activity activity) {
        return activity == null ||
                activity.isFinishing() ||
                activity.isDestroyed();
    }
}
