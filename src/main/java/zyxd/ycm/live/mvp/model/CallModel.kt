package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.bean.TLDCFollow
import com.jaltavel.baselibrary.bean.TLDCSendGift
import com.jaltavel.baselibrary.bean.TLDCSpjc
import com.jaltavel.baselibrary.bean.TLDCVideoCall2
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Model of the outgoing call room: each call goes to ApiService and answers on the main thread.
 */
class CallModel {
    fun checkVideoCall(request: TLDCSpjc) = RetrofitHelper.service().checkVideoCall(request).compose(SchedulerUtils.ioToMain())
    fun sendGift(request: TLDCSendGift) = RetrofitHelper.service().sendGift(request).compose(SchedulerUtils.ioToMain())
    fun follow(request: TLDCFollow) = RetrofitHelper.service().follow(request).compose(SchedulerUtils.ioToMain())
    fun callToUser(request: TLDCVideoCall2) = RetrofitHelper.service().callToUser(request).compose(SchedulerUtils.ioToMain())
}
