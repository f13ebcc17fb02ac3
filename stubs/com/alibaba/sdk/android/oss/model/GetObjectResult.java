// Stand-in for the Aliyun OSS SDK (not served here): a downloaded object, read from objectContent.
package com.alibaba.sdk.android.oss.model;

import java.io.InputStream;

public class GetObjectResult {
    private final InputStream objectContent;
    private final long contentLength;
    private final String eTag;
    private final String requestId;

    public GetObjectResult(InputStream objectContent, long contentLength, String eTag, String requestId) {
        this.objectContent = objectContent;
        this.contentLength = contentLength;
        this.eTag = eTag;
        this.requestId = requestId;
    }

    public InputStream getObjectContent() { return objectContent; }
    public long getContentLength() { return contentLength; }
    public String getETag() { return eTag; }
    public String getRequestId() { return requestId; }
}
