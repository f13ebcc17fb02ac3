package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.bean.TLDCReport
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Model of the report reasons and reports: each call goes to ApiService and answers on the main thread.
 */
class ReportModel {
    fun d() = RetrofitHelper.service().reportReasonList().compose(SchedulerUtils.ioToMain())
    fun e(request: TLDCReport) = RetrofitHelper.service().submitReport(request).compose(SchedulerUtils.ioToMain())
}
