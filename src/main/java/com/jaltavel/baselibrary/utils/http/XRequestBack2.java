package com.jaltavel.baselibrary.utils.http;

/**
 * Result of two requests made together: the data of both, or one failure.
 */
public interface XRequestBack2<A, B> {
    void onSuccess(A first, B second);

    void onFail(Throwable throwable);
}
