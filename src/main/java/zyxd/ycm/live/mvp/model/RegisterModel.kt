package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.bean.TLDCBindAccount
import zyxd.ycm.live.mvp.bean.Code
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Model of the verify code and account binding: each call goes to ApiService and answers on the main thread.
 */
class RegisterModel {
    fun e(request: Code) = RetrofitHelper.service().sendVerifyCode(request).compose(SchedulerUtils.ioToMain())
    fun d(request: TLDCBindAccount) = RetrofitHelper.service().bindAccount(request).compose(SchedulerUtils.ioToMain())
}
