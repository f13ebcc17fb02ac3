/*
 * Wraps one IM message and decodes the parts of its payload when they are first read, keeping each
 * decoded bean in a field. Most getters fetch the custom data through Base64Decoder, check it for
 * a marker substring, parse it with GsonHelper and cache the result; because the checks are
 * against null, a payload that fails to parse is retried on every read. msgCustomInfoBean holds
 * sender profile data and is read by checkFamilyData, checkOutTime and updateHistoryMessage.
 * createMsg is the only way to build an instance, and it writes a bean from createInfoBean into
 * the message's cloudCustomData when that data is empty.
 */
package zyxd.fish.chat.data.bean

import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.TLDCEmoteHotImgData
import com.jaltavel.baselibrary.bean.TLDCFamilyIMPageInfo
import com.jaltavel.baselibrary.bean.TLDCGetRedResponse
import com.jaltavel.baselibrary.bean.TLDCGiftMsg
import com.jaltavel.baselibrary.bean.TLDCMoreFunctionData
import com.jaltavel.baselibrary.bean.TLDCPictureInfo
import com.jaltavel.baselibrary.bean.TLDCUserInfo
import java.util.UUID
import message.Base64Decoder
import message.MessageTypeHelper
import app.common.StringUtils
import app.util.RemarkNameCache
import app.media.AppConfig
import app.media.AppConstants
import app.media.ActivityUtils as AppUtils
import app.media.GsonHelper
import app.chat2.ChatUiHelper
import org.json.JSONObject
import zyxd.fish.chat.ui.FamilyChatActivity

/**
 * Private, so instances come from createMsg. The caches below are filled only by null checks, so
 * they keep their first parse even if imMessage is reassigned later.
 */
