// Stand-in for the Tencent IM SDK (V2TIM) simple listener for one-to-one text and custom messages.
package com.tencent.imsdk.v2;

public abstract class V2TIMSimpleMsgListener {
    public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
        // ignored unless overridden
    }

    public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
        // ignored unless overridden
    }
}
