package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.bean.TLDCAddHelloContentRequest
import com.jaltavel.baselibrary.bean.TLDCDelHelloContentRequest
import com.jaltavel.baselibrary.bean.TLDCEditHelloContentRequest
import com.jaltavel.baselibrary.bean.TLDCHelloContentAdviceListRequest
import com.jaltavel.baselibrary.bean.TLDCQuickAccostToUserRequest
import com.jaltavel.baselibrary.bean.TLDCRequestUserInfo
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Model of the greeting (hello) contents: each call goes to ApiService and answers on the main thread.
 */
class HelloModel {
    fun getHelloContentAdviceList(request: TLDCHelloContentAdviceListRequest) = RetrofitHelper.service().getHelloContentAdviceList(request).compose(SchedulerUtils.ioToMain())
    fun addHelloContent(request: TLDCAddHelloContentRequest) = RetrofitHelper.service().addHelloContent(request).compose(SchedulerUtils.ioToMain())
    fun delHelloContent(request: TLDCDelHelloContentRequest) = RetrofitHelper.service().delHelloContent(request).compose(SchedulerUtils.ioToMain())
    fun editHelloContent(request: TLDCEditHelloContentRequest) = RetrofitHelper.service().editHelloContent(request).compose(SchedulerUtils.ioToMain())
    fun myHelloContentList(request: TLDCRequestUserInfo) = RetrofitHelper.service().myHelloContentList(request).compose(SchedulerUtils.ioToMain())
    fun quickAccostToUser(request: TLDCQuickAccostToUserRequest) = RetrofitHelper.service().quickAccostToUser(request).compose(SchedulerUtils.ioToMain())
    fun uploadVoiceSign(request: TLDCDelHelloContentRequest) = RetrofitHelper.service().uploadVoiceSign(request).compose(SchedulerUtils.ioToMain())
}
