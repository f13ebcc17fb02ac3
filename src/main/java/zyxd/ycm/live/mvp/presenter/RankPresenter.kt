/*
 * Fetches three lists for a VisitorView through RankModel, and all three requests follow the same
 * path. Each one logs its request, wraps the stream in retryWhen(RetryWithDelay()) and then routes
 * the response. A nonzero code goes to showError with the server's code, msgCode and msg. Code 0
 * passes data to the matching success callback, and a stream error becomes showError(0, 0,
 * message). Results reach the view only while one is attached.
 */
package zyxd.ycm.live.mvp.presenter

import app.media.DebugLog
import com.jaltavel.baselibrary.bean.TLDCGuardRequest
import com.jaltavel.baselibrary.bean.TLDCHomeFollow
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import app.view.VisitorView
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.RankModel

class RankPresenter : BasePresenter<VisitorView>() {

    /**
     * Built by lazy on first use, so the model exists only once a request is made, and all three
     * requests share this one instance.
     */
    private val rankModel by lazy {
        RankModel()
    }

    fun requestVisiterList(userInfoRequest: TLDCHomeFollow) {
        DebugLog.infoTagged("getvisiterList", userInfoRequest.toString())
        // retryWhen resubscribes to the stream from e as RetryWithDelay decides, so the error
        // lambda below sees only errors that RetryWithDelay passes on.
        rankModel.e(userInfoRequest).retryWhen(RetryWithDelay())
            .subscribe(
                { userInfoResponse ->
                    view?.let {
                        DebugLog.infoTagged("rankper", userInfoResponse.toString())
                        // Only 0 means success. A code of 1, for example, reaches showError, and
                        // data is never read.
                        if (userInfoResponse.code != 0) {
                            it.showError(
                                userInfoResponse.code,
                                userInfoResponse.msgCode,
                                userInfoResponse.msg
                            )
                        } else {
                            it.getvisiterListSuccess(userInfoResponse.data)
                        }
                    }
                }, { e ->
                    view?.let {
                        // Zeros stand in for code and msgCode here. Kotlin string concatenation
                        // turns a null message into the text "null".
                        it.showError(0, 0, "" + e.message)
                    }
                }
            ).apply {
                // Registers the subscription with the base presenter through addDisposable.
                addDisposable(this)
            }
    }

    /**
     * Same flow as requestVisiterList, but it goes through f and ends in getGuardListSuccess.
     */
    fun requestGuardList(guardRequest: TLDCGuardRequest) {
        DebugLog.infoTagged("守护列表请求参数：", guardRequest.toString())
        rankModel.f(guardRequest).retryWhen(RetryWithDelay())
            .subscribe(
                { userInfoResponse ->
                    view?.let {
                        DebugLog.infoTagged("守护列表请求结果：", userInfoResponse.toString())
                        if (userInfoResponse.code != 0) {
                            it.showError(
                                userInfoResponse.code,
                                userInfoResponse.msgCode,
                                userInfoResponse.msg
                            )
                        } else {
                            it.getGuardListSuccess(userInfoResponse.data)
                        }
                    }
                }, { e ->
                    view?.let {
                        it.showError(0, 0, "" + e.message)
                    }
                }
            ).apply {
                addDisposable(this)
            }
    }
    /**
     * Same flow again through d, ending in getCallRecordListSuccess. All three methods report
     * failure through the same showError, and no argument names which list failed.
     */
    fun requestCallRecordList(homeFollow: TLDCHomeFollow) {
        DebugLog.infoTagged("通话记录请求参数：", homeFollow.toString())
        rankModel.d(homeFollow).retryWhen(RetryWithDelay())
            .subscribe(
                { userInfoResponse ->
                    view?.let {
                        DebugLog.infoTagged("通话记录请求结果：", userInfoResponse.toString())
                        if (userInfoResponse.code != 0) {
                            it.showError(
                                userInfoResponse.code,
                                userInfoResponse.msgCode,
                                userInfoResponse.msg
                            )
                        } else {
                            it.getCallRecordListSuccess(userInfoResponse.data)
                        }
                    }
                }, { e ->
                    view?.let {
                        // As above, a throwable without a message is shown as "null".
                        it.showError(0, 0, "" + e.message)
                    }
                }
            ).apply {
                addDisposable(this)
            }
    }

}
