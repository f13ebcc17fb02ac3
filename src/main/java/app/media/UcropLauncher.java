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

import crop.CropImageLoader;
import engine.ImageCropEngine;
import mime.MimeTypeUtils;
import resource.ColorResUtil;
import style.MainStyle;
import style.SelectorStyle;
import style.TitleBarStyle;
import target.LoadTarget;
import transition.ResourceTransition;
import utils.ColorUtils;

/**
 * 图片裁剪控制器
 */
public class UcropLauncher implements ImageCropEngine {

    /**
     * Created with defaults and never changed in this class, so the custom-colour branch below
     * follows the default status bar colour.
     */
    private final SelectorStyle config = new SelectorStyle();

    @Override
    public void startCrop(Fragment fragment, Uri sourceUri, Uri destUri, ArrayList<String> lengthRatioList, int requestCode) {
        // 获取配置参数
        com.yalantis.ucrop.a_2.a_3 options = buildUcropOptions();

        // 初始化并启动裁剪器
        com.yalantis.ucrop.a_2 ucrop =
                com.yalantis.ucrop.a_2.i(sourceUri, destUri,
                        lengthRatioList);
        ucrop.l(options);
        // 加载图片的回调
        ucrop.j(new CropImageLoader() {
            @Override
            public void loadImage(Context context, String path, ImageView iv) {
                // Nothing is loaded for a finishing or destroyed activity, and the image view is
                // left as it is.
                if (!canShowUi(context)) {
                    return;
                }
                com.bumptech.glide.b_2.v(context)
                        .u(path)
                        .U(500, 500)
                        .x0(iv);
            }

            @Override
            public void loadBitmap(Context context, Uri url, int maxWidth, int maxHeight, CropImageLoader.LoadCallback<Bitmap> call) {
                // When the context cannot show UI, call is never invoked, not even with null.
                if (!canShowUi(context)) {
                    return;
                }
                com.bumptech.glide.b_2.v(context)
                        .e()
                        .B0(url)
                        .U(maxWidth, maxHeight)
                        .u0(new LoadTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, ResourceTransition<? super Bitmap> transition) {
                                if (call != null) {
                                    call.onLoaded(resource);
                                }
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                                // A cleared load is reported as a null bitmap, so call must accept
                                // null, possibly after a real bitmap was already delivered.
                                if (call != null) {
                                    call.onLoaded(null);
                                }
                            }
                        });
            }
        });
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // must run while it is.
        ucrop.k(fragment.requireActivity(), fragment, requestCode);
    }

    /**
     * 构建UCrop配置
     */
    private com.yalantis.ucrop.a_2.a_3 buildUcropOptions() {
        com.yalantis.ucrop.a_2.a_3 options =
                new com.yalantis.ucrop.a_2.a_3();

        options.i(true);

        options.h(false);

        options.k(true);

        options.l(true);

        options.f(false);

        // 固定 1:1 裁剪比例
        options.q(1.0F, 1.0F);

        // 裁剪输出目录
        options.g(StorageDirs.Companion.getInstance().getPath(StorageDirs.DirType.images));

        options.b(false);

        options.m(getMimeTypes());

        options.d(true);

        options.e(true);

        options.j(100.0F);
        // 自定义UI
        if (config.getMainStyle().getStatusBarColor() != 0) {
            MainStyle uiConfig = config.getMainStyle();

            boolean isUcropDarkStatus = uiConfig.isDarkStatusBar();
            int ucropTopBar = uiConfig.getStatusBarColor();
            options.c(isUcropDarkStatus);

            // A non-zero but invalid colour still falls back to grey, the same as the zero case.
            if (ColorUtils.isValidColor(ucropTopBar)) {
                options.n(ucropTopBar);
                options.o(ucropTopBar);
            } else {
                options.n(ColorResUtil.getColor(R.color.ps_color_grey));
                options.o(ColorResUtil.getColor(R.color.ps_color_grey));
            }

            TitleBarStyle uiBarConfig = config.getTitleBarStyle();
            if (ColorUtils.isValidColor(uiBarConfig.getTitleTextColor())) {
                options.p(uiBarConfig.getTitleTextColor());
            } else {
                options.p(ColorResUtil.getColor(R.color.ps_color_white));
            }
        } else {
            options.n(ColorResUtil.getColor(R.color.ps_color_grey));
            options.o(ColorResUtil.getColor(R.color.ps_color_grey));

            options.p(ColorResUtil.getColor(R.color.ps_color_white));
        }

        return options;
    }

    /**
     * 获取图片格式类型
     */
    private String[] getMimeTypes() {
        return new String[]{
                MimeTypeUtils.gifType(),
                MimeTypeUtils.webpType(),
                MimeTypeUtils.bmpType()
        };
    }

    /**
     * 检查 Context 是否可以显示 UI
     */
    public static boolean canShowUi(Context context) {
        // A null context can never show UI.
        if (context == null) {
            return false;
        }

        // 如果是 Activity，检查 Activity 是否已销毁
        if (context instanceof Activity) {
            // This is checked before the ContextWrapper case because Activity is itself a
            // ContextWrapper and must be judged directly.
            return !isActivityDead((Activity) context);
        }

        // 如果是代理的 Context，检查基础 Context 是否是 Activity
        if (context instanceof ContextWrapper) {
            // Only one wrapper level is unwrapped. A base context that is not an Activity,
            // including another wrapper, is treated as able to show UI.
            ContextWrapper wrapper = (ContextWrapper) context;
            Context baseContext = wrapper.getBaseContext();
            if (baseContext instanceof Activity) {
                return !isActivityDead((Activity) baseContext);
            }
        }

        // 其他 Context 视为可以显示 UI
        return true;
    }
    public static boolean isViewAlive(View view) {
        // A null view is not alive. Otherwise the view is judged by its context.
        return view != null && canShowUi(view.getContext());
    }
    private static boolean isActivityDead(Activity activity) {
        // Null counts as dead, so callers need no separate null check.
        return activity == null ||
                activity.isFinishing() ||
                activity.isDestroyed();
    }
}
