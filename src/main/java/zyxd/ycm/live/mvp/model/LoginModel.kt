package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.bean.TLDCLoginRequest
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Model of the login: each call goes to ApiService and answers on the main thread.
 */
class LoginModel {
    fun login(request: TLDCLoginRequest) = RetrofitHelper.service().login(request).compose(SchedulerUtils.ioToMain())
}
