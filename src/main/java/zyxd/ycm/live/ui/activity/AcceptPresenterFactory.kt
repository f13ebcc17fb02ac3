/*
 * Zero-argument function object that builds a new AcceptPresenter per call.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.mvp.presenter.AcceptPresenter

internal object AcceptPresenterFactory : () -> AcceptPresenter {
    override fun invoke(): AcceptPresenter = AcceptPresenter()
}
