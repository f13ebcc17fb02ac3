// Stand-in for the Tencent IM SDK internal text element.
package com.tencent.imsdk.message;

import org.json.JSONException;
import org.json.JSONObject;

public class TextElement extends MessageBaseElement {
    private String textContent;

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    @Override
    public int getElementType() {
        return TYPE_TEXT;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("text", textContent);
    }
}
