/*
 * Routes each incoming IM message to app handlers by searching its decoded text for keywords and
 * turning the matched JSON into bean objects, which are posted on the EventBus or written to
 * caches and the system message list. handleMessage runs the whole path: it hands the raw message
 * to the call parser, decodes the text, may forward the message to the call UI, and then checks
 * keyword groups in a fixed order. System notices, dynamic likes, gifts and props are handled
 * whatever the message's age, while every check after the recency gate needs a timestamp within 15
 * seconds of now. Matching uses substring checks, so when a text holds several keywords, the order
 * of the checks decides which branch runs.
 */
package app.chat.message

import android.text.TextUtils
import app.chat2.ChatUiHelper
import app.helper.CallMessageParser
import app.media.ActivityUtils
import app.media.AppConfig
import app.media.CallState
import app.media.FamilyCache
import app.media.GsonHelper
import app.media.Logger
import message.Base64Decoder
import com.tencent.imsdk.message.CustomElement
import com.tencent.imsdk.message.MessageBaseElement
import com.tencent.imsdk.message.TextElement
import com.tencent.imsdk.v2.MessageUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.TLDCAuctionEvent
import com.jaltavel.baselibrary.bean.TLDCAuctionStart
import com.jaltavel.baselibrary.bean.TLDCCallInterrupt
import com.jaltavel.baselibrary.bean.TLDCCallWindow
import com.jaltavel.baselibrary.bean.TLDCCommonProp
import com.jaltavel.baselibrary.bean.TLDCDeleteGroupMemberBean
import com.jaltavel.baselibrary.bean.TLDCDynamicLikePush
import com.jaltavel.baselibrary.bean.TLDCFamilyGiftUser
import com.jaltavel.baselibrary.bean.TLDCFamilyJoin
import com.jaltavel.baselibrary.bean.TLDCFloatingScreen
import com.jaltavel.baselibrary.bean.TLDCGetMedalBean
import com.jaltavel.baselibrary.bean.TLDCGiftMsg
import com.jaltavel.baselibrary.bean.TLDCGlobalPopupWindowMessage
import com.jaltavel.baselibrary.bean.TLDCIntimacyWarmUpMessage
import com.jaltavel.baselibrary.bean.TLDCLevCharmLevUpgrade
import com.jaltavel.baselibrary.bean.TLDCLogReportEvent
import com.jaltavel.baselibrary.bean.TLDCSystemMsg
import com.jaltavel.baselibrary.bean.TLDCSystemMsgDataBody
import com.jaltavel.baselibrary.bean.TLDCTaskRedPacket
import com.jaltavel.baselibrary.bean.TLDCVideoMatchBean
import com.jaltavel.baselibrary.bean.TLDCVideoMatchCancel
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import lantaren.QuickMatchState
import zyxd.fish.chat.data.bean.TLCFFateAngelBean
import zyxd.fish.chat.data.bean.TLDCFinishDating
import zyxd.fish.chat.data.bean.TLDCRoleUpdateEvent
import zyxd.fish.chat.data.bean.TLDCSystemCMDUploadClientLog
import zyxd.fish.chat.data.bean.TLDCVideoCardGetEvent
import zyxd.fish.chat.data.bean.TLDCWelcomeTipsEvent
import zyxd.fish.chat.data.bean.TLDCWishReceiveEvent

/**
 * 按消息内容中的关键字分发自定义消息：
 * - CustomTips（心愿单/仙女/家族更新）
 * - Delete_Group_Member（驱逐游客）
 * - Auction_Star / AUCTION（竞拍开始 / 竞拍事件）
 * - QUICK_MATCH_PUSH / Close_Quick_Match（速配）
 * - Get_Media / Call_Window / LevCharmLevUpgrade / CallInterrupt / floatingScreen（全局事件）
 * - SystemNotice（系统通知）
 * - chatGift / CommonProp / CustomGiveProp（礼物/道具）
 */
object CustomMessageHandler {

