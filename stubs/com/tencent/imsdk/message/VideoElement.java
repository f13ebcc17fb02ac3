// Stand-in for the Tencent IM SDK internal video element (only received: the app sends no video).
package com.tencent.imsdk.message;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoElement extends MessageBaseElement {
    private final String path;
    private final int duration;

    VideoElement(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    @Override
    public int getElementType() {
        return TYPE_VIDEO;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        putFile(json, path);
        json.put("duration", duration);
    }
}
