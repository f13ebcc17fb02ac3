/*
 * Logs the result of one tracking upload. When counting is on, it also adds one to a success count
 * kept in preferences under the given key, which TrackerPoint reads to cap repeat uploads.
 */
package com.jaltavel.baselibrary.trakerpoint

import app.media.Logger
import app.common.ViewUtils
import com.jaltavel.baselibrary.utils.http.XRequestBack
import storage.PrefsHelper

class ReportCallback(private val countEnabled: Boolean, private val key: String): XRequestBack() {

    override fun onFail(data: String?, baseCode: Int, extra: Int) {
        super.onFail(data, baseCode, extra)
        Logger.info("\u4e0a\u4f20\u70b9\u4f4d\u5931\u8d25: " + data + " --- " + baseCode + "---")
    }

    override fun onSuccess(data: Any?, msg: String?, baseCode: Int, extra: Int
    ) {
        super.onSuccess(data, msg, baseCode, extra)
        Logger.info("\u4e0a\u4f20\u6210\u529f\uff0c\u5b58\u50a8\u6570\u636e: " + msg + " --- " + baseCode + " ---")
        // The count starts at 0 when the key is absent and rises only on success. For example, a
        // stored 3 becomes 4.
        if(countEnabled){
            var pointNum = PrefsHelper.getInstance(ViewUtils.getContext()).getInt(key, 0)
            pointNum += 1
            PrefsHelper.getInstance(ViewUtils.getContext()).putInt(key, pointNum)
            Logger.info("\u4e0a\u4f20\u6210\u529f\uff0c\u5b58\u50a8\u6570\u636e: \u6b21\u6570\uff1a" + pointNum + "---key:" + key)
        }
    }
}
