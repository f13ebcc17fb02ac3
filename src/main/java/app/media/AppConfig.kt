/*
 * Keeps app-wide settings as properties of one singleton; each property delegates its reads and
 * writes to SharedPrefDelegate, passing a key string and a default value, so callers read and
 * assign it like a plain field. Where no type is written, the default fixes the inferred type.
 * Several pairs pass the same key string: incomeUrl, user_id, sex, user_avatar, rgTime and
 * communityConvention each back two property names. One flag uses PrefDelegate instead, is
 * private, and is reached only through a getter and setter pair.
 */
package app.media

object AppConfig {

    /**
     * Typed String by its declaration; the key matches the property name, as it does for most
     * entries here.
     */
    var familyTaskEntranceClickIds: String by SharedPrefDelegate("familyTaskEntranceClickIds", "")

    var qualityGoddessUrl: String by SharedPrefDelegate("qualityGoddessUrl", "")

    /**
     * incomeUrl2 passes this same key, so renaming the key string must change both lines together.
     */
    var incomeUrl: String by SharedPrefDelegate("incomeUrl", "")

    /**
     * The same stored income page link as incomeUrl, under the name most readers use.
     */
    var incomeUrl2: String by SharedPrefDelegate("incomeUrl", "")

    /**
     * 视频看免费剩余时长
     */
    var freeVideoTime: Int by SharedPrefDelegate("freeVideoTime", 0)

    /**
     * Typed Int with a zero default, like freeVideoTime above it.
     */
    var freeVideoGold: Int by SharedPrefDelegate("freeVideoGold", 0)

    /**
     * The name starts with a capital letter, and the key string keeps that spelling exactly.
     */
    var FateAngelSwitch: Int by SharedPrefDelegate("FateAngelSwitch", 0)

    /**
     * Unlike FateAngelSwitch and svipDisturbSwitch, this Int switch defaults to 1, not 0.
     */
    var inviteSwitch: Int by SharedPrefDelegate("inviteSwitch", 1)

    /**
     * Config 图片的域名
     */
    var mOssPath2: String by SharedPrefDelegate("oss_path", "")

    /**
     * The 0L default makes the delegate's value type Long; a plain 0 would make it Int.
     */
    var timestamp: Long by SharedPrefDelegate("timestamp", 0L)

    /**
     * 当前登录用户的id
     */
    var mUserId: Long by SharedPrefDelegate("user_id", 0L)

    /**
     * The same stored id as mUserId, under the name most readers use.
     */
    var mUserId2: Long by SharedPrefDelegate("user_id", 0L)

    /**
     * 当前登录用户的性别
     */
    var mSex: Int by SharedPrefDelegate("sex", 0)

    /**
     * The same stored sex as mSex, under the name most readers use.
     */
    var mSex2: Int by SharedPrefDelegate("sex", 0)

    /**
     * 当前登录用户的角色
     */
    var mRole: Int by SharedPrefDelegate("role", 0)

    /**
     * A Boolean whose default is true, unlike most flags here.
     */
    var isMixVideo: Boolean by SharedPrefDelegate("isMixVideo", true)

    /**
     * No type is written, so the empty-string default makes this a String.
     */
    var numberData by  SharedPrefDelegate("numberData", "")

    /**
     * 设置提醒弹窗是否已弹出
     */
    var showSetRemindDialog by  SharedPrefDelegate("showSetRemindDialog", false)

    /**
     * The key comes from the constant AppConstants.USER_IM_SIG instead of a literal, so changing
     * that constant changes which entry this reads.
     */
    var mSig: String by SharedPrefDelegate(AppConstants.USER_IM_SIG, "")
    var mVoiceSig: String by SharedPrefDelegate("mVoiceSig", "")
    var mAvatar: String by SharedPrefDelegate("user_avatar", "")

