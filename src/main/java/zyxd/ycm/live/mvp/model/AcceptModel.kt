package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.bean.TLDCFollow
import com.jaltavel.baselibrary.bean.TLDCSpjc
import com.jaltavel.baselibrary.bean.TLDCVideoCall
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Model of the 接听界面m层: answering an incoming call: each call goes to ApiService and answers on the main thread.
 */
class AcceptModel {
    fun connectCall(request: TLDCVideoCall) = RetrofitHelper.service().connectCall(request).compose(SchedulerUtils.ioToMain())
    fun checkVideoCall(request: TLDCSpjc) = RetrofitHelper.service().checkVideoCall(request).compose(SchedulerUtils.ioToMain())
    fun follow(request: TLDCFollow) = RetrofitHelper.service().follow(request).compose(SchedulerUtils.ioToMain())
    fun getCallInfo(request: TLDCVideoCall) = RetrofitHelper.service().getCallInfo(request).compose(SchedulerUtils.ioToMain())
}
