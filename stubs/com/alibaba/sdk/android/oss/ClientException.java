// Stand-in for the Aliyun OSS SDK (not served here): a request that failed on the client side (network, file).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
