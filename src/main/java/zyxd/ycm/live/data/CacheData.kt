/*
 * Holds app-wide cached settings, session values and UI flags as properties of one singleton
 * object. Each property is delegated to an XPreference built from a string key and a default
 * value, so every read and write goes through that delegate. The type of the default literal fixes
 * the property type: 0 gives Int, 0L gives Long, "" gives String, and true or false gives Boolean.
 * Because the object is a singleton, all callers share the same delegates. Nothing here enforces
 * an order of calls, so any code can read or set any entry at any time.
 */
package zyxd.ycm.live.data

import com.jaltavel.baselibrary.bean.TLDCBannerBean
import zyxd.ycm.live.utils.XPreference

/**
 * The key string, not the Kotlin property name, is what is passed to XPreference. Renaming a
 * property leaves its key unchanged, while editing a key string hands XPreference a different key.
 * Several keys already differ from their property names, such as isLogin with "login_status" and
 * mUserId with "user_id".
 */
object CacheData {
    var rewardUrl by XPreference("rewardUrl", "") //我邀请的好友链接数据：
    var NoReplyData by XPreference("NoReplyData", "") //未回复过来打招呼的人员数据：
    var whoLookMecontent by XPreference("whoLookMecontent", "") //谁看过我的数据：
    /**
     * The default 0 is an Int, so this counter is typed Int, unlike unReadMsg and
     * Dynamic_unreadNum, which use Long defaults.
     */
    var whoLookMeNum by XPreference("whoLookMeNum", 0) //谁看过我的次数：
    var issendgiftip by XPreference("issendgiftip", true) //是否开启礼物通知功能(回复礼物消息)：
    var isBindForeground2 by XPreference("isBindForeground2", false)
    var ischattag by XPreference("ischattag", true) //是否开启聊天标签
    var isremarktip by XPreference("isremarktip", true) //是否开启聊天内容消息提醒
    var login_phone by XPreference("login_phone", "") //登录手机号
    var isfirstshowaccost by XPreference("isfirstshowaccost", false) //是否第一次展示招呼语引导
    var useranim_msg by XPreference("useranim_msg", "") //萌拍动态引导播放动画：
    /**
     * This property and useranim_page share the same comment but use separate keys, so each holds
     * its own Int.
     */
    var useranim_num by XPreference("useranim_num", 0) //萌拍动态引导事件，每天出现日期：
    var useranim_page by XPreference("useranim_page", 0) //萌拍动态引导事件，每天出现日期：
    var accost_num by XPreference("accost_num", 0) //招呼语每日展示提示次数：
    var accost_msg by XPreference("accost_msg", "") //招呼语引导提示会显日期
    /**
     * The default 0 is neither of the listed values 1 or 2, so a reader can tell that no value has
     * been set.
     */
    var wxlogin by XPreference("wxlogin", 0) //用户微信登入(1)，苹果登入(2)：

