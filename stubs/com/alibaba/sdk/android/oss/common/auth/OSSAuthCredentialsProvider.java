// Stand-in for the Aliyun OSS SDK (not served here): credentials come from an auth server address.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSAuthCredentialsProvider implements OSSCredentialProvider {
    private final String authServerUrl;

    public OSSAuthCredentialsProvider(String authServerUrl) {
        this.authServerUrl = authServerUrl;
    }

    @Override
    public String getAuthServerUrl() {
        return authServerUrl;
    }
}
