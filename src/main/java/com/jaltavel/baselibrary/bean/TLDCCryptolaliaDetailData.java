package com.jaltavel.baselibrary.bean;

import java.io.Serializable;

public class TLDCCryptolaliaDetailData implements Serializable {

    private SecretPaperVO secretPaperVO;
    private String receiveDate;
    private String reportUrl;

    public SecretPaperVO getSecretPaperVO() {
        return secretPaperVO;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public static class SecretPaperVO implements Serializable {

    }
}