    /**
     * This Int entry is separate from the Boolean isLogin below; the two use different keys and
     * are not kept in step here.
     */
    var loginstate by XPreference("loginstate", 0) //用户是否登入成功
    var isLogin by XPreference("login_status", false) // 用户登录状态
    /**
     * The 0L default makes this a Long, so callers must assign a Long; passing an Int value does
     * not compile.
     */
    var mUserId by XPreference("user_id", 0L) // 用户id
    var mToken by XPreference("user_token", "") // 用户token
    var mSig by XPreference("user_im_sig", "") // 用户IM Sig
    var mAvatar by XPreference("user_avatar", "") // 用户Avatar
    var mAvatarReview by XPreference("mAvatarReview", "") // 用户头像审核通过，审核不通过：
    var mSex by XPreference("sex", 0) // 用户的性别
    var msgAuth by XPreference("msgAuth", 0) // 用户的身份
    var mNick by XPreference("user_nick", "") // 用户的昵称
    var mOssPath by XPreference("oss_path", "") // 上传到OSS的路径
    var mUserLv by XPreference("user_level", 0) // 用户等级
    var mUserAvatarLv by XPreference("avatar_level", 0) // 用户头像等级
    /**
     * The default -1 lies outside the listed 1 to 3, so it marks a login method that has never
     * been set.
     */
    var loginType by XPreference("loginType", -1) //登录方式  1：QQ 2：微信 3：手机号
    var account by XPreference("account", "") //登录账号
    var loginAppId by XPreference("loginAppId", "")
    var realNameVerifyRefuse by XPreference("realNameVerifyRefuse", "") //拒绝实名认证理由
    var videoVerifyRefuse by XPreference("videoVerifyRefuse", "") //拒绝人脸认证理由
    /**
     * Both verification states default to -1, a value that a stored state can be compared against.
     */
    var videoVerifyState by XPreference("videoVerifyState", -1) //人脸认证状态
    var realNameVerifyState by XPreference("realNameVerifyState", -1) //实名认证认证状态
    var myOrderJson by XPreference("myOrderJson", "")
    /**
     * The balance is typed Long because its default is 0L.
     */
    var mUserBalance by XPreference("user_balance", 0L) //用户金币数量
    var Dynamic_unreadNum by XPreference("Dynamic_unreadNum", 0L) // 未读消息动态数量
    /**
     * This switch is a String with default "1", not a Boolean, so checks must compare string
     * values.
     */
    var chat_img_tag by XPreference("chat_img_tag", "1") // 聊天图片开关
    var order_matchid by XPreference("order_matchid", "") //订单id
    var isanswer by XPreference("isanswer", false) // 是否接听
    var iscall by XPreference("iscall", false) // 是否被拨打
    var iswindow by XPreference("iswindow", false) // 是否显示悬窗
    /**
     * The three beauty defaults here are 100, while the male set further down defaults to 50; the
     * two sets use separate keys.
     */
    var beautyLevel by XPreference("beauty_level", 100) // 美颜等级
    var beautyWhite by XPreference("beauty_white", 100) // 美白等级
    var beautyRuddy by XPreference("beauty_ruddy", 100) // 红润等级
    var firstintimacy by XPreference("firstintimacy", true) //第一次进入总亲密值弹框
    var isFirstindexbg by XPreference("isFirstindexbg", true) //第一次选择背景
    var msg_topnew by XPreference("msg_topnew", "") //聊天是否置顶

    var dynamicid by XPreference("dynamicid", "") //动态ID
    /**
     * The call is split over two lines, but the key is still "isFirstsend" and the Boolean default
     * is true.
     */
    var isFirstsend by XPreference(
        "isFirstsend", true
    ) //用户第一次发布动态后，再发布动态，需要三次弹框
    /**
     * The explicit type argument makes the property a List of TLDCBannerBean. Without it, the type
     * would be inferred from the arrayListOf default as ArrayList. The default is an empty list,
     * not null.
     */
    var chat_banner by XPreference<List<TLDCBannerBean>>(
        "chat_banner", arrayListOf<TLDCBannerBean>()
    ) // 聊天类型Banner
    var timestamp by XPreference("timestamp", 0L) //用户接券
    var isclosepush by XPreference("isclosepush", false) // 是否收取推送

    /**
     * The key is in upper case and does not match the property name, so a lookup by "inviteUrl"
     * would not reach this entry.
     */
    var inviteUrl by XPreference("INVITEURL", "") //获取邀请收徒分享H5地址

    var helpCenterUrl by XPreference("helpCenterUrl", "") //获取帮助中心地址
    var mShareUrl by XPreference("share_url", "") // 头分享Url
    var serviceUrl by XPreference("web_url_service", "") //客服聊天连接
    var personalInfoOfProctolUrl by XPreference("personalInfoOfProctolUrl", "") //个人信息保护政策
    var infoSharingOfProctolUrl by XPreference("infoSharingOfProctolUrl", "") //第三方信息共享政策
    var selfIntraditionExample by XPreference("selfIntraditionExample", "") //自我介绍示例
    var userLevPageUrl by XPreference("userLevPageUrl", "")
    var videoCoverUrl by XPreference("videoCoverUrl", "") //视频认证封面图示