class TLCFMsgBean private constructor(
    var imMessage: V2TIMMessage,
    val isFamily: Boolean,
    var isVoice: Boolean = false
) {
    private var customInfoBean: TLCFMsgCustomInfoBean? = null

    private var callBean: TLCFCallBean? = null
    private var localBean: TLCFMsgLocalBean? = null
    private var imQuestionBean: TLCFQuestionBean? = null

    private var mCardBean: TLDCCardBean? = null
    private var mCustomTipsBean: TLCFCustomTipsBean? = null

    private var mSweetSpace: TLDCSweetSpace? = null
    private var mMoreFunctionData: TLDCMoreFunctionData? = null
    private var mPictureInfo: TLDCPictureInfo? = null

    /**
     * Tries cloudCustomData first. If that yields nothing, it parses localCustomData only when
     * that text contains "age". Otherwise it uses a blank bean, so it never returns null. Once
     * cached, the bean is not re-read from the message.
     */
    var msgCustomInfoBean: TLCFMsgCustomInfoBean
        get() {
            if (customInfoBean == null) {
                if (!TextUtils.isEmpty(imMessage.cloudCustomData)) {
                    customInfoBean = ChatUiHelper.parseCustomInfoJson(imMessage.cloudCustomData)
                }
                if (customInfoBean == null && imMessage.localCustomData != null && imMessage.localCustomData.contains(
                        "age"
                    )
                ) {
                    customInfoBean = ChatUiHelper.parseCustomInfoJson(imMessage.localCustomData)
                }
            }
            if (customInfoBean == null) {
                customInfoBean = TLCFMsgCustomInfoBean()
            }
            return customInfoBean!!
        }
        set(value) {
            customInfoBean = value
        }

    /**
     * Both of these read straight through to the message on each call and are not cached.
     */
    val messageSeq: Long get() = imMessage.seq
    val messageStatus: Int get() = imMessage.status

    /**
     * 是否为 家族消息
     */
    fun isFamilyMsg(): Boolean {
        return isFamily
    }

    /**
     * 是否为 家族@我的消息
     */
    fun isMentionMsg(): Boolean {
        // Only messages in a family chat that someone else sent can mention the current user.
        if (!isFamily) {
            return false
        }
        if (imMessage.isSelf) {
            return false
        }
        // Compares the current user id as a string against the message's @ list.
        return imMessage.groupAtUserList.contains(AppConfig.mUserId2.toString())
    }

    /**
     * 获取消息的类型
     */
    var msgType = 0
        get() {
            if (field == 0) {
                field = MessageTypeHelper.getMessageType(imMessage)
            }
            return field
        }
    var isJoInoTips = false
    /**
     * Parses only when the decoded payload contains "Custom_Card". Exceptions are printed and the
     * getter returns null.
     */
    val cardBean: TLDCCardBean?
        get() {
            if (mCardBean == null) {
                try {
                    val content = Base64Decoder.getCustomData(imMessage)
                    if (!TextUtils.isEmpty(content)) {
                        if (content.contains("Custom_Card")) {
                            mCardBean = GsonHelper.fromJson3(content, TLDCCardBean::class.java)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return mCardBean
        }
    /**
     * Has no marker check, so any payload is parsed as tips. runCatching drops failures silently
     * and leaves the field null.
     */
    val customTipsBean: TLCFCustomTipsBean?
        get() {
            if (mCustomTipsBean == null) {
                runCatching {
                    val content = Base64Decoder.getCustomData(imMessage)
                    mCustomTipsBean = GsonHelper.fromJson3(content, TLCFCustomTipsBean::class.java)
                }
            }
            return mCustomTipsBean
        }

    /**
     * The setter is private, so this getter is the only place the field is filled, and only for
     * payloads containing "Custom_Red_Packet".
     */
    var getRedResponse: TLDCGetRedResponse? = null
        get() {
            if (field == null) {
                try {
                    val content = Base64Decoder.getCustomData(imMessage)
                    if (!TextUtils.isEmpty(content)) {
                        if (content.contains("Custom_Red_Packet")) {
                            field =
                                GsonHelper.fromJson3(content, TLDCGetRedResponse::class.java)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return field
        }
        private set
    /**
     * Has no try/catch, so anything parseCallBean throws reaches the caller. A null result is
     * retried on the next read.
     */
    val iMCallBean: TLCFCallBean?
        get() {
            if (callBean == null) {
                callBean = Base64Decoder.parseCallBean(Base64Decoder.getCustomData(imMessage))
            }
            return callBean
        }
    /**
     * The fallback lookup runs only when the primary lookup returns null.
     */
    val iMMsgLocalBean: TLCFMsgLocalBean?
        get() {
            if (localBean == null) {
                localBean = Base64Decoder.getLocalMsgBean(imMessage)
            }
            if (localBean == null) {
                localBean = Base64Decoder.getLocalMsgBeanFallback(imMessage)
            }
            return localBean
        }
    /**
     * Parses any non-empty payload as a question, with no marker check. The try covers only the
     * parse, not the decoding.
     */
    val iMQuestionBean: TLCFQuestionBean?
        get() {
            if (imQuestionBean == null) {
                val content = Base64Decoder.getCustomData(imMessage)
                if (!TextUtils.isEmpty(content)) {
                    try {
                        imQuestionBean =
                            GsonHelper.fromJson3(content, TLCFQuestionBean::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            return imQuestionBean
        }
    /**
     * Pulls the "data" value out of a "Custom_GIF" payload before parsing it. emoteHotImgData
     * reads the same source, so a single GIF message produces both views.
     */
    val moreFunctionData: TLDCMoreFunctionData?
        get() {
            if (mMoreFunctionData == null) {
                try {
                    val content = Base64Decoder.getCustomData(imMessage)
                    if (!TextUtils.isEmpty(content)) {
                        if (content.contains("Custom_GIF")) {
                            val jsonValue = AppUtils.getGiftJsonValue(content, "data")
                            mMoreFunctionData =
                                GsonHelper.fromJson3(jsonValue, TLDCMoreFunctionData::class.java)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return mMoreFunctionData
        }
    /**
     * Parses only when the payload contains "CustomGiveProp".
     */
    var customGiveProp: TLDCCustomGiveProp? = null
        get() {
            if (field == null) {
                try {
                    val content = Base64Decoder.getCustomData(imMessage)
                    if (!TextUtils.isEmpty(content)) {
                        if (content.contains("CustomGiveProp")) {
                            field =
                                GsonHelper.fromJson3(content, TLDCCustomGiveProp::class.java)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return field
        }
        private set
    /**
     * Matches on the "pic_path" text anywhere in the payload, not on a message type.
     */
    val pictureInfo: TLDCPictureInfo?
        get() {
            if (mPictureInfo == null) {
                try {
                    val content = Base64Decoder.getCustomData(imMessage)
                    if (!TextUtils.isEmpty(content)) {
                        if (content.contains("pic_path")) {
                            mPictureInfo = GsonHelper.fromJson3(content, TLDCPictureInfo::class.java)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return mPictureInfo
        }
    val sweetSpace: TLDCSweetSpace?
        get() {
            if (mSweetSpace == null) {
                try {
                    val content = Base64Decoder.getCustomData(imMessage)
                    if (!TextUtils.isEmpty(content)) {
                        if (content.contains("Custom_Intimacy")) {
                            mSweetSpace = GsonHelper.fromJson3(content, TLDCSweetSpace::class.java)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return mSweetSpace
        }
    /**
     * Same marker and "data" extraction as moreFunctionData, but the result is parsed into a
     * different bean type.
     */
    var emoteHotImgData: TLDCEmoteHotImgData? =null
        get() {
            if (field == null) {
                try {
                    val content = Base64Decoder.getCustomData(imMessage)
                    if (!TextUtils.isEmpty(content)) {
                        if (content.contains("Custom_GIF")) {
                            val jsonValue = AppUtils.getGiftJsonValue(content, "data")
                            field =
                                GsonHelper.fromJson3(jsonValue, TLDCEmoteHotImgData::class.java)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return field
        }
        private set
    /**
     * The marker is "expireTime", so any payload containing that text is treated as this bean.
     * checkOutTime reads it, which triggers this parse.
     */
    var fateAngelBean: TLCFFateAngelBean? = null
        get() {
            if (field == null) {
                try {
                    val content = Base64Decoder.getCustomData(imMessage)
                    if (!TextUtils.isEmpty(content)) {
                        if (content.contains("expireTime")) {
                            field =
                                GsonHelper.fromJson3(content, TLCFFateAngelBean::class.java)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return field
        }
        private set
    /**
     * Here the try wraps the whole body, including decoding, unlike the getters above.
     */
    var giveVip: TLDCGiveVipBean? = null
        get() {
            try {
                if (field == null) {
                    val content = Base64Decoder.getCustomData(imMessage)
                    if (!TextUtils.isEmpty(content)) {
                        if (content.contains("CustomGiveVip")) {
                            field = GsonHelper.fromJson3(content, TLDCGiveVipBean::class.java)
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return field
        }
        private set
    /**
     * Parses only when the payload contains "Custom_Live_Invite_Card". The try wraps decoding as
     * well.
     */
    var liveInviteCardBean: TLDCLiveInviteCardBean? =null
        get()  {
            try {
                if (field == null) {
                    val content = Base64Decoder.getCustomData(imMessage)
                    if (!TextUtils.isEmpty(content)) {
                        if (content.contains("Custom_Live_Invite_Card")) {
                            field = GsonHelper.fromJson3(content, TLDCLiveInviteCardBean::class.java)
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return field
        }
        private set
    /**
     * Parses only when the payload contains "SameCity".
     */
    var sameCityBean: TLDCSameCityBean? = null
        get() {
            try {
                if (field == null) {
                    val content = Base64Decoder.getCustomData(imMessage)
                    if (!TextUtils.isEmpty(content)) {
                        if (content.contains("SameCity")) {
                            field = GsonHelper.fromJson3(content, TLDCSameCityBean::class.java)
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return field
        }
        private set
    /**
     * Reads Base64Decoder.getContent rather than getCustomData. It takes the "videoGift" value,
     * then that object's "data" string. The try covers only the JSONObject and Gson steps, so
     * errors from getContent or getGiftJsonValue reach the caller.
     */
    var giftMsg: TLDCGiftMsg? = null
        get() {
            if (field == null) {
                val content = Base64Decoder.getContent(imMessage)
                if (!TextUtils.isEmpty(content)) {
                    if (content.contains("videoGift")) {
                        val videoGift = AppUtils.getGiftJsonValue(content, "videoGift")
                        try {
                            val data = JSONObject(videoGift).optString("data")
                            field = GsonHelper.fromJson3(data, TLDCGiftMsg::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            return field
        }
        private set
    /**
     * Returns true for null input. Otherwise it returns true only when all eleven profile fields
     * match. Fields such as role are not compared, although updateHistoryMessage copies role.
     * Reading msgCustomInfoBean here may cache a blank bean.
     */
    fun checkFamilyData(other: TLCFMsgCustomInfoBean?): Boolean {
        if (other == null) {
            return true
        }
        val bean = msgCustomInfoBean
        return (other.isSvip == bean.isSvip
                && other.isVip == bean.isVip
                && other.hideLev == bean.hideLev
                && other.qipao == bean.qipao
                && other.headbox == bean.headbox
                && other.treasure == bean.treasure
                && other.familyIdentityIcon == bean.familyIdentityIcon
                && other.charm == bean.charm
                && other.age == bean.age
                && other.sex == bean.sex
                && other.nickName == bean.nickName)
    }

    /**
     * 检查消息是否过期，状态有变化时返回 true
     * @param time 当前消息时间
     */
    fun checkOutTime(time: Long): Boolean {
        // Reading msgCustomInfoBean may parse or create the cached bean as a side effect.
        val bean = msgCustomInfoBean
        val isOutTime = time > bean.timeout
        // A timeout of 0 skips this check. Example: time=5000 and timeout=3000 with isOutTime
        // false sets the flag and returns true. A second call with the same time sees no change
        // and falls through to the fate-angel check.
        if (isOutTime != bean.isOutTime && bean.timeout != 0L) {
            bean.isOutTime = isOutTime
            return true
        }
        // Reading fateAngelBean here triggers its lazy parse.
        val fateAngelBean = fateAngelBean
        if (fateAngelBean != null) {
            val fateAngelBeanBody = fateAngelBean.body
            if (fateAngelBeanBody != null) {
                val expireTime = fateAngelBeanBody.expireTime
                // An expireTime of 0 ends the check with false, even though the timeout branch
                // above has already passed.
                if (expireTime == 0L) {
                    return false
                }
                //后台返回的expireTime 多少秒后过期
                val tempTime = (time - fateAngelBeanBody.startTime) / 1000
                val fateOutTime = tempTime > expireTime
                // Shares the isOutTime flag with the timeout check, so each check can overwrite
                // what the other set.
                if (fateOutTime != bean.isOutTime) {
                    bean.isOutTime = fateOutTime
                    return true
                }
            }
        }
        return false
    }

    /**
     * A null argument does nothing. Otherwise the eleven compared fields plus role are copied into
     * the cached bean in place. uuid, sendUserId, timeout and iconCfg are kept, and
     * imMessage.cloudCustomData is not rewritten.
     */
    fun updateHistoryMessage(bean: TLCFMsgCustomInfoBean?) {
        if (bean != null) {
            val cur = msgCustomInfoBean
            cur.isSvip = bean.isSvip
            cur.isVip = bean.isVip
            cur.hideLev = bean.hideLev
            cur.qipao = bean.qipao
            cur.headbox = bean.headbox
            cur.treasure = bean.treasure
            cur.familyIdentityIcon = bean.familyIdentityIcon
            cur.role = bean.role
            cur.charm = bean.charm
            cur.age = bean.age
            cur.sex = bean.sex
            cur.nickName = bean.nickName
        }
    }

    companion object {
        /**
         * Produces a new random UUID on every read, so each info bean gets its own id.
         */
        private val uuId: String
            get() = UUID.randomUUID().toString()

        /**
         * 创建消息
         */
        fun createMsg(imMessage: V2TIMMessage, isFamily: Boolean = false, isVoice: Boolean = false): TLCFMsgBean {
            val bean = TLCFMsgBean(imMessage, isFamily, isVoice)
            var customInfoBean2: TLCFMsgCustomInfoBean? = null
            // msgCustomInfoBean never returns null, so the branch below runs only when
            // cloudCustomData is empty. In that case a stored localCustomData is not consulted,
            // because the getter is not read.
            if (StringUtils.isNotEmpty(imMessage.cloudCustomData)) {
                customInfoBean2 = bean.msgCustomInfoBean
            }
            if (customInfoBean2 == null) {
                val customInfoBean = createInfoBean()
                // Changes the wrapped message itself, so the new sender data travels with it when
                // it is serialized or sent.
                imMessage.cloudCustomData =
                    GsonHelper.toJsonMaybeNulls(customInfoBean)
                bean.msgCustomInfoBean = customInfoBean
            }
            return bean
        }

        /**
         * 使用原有数据
         */
        fun createInfoBean(): TLCFMsgCustomInfoBean {
            // Fills the sender fields from the current user's global config. Age, charm, treasure,
            // headbox and VIP flags are set only when RemarkNameCache has user info. Family icon,
            // iconCfg and qipao are set only when a family chat page with pageInfo is found;
            // otherwise they keep their defaults.
            val bean = TLCFMsgCustomInfoBean()
            bean.let { b ->
                b.sendUserId = AppConfig.mUserId2
                b.nickName = AppConfig.mNick
                b.sex = AppConfig.mSex2
                b.role = AppConfig.mRole
                b.hideLev = AppUtils.toIntSafe(AppConstants.hideLev)
                b.uuid = uuId
                val info: TLDCUserInfo? = RemarkNameCache.userInfo
                if (info != null) {
                    b.age = AppUtils.toIntSafe(info.c)
                    b.charm = AppUtils.toIntSafe(info.charmLev)
                    b.treasure = AppUtils.toIntSafe(info.v)
                    b.headbox = info.headbox
                    b.isVip = info.isVip
                    b.isSvip = info.isSvip
                }
                // Matches on the class-name substring across the whole activity stack. If the cast
                // fails, the lookup falls back to the top activity.
                val familyChatActivity = ActivityUtils.getActivityList().firstOrNull { act ->
                    act.localClassName.contains("FamilyChatActivity")
                }
                var activity = familyChatActivity as? FamilyChatActivity
                if (activity == null) {
                    activity = ChatUiHelper.topActivity as? FamilyChatActivity
                }
                if (activity != null) {
                    val pageInfo: TLDCFamilyIMPageInfo? = activity.pageInfo
                    if (pageInfo != null) {
                        b.familyIdentityIcon = pageInfo.familyIdentityIcon
                        b.iconCfg = pageInfo.iconCfg
                        b.qipao = pageInfo.qipao
                    }
                }
            }
            return bean
        }
    }
}
