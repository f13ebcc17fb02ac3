package com.jaltavel.baselibrary.utils.http;

/**
 * Request result as a message, a code and the caller's request index.
 */
public interface CallbackStringIntInt {
    void onCallback(String msg, int code, int request);
}
