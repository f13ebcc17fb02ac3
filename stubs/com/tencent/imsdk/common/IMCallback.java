// Stand-in for the Tencent IM SDK internal callback: the SDK calls success/fail, and unless a
// subclass overrides them they are handed on to the wrapped V2TIMCallback or V2TIMValueCallback.
package com.tencent.imsdk.common;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

public class IMCallback<T> {
    private final Object callback;

    public IMCallback(Object callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public void success(T data) {
        if (callback instanceof V2TIMValueCallback) {
            ((V2TIMValueCallback<T>) callback).onSuccess(data);
        } else if (callback instanceof V2TIMCallback) {
            ((V2TIMCallback) callback).onSuccess();
        }
    }

    public void fail(int code, String desc) {
        error(code, desc);
    }

    /** A failure that still carries partial results; the wrapped callback only gets the error. */
    public void fail(int code, String desc, T data) {
        error(code, desc);
    }

    private void error(int code, String desc) {
        if (callback instanceof V2TIMValueCallback) {
            ((V2TIMValueCallback<?>) callback).onError(code, desc);
        } else if (callback instanceof V2TIMCallback) {
            ((V2TIMCallback) callback).onError(code, desc);
        }
    }
}
