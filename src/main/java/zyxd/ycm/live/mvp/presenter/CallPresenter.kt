/*
 * Sends video-call requests for a RoomGiftView screen through one lazily created CallModel:
 * checking a call, sending a gift, following a user and starting a call. Each request retries
 * through RetryWithDelay. A nonzero response code goes to the view's error methods and code 0 goes
 * to its success callback; nothing happens when no view is attached. startCall also writes room
 * config values into AppConstants and shows and dismisses the ConversationSyncManager display
 * around the request.
 */
package zyxd.ycm.live.mvp.presenter

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import app.home.VipCenterManager
import app.media.ActivityHolder
import app.media.AppConstants
import app.media.DebugLog
import tracker.ErrorReporter
import app.sync.ConversationSyncManager
import app.view.RoomGiftView
import com.jaltavel.baselibrary.bean.TLDCFollow
import com.jaltavel.baselibrary.bean.TLDCSendGift
import com.jaltavel.baselibrary.bean.TLDCSpjc
import com.jaltavel.baselibrary.bean.TLDCVideoCall2
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import io.reactivex.disposables.Disposable
import zyxd.ycm.live.base.BasePresenter2
import zyxd.ycm.live.mvp.model.CallModel

class CallPresenter() : BasePresenter2<RoomGiftView>(), Parcelable {
    /**
     * CallModelProvider builds the model on the first read of value, so constructing or
     * unparceling the presenter creates no model, and every request shares that one instance.
     */
    private val callModel: Lazy<CallModel>  = lazy(CallModelProvider)
    fun getRoomId(videoCall: TLDCSpjc) {
        Log.i("getRoomId", videoCall.toString());
        // retryWhen resubscribes failed requests as RetryWithDelay decides, and only an error it
        // passes on reaches the second lambda.
        val d: Disposable = callModel.value.checkVideoCall(videoCall).retryWhen(RetryWithDelay())
            .subscribe({ roomSource ->
                view?.let {
                    Log.i("getRoomId", roomSource.toString())
                    // A nonzero code, such as 1, sends code, msgCode and msg to showError, and
                    // only code 0 passes data on. When view is null the let is skipped and the
                    // false value is discarded, so the result is dropped.
                    if (roomSource.code != 0) {
                        it.showError(
                            roomSource.code,
                            roomSource.msgCode,
                            roomSource.msg
                        )
                    } else {
                        it.getcheckVideoCallSuccess(roomSource.data)
                    }
                } ?: false
            }, { t ->
                view?.let {
                    // Transport failures use the fixed value 99 for code and msgCode and send the
                    // same 99 to ErrorReporter. A null message becomes the text null through
                    // string concatenation.
                    it.showError(99, 99, "" + t.message)
                    ErrorReporter.report(
                        ActivityHolder.getApplication(),
                        "core/checkVideoCall",
                        "视频通话检测失败",
                        "" + t.message,
                        99
                    )
                } ?: false
            })
        addDisposable(d)
    }

    fun sendGift(sendGift: TLDCSendGift) {
        Log.i("sendGift", sendGift.toString());
        val d: Disposable = callModel.value.sendGift(sendGift).retryWhen(RetryWithDelay())
            .subscribe({ bean ->
                view?.let {
                    if (bean.code != 0) {
                        it.showError(bean.code, bean.msgCode, bean.msg)
                    } else {
                        it.sendGiftSuccess(bean.data)
                        // isEmpty rejects a null data.k before the !! below runs, so the dialog
                        // opens only for a non-empty value.
                        if (!TextUtils.isEmpty(bean.data?.k)) {
                            VipCenterManager().showCancelHideDialog(
                                ActivityHolder.getFragmentActivity(),
                                bean.data?.k!!
                            )
                        }

                    }
                } ?: false
            }, { t -> view?.let { it.showError(0, 0, "" + t.message) } ?: false })
        addDisposable(d)
    }

    fun follow(follow: TLDCFollow) {
        val d: Disposable = callModel.value.follow(follow).retryWhen(RetryWithDelay())
            .subscribe({ bean ->
                view?.let {
                    if (bean.code != 0) {
                        it.showError(bean.code, bean.msgCode, bean.msg)
                    } else {
                        it.followSuccess()
                        if (bean.data?.a?.let { v -> v > 0 } == true && !TextUtils.isEmpty(bean.data?.b)) {

                        }
                        // As in sendGift, a non-empty data.c opens the VipCenterManager dialog
                        // after followSuccess.
                        if (!TextUtils.isEmpty(bean.data?.c)) {
                            VipCenterManager().showCancelHideDialog(
                                ActivityHolder.getFragmentActivity(),
                                bean.data?.c!!
                            )
                        }
                    }
                } ?: false
            }, { t -> view?.let { it.showError(0, 0, "" + t.message) } ?: false })
        addDisposable(d)
    }

    fun startCall(videoCall: TLDCVideoCall2) {
        // The display is shown before the request and dismissed in both result handlers after the
        // view has been updated.
        ConversationSyncManager.getInstance().show(ActivityHolder.getFragmentActivity())
        // Both values are reset to 0 first, so values from an earlier call do not remain when this
        // call fails, returns a nonzero code or returns no data.
        AppConstants.roomConfigN = 0
        AppConstants.roomConfigL = 0
        DebugLog.flowError("CallActivity_拨打进房参数：$videoCall")
        val d: Disposable = callModel.value.callToUser(videoCall).retryWhen(RetryWithDelay())
            .subscribe({ bean ->
                view?.let {
                    DebugLog.flowError("CallActivity_拨打进房结果$bean")
                    Log.e("yuebuzu", bean.toString());
                    if (bean.code != 0) {
                        // Unlike the other methods, a nonzero code goes to showError2 with only
                        // code and msg. On success, msgCode is passed along with data.
                        it.showError2(bean.code, bean.msg)
                    } else {
                        it.getRoomIdSuccess(bean.data, bean.msgCode)
                        bean.data?.let {x->
                            AppConstants.roomConfigL = x.l
                            AppConstants.roomConfigN = x.n
                            if (!TextUtils.isEmpty(x.o)) {
                                VipCenterManager().showCancelHideDialog(
                                    ActivityHolder.getFragmentActivity(),
                                    x.o!!
                                )
                            }
                        }
                    }
                    ConversationSyncManager.getInstance().dismiss()
                } ?: false
            }, { t ->
                view?.let {
                    ConversationSyncManager.getInstance().dismiss()
                    // On failure the view gets showError with 0 and 0, and the error is reported
                    // under core/callToUser with code 0.
                    it.showError(0, 0, "" + t.message)
                    ErrorReporter.report(
                        ActivityHolder.getApplication(),
                        "core/callToUser",
                        "请求视频通话配置信息失败",
                        "" + t.message,
                        0
                    )
                } ?: false
            })
        addDisposable(d)
    }



    /**
     * writeToParcel writes nothing and this constructor reads nothing, so an unparceled presenter
     * is a fresh instance that carries no state over.
     */
    constructor(parcel: Parcel) : this() {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<CallPresenter> {

        override fun createFromParcel(parcel: Parcel): CallPresenter = CallPresenter(parcel)

        override fun newArray(size: Int): Array<CallPresenter?> = arrayOfNulls(size)
    }
}
