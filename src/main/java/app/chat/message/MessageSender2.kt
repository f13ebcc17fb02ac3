/*
 * Sends IM messages through V2TIMManager's message manager and writes messages into local storage.
 * Outgoing sends go through sendMessage3 or sendMessageWithProgress, which attach offline push
 * data from buildOfflinePushInfo and disable it for group sends. Gift, JSON and custom payloads
 * are turned into custom messages before they reach sendMessage3. sendMessage2 runs a server check
 * and tracks each message id in pendingChecks; dispose() empties that set so late answers are
 * dropped. sendMessageAsync and the two insert methods only write messages to local storage.
 */
package app.chat.message

import android.text.TextUtils
import app.chat.im.ImCallback
import app.chat.im.ImFailCallback
import app.common.ImCacheHelper
import app.common.StringUtils
import org.greenrobot.eventbus.EventBus
import app.media.AppConfig
import app.media.ActivityUtils
import app.media.DebugLog
import app.media.GsonHelper
import com.tencent.imsdk.v2.MessageUtils
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.jaltavel.baselibrary.bean.TLDCFamilyGiftUser
import com.jaltavel.baselibrary.bean.TLDCGift
import com.jaltavel.baselibrary.bean.TLDCGiftMsg
import com.jaltavel.baselibrary.bean.TLDCGold
import com.jaltavel.baselibrary.bean.TLDCInteractiveGift
import com.jaltavel.baselibrary.bean.TLDCMsg
import zyxd.fish.chat.data.bean.TLCFCallModel
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLCFMsgLocalBean
import zyxd.fish.chat.data.bean.TLCFOfflineMessageBean
import zyxd.fish.chat.data.bean.TLCFOfflineMessageContainerBean
import zyxd.fish.chat.data.bean.TLDCSendMessageBean
import app.request.ApiRequests
import app.request.CallbackAdapter
import com.jaltavel.baselibrary.bean.TLDCSendImMessageRequest
import com.jaltavel.baselibrary.callback.IMRequestBack2
import app.common.toIntSafe
import app.common.toLongSafe

/**
 * 消息发送类2
 */
object MessageSender2 : MessageSender() {

    // ==================== 私有方法 ====================

    /**
     * 构建离线推送信息
     */
    private fun buildOfflinePushInfo(message: V2TIMMessage): V2TIMOfflinePushInfo {
        // 离线消息内容
        val pushContent = TLCFOfflineMessageContainerBean()

        val pushEntity = TLCFOfflineMessageBean()
        pushEntity.faceUrl = AppConfig.mAvatar2
        var content = "对方发来消息"

        // The push text comes from the first matching branch, in this order: sound, image, text,
        // then localCustomInt 7 or 53. A message that matches none keeps the default text. Gift
        // messages set localCustomInt to 7, so they get the gift label unless they also carry one
        // of the elements checked first.
        when {
            message.soundElem != null -> {
                content = "[语音]"
            }
            message.imageElem != null -> {
                content = "[图片]"
            }
            message.textElem != null -> {
                val textElem = message.textElem
                content = StringUtils.orDefault(textElem?.text, "对方发来消息")
            }
            message.localCustomInt == 7 -> {
                content = "[礼物]"
            }
            message.localCustomInt == 53 -> {
                content = "[动画表情]"
            }
        }
        pushEntity.content = content
        pushEntity.sender = AppConfig.mUserId2.toString()
        pushEntity.nickname = AppConfig.mNick
        pushEntity.sendTime = System.currentTimeMillis()
        pushContent.entity = pushEntity

        // 离线推送
        val v2OfflinePushInfo = V2TIMOfflinePushInfo()
        // The same content string feeds both the JSON entity carried in ext (Kotlin's default
        // UTF-8 bytes) and the visible desc. The sender id, nickname and avatar come from
        // AppConfig whatever the message is.
        v2OfflinePushInfo.ext = GsonHelper.toJsonMaybeNulls(pushContent).toByteArray()
        v2OfflinePushInfo.desc = content
        v2OfflinePushInfo.androidOPPOChannelID = "fish_chat_push"
        v2OfflinePushInfo.androidSound = "message_voice"
        v2OfflinePushInfo.setIOSSound("message_voice")
        v2OfflinePushInfo.androidHuaWeiCategory = "IM"
        v2OfflinePushInfo.androidVIVOCategory = "IM"

        return v2OfflinePushInfo
    }

