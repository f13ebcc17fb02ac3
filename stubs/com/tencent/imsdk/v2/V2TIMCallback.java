// Stand-in for the Tencent IM SDK (V2TIM) callback without a result; see stubs/com/tencent/imsdk.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
