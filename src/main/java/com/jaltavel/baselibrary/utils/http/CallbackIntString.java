package com.jaltavel.baselibrary.utils.http;

/**
 * Request result as a code and a message.
 */
public interface CallbackIntString {
    void onCallback(int code, String msg);
}
