/*
 * Sends the two verification submissions through ApproveModel and reports their outcome.
 * submitAnchorApprove reports to the attached ApproveView. submitRealNameVerify reports to a
 * PageView callback, which must be set with setCallback before submitting. Both requests retry
 * with RetryWithDelay, hide the view's loading state once a result arrives, and register their
 * subscription with addDisposable.
 */
package zyxd.ycm.live.mvp.presenter

import com.jaltavel.baselibrary.bean.TLDCAnchorApprove
import com.jaltavel.baselibrary.bean.TLDCRealNameVerifyRequest
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import app.callback.PageView
import app.media.DebugLog
import app.view.ApproveView
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.ApproveModel

/**
 * @description 实名认证P层
 */
class ApprovePresenter : BasePresenter<ApproveView>() {
    private val modelLazy: Lazy<ApproveModel> = lazy(ApproveModelFactory)
    /**
     * Used only once: submitRealNameVerify clears it after its first result, whether success or
     * failure.
     */
    private var callback: PageView? = null

    fun setCallback(callback: PageView) {
        this.callback = callback
    }

    private val model: ApproveModel by modelLazy
    /**
     * Both the error and the success reply go to the view, and hideLoading follows either branch
     * of a reply.
     */
    fun submitAnchorApprove(anchorApprove: TLDCAnchorApprove) {
        DebugLog.flowError("真人认证提交参数= $anchorApprove")
        val observable = model.submitAnchorApprove(anchorApprove).retryWhen(RetryWithDelay())
        val disposable = observable
            .subscribe({
                val view = view
                if (view != null) {
                    DebugLog.flowError("真人认证提交成功= $it")
                    if (it.code != 0) {
                        view.showError(it.code, it.msgCode, it.msg)
                    } else {

                        view.approveSuccess(it.msg)
                    }
                    view.hideLoading()
                }
            }, {
                val view = view
                if (view != null) {
                    view.hideLoading()
                    view.showError(0, 0, "${it.message}")
                }
            })
        addDisposable(disposable)
    }

    fun submitRealNameVerify(realNameVerify: TLDCRealNameVerifyRequest) {
        DebugLog.flowError("实名认证老页面--提交参数= $realNameVerify")
        val observable = model.submitRealNameVerify(realNameVerify).retryWhen(RetryWithDelay())
        val disposable = observable
            .subscribe({
                val view = view
                // If the view is gone, the callback is neither called nor cleared.
                if (view != null) {
                    DebugLog.flowError("实名认证老页面--提交成功= $it")
                    if (it.code != 0) {
                        // Server rejections go only to the callback, not to showError.
                        val callback1: PageView? = callback
                        callback1?.onFail(it.code, it.msg)
                    } else {
                        val callback1: PageView? = callback
                        callback1?.onSuccess(it.code, it.msg)
                    }
                    // Cleared after one result, so a second submission without a new setCallback
                    // reports to no callback.
                    callback = null
                    view.hideLoading()
                }
            }, {
                val view = view
                if (view != null) {
                    // Failures reach both the view, with code 0, and the callback, with a fixed
                    // message. The callback is then cleared.
                    view.hideLoading()
                    view.showError(0, 0, "${it.message}")
                    val callback1: PageView? = callback
                    callback1?.onFail(0, "实名认证未知错误异常")
                    callback = null
                    DebugLog.flowError("实名认证老页面--认证 错误" + it.message)
                }
            })
        addDisposable(disposable)
    }
}
