// Stand-in for the Aliyun face verification SDK (not served here): the outcome of a verification (1000 = passed).
package com.alipay.face.api;

public class ZIMResponse {
    public int code;
    public String reason;

    public ZIMResponse(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }
}
