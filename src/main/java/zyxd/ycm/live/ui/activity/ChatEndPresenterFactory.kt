/*
 * Zero-argument function object that builds a new ChatEndPresenter per call.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.mvp.presenter.ChatEndPresenter

internal object ChatEndPresenterFactory : () -> ChatEndPresenter {
    override fun invoke(): ChatEndPresenter = ChatEndPresenter()
}
