// Stand-in for the Tencent IM SDK internal image element: the file travels inside the relayed message.
package com.tencent.imsdk.message;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageElement extends MessageBaseElement {
    private final String path;

    public ImageElement(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int getElementType() {
        return TYPE_IMAGE;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        putFile(json, path);
    }
}
