package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.bean.TLDCVideoCall
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Model of the hanging up, cancelling and rejecting a call: each call goes to ApiService and answers on the main thread.
 */
class ChatEndModel {
    fun disconnectCall(request: TLDCVideoCall) = RetrofitHelper.service().disconnectCall(request).compose(SchedulerUtils.ioToMain())
    fun cancelCall(request: TLDCVideoCall) = RetrofitHelper.service().cancelCall(request).compose(SchedulerUtils.ioToMain())
    fun rejectCall(request: TLDCVideoCall) = RetrofitHelper.service().rejectCall(request).compose(SchedulerUtils.ioToMain())
}
