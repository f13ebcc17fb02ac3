package com.jaltavel.baselibrary.bean;

/**
 * Where uploaded files go: the OSS bucket and endpoint, and the domain their read URLs start with.
 */
public class TLDCOssRespond {

    private String bucketName;
    private String ossEndPoint;
    private String sourceDomain;

    public String getBucketName() {
        return bucketName;
    }

    public String getOssEndPoint() {
        return ossEndPoint;
    }

    public String getSourceDomain() {
        return sourceDomain;
    }
}
