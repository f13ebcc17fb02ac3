/*
 * Sends two account requests through RegisterModel and reports their outcomes to a PageView
 * callback rather than to the BareView, whose presence is only checked. Each request shows a
 * ConversationSyncManager indicator on the current fragment activity and retries via
 * RetryWithDelay. It then dismisses the indicator and calls onSuccess or onFail. setCallback
 * should be called before either request, or the outcomes go nowhere.
 */
package zyxd.ycm.live.mvp.presenter

import android.util.Log
import app.media.ActivityHolder
import com.jaltavel.baselibrary.bean.TLDCBindAccount
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import app.sync.ConversationSyncManager
import app.callback.PageView
import app.view.BareView
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.bean.Code
import zyxd.ycm.live.mvp.model.RegisterModel

class RegisterPresenter : BasePresenter<BareView>() {

    private val registerModel by lazy {
        RegisterModel()
    }

    /**
     * Nullable and set only through setCallback. If it is null, both requests still run and the
     * indicator is still dismissed, but no outcome is delivered.
     */
    private var callback: PageView? = null

    fun setCallback(callback: PageView) {
        this.callback = callback
    }

    fun requestVerifyCode(user: Code) {
        // Paired with dismiss() in both handlers below, which run only while a view is attached.
        ConversationSyncManager.getInstance().show(ActivityHolder.getFragmentActivity())
        registerModel.e(user).retryWhen(RetryWithDelay())
            .subscribe(
                { verifyCode ->
                    view?.let {
                        // dismiss() runs before the callback here, but after it in requestBindAccount.
                        ConversationSyncManager.getInstance().dismiss()

                        if (verifyCode.code != 0) {
                            // The first argument is a fixed 1 on every path of this request,
                            // unlike requestBindAccount, which forwards the server's code on
                            // failure.
                            callback?.onFail(1, verifyCode.msg)
                        } else {
                            callback?.onSuccess(1, verifyCode.msg)
                        }
                    }
                }, {
                    view?.let {
                        ConversationSyncManager.getInstance().dismiss()
                        callback?.onFail(1, "获取验证码未知错误异常")
                    }
                }
            ).apply {
                addDisposable(this)
            }
    }

    fun requestBindAccount(bindAccount: TLDCBindAccount) {
        ConversationSyncManager.getInstance().show(ActivityHolder.getFragmentActivity())
        Log.i("bindAccount", bindAccount.toString())
        registerModel.d(bindAccount).retryWhen(RetryWithDelay())
            .subscribe(
                { verifyCode ->
                    view?.let {
                        Log.i("bindAccount", verifyCode.toString())
                        if (verifyCode.code != 0) {
                            // Failure forwards the server's nonzero code, so a code of 3 arrives
                            // as onFail(3, msg). Success uses a fixed 2, and stream errors use -1.
                            callback?.onFail(verifyCode.code, verifyCode.msg)
                        } else {
                            callback?.onSuccess(2, verifyCode.msg)
                        }
                        ConversationSyncManager.getInstance().dismiss()
                    }
                }, {
                    view?.let {
                        ConversationSyncManager.getInstance().dismiss()
                        callback?.onFail(-1, "电话号码认证未知错误异常")
                    }
                }
            ).apply {
                addDisposable(this)
            }
    }

}