    /**
     * 发送礼物消息
     */
    private fun sendGiftMessage(
        gold: TLDCGold,
        gift: TLDCGift?,
        giftCount: Int,
        targetUserId: String?,
        groupId: String?,
        creatorName: String?,
        creatorHeader: String?,
        isMulti: Boolean,
        sendGiftUserList: List<TLDCFamilyGiftUser>?,
        callback: ImCallback?
    ) {
        // A null gift ends the call without invoking callback. The sender fields come from
        // AppConfig. creatorName and creatorHeader are the caller's values: sendGift fills them
        // with either a list entry's name and avatar, or with giftTag and an empty string.
        if (gift == null) return
        val creatorHeader2 = AppConfig.mAvatar2
        val creatorName2 = AppConfig.mNick
        val creatorUserId = AppConfig.mUserId2.toString()
        val mUserLv = AppConfig.mUserLv
        val mUserAvatarLv = AppConfig.mUserAvatarLv

        // 创建交互式礼物信息
        val interactiveGif = if (
            !gold.giftHintText.isNullOrEmpty() &&
            !gold.giftProgressText.isNullOrEmpty() &&
            !gold.giftEffectUrl.isNullOrEmpty()
        ) {
            // Built only when the hint text, progress text and effect URL are all non-empty,
            // otherwise the field is null. A missing progress colour falls back to the fixed
            // default.
            TLDCInteractiveGift(
                StringUtils.orEmpty(gold.giftHintText),
                StringUtils.orEmpty(gold.giftProgressText),
                gold.giftProgressColor ?: "#FF6C59",
                StringUtils.orEmpty(gold.giftEffectUrl)
            )
        } else null

        // 构建礼物消息对象
        val giftMsg = TLDCGiftMsg(
            gift.a,
            StringUtils.orEmpty(gift.c),
            giftCount,
            creatorUserId,
            creatorHeader2,
            groupId,
            targetUserId,
            creatorName2,
            gift.e,
            StringUtils.orEmpty(gift.f),
            mUserLv,
            mUserAvatarLv,
            StringUtils.orEmpty(gift.g),
            0,
            1,
            gold.e.toString(),
            StringUtils.orEmpty(creatorName),
            StringUtils.orEmpty(gold.m),
            StringUtils.orEmpty(gift.h),
            gift.isMoHoo,
            gift.moHooId,
            gift.isProp,
            StringUtils.orEmpty(creatorHeader),
            isMulti,
            sendGiftUserList,
            interactiveGif
        )

        // The gift payload is wrapped twice. TLDCMsg with type 3 is serialized to JSON and placed
        // in callModel.videoGift, and the whole call model is then serialized again to become the
        // custom message bytes.
        val msgString = GsonHelper.toJsonMaybeNulls(TLDCMsg(3, giftMsg))

        // 构建呼叫模型
        val callModel = TLCFCallModel()
        callModel.requestUser = StringUtils.orEmpty(targetUserId)
        callModel.groupId = StringUtils.orEmpty(groupId)
        callModel.businessID = "chatGift"
        callModel.duration = 0
        callModel.videoGift = msgString
        callModel.callType = 0
        callModel.action = 8
        // roomId holds the sender's own user id converted with toLongSafe, not a value passed in
        // by the caller.
        callModel.roomId = creatorUserId.toLongSafe()

        val customStr = GsonHelper.toJsonMaybeNulls(callModel)
        DebugLog.info("上报礼物状态：发送收到礼物：$customStr")

        val message: V2TIMMessage? = V2TIMManager.getMessageManager().createCustomMessage(customStr.toByteArray())

        // cloudCustomData carries an info bean with the intimacy from gold.f and the target user
        // id. In the list path of sendGift, targetUserId is an empty string by the time toLongSafe
        // converts it.
        val info2 = TLCFMsgBean.createInfoBean()
        info2.intimacy = gold.f.toLongSafe()
        info2.incomeUserId = targetUserId.toLongSafe()

        val customInfo = GsonHelper.toJsonMaybeNulls(info2)

        DebugLog.flowError("自定义的消息体内容：$customInfo")
        message?.cloudCustomData = customInfo
        // This is the value buildOfflinePushInfo checks to label the push as a gift.
        message?.localCustomInt = 7

        sendMessage3(message, targetUserId, groupId, callback)
    }

    /** Message ids whose server check is still running; dispose() drops them. */
    private val pendingChecks: MutableSet<String> = java.util.Collections.synchronizedSet(HashSet())

    // ==================== 公开方法 ====================

