package com.jaltavel.baselibrary.utils.http;

/**
 * Request result as the data (null on failure), a message, a code and the caller's request index.
 */
public interface CallbackObjectStrIntInt {
    void onCallback(Object data, String msg, int code, int request);
}
