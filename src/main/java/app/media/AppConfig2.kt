/*
 * Holds app-wide settings as properties of a singleton object, each delegated to PrefDelegate with
 * a key string and a default value, so reading a property goes through the delegate's getter and
 * assigning it goes through its setter. Every caller shares this one object, so a value written in
 * one place is what later reads elsewhere get. isShowNoReply is the exception: it keeps nothing
 * and asks the IM SDK's conversation task each time.
 */
package app.media

object AppConfig2{

    /**
     * PrefDelegate receives only the key string and the default, not the property name, so the key
     * is what links a property to its saved value.
     */
    var isReply: Boolean by PrefDelegate("isReply",false)
    //亲密度提示
    var intimacyToastInfo: String by PrefDelegate("intimacyToastInfo", "");
    /**
     * This and isOpenAppPush are the switches here that default to true; the other Boolean flags
     * start false.
     */
    var isOpenMsgNotify: Boolean by PrefDelegate("isOpenMsgNotify", true) //是否打开通知开关

    /**
     * The type allows null while the default is an empty string, so code testing for "not set"
     * should treat both null and "" that way.
     */
    var showGuardSureDialog: String? by PrefDelegate("showGuardSureDialog", "") //直播间骑士是否确认守护

    var dailyBoyHello: String by PrefDelegate("dailyBoyHello", "") //用户每日打招呼

    var isOpenAppPush: Boolean by PrefDelegate("isOpenAppPush", true)

    /**
     * Nullable like showGuardSureDialog, with the same empty-string default.
     */
    var offLinePushId: String? by PrefDelegate("offLinePushId", "") //push用户id

    /**
     * Reads give 0L until a value is assigned.
     */
    var offLinePushBid: Long by PrefDelegate("offLinePushBid", 0L)

    var youngModelKey: String by PrefDelegate("youngModelKey", "") //青少年模式密码，全局保存

    var youngModelTempKey: String by PrefDelegate("youngModelTempKey", "") // 通过验证密码临时保存一次，恢复默认模式需要清除

    var youngHome: Boolean by PrefDelegate("youngHome", false) //是否进入到青少年首页


    var youngSetting: Boolean by PrefDelegate("youngSetting", false) //是否进入到青少年模式

    var youngHomeShow: Boolean by PrefDelegate("youngHomeShow", false) //是否完成首页弹窗

    var isSecondLogin: Boolean by PrefDelegate("isSecondLogin", false) //注册后的二次登录传值


    /**
     * Defaults to -1, the same default used by lantaRenRole, applyPushPermissionState and
     * registerState, so a read before any assignment returns -1.
     */
    var isNeedSecondLoginState: Int by PrefDelegate("isNeedSecondLoginState", -1) //是否需要二次登录 是否打开过注册界面 状态

    var sourceDoMain: String by PrefDelegate("sourceDoMain", "")

    var secretaryInfo: String by PrefDelegate("secretaryInfo", "")

    var splashUrl: String by PrefDelegate("splashUrl", "")

    var CHANNEL: String by PrefDelegate("CHANNEL", "")

    var appInitData: String by PrefDelegate("appInitData", "")


    var isLogonHome: Boolean by PrefDelegate("isLogonHome", false)
    var isIconGirlPage: Boolean by PrefDelegate("isIconGirlPage", false)
    var isLoginByWeChat: Boolean by PrefDelegate("isLoginByWeChat", false)

    var isShowStartAgreement: Boolean by PrefDelegate("isShowStartAgreement", false)

    var homeInitConfig: String by PrefDelegate("homeInitConfig", "")
    var showDynamicEnergyTag: Boolean by PrefDelegate("showDynamicEnergyTag", false)
    var baseUrl: String by PrefDelegate("baseUrl", "")

    /**
     * The key is "showVerifyDialog", which differs from the property name; keep that string
     * unchanged so values already saved under it are still read.
     */
    var isShowVerifyDialog: Boolean by PrefDelegate("showVerifyDialog", false)

