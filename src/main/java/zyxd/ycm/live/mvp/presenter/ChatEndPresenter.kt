/*
 * Sends end-of-call requests for a PlaceholderView2 screen through one lazily created
 * ChatEndModel: hanging up, cancelling and rejecting a video call. Each request retries through
 * RetryWithDelay and registers its subscription with addDisposable. Only disconnectCall acts on
 * the response beyond logging. The results of cancelCall and rejectCall are only written to
 * DebugLog, and only while a view is attached.
 */
package zyxd.ycm.live.mvp.presenter

import android.text.TextUtils
import app.media.DebugLog
import app.view.PlaceholderView2
import com.jaltavel.baselibrary.bean.TLDCVideoCall
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import io.reactivex.disposables.Disposable
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.ChatEndModel
import zyxd.ycm.live.utils.DialogUtil

class ChatEndPresenter : BasePresenter<PlaceholderView2>() {
    private val chatEndModel: Lazy<ChatEndModel>  = lazy(ChatEndModelProvider)
    fun disconnectCall(videoCall: TLDCVideoCall) {
        DebugLog.info("disconnectCall:$videoCall")

        val d: Disposable = getChatEndModel().disconnectCall(videoCall).retryWhen(RetryWithDelay())
            .subscribe({ bean ->
                DebugLog.info("挂断成功:${bean.msg}")
                view?.let {
                    // remindNoIncome receives tipsMsg for every response that arrives while a view
                    // is attached, whatever its code.
                    DialogUtil.remindNoIncome(bean.tipsMsg)
                    if (bean.code == 0) {
                        if (bean.data?.a?.let { a -> a > 0 } == true && !TextUtils.isEmpty(bean.data?.b)) {

                        }
                    }
                } ?: false
            }, { t ->
                DebugLog.info("挂断失败:" + t.message)
                // Errors are only logged, and the lambda's null result is discarded.
                null
            })
        addDisposable(d)

    }

    fun cancelCall(videoCall: TLDCVideoCall) {
        DebugLog.info("disconnectCall:$videoCall")
        val d: Disposable = getChatEndModel().cancelCall(videoCall).retryWhen(RetryWithDelay())
            .subscribe({ bean -> view?.let {
                DebugLog.info("取消成功:${bean.msg}")

            } ?: false}, { t ->
                view?.let { DebugLog.info("取消失败:"+t.message) }?: false})
        addDisposable(d)
    }

    fun rejectCall(videoCall: TLDCVideoCall) {
        DebugLog.info("disconnectCall:${videoCall}")
        DebugLog.flowError("电话拒接：aaaaa")
        val d: Disposable = getChatEndModel().rejectCall(videoCall).retryWhen(RetryWithDelay())
            .subscribe({ bean -> view?.let {
                DebugLog.info("拒绝成功:${bean.msg}")

            } ?: false}, { t ->  view?.let {
                DebugLog.info("拒绝失败:"+t.message)
            }?: false})
        addDisposable(d)
    }

    /**
     * Reading value creates the model through ChatEndModelProvider on first use and returns the
     * same instance afterwards.
     */
    private fun getChatEndModel(): ChatEndModel {
        return chatEndModel.value
    }


}
