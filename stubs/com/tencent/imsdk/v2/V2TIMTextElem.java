// Stand-in for the Tencent IM SDK (V2TIM) text element.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.TextElement;

public class V2TIMTextElem extends V2TIMElem {
    V2TIMTextElem(TextElement element) {
        super(element);
    }

    public String getText() {
        return ((TextElement) element).getTextContent();
    }
}
