/*
 * Builds and dispatches the system hint messages for a one-to-one chat, and wraps the send path
 * for real messages. Local hints are created by buildCustomMessage and handed straight to EventBus
 * through postEvent. The intimacy hint and sendMessage go through MessageSender2 with a callback
 * wrapper instead. sendLiveActMessages runs four independent checks in a fixed order. The intimacy
 * and ad hints are limited to once per current user and chat partner by a boolean flag in KvStore,
 * which is set before the hint goes out.
 */
package app.chat.message

import message.MessageTypes
import app.chat.im.ImFailCallback
import app.media.DebugLog
import org.greenrobot.eventbus.EventBus
import app.media.ActivityUtils
import app.media.AppConfig
import app.media.GsonHelper
import app.media.KvStore
import com.tencent.imsdk.message.Message
import com.tencent.imsdk.v2.MessageUtils
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.TLDCImPageInfo
import com.jaltavel.baselibrary.bean.TLDCLiveAct
import zyxd.fish.chat.data.bean.TLCFMsgLocalBean

/**
 * 消息发送编排层。
 *
 * 负责在聊天场景下补充发送系统提示或本地展示消息，真正的发送委托给底层
 * {@link MessageSender2}。
 * <p>
 * 设计为 object 单例，不维护任何可变状态，所有依赖由调用方按需传入。
 *
 */
object ChatMessageSender {

