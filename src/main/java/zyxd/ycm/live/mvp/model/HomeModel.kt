package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.bean.TLDCBannerRequest
import com.jaltavel.baselibrary.bean.TLDCLikeDynamicRequest
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Model of the home banners and dynamic likes: each call goes to ApiService and answers on the main thread.
 */
class HomeModel {
    fun bannerList(request: TLDCBannerRequest) = RetrofitHelper.service().bannerList(request).compose(SchedulerUtils.ioToMain())
    fun likeDynamic(request: TLDCLikeDynamicRequest) = RetrofitHelper.service().likeDynamic(request).compose(SchedulerUtils.ioToMain())
}
