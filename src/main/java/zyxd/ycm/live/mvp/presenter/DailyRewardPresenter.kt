/*
 * Sends three task-page requests through FindModel: claiming a task reward, setting contact
 * details and uploading a real-person verification photo. Each call shows the
 * ConversationSyncManager indicator on the current fragment activity, subscribes to the retried
 * observable and registers the disposable. Both callbacks dismiss the indicator first, so it
 * closes even when the view has detached. Code 0 goes to the TaskView success method. A non-zero
 * code goes to showError(code, msgCode, msg), and a thrown error goes to showError(0, 0, message).
 * The upload also caches the avatar path and sets the clicked view clickable again when it fails.
 */
package zyxd.ycm.live.mvp.presenter

import android.app.Activity
import android.text.TextUtils
import android.view.View

import com.jaltavel.baselibrary.bean.TLDCChangeContactData
import com.jaltavel.baselibrary.bean.TLDCTaskInfoRequest
import com.jaltavel.baselibrary.bean.TLDCUploadUserAuthData
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay

import app.media.ActivityHolder
import app.media.DebugLog
import app.view.TaskView

import io.reactivex.functions.Consumer

import app.sync.ConversationSyncManager

import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.model.FindModel

class DailyRewardPresenter : BasePresenter<TaskView>() {
    /**
     * FindModel is built on first use of the findModel getter and then reused by all three
     * requests.
     */
    private val findModelLazy: Lazy<FindModel> = lazy { FindModel() }

    private val findModel: FindModel
        get() = findModelLazy.value

    /**
     * 领取任务奖励
     */
    fun claimTask(context: Activity, request: TLDCTaskInfoRequest) {
        DebugLog.info("开始领取任务结果：$request")
        // The indicator is shown before subscribing, and both consumers dismiss it, so it closes
        // on success and on failure.
        ConversationSyncManager.getInstance().show(ActivityHolder.getFragmentActivity())
        val observable =
            findModel.sendTaskReward(request).retryWhen(RetryWithDelay())
        val disposable = observable.subscribe(
            Consumer { responds ->
                DebugLog.info("领取任务结果:" + responds.code)
                // dismiss runs before the null-view check, so the indicator closes even when
                // nobody is left to show the result to.
                ConversationSyncManager.getInstance().dismiss()
                val mView: TaskView? = view
                if (mView != null) {
                    if (responds.code != 0) {
                        mView.showError(responds.code, responds.msgCode, responds.msg)
                    } else {
                        mView.sendTaskRewardSuccess(responds.data)
                    }
                }
            },
            Consumer { throwable: Throwable ->
                ConversationSyncManager.getInstance().dismiss()
                // For a throwable with a null message, toString() gives the text "null", so
                // showError always receives a string.
                view?.showError(0, 0, throwable.message.toString() + "")
            })
        addDisposable(disposable)
    }

    /**
     * 设置联系方式
     */
    fun setContactDetails(context: Activity, changeContactData: TLDCChangeContactData) {
        DebugLog.info("设置联系方式-请求：$changeContactData")
        ConversationSyncManager.getInstance().show(ActivityHolder.getFragmentActivity())
        val observable =
            findModel.setContactDetails(changeContactData).retryWhen(RetryWithDelay())
        val disposable = observable.subscribe(
            Consumer { responds ->
                DebugLog.info(
                    "设置联系方式-请求结果:" + responds.code + " msg:" + responds.msg
                            + "\n数据：" + responds.data
                )
                ConversationSyncManager.getInstance().dismiss()
                val mView: TaskView? = view
                if (mView != null) {
                    if (responds.code != 0) {
                        mView.showError(responds.code, responds.msgCode, responds.msg)
                    } else {
                        // The success callback receives only the code and message. The response
                        // data is logged above but not forwarded.
                        mView.setContactDetailsSuccess(responds.code, responds.msg)
                    }
                }
            }, Consumer { throwable: Throwable ->
                ConversationSyncManager.getInstance().dismiss()
                view?.run {
                    showError(0, 0, throwable.message.toString() + "")
                }
            })
        addDisposable(disposable)
    }

    /**
     * 上传用户实人认证图片
     */
    fun uploadUserAuthImage(
        context: Activity,
        uploadUserAuthData: TLDCUploadUserAuthData,
        clickView: View,
        iconPath: String
    ) {
        DebugLog.printError("真人认证-提交人脸比对照片请求：$uploadUserAuthData")

        ConversationSyncManager.getInstance().show(ActivityHolder.getFragmentActivity())
        val observable =
            findModel.uploadUserAuthData(uploadUserAuthData).retryWhen(RetryWithDelay())
        val disposable = observable.subscribe(
            Consumer { responds ->
                DebugLog.printError(
                    "真人认证-提交人脸比对照片请求结果:" + responds.code + " msg:" + responds.msg
                            + "\n数据：" + responds.data
                )
                ConversationSyncManager.getInstance().dismiss()
                val mView: TaskView? = view
                if (mView != null) {
                    // These locals copy the captured parameters and hold the same values.
                    val finalIconPath = iconPath
                    val finalClickView: View = clickView

                    //真人认证上传图片，与用户上传头像挂钩
                    if (responds.code == 0 && !TextUtils.isEmpty(finalIconPath)) {
                        CacheData.mAvatarReview = finalIconPath
                        DebugLog.debugInfo("头像--认证头像= $finalIconPath" + "赋值= " + CacheData.mAvatarReview)
                    }
                    // On a non-zero code the clicked view becomes clickable again before the error
                    // shows. On success its clickable state stays as the caller left it.
                    if (responds.code != 0) {
                        finalClickView.isClickable = true
                        mView.showError(responds.code, responds.msgCode, responds.msg)
                    } else {
                        mView.uploadUserAuthDataSuccess(
                            responds.code,
                            responds.msg,
                            responds.data
                        )
                    }
                }
            }, Consumer { throwable: Throwable ->
                ConversationSyncManager.getInstance().dismiss()
                // A thrown error, including one that gets through RetryWithDelay, follows the same
                // recovery as a server rejection but reports code 0 and msgCode 0.
                val mView: TaskView? = view
                if (mView != null) {
                    // The re-enable here happens only while the view is attached.
                    clickView.isClickable = true
                    mView.showError(0, 0, throwable.message.toString() + "")
                }
            })
        addDisposable(disposable)
    }

}
