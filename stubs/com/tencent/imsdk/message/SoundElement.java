// Stand-in for the Tencent IM SDK internal sound element: the file travels inside the relayed message.
package com.tencent.imsdk.message;

import org.json.JSONException;
import org.json.JSONObject;

public class SoundElement extends MessageBaseElement {
    private final String path;
    private final int duration;

    public SoundElement(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public int getElementType() {
        return TYPE_SOUND;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        putFile(json, path);
        json.put("duration", duration);
    }
}
