/*
 * Runs the chat page's network calls (page info, gift sending and IM message sending) and passes
 * their results to an ImPageView. Each method gets an observable from the lazily built ChatModel,
 * adds RetryWithDelay with retryWhen, subscribes and hands the disposable to addDisposable from
 * BasePresenter2. Both callbacks read the view when they run and do nothing if it is null. A code
 * of 0 goes to the matching success method, and other codes go to showError or showError2.
 */
package zyxd.ycm.live.mvp.presenter

import android.text.TextUtils
import android.util.Log

import app.home.RockPaperScissorsManager
import app.home.VipCenterManager
import app.media.ActivityHolder
import app.media.DebugLog
import app.view.ImPageView

import com.jaltavel.baselibrary.bean.TLDCQuickTipsRequest
import com.jaltavel.baselibrary.bean.TLDCSendGift
import com.jaltavel.baselibrary.bean.TLDCSendImMessageRequest
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay

import io.reactivex.functions.Consumer

import zyxd.ycm.live.base.BasePresenter2
import zyxd.ycm.live.mvp.model.ChatModel

class ChatPresenter : BasePresenter2<ImPageView>() {
    /**
     * The ChatModel is created on first access through the model getter, so a presenter that never
     * sends a request never builds one.
     */
    private val modelLazy: Lazy<ChatModel> = lazy { ChatModel() }

    private val model: ChatModel
        get() = modelLazy.value

    /**
     * 获取imPage信息
     */
    fun queryImPageInfo(videoCall: TLDCQuickTipsRequest) {
        DebugLog.infoTagged(
            "getImpageinfo",
            "" + videoCall.toString()
        )
        // retryWhen is applied before subscribe, so a failed request is resubscribed as
        // RetryWithDelay decides, and only an error that it passes on reaches the error consumer.
        val observable =
            model.getImPageInfo(videoCall)
                .retryWhen(RetryWithDelay())
        val disposable = observable.subscribe(Consumer { result ->
            val mView: ImPageView? = view
            // The view is read when the callback fires, not when the request starts, so a result
            // that arrives after the view detaches is dropped.
            if (mView != null) {
                DebugLog.infoTagged("getImpageinfo", "" + result.toString())
                // A non-zero code here calls no success or error method, but the loading state is
                // still hidden below.
                if (result.code == 0) {
                    val data = result.data
                    // Null data skips the version update, but getImpageinfoSuccess is still called
                    // with null.
                    if (data != null) {
                        RockPaperScissorsManager.getInstance().setVersion(data.tagVersion)
                    }
                    mView.getImpageinfoSuccess(data)
                }
                mView.hideLoading()
            }
        }, Consumer { throwable: Throwable ->
            // Transport failures hide the loading state and report code 0 with the message.
            val mView: ImPageView? = view
            if (mView != null) {
                mView.hideLoading()
                mView.showError(0, 0, "" + throwable.message)
            }
        })
        addDisposable(disposable)
    }

    /**
     * 發送禮物
     */
    fun sendGift(sendGift: TLDCSendGift) {
        Log.i("sendGift", sendGift.toString())
        val observable =
            model.sendGift(sendGift)
                .retryWhen(RetryWithDelay())
        val disposable = observable.subscribe(Consumer { result ->
            val mView: ImPageView? = view
            if (mView != null) {
                if (result.code == 0) {
                    mView.sendGiftSuccess(result.data)
                    // isEmpty is true for a null data object, a null k and an empty k, so the
                    // non-null assertion passed to showCancelHideDialog cannot throw.
                    if (!TextUtils.isEmpty(result.data?.k)) {
                        val vipCenterManager = VipCenterManager()
                        vipCenterManager.showCancelHideDialog(
                            ActivityHolder.getFragmentActivity(),
                            result.data?.k!!
                        )
                    }
                } else {
                    // The server's code and message go to showError2. This branch does not touch
                    // the loading state.
                    mView.showError2(result.code, result.msg)
                }
            }
        }, Consumer { throwable: Throwable -> view?.showError(0, 0, "" + throwable.message) })
        addDisposable(disposable)

    }

    /**
     * 發送信息
     */
    fun sendImMessageV2(userVideoInfo: TLDCSendImMessageRequest) {
        val observable =
            model.sendImMessageV2(userVideoInfo)
                .retryWhen(RetryWithDelay())
        val disposable = observable.subscribe(
            Consumer { result ->
                val mView: ImPageView? = view
                if (mView != null) {
                    DebugLog.infoTagged("sendImMessageV2: ", "" + result.toString())
                    // Only code 2 uses the three-argument showError. Any other non-zero code
                    // passes msgCode, not code, to showError2, so code 5 with msgCode 1003 becomes
                    // showError2(1003, msg).
                    if (result.code != 0) {
                        if (result.code == 2) {
                            mView.showError(result.code, result.msgCode, result.msg)
                        } else {
                            mView.showError2(result.msgCode, result.msg)
                        }
                    } else {
                        mView.sendImMessageV2Success(result.data)
                    }
                }
            },
            Consumer { throwable: Throwable ->
                val mView: ImPageView? = view
                if (mView != null) {
                    DebugLog.infoTagged("sendImMessageV2: ", "" + throwable.message + "     " + throwable.localizedMessage)
                    mView.showError(0, 0, "" + throwable.message)
                }
            })
        addDisposable(disposable)
    }
}
