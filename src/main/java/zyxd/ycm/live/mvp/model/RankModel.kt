package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.bean.TLDCGuardRequest
import com.jaltavel.baselibrary.bean.TLDCHomeFollow
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Model of the visitor, guard and call-record lists: each call goes to ApiService and answers on the main thread.
 */
class RankModel {
    fun e(request: TLDCHomeFollow) = RetrofitHelper.service().visiterList(request).compose(SchedulerUtils.ioToMain())
    fun f(request: TLDCGuardRequest) = RetrofitHelper.service().guardList(request).compose(SchedulerUtils.ioToMain())
    fun d(request: TLDCHomeFollow) = RetrofitHelper.service().callRecordList(request).compose(SchedulerUtils.ioToMain())
}
