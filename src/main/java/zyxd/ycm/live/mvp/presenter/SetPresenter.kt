/*
 * Drives the settings screen's two server calls: each method shows the shared sync overlay, calls
 * the lazily built SetModel, retries with RetryWithDelay, and routes the result to the attached
 * SettingView. A nonzero result code becomes showError with the server's code, msgCode and msg.
 * Code 0 goes to the view for the settings request, or to the caller's callback for the greeting
 * update. The overlay is dismissed inside the same view check, and each subscription is handed to
 * the base presenter's addDisposable.
 */
package zyxd.ycm.live.mvp.presenter

import android.util.Log
import app.media.ActivityHolder
import app.view.SettingView
import com.jaltavel.baselibrary.bean.TLDCSayHelloInfo
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import app.sync.ConversationSyncManager
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.model.SetModel

class SetPresenter : BasePresenter<SettingView>() {

    /**
     * Created on first use, so the model is built only once a request is made.
     */
    private val setModel: SetModel by lazy { SetModel() }

    private fun getModel(): SetModel = setModel

    fun requestSettingInfo(user: User) {
        ConversationSyncManager.getInstance().show(ActivityHolder.getFragmentActivity())
        Log.i("getSettingInfo", user.toString())
        val subscribe = getModel().getSettingInfo(user).retryWhen(RetryWithDelay()).subscribe(
            { result ->
                view?.let { view ->
                    Log.i("getSettingInfo", result.toString())
                    if (result.code != 0) {
                        view.showError(result.code, result.msgCode, result.msg)
                    } else {
                        view.getSettingInfoSuccess(result.data)
                    }
                    ConversationSyncManager.getInstance().dismiss()
                }
            }
            , { error ->
                view?.let { view ->
                    ConversationSyncManager.getInstance().dismiss()
                    // A stream error reports code 0 and msgCode 0, and "" + error.message turns a
                    // null message into the text "null".
                    view.showError(0, 0, "" + error.message)
                }
            })
        addDisposable(subscribe)
    }

    fun updateSayHello(user: TLDCSayHelloInfo, b: CallbackInt) {
        ConversationSyncManager.getInstance().show(ActivityHolder.getFragmentActivity())
        Log.i("getupdateSayHello", user.toString())
        val subscribe = getModel().updateSayHello(user).retryWhen(RetryWithDelay()).subscribe(
            { result ->
                view?.let { view ->
                    Log.i("getupdateSayHello", result.toString())
                    if (result.code != 0) {
                        view.showError(result.code, result.msgCode, result.msg)
                    } else {
                       // Success is signalled through the callback with 0 rather than through the
                       // view, so the view only hears about failures from this call.
                       b.onBack(0)
                    }
                    ConversationSyncManager.getInstance().dismiss()
                }
            }
            , { error ->
                view?.let { view ->
                    ConversationSyncManager.getInstance().dismiss()
                    view.showError(0, 0, "" + error.message)
                }
            })
        addDisposable(subscribe)
    }

}
