/*
 * Turns an image uri or file path into a bitmap sized for display. decodeSampled reads the bounds,
 * gets the EXIF rotation from readRotation, picks a sample size against a 480x800 box, decodes,
 * re-encodes to JPEG with compressToLimit until it is about 100 KB, and finally turns the result
 * upright with rotate. decodePath feeds a file path into the same pipeline.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * 压缩图片大小
     */
    public static Bitmap compressToLimit(Bitmap bitmap) {
        // The input bitmap is not recycled here; the caller keeps it and gets back a new bitmap
        // decoded from the final JPEG bytes.
        int size = 100;           //最大100k
        int quality = 100;         //默认质量
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // The size test uses whole kilobytes by integer division, so 102,399 bytes counts as 99 KB
        // and ends the loop. Each pass encodes at the current quality and only then lowers it: the
        // first pass repeats 100, the second tries 90, then 80.
        while (baos.toByteArray().length / 1024 > size) {
            baos.reset();//清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);//这里压缩quality%，把压缩后的数据存放到baos中
            quality -= 10;//每次减少10
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap2 = BitmapFactory.decodeStream(bais, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap2;
    }

    //返回选择图片的旋转角度
    public static int readRotation(Uri uri) {
        // Only the three plain rotations map to degrees; mirrored or transposed orientations, a
        // missing tag and an IOException all give 0.
        int rotate = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(FileUtils.getUriPath(uri));
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }


    public static Bitmap decodeSampled(Uri uri) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = AppContext.Companion.getContextDelegate().getContentResolver().openInputStream(uri);
            BitmapFactory.Options sBigPicopts = new BitmapFactory.Options();
            // This first decode fills only outWidth and outHeight without allocating pixels, but
            // it consumes the stream, so the uri is opened again for the real decode.
            sBigPicopts.inJustDecodeBounds = true;
            sBigPicopts.inDither = true;
            sBigPicopts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeStream(is, null, sBigPicopts);
            is.close();

            int width = sBigPicopts.outWidth;
            int height = sBigPicopts.outHeight;
            //-1解码失败处理
            if (width == -1 || height == -1) {
                return null;
            }

            //计算旋转角度
            int rotation = readRotation(uri);
            //图片的最大宽度与高度
            float flagWidth = 480.0f;
            float flagHeight = 800.0f;
            // At 90 or 270 degrees the stored pixels lie sideways, so the box becomes 800x480: a
            // stored 4000x3000 photo is then measured as 4000 / 800 = 5.0.
            if (rotation == 90 || rotation == 270) {
                flagWidth = 800.0f;
                flagHeight = 480.0f;
            }
            //大图默认压缩比例
            float ratio = 1.0f;

            // Example: a 3000x4000 image gives 4000 / 800 = 5.0. An image with equal width and
            // height is measured against the width limit.
            if (width >= height && width > flagWidth) {
                ratio = (float) width / (float) flagWidth;
            } else if (width < height && height > flagHeight) {
                ratio = (float) height / (float) flagHeight;
            }
            // The cast truncates, so a 1000x1200 image gives 1200 / 800 = 1.5 and a sample size of
            // 1, a full-size decode; the decoder also rounds other values down to a power of two,
            // so 5 decodes as 4.
            int inSampleSize = (int) ratio;
            if (inSampleSize <= 0) {
                inSampleSize = 1;
            }

            sBigPicopts.inJustDecodeBounds = false;
            sBigPicopts.inSampleSize = inSampleSize;
            sBigPicopts.inDither = true;
            sBigPicopts.inPreferredConfig = Bitmap.Config.ARGB_8888;

            is = AppContext.Companion.getContextDelegate().getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(is, null, sBigPicopts);
            is.close();

            // If the full decode returned null, compressToLimit throws and the catch returns null;
            // the sampled bitmap is recycled only once its compressed copy exists.
            Bitmap compressed = compressToLimit(bitmap);
            bitmap.recycle();
            bitmap = compressed;

            bitmap = rotate(bitmap, rotation);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public static Bitmap decodePath(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return null;
        } else {
            return decodeSampled(Uri.fromFile(new File(imgPath)));
        }
    }

    public static Bitmap rotate(Bitmap bitmap, int rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError oom) {
            // 内存不足时使用原图
        }
        // When createBitmap returns the source itself or runs out of memory, the source is
        // returned unrotated and kept; otherwise it is recycled, so callers must use only the
        // returned bitmap.
        if (result == null) {
            result = bitmap;
        }

        if (bitmap != result) {
            bitmap.recycle();
        }
        return result;
    }

}