    /**
     * 发送前的服务器校验与计费（sendImMessageV2）：callback 收到结果（code 0 才可发送）；
     * 请求没能到达服务器时 failCallback 收到这条消息。isTop 不影响校验。
     */
    fun sendMessage2(
        bean: TLDCSendMessageBean,
        messageId: String,
        isTop: Boolean,
        callback: IMRequestBack2,
        failCallback: ImFailCallback
    ) {
        // isTop reaches only this log line. If the same messageId is submitted again while its
        // check is pending, both share one set entry, so the first answer removes it and later
        // answers for that id are dropped.
        DebugLog.info("send check $messageId top=$isTop")
        pendingChecks.add(messageId)
        val request = TLDCSendImMessageRequest(
            AppConfig.mUserId2, bean.userId, messageId, bean.content, bean.sendCode, bean.groupId
        )
        ApiRequests.sendImMessage(request, bean, bean.sendCode, object : CallbackAdapter() {
            override fun onSuccess(t: Any?, msg: String?, code: Int, request: Int) {
                // remove returns true only while the id is still pending. So each pending check
                // delivers at most one answer, and none after dispose().
                if (pendingChecks.remove(messageId)) callback.onBack(t, msg, code, request)
            }

            override fun onFail(msg: String?, code: Int, request: Int) {
                // super.onFail runs before the pending test, so it also runs for checks that
                // dispose() has dropped. A non-zero code goes to callback with a null result,
                // while code 0 hands the bean's stored IM message to failCallback instead.
                super.onFail(msg, code, request)
                if (!pendingChecks.remove(messageId)) return
                // Code 0 here means the request itself failed (no answer from the server).
                if (code == 0) failCallback.onSuccess(bean.imMessage?.imMessage)
                else callback.onBack(null, msg, code, request)
            }
        })
    }

    /** Forgets the checks still running, so their answers send nothing. */
    fun dispose() = pendingChecks.clear()

