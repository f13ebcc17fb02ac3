/*
 * Creates a new CallModel on every invocation and serves as the lazy initializer for
 * CallPresenter.
 */
package zyxd.ycm.live.mvp.presenter

import zyxd.ycm.live.mvp.model.CallModel

internal object CallModelProvider : Function0<CallModel> {
    override fun invoke(): CallModel = CallModel()
}
