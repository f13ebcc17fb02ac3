package zyxd.ycm.live.mvp.presenter

import app.callback.PageView
import app.view.PlainView
import com.jaltavel.baselibrary.bean.TLDCPerfect
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.FindModel

/**
 * Sends the profile a user filled in (avatar, nickname, sex, birthday, invite code). The callback
 * hears onSuccess with the server's code 0, or onFail with its code and message (-1 when the request
 * itself failed); left null, results are dropped.
 */
class PerfectInfoPresenter : BasePresenter<PlainView>() {

    private val model by lazy { FindModel() }

    private var callback: PageView? = null

    fun setCallback(callback: PageView) {
        this.callback = callback
    }

    fun submitInfo(perfect: TLDCPerfect) {
        model.uploadUserInfo(perfect).retryWhen(RetryWithDelay())
            .subscribe({ result ->
                if (result.code != 0) {
                    callback?.onFail(result.code, result.msg)
                } else {
                    callback?.onSuccess(result.code, result.msg)
                }
            }, {
                callback?.onFail(-1, "完善资料未知错误异常")
            }).apply {
                addDisposable(this)
            }
    }
}