    /**
     * The same stored avatar as mAvatar, under the name most readers use.
     */
    var mAvatar2: String by SharedPrefDelegate("user_avatar", "")
    var mNick: String by SharedPrefDelegate("user_nick", "")
    /**
     * The key is taken from AppConstants.USER_LEVEL, as the next line's key comes from
     * AppConstants.AVATAR_LEVEL.
     */
    var mUserLv: Int by SharedPrefDelegate(AppConstants.USER_LEVEL, 0)
    var mUserAvatarLv: Int by SharedPrefDelegate(AppConstants.AVATAR_LEVEL, 0)
    var checkCheatSwitch by SharedPrefDelegate("checkCheatSwitch", false)
    /**
     * Inferred as String from the default "1", so a comparison must be against the text "1", not
     * the number 1.
     */
    var chat_img_tag by SharedPrefDelegate("chat_img_tag", "1")
    var weekBean by SharedPrefDelegate("weekBean", "")
    /**
     * An Int defaulting to -1, which differs from the 0 and 1 defaults used by the other Int
     * settings.
     */
    var verifyType by SharedPrefDelegate("verifyType", -1)
    /**
     * Inferred as Long from 0L; rgTime2 uses the same key and default.
     */
    var rgTime by SharedPrefDelegate("rgTime", 0L)

    /**
     * The same stored registration time as rgTime.
     */
    var rgTime2 by SharedPrefDelegate("rgTime", 0L)
    var myDeviceData by SharedPrefDelegate("myDeviceData", "")
    var oaidByUmData by SharedPrefDelegate("oaidByUmData", "")

    /**
     * 标题栏高度
     */
    var titleBarHeight by SharedPrefDelegate("titleBarHeight", 0)

    /**
     * These screen size entries are all Int with a zero default, so each holds one whole number.
     */
    var stateBarHeight by SharedPrefDelegate("stateBarHeight", 0)
    var screenHeight by SharedPrefDelegate("screenHeight", 0)

    var screenWidth by SharedPrefDelegate("screenWidth", 0)
    var screenVisibilityHeight by SharedPrefDelegate("screenVisibilityHeight", 0)

    var ydTokenSwitch by SharedPrefDelegate("ydTokenSwitch", true)
    /**
     * isVip and isSVip are separate keys, and nothing in this file sets one from the other.
     */
    var isVip by SharedPrefDelegate("isVip", false)
    var isSVip by SharedPrefDelegate("isSVip", false)
    //邀请地址H5
    var inviteUrl: String by SharedPrefDelegate("INVITEURL", "")
    var svipDisturbSwitch by SharedPrefDelegate("svipDisturbSwitch", 0)
    /**
     * An Int, unlike timestamp, which is declared Long.
     */
    var deviceTime by SharedPrefDelegate("deviceTime", 0)

    /**
     * 是否展示IM里的筛选按钮
     */
    var showImFiltrateButton by SharedPrefDelegate("show_im_filtrate_button", false)

    //社区公约
    var communityConvention by SharedPrefDelegate("communityConvention", "")

    /**
     * The same stored community convention link, under the name most readers use.
     */
    var communityConvention2: String by SharedPrefDelegate("communityConvention", "")

    /**
     * 约会许愿
     */
    var firstClickWish by SharedPrefDelegate("firstClickWish", true)
    var wishGift by SharedPrefDelegate("wishGift", false)
    var wishBanner by SharedPrefDelegate("wishBanner", false)
    var emote by SharedPrefDelegate("emote", false)

    //亲密空间h5
    var h5IntimateUrl by SharedPrefDelegate("h5IntimateUrl", "")

    //亲密度规则h5, saved from the chat page's intimacy info
    var intimacyUrl by SharedPrefDelegate("intimacyUrl", "")

    //礼物面板亲密度提升提示开关, 1 = shown
    var intimacyUpSwitch by SharedPrefDelegate("intimacyUpSwitch", 1)

    /**
     * 视频约会首次匹配
     */
    var firstVideoMath by SharedPrefDelegate("firstVideoMath", true)
    /**
     * 视频约会背景音乐
     */
    var videoDatingMusic by SharedPrefDelegate("videoDatingMusic", true)

    var wallBanner by SharedPrefDelegate("wallBanner", true)

    /**
     * Both wall flags default to true.
     */
    var wallSpace by SharedPrefDelegate("wallSpace", true)

    /**
     * 引导弹窗
     */
    var guidanceDialog by SharedPrefDelegate("guidanceDialog", false)

    /**
     * 首页bannerdata
     */
    var homeBannerData by SharedPrefDelegate("homeBannerData", "")

    /**
     * 缓存的服务器选项， -1未选中
     */
    var keyServerType by SharedPrefDelegate("key_server_type", -1)

