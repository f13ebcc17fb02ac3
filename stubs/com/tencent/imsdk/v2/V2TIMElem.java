// Stand-in for the Tencent IM SDK (V2TIM) message element base: a view of one internal element.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.MessageBaseElement;

public class V2TIMElem {
    final MessageBaseElement element;

    V2TIMElem(MessageBaseElement element) {
        this.element = element;
    }
}