    /**
     * Seventeen entries with keys beauty_byte_1 to beauty_byte_17 hold Int levels. Their defaults
     * range from 0 for beauty16 and beauty17 up to 65 for beauty3.
     */
    var beauty1 by XPreference("beauty_byte_1", 50) //美白
    var beauty2 by XPreference("beauty_byte_2", 30) //磨皮
    var beauty3 by XPreference("beauty_byte_3", 65) // 大眼
    var beauty4 by XPreference("beauty_byte_4", 60) // 瘦脸
    var beauty5 by XPreference("beauty_byte_5", 60) // 红润
    var beauty6 by XPreference("beauty_byte_6", 57) //小脸
    var beauty7 by XPreference("beauty_byte_7", 55) // 嘴型
    var beauty8 by XPreference("beauty_byte_8", 60) //鼻型
    var beauty9 by XPreference("beauty_byte_9", 60) //额头
    var beauty10 by XPreference("beauty_byte_10", 50) //下巴
    var beauty11 by XPreference("beauty_byte_11", 50) //眼距
    var beauty12 by XPreference("beauty_byte_12", 50) //眼角
    var beauty13 by XPreference("beauty_byte_13", 57) //亮眼
    var beauty14 by XPreference("beauty_byte_14", 50) //美牙
    var beauty15 by XPreference("beauty_byte_15", 50) //瘦鼻
    var beauty16 by XPreference("beauty_byte_16", 0) //大鼻
    var beauty17 by XPreference("beauty_byte_17", 0) //长鼻

    /**
     * Twelve filter entries with keys Filter_byte_1 to Filter_byte_12 start with a capital F,
     * unlike the lower-case beauty_byte keys. All default to 0 except filter_12.
     */
    var filter_1 by XPreference("Filter_byte_1", 0) //清凉
    var filter_2 by XPreference("Filter_byte_2", 0) //樱花
    var filter_3 by XPreference("Filter_byte_3", 0) //香芋
    var filter_4 by XPreference("Filter_byte_4", 0) //波普
    var filter_5 by XPreference("Filter_byte_5", 0) //梦幻
    var filter_6 by XPreference("Filter_byte_6", 0) //超现
    var filter_7 by XPreference("Filter_byte_7", 0) //质感
    var filter_8 by XPreference("Filter_byte_8", 0) //黑白
    var filter_9 by XPreference("Filter_byte_9", 0) //青橙
    var filter_10 by XPreference("Filter_byte_10", 0) //恬谧
    var filter_11 by XPreference("Filter_byte_11", 0) //复古
    /**
     * This is the only filter entry with a non-zero default, 30.
     */
    var filter_12 by XPreference("Filter_byte_12", 30) //自然
    /**
     * filter_select, with default 20, and filter_select2, with default 33, use separate keys, so
     * each holds its own selection.
     */
    var filter_select by XPreference("filter_select", 20) //选择滤镜
    var filter_select2 by XPreference("filter_select2", 33) //选择滤镜
    var goidlogH5 by XPreference("goidlogH5", "") //黄金对话H5地址
    var payH5 by XPreference("payH5", "") //保存支付地址

    var loginNumber by XPreference("loginNumber", "") // 登录H5授权手机号
    var userPhoneNumber by XPreference("userPhoneNumber", "") //关联手机号
    var unReadMsg by XPreference("unReadMsg", 0L) //收取未读消息数
    var isAgree by XPreference("isAgree", false) //第一次同意条约
    var isShowGetMoneyDialog by XPreference("isShowGetMoneyDialog", false) //第一次进入APP，判断是否是女神并赠送提现机会
    var mInviteUserId by XPreference("InviteUserId", "")
    var mAge by XPreference("mAge", "")
    var hasNetwork by XPreference("has_network", true) // 是否有网
    /**
     * The default -1 is none of the listed 1, 2 or 3.
     */
    var verifyType by XPreference("verifyType", -1) //1：已认证  2：未认证 3：已免费认证
    var realName by XPreference("realName", "") //真实姓名
    var authUrl by XPreference("authUrl", "") // 授权的地址
    var verifyPhotoPathUrl by XPreference("verifyPhotoPathUrl", "") // 认证上传的头像地址
    var nowPhotoPathUrl by XPreference("nowPhotoPathUrl", "") // 自己当前头像地址

    var showVerifyGirlDialog by XPreference("showVerifyGirlDialog", true) // 男神包年认证实名指引 ：
    var newVerifyGirlHeadLocal by XPreference("newVerifyGirlHeadLocal", false)