    /**
     * 亲密空间
     */
    var intimateSpace by SharedPrefDelegate("intimateSpace", "")

    //美颜参数
    var beauty1 by SharedPrefDelegate("beauty_byte_1", 50)

    /**
     * The key is beauty_byte_ followed by the same index as the property name; the defaults differ
     * from index to index, so each must be kept when editing.
     */
    var beauty2 by SharedPrefDelegate("beauty_byte_2", 30)

    var beauty3 by SharedPrefDelegate("beauty_byte_3", 50)

    var beauty4 by SharedPrefDelegate("beauty_byte_4", 50)

    var beauty5 by SharedPrefDelegate("beauty_byte_5", 20)

    var beauty6 by SharedPrefDelegate("beauty_byte_6", 15)

    var beauty7 by SharedPrefDelegate("beauty_byte_7", 60)

    var beauty8 by SharedPrefDelegate("beauty_byte_8", 30)

    var beauty9 by SharedPrefDelegate("beauty_byte_9", 138)

    var beauty10 by SharedPrefDelegate("beauty_byte_10", 100)

    var beauty11 by SharedPrefDelegate("beauty_byte_11", 128)

    var beauty12 by SharedPrefDelegate("beauty_byte_12", 100)

    var beauty13 by SharedPrefDelegate("beauty_byte_13", 30)

    var beauty14 by SharedPrefDelegate("beauty_byte_14", 50)

    var beauty15 by SharedPrefDelegate("beauty_byte_15", 50)

    var beauty16 by SharedPrefDelegate("beauty_byte_16", 0)

    var beauty17 by SharedPrefDelegate("beauty_byte_17", 0)

    //滤镜参数
    var filter_1 by SharedPrefDelegate("Filter_byte_1", 0)

    /**
     * These keys start with a capital F, unlike the lowercase beauty_byte_ keys, so the exact
     * spelling must be kept.
     */
    var filter_2 by SharedPrefDelegate("Filter_byte_2", 0)

    var filter_3 by SharedPrefDelegate("Filter_byte_3", 0)

    var filter_4 by SharedPrefDelegate("Filter_byte_4", 0)

    var filter_5 by SharedPrefDelegate("Filter_byte_5", 0)

    var filter_6 by SharedPrefDelegate("Filter_byte_6", 0)

    var filter_7 by SharedPrefDelegate("Filter_byte_7", 0)

    var filter_8 by SharedPrefDelegate("Filter_byte_8", 0)

    var filter_9 by SharedPrefDelegate("Filter_byte_9", 0)

    var filter_10 by SharedPrefDelegate("Filter_byte_10", 0)

    var filter_11 by SharedPrefDelegate("Filter_byte_11", 0)

    var filter_12 by SharedPrefDelegate("Filter_byte_12", 0)

    var filter_13 by SharedPrefDelegate("Filter_byte_13", 0)

    //选中的美颜
    var filter_select:Int by SharedPrefDelegate("filter_select", 20)
    //选中的美颜
    var filter_select2:Int by SharedPrefDelegate("filter_select2", 31)

    //是否缓存activity
    var cache_activity by SharedPrefDelegate("cache_activity", false)

    /**
     * Declared String, with an empty default.
     */
    var reportUrl:String by SharedPrefDelegate("reportUrl", "")

    //美颜面板状态
    var cache_beauty:Boolean by SharedPrefDelegate("cache_beauty", true)

    //第一次安装
    var installFirst:Boolean by SharedPrefDelegate("installFirst", true)

    //拍卖主持人教程
    var auctionHostFirst:Boolean by SharedPrefDelegate("cache_auction_host_first9", true)

    //拍卖加入教程
    var auctionFirst:Boolean by SharedPrefDelegate("cache_auction_join_first", true)
    /** 活动助手会话行：有活动消息时显示 */
    private var activityHelperShown: Boolean by PrefDelegate("showActivityHelper", false)

    /**
     * Returns the private flag, which is backed by PrefDelegate, not SharedPrefDelegate like the
     * other entries.
     */
    fun isShowActivityHelper(): Boolean = activityHelperShown

    /**
     * The only way to change the flag from outside; it assigns the flag directly, with no check on
     * the value.
     */
    fun setShowActivityHelper(show: Boolean) {
        activityHelperShown = show
    }

}
