// Stand-in for the Aliyun OSS SDK (not served here): what the server answered to an upload.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    private final String eTag;
    private final String requestId;

    public PutObjectResult(String eTag, String requestId) {
        this.eTag = eTag;
        this.requestId = requestId;
    }

    public String getETag() { return eTag; }
    public String getRequestId() { return requestId; }
}
