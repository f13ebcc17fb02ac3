// Stand-in for the Tencent IM SDK (V2TIM) offline-push manager: the vendor token is accepted and kept;
// there is no push service here to hand it to.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.manager.BaseManager;

public class V2TIMOfflinePushManager {
    static final V2TIMOfflinePushManager INSTANCE = new V2TIMOfflinePushManager();
    private volatile V2TIMOfflinePushConfig config;

    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        this.config = config;
        if (callback != null) BaseManager.getInstance().runOnMain(callback::onSuccess);
    }

    public V2TIMOfflinePushConfig getOfflinePushConfig() {
        return config;
    }
}
