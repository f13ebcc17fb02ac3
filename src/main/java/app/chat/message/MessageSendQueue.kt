/*
 * Queues outgoing chat messages and hands them, one at a time, to a single background thread.
 * enqueue adds a bean to a concurrent queue and calls resumeSending, which starts the thread if
 * none is alive and warns when IM is not logged in. The thread takes at most one bean per 300 ms
 * pass and passes it to sendMessage. sendMessage first calls MessageSender2.sendMessage2; its
 * callback writes returned fields into the message's custom info and, only on code 0, sends
 * through MessageSender2.sendMessageWithProgress. Results leave through postSendCallback on the
 * default EventBus.
 */
package app.chat.message

import app.common.StringUtils
import app.chat.im.ChatCallbackHub
import app.chat.im.ImCallback
import app.chat.im.ImFailCallback
import app.chat.login.ImLoginState
import app.media.ActivityUtils
import app.media.DebugLog
import app.media.GsonHelper
import app.media.ToastUtil
import com.tencent.imsdk.message.Message
import com.tencent.imsdk.message.TextElement
import com.tencent.imsdk.v2.MessageUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.TLDCLiveAct
import com.jaltavel.baselibrary.callback.IMRequestBack2
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.ConcurrentLinkedQueue
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLDCSendMessageBean
import zyxd.fish.chat.data.bean.TLDCSendMessageCallback

object MessageSendQueue {

    /**
     * FIFO shared by enqueue callers and the sender thread; clearQueue empties it but leaves the
     * thread running.
     */
    private var pendingQueue = ConcurrentLinkedQueue<TLDCSendMessageBean>()
    /**
     * Null until the first start; a new thread is assigned only when isSendThreadAlive reports
     * false.
     */
    private var sendThread: Thread? = null

    /**
     * clearAllCache = true suppresses only the not-logged-in event and toast; the thread check
     * still runs. The loop keeps polling whatever the login state.
     */
    fun resumeSending(clearAllCache: Boolean = false) {
        if (!isSendThreadAlive()) startSendThread()
        if (!ImLoginState.isLoggedIn() && !clearAllCache) {
            ChatCallbackHub.sendEvent(33)
            ToastUtil.showMessage("IM 未登录，重新登录中，如多次尝试无效请重启APP尝试。")
        }
    }

    /**
     * Only beans not yet polled are dropped; one already taken by the sender thread carries on.
     */
    fun clearQueue() {
        pendingQueue.clear()
        MessageSender2.dispose()
    }

    /**
     * Adding before resumeSending lets a freshly started thread find the bean on its first pass.
     */
    fun enqueue(sendMessageBean: TLDCSendMessageBean) {
        pendingQueue.add(sendMessageBean)
        resumeSending()
    }

    private fun startSendThread() {
        try {
            synchronized(this) {
                // The lock and the liveness check keep this to at most one sender thread. If
                // ActivityUtils.canRunAction5(1000) fails, no thread starts until a later
                // resumeSending.
                if (ActivityUtils.canRunAction5(1000) && !isSendThreadAlive()) sendThread = Thread {
                    // The loop has no exit. If an exception escapes sendMessage or sleep, the
                    // thread ends, isSendThreadAlive turns false and the next resumeSending starts
                    // another.
                    while (true) {
                        if (pendingQueue.isNotEmpty()) {
                            // poll can still return null if clearQueue ran after the isNotEmpty
                            // check, hence the safe call.
                            val poll: TLDCSendMessageBean? = pendingQueue.poll()
                            poll?.let { sendMessage(it) }
                        }
                        // One bean per pass: five queued beans are polled at about 0, 0.3, 0.6,
                        // 0.9 and 1.2 s.
                        Thread.sleep(300L)
                    }
                }.apply { start() }
            }
        } catch (e: Exception) {
            ToastUtil.showMessage("消息发送线程创建失败，请重启APP尝试")
            e.printStackTrace()
        }
    }

    private fun isSendThreadAlive() : Boolean = sendThread != null && sendThread?.isAlive == true

    /**
     * The same TLCFMsgBean that sendMessage updated in place is what subscribers receive.
     */
    private fun postSendCallback(bean: TLCFMsgBean, success: Boolean) = EventBus.getDefault().post(TLDCSendMessageCallback(bean, success))