    /**
     * The registration time is stored as a Long, with 0L until it is set.
     */
    var rgTime by XPreference("rgTime", 0L) //用户注册时间
    var setPhoneNumber by XPreference("setPhoneNumber", "") //GM设置用户手机号
    var setWeChatId by XPreference("setWeChatId", "") //GM设置用户微信号
    var isVip by XPreference("isVip", false) //是否为VIP
    var vipExpirationTime by XPreference("vipExpirationTime", 0L) //VIP会员到期时间
    var isRechargeVipSuccess by XPreference("isRechargeVipSuccess", false) //是否充值成功
    var videoConverUrl by XPreference("videoConverUrl", "") //小视频默认封面图
    var resetUrl by XPreference("resetUrl", "") //苹果重置密码H5页面
    var vipAgreement by XPreference("vipAgreement", "") //VIP协议页面
    var userCharmLevel by XPreference("userCharmLevel", 0) //用户魅力等级

    var showRemindDialog by XPreference("showRemindDialog", false) //新消息提醒弹框是否第一次展示
    var remindChatDialog by XPreference("remindChatDialog", false) //通讯录和好友列表新消息提醒弹框是否第一次展示
    /**
     * The declaration is split across two lines. The expiration time is kept as a String, whereas
     * vipExpirationTime and svipExpirationTime are Longs.
     */
    var advertiseExpirationTime by
        XPreference("advertiseExpirationTime", "") //大广告浮窗（qixi这种）到期时间
    var advertisePictureUrl by XPreference("advertisePictureUrl", "") //大广告浮窗（qixi这种）图片Url
    var advertiseJumpUrl by XPreference("advertiseJumpUrl", "") //大广告浮窗（qixi这种）图片跳转Url
    /**
     * This remaining value is typed Long by its 0L default.
     */
    var activityQiXiValue by XPreference("activityQiXiValue", 0L) //大广告浮窗（qixi这种）活动剩余值
    var actDialogPicUrl by
        XPreference("actDialogPicUrl", "") //活动悬浮小广告图标URL，为空：不展示，不为空：展示
    var actDialogPicJumpUrl by XPreference("actDialogPicJumpUrl", "") //活动悬浮小广告跳转URL
    var activityQiXiShow by XPreference("activityQiXiShow", false) //七夕活动：主是否第一次弹框
    var actDownloadPictureUrl by
        XPreference("actDownloadPictureUrl", "") //七夕活动：主页下载图片地址，为空不显示

    var isSVip by XPreference("isSVip", false) //是否为SVip
    var svipExpirationTime by XPreference("svipExpirationTime", 0L) //SVIP会员到期时间
    /**
     * The explicit Int? type argument makes this property nullable, so null can be assigned and
     * reads must handle null. It is the only nullable entry here.
     */
    var svipDisturbSwitch by XPreference<Int?>("svipDisturbSwitch", 0) //SVIP用户的勿扰开关
    var uploadRecharge by XPreference("uploadRecharge", false) //渠道充值上报
    var customerName by XPreference("customerName", "") //客服信息名称
    /**
     * The customer id is a Long, while mInviteUserId is a String, so the two ids cannot be
     * compared directly.
     */
    var customerId by XPreference("customerId", 0L) //客服ID
    var customerSex by XPreference("customerSex", 0) //客服性别
    var customerIcon by XPreference("customerIcon", "") //客服头像.
    var loginVerifyState by XPreference("loginVerifyState", 0) //登录认证状态
    var qualityGoddessUrl by XPreference("qualityGoddessUrl", "") //气质女神认证跳转地址

    var permissionHomeStatus by XPreference("permissionHomeStatus", false) //首页权限状态
    var permissionHomeLocalStatus by XPreference("permissionHomeLocalStatus", false) //城市地址
    var permissionLoginStatus by XPreference("permissionLoginStatus", false) //登录
    var permissionFindTotalStatus by XPreference("permissionFindTotalStatus", false) //首页总开关
    var checkCheatSwitch by XPreference("checkCheatSwitch", false)//设备反制总开关
    var showHomeOnlineNotify by XPreference("showHomeOnlineNotify", false)//设备反制首页在线通知

