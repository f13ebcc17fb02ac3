package com.jaltavel.baselibrary.bean;

import java.io.Serializable;

public class TLDCCryptolaliaDetailData implements Serializable {

    private TLDCCryptolaliaMainDataOv secretPaperVO;
    private String receiveDate;
    private String reportUrl;

    public TLDCCryptolaliaMainDataOv getSecretPaperVO() {
        return secretPaperVO;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    public String getReportUrl() {
        return reportUrl;
    }
}
