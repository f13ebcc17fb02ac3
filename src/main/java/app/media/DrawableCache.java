package app.media;

import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * Request options that round the chosen corners, made once for each corner position and radius
 * and handed out again on later loads.
 */
public class DrawableCache {

    private static final Map<String, RequestOptions> borderOptions = new HashMap<>();

    public static synchronized RequestOptions getCachedBorder(BorderPosition type, int radius) {
        String key = type + "_" + radius;
        RequestOptions options = borderOptions.get(key);
        if (options == null) {
            options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(type, radius));
            borderOptions.put(key, options);
        }
        return options;
    }
}