    private fun sendMessage(
        cacheMessageData: TLDCSendMessageBean
    ) {
        val imMessageData = cacheMessageData.imMessage
        // A bean without an IM message is dropped with no callback posted.
        imMessageData ?: return
        val userId: Long = cacheMessageData.userId
        val content: String = cacheMessageData.content
        val franId: String = cacheMessageData.groupId
        val groupId: Long = cacheMessageData.familyGroupId

        val messageId = StringUtils.orEmpty(imMessageData.msgCustomInfoBean.uuid)
        val imMessage = imMessageData.imMessage
        // isTop is captured here and written back in the callback, so the serialised custom data
        // carries the value sent with the request.
        val isTop = imMessageData.msgCustomInfoBean.isTop
        MessageSender2.sendMessage2(
            cacheMessageData,
            messageId,
            isTop,
            object : IMRequestBack2 {
                // The custom info is updated and re-serialised whatever the code; only code
                // decides whether the real IM send follows.
                override fun onBack(data: Any?, msg: String?, code: Int, type: Int) {
                    val msgBeanData = data as? TLDCLiveAct
                    val customInfoData = imMessageData.msgCustomInfoBean
                    customInfoData.groupId = groupId
                    customInfoData.isTop = isTop
                    msgBeanData?.run {
                        customInfoData.intimacy = (data as TLDCLiveAct).e
                        customInfoData.income = data.n
                        customInfoData.incomeUserId = data.m
                        customInfoData.timeout = data.timeout
                        customInfoData.c = data.c
                        // When t is set, the body is replaced by one TextElement holding data.u,
                        // and the original content goes to violationContent unless u1 is set. If
                        // getMessage returns null, the body is left unchanged.
                        if (data.t) {
                            if (!data.u1) {
                                customInfoData.violationContent = content
                            }
                            val message: Message? = MessageUtils.getMessage(imMessage)
                            message?.messageBaseElements?.clear()
                            val textElem = TextElement()
                            textElem.textContent = data.u
                            message?.addElement(textElem)
                        }
                    }

                    // Serialised after every field update so cloudCustomData includes groupId,
                    // isTop and any returned values.
                    imMessage.cloudCustomData =
                        GsonHelper.toJsonMaybeNulls(customInfoData)
                    imMessageData.msgCustomInfoBean = customInfoData

                    val groupAtUserList = imMessage.groupAtUserList

                    var toUid: String? = null
                    // With @-mentions toUid stays null; otherwise the user id is the receiver,
                    // e.g. userId 42 gives "42".
                    if (groupAtUserList == null || groupAtUserList.isEmpty()) {
                        toUid = userId.toString()
                    }

                    if (code == 0) {
                        // IM消息发送打点
                        val startTime = System.currentTimeMillis()
                        MessageSender2.sendMessageWithProgress(
                            imMessage,
                            toUid,
                            franId,
                            object : ImCallback {
                                override fun onFail(code: Int, errorMsg: String?) {
                                    DebugLog.error(">>>>>>>>>IM消息发送耗时：" + (System.currentTimeMillis() - startTime))
                                    // Code 10007 shows a fixed text instead of errorMsg.
                                    ToastUtil.showMessage(if (code == 10007) "消息发送失败，当前用户已退出家族" else errorMsg)
                                    postSendCallback(imMessageData, false)
                                }

                                override fun onSuccess(t: V2TIMMessage?) {
                                    DebugLog.error(">>>>>>>>>IM消息发送耗时：" + (System.currentTimeMillis() - startTime))
                                    // The SDK's returned message replaces the stored one before
                                    // listeners are told.
                                    t?.let { imMessageData.imMessage = t } // 成功更新消息对象
                                    postSendCallback(imMessageData, true)
                                }
                            })
                    } else {
                        // Non-zero code: nothing is sent; messageStatus is set to 3 on the
                        // underlying Message and failure is posted.
                        val message: Message? = MessageUtils.getMessage(imMessage)
                        message?.let { it.messageStatus = 3 }
                        postSendCallback(imMessageData, false)
                    }
                }
            },
            object : ImFailCallback {
                // Even this onSuccess reports failure; a non-null returned message replaces the
                // stored one first.
                override fun onSuccess(clientProtocolError: V2TIMMessage?) {
                    clientProtocolError?.let { imMessageData.imMessage = it }
                    postSendCallback(imMessageData, false)
                }
            })
    }

}
