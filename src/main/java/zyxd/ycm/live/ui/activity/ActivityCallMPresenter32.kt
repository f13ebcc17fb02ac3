/*
 * Returns a new ChatPresenter on each invocation, acting as a zero-argument function object.
 */
package zyxd.ycm.live.ui.activity

import kotlin.jvm.internal.Lambda
import zyxd.ycm.live.mvp.presenter.ChatPresenter

internal object ActivityCallMPresenter32 : Lambda<ChatPresenter>(0), () -> ChatPresenter {
    override fun invoke(): ChatPresenter = ChatPresenter()
}