    // 消息时间与当前时间相差不超过 15 秒
    private fun isRecent(message: V2TIMMessage?): Boolean {
        // The timestamp is compared in seconds against the current millis divided by 1000. For
        // example, if now is 1000 s, a timestamp of 990 gives 10 and passes, while 980 gives 20
        // and fails. A null message counts as timestamp 0, so it is never recent.
        return abs(System.currentTimeMillis() / 1000 - (message?.timestamp ?: 0L)) <= 15
    }

    /**
     * Extracts readable text from one message element: a text element gives its content, a custom
     * element gives its data bytes decoded as UTF-8, and any other element type gives an empty
     * string.
     */
    fun getElementText(element: MessageBaseElement): String {
        var cmdStr = ""
        if (element is TextElement) {
            cmdStr = element.textContent
        } else if (element is CustomElement) {
            // A custom element with no data yields an empty string instead of null.
            cmdStr = element.data?.let { String(it, Charsets.UTF_8) } ?: ""
        }
        // Whatever the branch, the method returns a String, with null or empty content ending up
        // as an empty string.
        if (!TextUtils.isEmpty(cmdStr)) {
        } else {
            cmdStr = ""
        }
        return cmdStr
    }

    /**
     * Entry point for every received message. Each branch either returns after its work or falls
     * through to later keyword checks, so whether a branch returns matters for which other
     * handlers also fire.
     */
    fun handleMessage(msg: V2TIMMessage?) {
        if (msg == null) {
            return
        }
        // The call parser sees every non-null message, including ones whose text later fails to
        // decode.
        CallMessageParser.onMessageReceived(MessageUtils.getMessage(msg))
        // Nothing after this point runs when the message has no decodable text.
        val element = Base64Decoder.decode(msg) ?: return
        Logger.error(">>>>>>>>>>>>CustomHelper:$element")
        val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
        var showActivity = false
        val currentActivity: String = activity?.localClassName ?: ""
        // Forwarding to the call UI depends only on the top activity's class name, not on the
        // message content. The message still continues through the keyword checks afterwards.
        if (currentActivity.contains("ActivityCall") || currentActivity.contains(
                "AnswerActivity"
            )
        ) {
            showActivity = true
        }
        if (showActivity && !CallState.ignoreCallMessage) {
            ChatUiHelper.handleCallMessage(msg)
        }
        // This check does not return, so the same text can still match the branches below.
        if (element.contains("点击继续视频速配")) {
            EventBus.getDefault().post(TLDCFinishDating())
        }
        // System notices are handled before the recency gate, and this branch always returns, even
        // when parsing throws.
        if (element.contains("SystemNotice")) {
            try {
                val message = MessageUtils.getMessage(msg)
                if (message != null) {
                    val elements = message.messageBaseElements
                    if (elements != null) {
                        // Each element's text goes to the system message helper. The welcome-tips
                        // event also needs the original message to be recent, so older family
                        // notices are stored without the popup.
                        for (e in elements) {
                            val systemText = getElementText(e)
                            SystemMessageHelper.handleSystemMessage(systemText)
                            if (systemText.contains("家族通知") && isRecent(msg)) {
                                EventBus.getDefault().post(TLDCWelcomeTipsEvent(AppConfig.mUserId))
                            }
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return
        }
        // This branch does not return, so a like push continues on to the gift and prop checks and
        // the recency gate.
        if (element.contains("DYNAMIC_LIKE_PUSH")) {
            try {
                val dynamicLikePush =
                    GsonHelper.fromJson3(element, TLDCDynamicLikePush::class.java)
                    var push = dynamicLikePush.username + dynamicLikePush.content
                // Builds a local system message whose subhead and both content fields all hold the
                // same text: the username followed by the like content.
                val newestMessage = TLDCSystemMsg(
                    body = TLDCSystemMsgDataBody(
                        role = 0,
                        time = System.currentTimeMillis() / 1000,
                        roleId = (System.currentTimeMillis() + dynamicLikePush.tagUserId).toString(),
                        subhead = push,
                        content = push,
                        content2 = push
                    )
                )
                SystemMessageHelper.insertMessage(newestMessage)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
          // Gift, CommonProp and CustomGiveProp messages are handled whatever their age, because
          // they come before the recency gate and each returns.
          if (element.contains("chatGift")) {
            // Two lookups in a row: first the "videoGift" value is taken from the text, then the
            // "data" value is taken from that result.
            val jsonValue =
                ActivityUtils.getGiftJsonValue(
                    ActivityUtils.getGiftJsonValue(
                        element,
                        "videoGift"
                    ), "data"
                )
            if (jsonValue != null) {
                val mGiftItem =
                    GsonHelper.fromJson3(jsonValue, TLDCGiftMsg::class.java)
                val itemList = mGiftItem.sendGiftUserList
                var user: TLDCFamilyGiftUser? = null
                // The gift flag is set only when the current user appears in the sender list; an
                // empty or null list changes nothing.
                if (itemList != null) {
                    for (i in itemList) {
                        if (i.userId == AppConfig.mUserId) {
                            user = i
                            break
                        }
                    }
                }
                if (user != null) {
                    FamilyCache.setFamilyHasGift(true)
                }
            }
            return
        } else if (element.contains("CommonProp")) {
            try {
                val prop = GsonHelper.fromJson3(element, TLDCCommonProp::class.java)
                EventBus.getDefault().post(prop)
            } catch (e: java.lang.Exception) {
                Logger.flowError("收到道具获得消息解析失败")
                e.printStackTrace()
            }
            Logger.flowError("收到道具获得消息")
            return
        } else if (element.contains("CustomGiveProp")) {
              // The event fires only when the text names one of these two card kinds; other
              // CustomGiveProp texts are dropped.
              if (element.contains("视频卡") || element.contains("体验卡")) {
                EventBus.getDefault().post(TLDCVideoCardGetEvent())
            }
            return
        } else if (!isRecent(msg)) {
            return
        }
        // This check and the AUCTION check below are separate ifs that do not return, so they can
        // both fire and the text still reaches the CustomTips chain.
        if (element.contains("Auction_Star")) {
            try {
                val tldcAuctionStart =
                    GsonHelper.fromJson3(element, TLDCAuctionStart::class.java)
                tldcAuctionStart.body?.let { EventBus.getDefault().post(it) }
            } catch (e: Throwable) {
                Logger.flowError("收到竞拍开始消息解析失败")
                e.printStackTrace()
            }
        }
        if (element.contains("AUCTION")) {
            try {
                val customValue = msg.cloudCustomData
                val bean = ChatUiHelper.parseCustomInfoJson(customValue)

                // If the custom data can't be parsed into a bean, or its target list is null or
                // empty, the else branch treats the message as a group auction and posts the event
                // to every receiver. Otherwise the event is posted only when the list holds the
                // current user's id.
                if (!bean?.tagUserIdList.isNullOrEmpty()) {
                    if (bean?.tagUserIdList?.contains(AppConfig.mUserId) == true) {
                        val tldcAuctionEvent =
                            GsonHelper.fromJson3(element, TLDCAuctionEvent::class.java)
                        EventBus.getDefault().post(tldcAuctionEvent)
                    }
                } else {
                    //群拍
                    val tldcAuctionEvent =
                        GsonHelper.fromJson3(element, TLDCAuctionEvent::class.java)
                    EventBus.getDefault().post(tldcAuctionEvent)
                }
            } catch (e: Throwable) {
                Logger.flowError("收到竞拍消息解析失败")
                e.printStackTrace()
            }
        }
        if (element.contains("CustomTips")) {
            try {
                // Texts mentioning the wish list skip bean parsing and post a wish event for the
                // sender's user id.
                if (!element.contains("心愿单")) {
                    val bean = GsonHelper.fromJson3(element, TLCFFateAngelBean::class.java)
                    val bottomBtn =
                        bean.body?.let {
                            it.bottomButtonList?.let { buttons ->
                                buttons.getOrNull(0)
                            }
                        }
                    val senderTips = bean.body?.senderTips
                    // The cases are tried in order: a family-announcement tip first, then a first
                    // bottom button whose page is 101, then the receiver link check.
                    when {
                        senderTips != null && senderTips.startsWith("家族公告更新") -> {
                            EventBus.getDefault().post(TLDCRoleUpdateEvent(AppConfig.mUserId) )
                        }
                        // The welcome event targets the first sender link's user; if there are no
                        // sender links, nothing is posted.
                        bottomBtn?.page == 101 -> {
                            val recevier = bean.body?.senderTipsHrefList?.let {
                                it.getOrNull(0)
                            }
                            recevier?.run {
                                val event = TLDCWelcomeTipsEvent(ActivityUtils.toLongSafe(recevier.userId))
                                EventBus.getDefault().post(event)
                            }
                        }
                        else -> {
                            val sender = bean.body?.receiverTipsHrefList?.let {
                                it.getOrNull(0)
                            }
                            // Both lookups read the same first receiver link. A role update is
                            // posted for that link's user only when its page is 103.
                            if (sender != null && sender.page == 103) {
                                val recevier =
                                    bean.body?.receiverTipsHrefList?.let {
                                        it.getOrNull(0)
                                    }
                                recevier?.run {
                                    val event = TLDCRoleUpdateEvent(ActivityUtils.toLongSafe(recevier.userId) )
                                    EventBus.getDefault().post(event)
                                }
                            }
                        }
                    }
                } else {
                    val wishReceiveEvent =
                        TLDCWishReceiveEvent(userId = ActivityUtils.toLongSafe(msg.userID))
                    EventBus.getDefault().post(wishReceiveEvent)
                }
            } catch (e: java.lang.Exception) {
                Logger.flowError("收到自定义tips解析失败")
                e.printStackTrace()
            }
            return
        } else if (element.contains("Delete_Group_Member")) {
            try {
                // The family group entrance is cleared before parsing, so it stays cleared even if
                // the text fails to parse.
                FamilyCache.saveFamilyGroupEntrance(null)
                val tldcDeleteGroupMemberBean =
                    GsonHelper.fromJson3(element, TLDCDeleteGroupMemberBean::class.java)
                tldcDeleteGroupMemberBean.body?.let { EventBus.getDefault().post(it) }
            } catch (e: java.lang.Exception) {
                Logger.flowError("收到将游客踢出群聊消息解析失败")
                e.printStackTrace()
            }
            return
        } else if (element.contains("Get_Media")) {
            try {
                val tldcGetMedalBean =
                    GsonHelper.fromJson3(element, TLDCGetMedalBean::class.java)
                EventBus.getDefault().post(tldcGetMedalBean)
            } catch (e: java.lang.Exception) {
                Logger.flowError("收到勋章消息解析失败")
                e.printStackTrace()
            }
            return
        } else if (element.contains("Call_Window")) {
            try {
                val callWindow =
                    GsonHelper.fromJson3(element, TLDCCallWindow::class.java)
                EventBus.getDefault().post(callWindow)
            } catch (e: java.lang.Exception) {
                Logger.flowError("收到通话页面弹窗消息解析失败")
                e.printStackTrace()
            }
            return
        } else if (element.contains("LevCharmLevUpgrade")) {
            try {
                val upgrade =
                    GsonHelper.fromJson3(element, TLDCLevCharmLevUpgrade::class.java)
                EventBus.getDefault().post(upgrade)
            } catch (e: java.lang.Exception) {
                Logger.flowError("收到亲密度升级消息解析失败")
                e.printStackTrace()
            }
            return
        } else if (element.contains("WISH-DELETE")) {
            try {
                val json = JSONObject(element)
                // optLong yields 0 when the key is missing or not a number, so the event is then
                // posted with user id 0.
                val tagUserId = json.optLong("tagUserId")
                val event = TLDCWishReceiveEvent(userId = tagUserId)
                EventBus.getDefault().post(event)
            } catch (e: java.lang.Exception) {
                Logger.flowError("收到心愿单删除解析失败")
                e.printStackTrace()
            }
            return
        } else if (element.contains("floatingScreen")) {
            try {
                val screen = GsonHelper.fromJson3(element, TLDCFloatingScreen::class.java)
                EventBus.getDefault().post(screen)
            } catch (e: java.lang.Exception) {
                Logger.flowError("收到全局飘屏消息解析失败")
                e.printStackTrace()
            }
            Logger.flowError("收到全局飘屏消息")
            return
        } else if (element.contains("CallInterrupt")) {
            try {
                val bean =
                    GsonHelper.fromJson3(element, TLDCCallInterrupt::class.java)
                bean.body?.let { EventBus.getDefault().post(it) }
            } catch (e: java.lang.Exception) {
                Logger.flowError("收到视频中断消息解析失败")
                e.printStackTrace()
            }
            Logger.flowError("收到视频中断消息")
            return
        } else if (element.contains("QUICK_MATCH_PUSH") && !QuickMatchState.isMatching) {
            val bean =
                GsonHelper.fromJson3(element, TLDCVideoMatchBean::class.java)
            EventBus.getDefault().post(bean)
            Logger.flowError("收到速配消息")
            return
        } else if (element.contains("Close_Quick_Match")) {
            EventBus.getDefault().post(TLDCVideoMatchCancel())
            Logger.flowError("收到速配消息取消")
            return
        } else if (element.contains("FAMILY_DRESS") || element.contains(
                "LIVE_DRESS"
            )
        ) {
            val familyJoin = GsonHelper.fromJson3(element, TLDCFamilyJoin::class.java)
            // The live flag is true only when the text contains LIVE_DRESS. For example, a text
            // with just FAMILY_DRESS gives live = false.
            familyJoin.live = element.contains("LIVE_DRESS")
            EventBus.getDefault().post(familyJoin)
            Logger.flowError("收到入群飘屏")
            return
        } else if (element.contains("IntimacyWarmUp")) {
            Logger.flowError("收到亲密度升温的自定义消息")
            try {
                val bean: TLDCIntimacyWarmUpMessage =
                GsonHelper.fromJson3(element, TLDCIntimacyWarmUpMessage::class.java)
                EventBus.getDefault().post(bean)
            } catch (e: Exception) {
                Logger.flowError("收到亲密度升温的消息解析失败")
                e.printStackTrace()
            }
            return
        } else if (element.contains("SystemCMDUploadClientLog")) {
            Logger.flowError("收到拉取日志的自定义消息")
            try {
                val bean: TLDCSystemCMDUploadClientLog =
                    GsonHelper.fromJson3(element, TLDCSystemCMDUploadClientLog::class.java)
                // The third constructor property of the parsed bean is used as the body. A report
                // event with its day value is posted only when that body is non-null.
                val body = bean.component3()
                if (body != null) EventBus.getDefault().post(TLDCLogReportEvent(body.day))
            } catch (e: Exception) {
                Logger.flowError("收到拉取日志的消息解析失败")
                e.printStackTrace()
            }
            return
        } else if (element.contains("TaskRedPacket")) {
            Logger.flowError("收到全局红包的自定义消息")
            try {
                val bean =
                    GsonHelper.fromJson3(element, TLDCTaskRedPacket::class.java)
                EventBus.getDefault().post(bean)
            } catch (e: Exception) {
                Logger.flowError("收到全局红包的消息解析失败")
                e.printStackTrace()
            }
            return
        }  else if (element.contains("GlobalPopupWindow")) {
            Logger.flowError("收到全局红包奖励的自定义消息")
            try {
                val bean =
                    GsonHelper.fromJson3(element, TLDCGlobalPopupWindowMessage::class.java)
                EventBus.getDefault().post(bean)
            } catch (e: Exception) {
                Logger.flowError("收到全局红包奖励的消息解析失败")
                e.printStackTrace()
            }
        }

    }
}