    /**
     * 构造一条自定义提示消息，并附带本地自定义数据。
     */
    private fun buildCustomMessage(mark: String?, chatUserId: String?, type: Int): V2TIMMessage? {
        // A null text yields no message, and postEvent then drops it.
        if (mark == null) {
            return null
        }
        val bean = TLCFMsgLocalBean()
        // The bean's JSON goes into localCustomData, while the payload holds only the text bytes.
        // msgType is fixed at 55, extra repeats the text, and mark carries the caller's type as a
        // string, so 17 becomes "17".
        bean.msgType = 55
        bean.extra = mark
        bean.mark = type.toString()
        bean.timeStamp = System.currentTimeMillis()

        return try {
            val customElem = GsonHelper.toJson2(bean)
            val msg = V2TIMManager.getMessageManager().createCustomMessage(
                mark.toByteArray(kotlin.text.Charsets.UTF_8)
            )
            // Receiver and C2C type are set on the SDK's inner Message obtained through
            // MessageUtils. If that lookup gives null, the message is still returned without them.
            val fixMsg = MessageUtils.getMessage(msg)
            fixMsg?.receiverUserID = chatUserId
            fixMsg?.messageType = Message.MESSAGE_TYPE_C2C
            msg.localCustomData = customElem
            msg
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 发送广告相关提示消息（类型 17、18），每个会话只发送一次。
     */
    private fun sendAdMessages(
        imInfo: TLDCImPageInfo, chatUserId: String?, gur: Int
    ) {
        // 只有开通广告的才发送
        if (imInfo.getH() == 0) return

        // 活跃等级不低于三级才发送
        if (gur < 3) return

        // Example: user "100" and partner "200" give the key "100_1200_ad".
        val localKey = "${ActivityUtils.getUserIdCached()}_1${chatUserId}_ad"
        val isSend = KvStore.getBool(localKey, false)
        if (isSend) return

        // The flag is written before the two hints are built, so a missing typeMap text or a build
        // failure still counts as sent.
        KvStore.putBool(localKey, true)


        // Hint 17 is posted before 18, and each is skipped on its own if its text is absent.
        postEvent(buildCustomMessage(MessageTypes.typeMap[17], chatUserId, 17))
        postEvent(buildCustomMessage(MessageTypes.typeMap[18], chatUserId, 18))

    }

    /**
     * 发送亲密度达标提示消息。
     *
     * 当亲密度达到解锁阈值后发送提示消息，引导用户拨打视频通话。
     * 同一 chatUserId 仅触发一次，通过 KvStore 持久化标记。
     */
    private fun sendIntimacyUnlockMessage(independent: TLDCImPageInfo, liveAct: TLDCLiveAct, chatUserId: String?) {
        DebugLog.info("消息加载，解锁亲密度需要亲密度：当前亲密度：" + liveAct.getE() + "_要求：" + independent.r1)
        // Example: a getE() of 520 against an independent.r1 of 500 passes, while 499 returns. A
        // getE() of 0 always returns, even when r1 is 0 or below.
        if (liveAct.getE() == 0L) return
        if (liveAct.getE() < independent.r1) return
        val localKey = "${ActivityUtils.getUserIdCached()}_${chatUserId}_intimacy"
        val isSend = KvStore.getBool(localKey, false)
        DebugLog.info("消息加载，解锁亲密度需要亲密度：当前亲密度：$isSend")
        if (isSend) return
        // The pair is marked as sent before sending, so a failed send is not retried for this
        // pair.
        KvStore.putBool(localKey, true)
        val text = "恭喜亲密度已达" + liveAct.getE() + "°C#解锁视频通话啦，试试拨打视频通话看看ta的样子吧~"
        // Unlike the other hints, this one is sent as a text message with type 15. It reaches
        // EventBus only when the send succeeds.
        MessageSender2.sendTextMessage(text, chatUserId, 15, true, EventPostingSendCallback())
    }

    /**
     * 发送剩余聊天次数提醒消息。
     *
     * 当男性用户剩余聊天次数不小于 0 时，发送剩余聊天次数与充值引导提示。
     */
    private fun sendChatCountReminder(
        liveAct: TLDCLiveAct, chatUserId: String?
    ) {
        DebugLog.info("消息加载，剩余聊天次数提醒：" + liveAct.getG())

        // g;//剩余聊天次数 -1 没有次数限制
        if (AppConfig.mSex2 == 1 && liveAct.getG() >= 0L) {
            DebugLog.info("消息加载，消息初始化【剩余聊天次数提醒】")
            postEvent(
                buildCustomMessage(
                    " 剩余聊天次数：" + liveAct.getG() + "，赠送金币只能和每个女嘉宾发" + liveAct.getH() + "条消息，充值后无限制聊天,前往充值优惠首充!",
                    chatUserId,
                    0
                )
            )
        }
    }


    /**
     * 发送男性用户视频免费权益提醒消息。
     *
     * 当男性用户剩余视频金币数量不小于会话配置值且 gur 为 2 时，
     * 提示用户可使用赠送的免费视频金币进行视频通话。
     */
    private fun sendFreeVideoCoinTip(independent: TLDCImPageInfo, liveAct: TLDCLiveAct, chatUserId: String?, gur: Int) {
        // Requires gender code 1 and gur of exactly 2, so gur values of 3 and up never get this
        // hint. A getI() equal to independent.e is enough.
        if (ActivityUtils.getGenderCode() == 1) {
            // i;//剩余视频金币数量
            if (liveAct.getI() >= independent.e && gur == 2) {
                postEvent(
                    buildCustomMessage(
                        "您还有系统赠送的免费视频金币可以使用，试试给她拨打视频看看吧",
                        chatUserId,
                        41
                    )
                )
            }
        }
    }

    /**
     * 发送会话相关的 LiveAct 提示消息。
     *
     * @param independent      当前允聊信息，可为 null
     * @param liveAct          会话相关数据
     * @param chatUserId       当前会话对方 ID
     * @param gur   当前用户活跃值level
     */
    fun sendLiveActMessages(
        independent: TLDCImPageInfo?,
        liveAct: TLDCLiveAct,
        chatUserId: String,
        gur: Int
    ) {
        // Nothing is sent without page info. Each later step decides on its own, and none of them
        // stops the rest.
        if (independent == null) return
        // 亲密度达标解锁提示
        sendIntimacyUnlockMessage(independent, liveAct, chatUserId)

        // 剩余聊天次数提醒
        sendChatCountReminder(liveAct, chatUserId)

        // 使用免费视频-引导提示
        sendFreeVideoCoinTip(independent, liveAct, chatUserId, gur)

        // 发送广告提示
        sendAdMessages(independent, chatUserId, gur)

    }


    /**
     * 统一的消息发送入口。
     */
    fun sendMessage(
        message: V2TIMMessage?,
        chatUserId: String,
        callback: app.chat.im.ImFailCallback?
    ) {
        try {
            // Overwrites any localCustomData with "37" and marks the inner SDK message as sent by
            // this user before handing it to MessageSender2. Exceptions here are only printed, and
            // the callback is not told.
            message?.localCustomData = "37"
            val fixMsg = MessageUtils.getMessage(message)
            fixMsg?.isMessageSender = true
            MessageSender2.sendMessage(message, chatUserId, ForwardingSendCallback(callback))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 若对方已被我方拉黑，发送一条系统提示消息。
     */
    fun sendBlockedNotice(imInfo: TLDCImPageInfo?, chatUserId: String) {
        // Runs only when getQ() is true. The notice has no once-only flag and uses type 0.
        if (imInfo != null && imInfo.getQ()) {
            val blockMark = "你已将对方拉黑，对方可以收到你的消息但无法回复你。点击右上角可以“取消拉黑”"
            postEvent(buildCustomMessage(blockMark, chatUserId, 0))
        }
    }

    private fun postEvent(msg: V2TIMMessage?) {
        // EventBus refuses null, and a tips text may be missing (buildCustomMessage gives null).
        if (msg != null) EventBus.getDefault().post(msg)
    }

    /**
     * 消息发送成功回调：将 V2TIM 消息对象通过 EventBus 投递。
     */
    private class EventPostingSendCallback : app.chat.im.ImFailCallback {
        /**
         * EventBus subscribers receive the sent message the same way as locally built hints.
         */
        override fun onSuccess(message: V2TIMMessage?) {
            postEvent(message)
        }

        override fun onFail(code: Int, desc: String?) {
            super.onFail(code, desc)
        }
    }

    /**
     * 消息发送回调转发：发送成功时转发给调用方回调。
     */
    private class ForwardingSendCallback(private val fallbackCallback: app.chat.im.ImFailCallback?) :
        app.chat.im.ImFailCallback {
        /**
         * Only success is forwarded, and a null caller callback is ignored.
         */
        override fun onSuccess(message: V2TIMMessage?) {
            fallbackCallback?.onSuccess(message)
        }

        override fun onFail(code: Int, desc: String?) {
            // Failures go to the interface's default onFail, so the caller's callback never sees
            // them.
            super.onFail(code, desc)
        }
    }
}
