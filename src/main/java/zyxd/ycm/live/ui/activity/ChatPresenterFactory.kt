/*
 * Zero-argument function object that builds a new ChatPresenter per call.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.mvp.presenter.ChatPresenter

internal object ChatPresenterFactory : () -> ChatPresenter {
    override fun invoke(): ChatPresenter = ChatPresenter()
}
