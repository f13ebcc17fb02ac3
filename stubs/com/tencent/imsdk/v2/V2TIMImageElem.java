// Stand-in for the Tencent IM SDK (V2TIM) image element: one image, whose url is where the file is
// found on this device (the relay carries the file itself).
package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;

import com.tencent.imsdk.message.ImageElement;

import java.util.Collections;
import java.util.List;

public class V2TIMImageElem extends V2TIMElem {
    V2TIMImageElem(ImageElement element) {
        super(element);
    }

    public String getPath() {
        return ((ImageElement) element).getPath();
    }

    public List<V2TIMImage> getImageList() {
        return Collections.singletonList(new V2TIMImage(getPath()));
    }

    public static class V2TIMImage {
        private final String url;
        private final BitmapFactory.Options bounds = new BitmapFactory.Options();

        V2TIMImage(String url) {
            this.url = url;
            bounds.inJustDecodeBounds = true;
            if (url != null) BitmapFactory.decodeFile(url, bounds);
        }

        public String getUrl() {
            return url;
        }

        /** Pixels, 0 when the file cannot be read. */
        public int getWidth() {
            return Math.max(bounds.outWidth, 0);
        }

        public int getHeight() {
            return Math.max(bounds.outHeight, 0);
        }
    }
}