    /**
     * 发送消息
     */
    fun sendMessage3(
        message: V2TIMMessage?,
        userId: String?,
        groupId: String?,
        callback: ImCallback?
    ) {
        // A null message returns without invoking callback, so the caller gets neither success nor
        // failure.
        if (message == null) return

        // 离线推送信息
        val v2OfflinePushInfo = buildOfflinePushInfo(message)

        // Group sends disable offline push, so only sends with an empty groupId produce offline
        // pushes.
        if (!TextUtils.isEmpty(groupId)) {
            v2OfflinePushInfo.disablePush(true)
        }

        // The result arrives only through callback's onSuccess or onFail. Progress is ignored
        // here, unlike in sendMessageWithProgress.
        V2TIMManager.getMessageManager().sendMessage(
            message,
            userId,
            groupId,
            2,
            false,
            v2OfflinePushInfo,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {
                    // 不处理进度
                }

                override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                    callback?.onSuccess(v2TIMMessage)
                }

                override fun onError(code: Int, desc: String?) {
                    callback?.onFail(code, desc)
                }
            })
    }

    /**
     * 发送 json 字符串自定义消息
     */
    fun sendJsonMessage(userId: String?, groupId: String?, jsonObject: String) {
        // Returns only when both ids are null; an empty string still proceeds. The sent message is
        // posted to the default EventBus only from onSuccess, so nothing is posted if data is
        // empty or the send fails.
        if (userId == null && groupId == null) return
        sendCustomMessage(jsonObject, userId, groupId, object : ImFailCallback {
            override fun onSuccess(message: V2TIMMessage?) {
                EventBus.getDefault().post(message)
            }
        })
    }

    /**
     * 发送自定义消息
     */
    fun sendCustomMessage(data: String?, userId: String?, groupId: String?, callback: ImCallback?) {
        // Null or empty data returns without invoking callback. The message gets a fresh info bean
        // as cloudCustomData but no localCustomInt, so buildOfflinePushInfo never gives it the
        // labels tied to 7 or 53.
        if (data.isNullOrEmpty()) return

        val message = V2TIMManager.getMessageManager().createCustomMessage(data.toByteArray())
        val info2 = TLCFMsgBean.createInfoBean()
        message.cloudCustomData = GsonHelper.toJsonMaybeNulls(info2)

        sendMessage3(message, userId, groupId, callback)
    }

    /**
     * 发送礼物
     */
    fun sendGift(
        gold: TLDCGold,
        gift: TLDCGift?,
        giftCount: Int,
        targetUserId: String?,
        groupId: String?,
        giftTag: String?,
        callback: ImCallback?
    ) {
        // A null gift returns without sending. With a non-empty gold.sendGiftUserList, one message
        // per entry is sent on a background thread, each with an empty target user, that entry's
        // name and avatar, and a one-entry list. Otherwise a single message goes to targetUserId
        // with giftTag as the creator name.
        if (gift == null) return

        val sendGiftUserList = gold.sendGiftUserList

        if (sendGiftUserList != null && sendGiftUserList.isNotEmpty()) {
            // 有列表，循环发送
            ImCacheHelper.runInBackground {
                for (i in sendGiftUserList.indices) {
                    // 休眠200ms发送
                    Thread.sleep(200)

                    val creatorName = sendGiftUserList[i].name
                    val creatorHeader = sendGiftUserList[i].avatar
                    // isMulti is true for every entry when the list has two or more users, and
                    // false for a single-entry list.
                    val isMulti = sendGiftUserList.size > 1

                    sendGiftMessage(
                        gold, gift, giftCount, "", groupId,
                        creatorName, creatorHeader, isMulti,
                        mutableListOf(sendGiftUserList[i]),
                        callback
                    )
                }
            }
        } else {
            sendGiftMessage(gold, gift, giftCount, targetUserId, groupId, giftTag, "", false, null, callback)
        }
    }

    /**
     * 插入 C2C 消息（本地）
     */
    fun insertC2CMessage(message: V2TIMMessage?, userID: String, callback: ImCallback?) {
        // A null message returns without invoking callback. An exception thrown while starting the
        // insert is printed and likewise never reaches callback.
        if (message == null) return

        try {
            // Writes the message into the local C2C conversation with userID, using
            // ActivityUtils.getUserIdString as the sender. Nothing is sent to the server.
            V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(
                message,
                userID,
                ActivityUtils.getUserIdString(),
                object : V2TIMSendCallback<V2TIMMessage> {
                    override fun onProgress(progress: Int) {
                        // 不处理进度
                    }

                    override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                        DebugLog.errorTagged("TMessageSendBase", "本地消息发送成功$v2TIMMessage")
                        callback?.onSuccess(v2TIMMessage)
                    }

                    override fun onError(code: Int, desc: String?) {
                        DebugLog.errorTagged("TMessageSendBase", "本地消息发送失败:$code>$desc")
                        callback?.onFail(code, desc)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 插入群组消息（本地）
     */
    fun insertGroupMessage(message: V2TIMMessage?, groupID: String, callback: ImCallback?) {
        // Follows the same flow as insertC2CMessage, but stores the message in the group
        // conversation groupID.
        if (message == null) return

        try {
            V2TIMManager.getMessageManager().insertGroupMessageToLocalStorage(
                message,
                groupID,
                ActivityUtils.getUserIdString(),
                object : V2TIMSendCallback<V2TIMMessage> {
                    override fun onProgress(progress: Int) {
                        // 不处理进度
                    }

                    override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                        DebugLog.errorTagged("TMessageSendBase", "本地消息发送成功$v2TIMMessage")
                        callback?.onSuccess(v2TIMMessage)
                    }

                    override fun onError(code: Int, desc: String?) {
                        DebugLog.errorTagged("TMessageSendBase", "本地消息发送失败:$code>$desc")
                        callback?.onFail(code, desc)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 发送消息（带进度）
     */
    fun sendMessageWithProgress(
        message: V2TIMMessage?,
        userId: String?,
        groupId: String?,
        callback: ImCallback?
    ) {
        // Same as sendMessage3, including the silent null return and disabling push for group
        // sends, but it also logs progress, success and failure.
        if (message == null) return

        val v2OfflinePushInfo = buildOfflinePushInfo(message)

        if (!TextUtils.isEmpty(groupId)) {
            v2OfflinePushInfo.disablePush(true)
        }

        V2TIMManager.getMessageManager().sendMessage(
            message,
            userId,
            groupId,
            2,
            false,
            v2OfflinePushInfo,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {
                    DebugLog.errorTagged("TMessageSendBase", "消息发送进度$progress")
                }

                override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                    DebugLog.errorTagged("TMessageSendBase", "消息发送成功$v2TIMMessage")
                    callback?.onSuccess(v2TIMMessage)
                }

                override fun onError(code: Int, desc: String?) {
                    DebugLog.errorTagged("TMessageSendBase", "消息发送失败:$code>$desc")
                    callback?.onFail(code, desc)
                }
            })
    }

    /**
     * 创建自定义消息并插入本地 C2C 会话
     */
    override fun sendMessageAsync(customStr: String?, userID: String, someOneUse: Int, isOwn: Boolean, callback: ImCallback?) {
        // A null customStr returns without invoking callback. someOneUse becomes the local bean's
        // msgType. The bean, stamped with the current time, is stored as localCustomData, which
        // stays on the device, unlike cloudCustomData.
        if (customStr == null) return

        val localBean = TLCFMsgLocalBean()
        localBean.msgType = someOneUse
        localBean.extra = customStr
        localBean.timeStamp = System.currentTimeMillis()

        try {
            val localInfoStr = GsonHelper.toJsonMaybeNulls(localBean)
            val message: V2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(customStr.toByteArray())
            message.localCustomData = localInfoStr

            // isOwn is set on the object MessageUtils.getMessage returns for this message before
            // the insert. Any exception while building the message is printed, and callback is not
            // invoked.
            val message1 = MessageUtils.getMessage(message)
            message1?.isMessageSender = isOwn

            insertC2CMessage(message, userID, callback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