    var taskInitConfig: String by PrefDelegate("taskInitConfig", "")

    var newcomerGiftInfo: String by PrefDelegate("newcomerGiftInfo", "")
    var isShowReComebackGift: Boolean by PrefDelegate("isShowReComebackGift", false)
    var isShowNewComerGift: Boolean by PrefDelegate("isShowNewComerGift", false)
    var reComebackGiftInfo: String by PrefDelegate("reComebackGiftInfo", "")
    var isShowDailySign: Boolean by PrefDelegate("isShowDailySign", false)
    var isShowDailyHello: Boolean by PrefDelegate("isShowDailyHello", false)

    var isShowUpdateApp: Boolean by PrefDelegate("isShowUpdateApp", false)
    var verifyRealSuccessOld: Boolean by PrefDelegate("verifyRealSuccessOld", false)

    var showNextUnreadOnChat: Boolean by PrefDelegate("showNextUnreadOnChat", false)

    var receiverGiftId: Long by PrefDelegate("receiverGiftId", 0L)

    var showCompleteInfoTips: Boolean by PrefDelegate("showCompleteInfoTips", false)

    var isCheckAgreement: Boolean by PrefDelegate("isCheckAgreement", false)

    /** Session flags that logout resets (LogoutUtil.logoutCleanup). */
    var floatWindowShown: Boolean by PrefDelegate("floatWindowShown", false) //悬浮窗标志
    var rewardBadgeShown: Boolean by PrefDelegate("rewardBadgeShown", false) //悬赏徽章
    var inviteBadgeShown: Boolean by PrefDelegate("inviteBadgeShown", false) //邀请徽章
    var noticeBadgeShown: Boolean by PrefDelegate("noticeBadgeShown", false)
    var taskBadgeShown: Boolean by PrefDelegate("taskBadgeShown", false)
    var rankBadgeShown: Boolean by PrefDelegate("rankBadgeShown", false)
    var sessionExtra: String by PrefDelegate("sessionExtra", "")
    /**
     * Separate keys from the badge flags above, so each one is read and written on its own;
     * resetting one does not touch the others.
     */
    var sessionActive: Boolean by PrefDelegate("sessionActive", false)
    var loginChecked: Boolean by PrefDelegate("loginChecked", false)
    var inLantaRen: Boolean by PrefDelegate("inLantaRen", false) //在多人语音房中
    /**
     * Kept apart from inLantaRen, so the two must be updated together by callers to stay
     * consistent.
     */
    var lantaRenRole: Int by PrefDelegate("lantaRenRole", -1) //多人语音房中的角色

    var applyPushPermissionState: Int by PrefDelegate("applyPushPermissionState", -1)

    var fishConfigInfo: String by PrefDelegate("fishConfigInfo", "")

    var umAppId: String by PrefDelegate("umAppId", "")

    var openLog: Boolean by PrefDelegate("openLog", false)

    var registerInfo: String by PrefDelegate("registerInfo", "")

    var isNewRegister: Boolean by PrefDelegate("isNewRegister", false)

    var registerState: Int by PrefDelegate("registerState", -1)


    /**
     * 接口请求域名
     */
    var requestDomain: String by PrefDelegate("requestDomain", DeviceChecker.doMain)
    /**
     * Plain string with an empty default; any parsing of its contents happens in the code that
     * reads it.
     */
    var changeNetInfo: String by PrefDelegate("changeNetInfo", "")

    /**
     * The property only stores the string; the next-day expiry is not checked here, so the reader
     * must decide whether the cached record is stale.
     */
    var todayFateCache: String by PrefDelegate("todayFateCache", "") //今日缘分弹框展示记录，第二天过期

    /** 未回复会话行：有对方发来、自己尚未回复的会话时显示 */
    fun isShowNoReply(): Boolean =
        !com.tencent.imsdk.conversation.NewConversationTask.getInstance().unReplyConversation.isNullOrEmpty()

}
