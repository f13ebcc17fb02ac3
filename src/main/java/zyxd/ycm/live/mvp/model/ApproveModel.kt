package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.bean.TLDCAnchorApprove
import com.jaltavel.baselibrary.bean.TLDCRealNameVerifyRequest
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Model of the anchor and real-name verification: each call goes to ApiService and answers on the main thread.
 */
class ApproveModel {
    fun submitAnchorApprove(request: TLDCAnchorApprove) = RetrofitHelper.service().submitAnchorApprove(request).compose(SchedulerUtils.ioToMain())
    fun submitRealNameVerify(request: TLDCRealNameVerifyRequest) = RetrofitHelper.service().submitRealNameVerify(request).compose(SchedulerUtils.ioToMain())
}
