// Stand-in for the Tencent IM SDK (V2TIM) message listener: subclasses override what they handle,
// the rest is ignored as in the SDK.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
        // ignored unless overridden
    }

    public void onRecvMessageRevoked(String msgID, V2TIMUserFullInfo operateUser, String reason) {
        // ignored unless overridden
    }
}
