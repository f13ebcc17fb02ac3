// Stand-in for the Aliyun OSS SDK (not served here): told how many bytes of a transfer are done.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
