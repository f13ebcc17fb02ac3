// Stand-in for the Tencent IM SDK internal custom element (bytes the app fills with JSON).
package com.tencent.imsdk.message;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomElement extends MessageBaseElement {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public int getElementType() {
        return TYPE_CUSTOM;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("data", data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP));
    }
}
