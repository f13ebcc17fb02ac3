package app.chat.im

/**
 * ChatPanelListener 的默认空实现
 */
open class ChatPanelListenerAdapter : ChatPanelListener {

}
