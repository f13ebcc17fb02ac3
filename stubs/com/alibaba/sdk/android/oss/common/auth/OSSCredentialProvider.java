// Stand-in for the Aliyun OSS SDK (not served here): where a client gets the credentials it signs requests with.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
    /** The address credentials are fetched from. */
    String getAuthServerUrl();
}
