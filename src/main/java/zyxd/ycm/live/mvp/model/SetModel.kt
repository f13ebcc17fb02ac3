package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.bean.TLDCSayHelloInfo
import zyxd.ycm.live.mvp.bean.User
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Model of the settings: each call goes to ApiService and answers on the main thread.
 */
class SetModel {
    fun getSettingInfo(request: User) = RetrofitHelper.service().getSettingInfo(request).compose(SchedulerUtils.ioToMain())
    fun updateSayHello(request: TLDCSayHelloInfo) = RetrofitHelper.service().updateSayHello(request).compose(SchedulerUtils.ioToMain())
}
