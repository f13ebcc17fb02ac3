// Stand-in for the Aliyun face verification SDK (not served here): receives the verification outcome.
package com.alipay.face.api;

public interface ZIMCallback {
    /** Returns true when the response was handled. */
    boolean response(ZIMResponse response);
}
