/*
 * Returns a new ChatEndPresenter on each invocation, acting as a zero-argument function object.
 */
package zyxd.ycm.live.ui.activity

import kotlin.jvm.internal.Lambda
import zyxd.ycm.live.mvp.presenter.ChatEndPresenter

internal object ActivityCallMPresenter22 : Lambda<ChatEndPresenter>(0), () -> ChatEndPresenter {
    override fun invoke(): ChatEndPresenter = ChatEndPresenter()
}
