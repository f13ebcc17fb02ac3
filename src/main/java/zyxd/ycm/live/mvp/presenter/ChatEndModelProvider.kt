/*
 * Creates a new ChatEndModel on every invocation and serves as ChatEndPresenter's lazy
 * initializer.
 */
package zyxd.ycm.live.mvp.presenter

import zyxd.ycm.live.mvp.model.ChatEndModel

internal object ChatEndModelProvider : Function0<ChatEndModel> {
    override fun invoke(): ChatEndModel = ChatEndModel()
}
