/*
 * A Glide bitmap transformation that center-crops to the target size and then rounds a chosen set
 * of corners. The constructor turns a BorderPosition into four corner flags and converts the
 * radius from dp to pixels; transform crops and hands the result to roundBitmap, which redraws it
 * through a shader onto a pooled bitmap. cacheId folds the pixel radius and the flags into one
 * string that drives the disk cache key, equals and hashCode, so Glide reuses cached output only
 * for transformations with the same corners and radius.
 */
package app.media;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation extends BitmapTransformation {

    private float radius = 0f;
    private boolean topLeftRounded = false;
    private boolean topRightRounded = false;
    private boolean bottomLeftRounded = false;
    private boolean bottomRightRounded = false;

    public RoundedCornersTransformation(BorderPosition position, int radius) {

        // Positions not listed here, such as TOP_HOME_ICON, leave all four flags false, which
        // gives square corners.
        switch (position) {
            case ALL:
                topLeftRounded = true;
                topRightRounded = true;
                bottomLeftRounded = true;
                bottomRightRounded = true;
                break;
            case TOP:
                topLeftRounded = true;
                topRightRounded = true;
                break;

            case BOTTOM:
                bottomLeftRounded = true;
                bottomRightRounded = true;

                break;
            case LEFT:
                topLeftRounded = true;
                bottomLeftRounded = true;
                break;
            case RIGHT:
                topRightRounded = true;
                bottomRightRounded = true;
                break;
            case TOP_LEFT:
                topLeftRounded = true;
                break;

            case TOP_RIGHT:
                topRightRounded = true;
                break;

            case BOTTOM_LEFT:
                bottomLeftRounded = true;
                break;

            case BOTTOM_RIGHT:

                bottomRightRounded = true;
                break;
            default:
                break;
        }
        // The radius is in dp scaled by the system display density: radius 8 at density 3.0
        // becomes 24.0 px.
        this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        // Cropping first means the corners are rounded on the final outWidth x outHeight bitmap,
        // not on the source.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundBitmap(this, pool, bitmap);
    }


    private Bitmap roundBitmap(RoundedCornersTransformation rccCover, BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap bitmap2 = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap2);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight());
        // The round rect rounds all four corners; each corner that must stay square is then
        // overdrawn with a radius-sized square using the same shader, so it shows the image's own
        // pixels rather than a fill color.
        canvas.drawRoundRect(rectF, rccCover.radius, rccCover.radius, paint);
        // 不需要圆角的角用直角覆盖
        if (!rccCover.topLeftRounded) {
            canvas.drawRect(0, 0, rccCover.radius, rccCover.radius, paint);
        }
        if (!rccCover.topRightRounded) {
            canvas.drawRect(rectF.right - rccCover.radius, 0, rectF.right, rccCover.radius, paint);
        }

        if (!rccCover.bottomLeftRounded) {
            canvas.drawRect(0, rectF.bottom - rccCover.radius, rccCover.radius, rectF.bottom, paint);
        }

        if (!rccCover.bottomRightRounded) {
            canvas.drawRect(rectF.right - rccCover.radius, rectF.bottom - rccCover.radius, rectF.right, rectF.bottom, paint);
        }
        return bitmap2;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // CHARSET is Glide's UTF-8 key charset, so equal ids give equal disk keys.
        messageDigest.update(cacheId().getBytes(CHARSET));
    }

    private String cacheId() {
        // Example: TOP with radius 8 at density 3.0 gives
        // "app.media.RoundedCornersTransformation:24.0:true:true:false:false"; since the pixel
        // radius is used, one dp radius on screens of different density gives different keys.
        return getClass().getName() + ":" + radius + ":" + topLeftRounded + ":" + topRightRounded
                + ":" + bottomLeftRounded + ":" + bottomRightRounded;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash follow cacheId, because Glide's memory cache needs equals, hashCode
        // and the disk key to agree.
        return o instanceof RoundedCornersTransformation
                && cacheId().equals(((RoundedCornersTransformation) o).cacheId());
    }

    @Override
    public int hashCode() {
        return cacheId().hashCode();
    }
}
