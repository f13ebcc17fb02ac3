// Stand-in for the Tencent IM SDK (V2TIM) custom element.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.CustomElement;

public class V2TIMCustomElem extends V2TIMElem {
    V2TIMCustomElem(CustomElement element) {
        super(element);
    }

    public byte[] getData() {
        return ((CustomElement) element).getData();
    }
}
