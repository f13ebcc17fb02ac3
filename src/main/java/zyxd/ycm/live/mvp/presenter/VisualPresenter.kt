/*
 * Fetches the visual configuration for a user and hands it to VideoConfigView in the same pattern
 * as the settings presenter. It shows the sync overlay, calls the lazily built VisualModel,
 * retries via RetryWithDelay, and then dispatches on result.code. Code 0 delivers result.data to
 * getVisualConfigSuccess, and any other code forwards code, msgCode and msg to showError.
 */
package zyxd.ycm.live.mvp.presenter

import app.media.ActivityHolder
import app.media.Logger
import app.view.VideoConfigView
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import app.sync.ConversationSyncManager
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.model.VisualModel

class VisualPresenter : BasePresenter<VideoConfigView>() {

    private val visualModel: VisualModel by lazy { VisualModel() }

    private fun getModel(): VisualModel = visualModel

    fun requestVisualConfig(user: User) {
        ConversationSyncManager.getInstance().show(ActivityHolder.getFragmentActivity())
        Logger.infoTagged("getVisualConfigInfo", user.toString())
        val subscribe = getModel().getVisualConfigInfo(user).retryWhen(RetryWithDelay()).subscribe(
            { result ->
                view?.let { view ->
                    Logger.infoTagged("getVisualConfigInfo", result.toString())
                    if (result.code != 0) {
                        view.showError(result.code, result.msgCode, result.msg)
                    } else {
                        view.getVisualConfigSuccess(result.data)
                    }
                    ConversationSyncManager.getInstance().dismiss()
                }
            }
            , { error ->
                view?.let { view ->
                    ConversationSyncManager.getInstance().dismiss()
                    // Errors reaching the subscriber report code 0, and the message is
                    // concatenated, so a null message shows as "null".
                    view.showError(0, 0, "" + error.message)
                }
            })
        addDisposable(subscribe)
    }

}