    var forbidSendGift by XPreference("forbidSendGift", false)//禁止送礼开关
    var myDeviceData by XPreference("myDeviceData", "")//设备数据
    /**
     * The available coins are typed Long through the 0L default.
     */
    var usefulCallCoins by XPreference("usefulCallCoins", 0L)//通话中可用赤豆
    var isCloseRecommend by XPreference("isCloseRecommend", true)//是否关闭推荐
    var showHuaWeiAuthorInfo by XPreference("showHuaWeiAuthorInfo", "")//华为弹窗提示授权广播

    //男性美颜默认值
    var beautyLevelMan by XPreference("beauty_level_man", 50) // 美颜等级
    /**
     * beautyWhiteMan and beautyRuddyMan, like beautyLevelMan just above, default to 50. They use
     * keys with a _man suffix, so they stay separate from beautyLevel, beautyWhite and
     * beautyRuddy.
     */
    var beautyWhiteMan by XPreference("beauty_white_man", 50) // 美白等级
    var beautyRuddyMan by XPreference("beauty_ruddy_man", 50) // 红润等级

    var showPhoneLogin by XPreference("showPhoneLogin", false) // 登录页面是否展示手机号登录
    var isCheckServer by XPreference("isCheckServer", false) //是否已拨打客服
    var isUpdateSelfInfo by XPreference("isUpdateSelfInfo", false) //是否获取过一次自己信息
    var selfInfo by XPreference("selfInfo", "") //自己信息
    /**
     * The duration is stored as an Int, so it holds whole units only.
     */
    var videoTime by XPreference("videoTime", 0) //视频-音频时长

    var callInfo by XPreference("callInfo", "") //用户的信息

    /**
     * This is a String entry, not a Boolean, with "" as its default.
     */
    var hasAgreeConnect by XPreference("hasAgreeConnect", "") //是否已同意连接
    var isSecondStaySex by XPreference("isSecondStaySex", false) //是否显示非本性别的弹窗
    var secondStaySexTip by XPreference("secondStaySexTip", "") //强制固定时间以外 非本性别提示
    var secondStayInfo by XPreference("secondStayInfo", "") //存储用户非同性停留的信息,重新登录会在登录获取

    var secondStayInfoMan by XPreference("secondStayInfoMan", "") //存储男性用户非同性停留的信息,重新登录会在登录获取

    /**
     * readReportInfo and readOtherReportInfo carry the same comment but use different keys, so
     * they hold two independent values.
     */
    var readReportInfo by XPreference("readReportInfo", "") //他人的处理结果已读状态
    var readMyReportInfo by XPreference("readMyReportInfo", "") //自己的处理结果已读状态
    var readOtherReportInfo by XPreference("readOtherReportInfo", "") //他人的处理结果已读状态
    /**
     * The two unread flags use separate keys, one for the user's own report results and one for
     * other people's.
     */
    var hasUnreadReport by XPreference("hasUnreadReport", false) //是否有未读的举报处理结果-自己的
    var hasOtherUnreadReport by XPreference("hasOtherUnreadReport", false) //是否有未读的举报处理结果 -他人的

    /**
     * The default is 1, and the comment names 2 as the value that shows the dialog.
     */
    var authTag by XPreference("authTag", 1) //进入相册的方式，目前仅头像用，  2-展示弹框

    var inviteUrlPath by XPreference("inviteUrlPath", "") //邀请分享第三方渠道

    var loveStoryInfo by XPreference("loveStoryInfo", "")

    var reportLogData by XPreference("reportLogData", false) //是否收集日志

    var inviteTag by XPreference("inviteTag", false) //是否显示邀请

    var chatSortTips by XPreference("chatSortTips", true) //消息列表排序提示

    /**
     * The install time is a Long that stays 0L until it is first written.
     */
    var appInstallTime by XPreference("appInstallTime", 0L) //app第一次安装的时间

    var showFamily by XPreference("showFamily", false)

    var remindVideoDialog by XPreference("remindVideoDialog", false)

    var minePageMenuConfig by XPreference("minePageMenuConfig", "")//我的页面菜单魔方数据

    var activationReport by XPreference("activationReport", false) //是否已激活上报

    var intimateSpace by XPreference("intimateSpace", "")//装修缓存数据

    /**
     * The click id is a String that defaults to "".
     */
    var clickId by XPreference("clickId","")//渠道点击id

}
