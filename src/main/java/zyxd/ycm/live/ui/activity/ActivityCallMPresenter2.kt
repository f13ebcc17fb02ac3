/*
 * Returns a new CallPresenter on each invocation, acting as a zero-argument function object.
 */
package zyxd.ycm.live.ui.activity

import kotlin.jvm.internal.Lambda
import zyxd.ycm.live.mvp.presenter.CallPresenter

internal object ActivityCallMPresenter2 : Lambda<CallPresenter>(0), () -> CallPresenter {
    override fun invoke(): CallPresenter = CallPresenter()
}
