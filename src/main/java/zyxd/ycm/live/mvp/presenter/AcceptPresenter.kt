/*
 * Drives the call-accept screen by sending its requests through AcceptModel and routing each reply
 * to the attached CallRoomView. Every request is retried with RetryWithDelay and subscribed, and
 * its subscription is handed to addDisposable. Results reach the view only if a view is still
 * attached. Accepting a call takes two steps: requestTokenThenUpload first asks AntiCheatManager
 * for a token, and its callback then sends the connect request. getCallInfo also shows a loading
 * dialog while the request runs, and it stores the room values n and p in AppConstants.
 */
package zyxd.ycm.live.mvp.presenter

import android.util.Log
import android.text.TextUtils
import com.jaltavel.baselibrary.bean.TLDCFollow
import com.jaltavel.baselibrary.bean.TLDCSpjc
import com.jaltavel.baselibrary.bean.TLDCVideoCall
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import app.helper.AntiCheatManager
import tracker.ErrorReporter
import app.media.ActivityHolder
import app.media.AppConstants
import app.sync.ConversationSyncManager
import app.home.VipCenterManager
import app.view.CallRoomView
import zyxd.ycm.live.base.BasePresenter2
import zyxd.ycm.live.mvp.model.AcceptModel

/**
 * @description 接听界面p层
 */
class AcceptPresenter : BasePresenter2<CallRoomView>() {

    /**
     * Built from AcceptModelFactory on the first access of model, so no model exists until a
     * request is made.
     */
    private val modelLazy: Lazy<AcceptModel> = lazy(AcceptModelFactory)

    private val model: AcceptModel by modelLazy

    /**
     * The connect request waits on the token callback, so it goes out only after AntiCheatManager
     * delivers a token. This method returns before that happens.
     */
    fun requestTokenThenUpload(videoCall: TLDCVideoCall) {
        val semail = "YOUR_BUSINESS_ID"
        AntiCheatManager.getInstance().getToken(
            { ydToken -> uploadWithToken(videoCall, this, ydToken) },
            semail
        )
    }

    /**
     * acceptPresenter is always this when called from requestTokenThenUpload, and the view and
     * disposables are taken from it.
     */
    private fun uploadWithToken(
        videoCall: TLDCVideoCall,
        acceptPresenter: AcceptPresenter,
        ydToken: String
    ) {
        // The token travels inside the request object, so it must be set before connectCall builds
        // the observable.
        videoCall.ydToken = ydToken
        val observable = model.connectCall(videoCall).retryWhen(RetryWithDelay())
        val disposable = observable
            .subscribe({
                val mView = acceptPresenter.view
                // The view may have been detached while the request ran, and in that case the
                // result is dropped.
                if (mView != null) {
                    Log.i("notifyAccept", it.toString())
                    if (it.code != 0) {
                        // When msgCode is 5, msgCode is shown in place of code. For example, code
                        // 3 with msgCode 5 shows 5, while code 3 with msgCode 2 shows 3.
                        if (it.msgCode == 5) {
                            mView.showError2(it.msgCode, it.msg)
                        } else {
                            mView.showError2(it.code, it.msg)
                        }
                    } else {
                        // Only field a of the reply data is passed on to the view.
                        mView.connectSuccess(it.data.a)
                    }
                }
            }, {
                val mView = acceptPresenter.view
                if (mView != null) {
                    Log.i("notifyAccept", "失败了")
                    // Failures that get past the retry show code 0 and are also sent to
                    // ErrorReporter under core/connectCall.
                    mView.showError(0, 0, "${it.message}")
                    ErrorReporter.report(ActivityHolder.getApplication(), "core/connectCall", "获取同意通话邀请失败", "${it.message}", 0)
                }
            })
        // The base presenter keeps the subscription through this call.
        acceptPresenter.addDisposable(disposable)
    }
    fun checkVideoCall(videoCall: TLDCSpjc) {
        Log.i("answerjietu", videoCall.toString())
        val observable = model.checkVideoCall(videoCall).retryWhen(RetryWithDelay())
        val disposable = observable
            .subscribe({
                val mView = view
                if (mView != null) {
                    Log.i("answerjietu2", it.toString())
                    if (it.code != 0) {
                        // Unlike the connect reply, both code and msgCode are passed to showError
                        // here.
                        mView.showError(it.code, it.msgCode, it.msg)
                    } else {
                        mView.getcheckVideoCallSuccess(it.data)
                    }
                }
            }, {
                val mView = view
                if (mView != null) {
                    Log.i("answerjietu3", "截图失败")
                    // Failures use 99 for both codes, which sets them apart from the 0 used by the
                    // other requests.
                    mView.showError(99, 99, "${it.message}")
                    ErrorReporter.report(
                        ActivityHolder.getApplication(),
                        "core/checkVideoCall",
                        "视频通话检测失败",
                        "${it.message}",
                        99
                    )
                }
            })
        addDisposable(disposable)
    }

    fun follow(follow: TLDCFollow) {
        val observable = model.follow(follow).retryWhen(RetryWithDelay())
        val disposable = observable
            .subscribe({
                val mView = view
                if (mView != null) {
                    if (it.code != 0) {
                        mView.showError(it.code, it.msgCode, it.msg)
                    } else {

                        mView.followSuccess()
                        if (it.data?.a?.let { v -> v > 0 } == true && TextUtils.isEmpty(it.data?.b)) {
                        }
                        // A non-empty c is passed to a VipCenterManager dialog after followSuccess
                        // has been called.
                        if (!TextUtils.isEmpty(it.data?.c)) {
                            val dialog = VipCenterManager()
                            dialog.showCancelHideDialog(ActivityHolder.getFragmentActivity(), it.data?.c!!)
                        }
                    }
                }

            }, {
                val mView = view
                if (mView != null) {
                    // Follow failures are shown to the user but are not sent to ErrorReporter.
                    mView.showError(0, 0, "${it.message}")
                }
            })
        addDisposable(disposable)
    }

    /**
     *获取邀请配置信息
     */
    fun getCallInfo(videoCall: TLDCVideoCall) {
        // The loading dialog opens before subscribing, and the doFinally below closes it on
        // success, error or disposal.
        ConversationSyncManager.getInstance().show(ActivityHolder.getFragmentActivity())
        Log.i("getRoomSig", videoCall.toString())
        // Both values are zeroed first, so a failed request or a reply without data leaves them at
        // 0 instead of keeping values from an earlier call.
        AppConstants.Companion.roomSigP = 0
        AppConstants.Companion.roomSigN = 0
        val observable = model.getCallInfo(videoCall).retryWhen(RetryWithDelay())
            .doFinally { ConversationSyncManager.getInstance().dismiss() }
        val disposable = observable
            .subscribe({
                val mView = view
                if (mView != null) {
                    Log.i("getRoomSig", it.toString())
                    if (it.code != 0) {
                        mView.showError(it.code, it.msgCode, it.msg)
                    } else {

                        // The room values are updated only when the reply carries data.
                        it.data?.let { data ->
                            AppConstants.Companion.roomSigN = data.n
                            AppConstants.Companion.roomSigP = data.p
                        }
                        // This is reached even when data is null, in which case null is passed to
                        // the view.
                        mView.getCallInfoSuccess(it.data)
                    }
                }
            }, {
                val mView = view
                if (mView != null) {
                    mView.showError(0, 0, "${it.message}")
                    ErrorReporter.report(ActivityHolder.getApplication(), "core/getCallInfo", "获取进入视频通话配置信息失败", "${it.message}", 0)
                }
            })
        addDisposable(disposable)
    }
}
