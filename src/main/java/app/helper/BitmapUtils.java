/*
 * Decodes images scaled down to about half the screen size, and reads remote image dimensions
 * without decoding pixels. decodeSampled buffers the whole stream into bytes so it can decode
 * twice: bounds first, then pixels with the power-of-two inSampleSize from calculateSampleSize.
 */
package app.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import app.media.ActivityUtils;
import app.media.AppContextHolder;
import app.media.DebugLog;

public class BitmapUtils {

    /**
     * Doubles the sample size while both halved dimensions divided by it still reach their
     * targets. Example: 4000x3000 against 540x960 gives halves 2000 and 1500; 1500/1 ≥ 960 makes
     * it 2, then 1500/2 = 750 < 960 stops it at 2. An image within both targets keeps 1.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int targetMaxWidth, int targetMaxHeight) {

        int width = options.outWidth;

        int height = options.outHeight;

        int inSampleSize = 1;

        DebugLog.flowError("calculateInSampleSize: out width and height is " + width + " height " + height);
        //width和height是被编码图片的原始宽高
        if (height > targetMaxHeight || width > targetMaxWidth) {

            //假设两者都大于最大尺寸值，那么将它们的一半作为被除数
            final int halfHeight = height / 2;

            final int halfWidth = width / 2;

            //当两者（原始值的一半）有一个小于最大值时便跳出，此时inSampleSize为最终的缩小倍数
            while ((halfHeight / inSampleSize) >= targetMaxHeight && (halfWidth / inSampleSize) >= targetMaxWidth) {

                //缩小的倍数为2的n次幂
                inSampleSize = 2 * inSampleSize;
            }
        }

        DebugLog.flowError("calculateInSampleSize: inSampleWidth is " + inSampleSize);

        return inSampleSize;

    }

    /**
     * Any failure while reading or decoding is printed and turned into null.
     */
    public static Bitmap decodeStreamSafely(InputStream inputStream) {
        try {
            return decodeSampled(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static Bitmap decodeSampled(InputStream inputStream) throws Exception {

        BitmapFactory.Options options = new BitmapFactory.Options();
        //这个属性为true时，只会解析当前的图片尺寸,但是不会返回bitmap对象
        options.inJustDecodeBounds = true;

        // The stream is read to the end and closed here, so it cannot be reused; both decodes work
        // from these bytes.
        byte[] bytes = readStreamBytes(inputStream);
        //只解析图片尺寸
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int maxWidth = ActivityUtils.getScreenWidth(AppContextHolder.Companion.getContext());
        int maxHeight = ActivityUtils.getScreenHeight(AppContextHolder.Companion.getContext());
        //重新计算出一个合适的inSampleSize值

        options.inSampleSize = calculateSampleSize(options, maxWidth / 2, maxHeight / 2);

        //让解码器以最优缩小倍数进行采样
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * Opens the URL on the calling thread and returns options with outWidth and outHeight filled;
     * an empty URL, a malformed URL or an I/O error gives null.
     */
    public static BitmapFactory.Options getRemoteImageSize(String imgUrl) {
        DebugLog.printError("获取在线图片长宽--链接= " + imgUrl);
        if (TextUtils.isEmpty(imgUrl)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            //此步骤非常重要。当为true的时候，不加载bitmap到内存中，只返回图片个高度等信息。
            options.inJustDecodeBounds = true;
            URL url = new URL(imgUrl);
            try (InputStream in = (InputStream) url.getContent()) {
                BitmapFactory.decodeStream(in, null, options);
            }
            return options;

        } catch (IOException e) {
            e.printStackTrace();
            DebugLog.printError("获取在线图片长宽异常= " + e.getMessage());
            return null;
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1, then closes both streams; an empty stream gives
     * an empty array.
     */
    public static byte[] readStreamBytes(InputStream ins) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = ins.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        baos.close();
        ins.close();
        return baos.toByteArray();
    }
}
