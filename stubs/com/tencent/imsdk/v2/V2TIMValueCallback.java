// Stand-in for the Tencent IM SDK (V2TIM) callback with a result; see stubs/com/tencent/imsdk.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
