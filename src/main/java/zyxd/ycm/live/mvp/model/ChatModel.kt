package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.bean.TLDCQuickTipsRequest
import com.jaltavel.baselibrary.bean.TLDCSendGift
import com.jaltavel.baselibrary.bean.TLDCSendImMessageRequest
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Model of the chat page: each call goes to ApiService and answers on the main thread.
 */
class ChatModel {
    fun getImPageInfo(request: TLDCQuickTipsRequest) = RetrofitHelper.service().getImPageInfo(request).compose(SchedulerUtils.ioToMain())
    fun sendGift(request: TLDCSendGift) = RetrofitHelper.service().sendGift(request).compose(SchedulerUtils.ioToMain())
    fun sendImMessageV2(request: TLDCSendImMessageRequest) = RetrofitHelper.service().sendImMessageV2(request).compose(SchedulerUtils.ioToMain())
}
