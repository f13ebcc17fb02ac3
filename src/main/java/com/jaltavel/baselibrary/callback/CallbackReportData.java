/*
 * Callback that delivers a list of TLDCReportDetail entries through onBack.
 */
package com.jaltavel.baselibrary.callback;

import com.jaltavel.baselibrary.bean.TLDCReportDetail;

import java.util.List;

public interface CallbackReportData {
    void onBack(List<TLDCReportDetail> datas);
}
