package zyxd.ycm.live.mvp.model

import zyxd.ycm.live.mvp.bean.User
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Model of the video config: each call goes to ApiService and answers on the main thread.
 */
class VisualModel {
    fun getVisualConfigInfo(request: User) = RetrofitHelper.service().getVisualConfigInfo(request).compose(SchedulerUtils.ioToMain())
}
