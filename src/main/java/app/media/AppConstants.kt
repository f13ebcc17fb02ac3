package app.media

/** The app-wide state shared by screens and helpers, and the keys and paths they build on. */
class AppConstants {
    companion object {
        /** Preference keys of the signed-in user's values (see AppConfig). */
        const val USER_IM_SIG = "user_im_sig"
        const val USER_LEVEL = "user_level"
        const val AVATAR_LEVEL = "avatar_level"

        /** Added to the chat message cache key after the user id. */
        const val CACHE_KEY_SUFFIX = ""

        /** No room: the room id of a gift sent outside any room. */
        const val DEFAULT_ROOM_ID = 0L

        /** Empty until a screen names the user gifts go to. */
        @JvmField var DEFAULT_USER_ID: String = ""

        @JvmField var GIFT_SOURCE: String = ""

        /** The IM user id of the service account whose conversation is reloaded on leaving a chat. */
        @JvmField var serviceDataKey: String = ""

        /** Folders of the dress (frame, effect) files under the resource domain; a file is folder + "_" + name. */
        @JvmStatic
        fun getDressPath(): String = "dress/dress"

        @JvmStatic
        fun getLegacyDressPath(): String = "dress/frame"

        @JvmStatic
        fun getNewDressPath(): String = "dress/new"

        @JvmField var accostFlagFemale: Boolean = false
        @JvmField var accostFlagMale: Boolean = false
        @JvmField var accostInProgress: Boolean = false
        @JvmField var accostSent: Boolean = false
        @JvmField var accosting: Boolean = false
        @JvmField var allowCallNotify: Boolean = false
        /** While false, the splash closes without opening the login or an ad. */
        @JvmField var answerFinish: Boolean = true
        @JvmField var answerPageOpen: Boolean = false
        @JvmField var appCreated: Boolean = false
        @JvmField var backFromGender: Boolean = false
        @JvmField var backToLogin: Boolean = false
        @JvmField var cacheCallPage: Boolean = false
        @JvmField var callActive: Boolean = false
        @JvmField var callAnswering: Boolean = false
        @JvmField var callBusy: Boolean = false
        @JvmField var callComing: Boolean = false
        @JvmField var callGiftHidden: Boolean = false
        @JvmField var callPageOpen: Boolean = false
        @JvmField var callScreenShown: Boolean = false
        @JvmField var cameraClosed: Boolean = false
        @JvmField var chatFromNotify: Boolean = false
        @JvmField var conversationListVisible: Boolean = false
        @JvmField var daSanSending: Boolean = false
        @JvmField var dasanPending: Boolean = false
        @JvmField var editRewardUnfinished: Boolean = false
        @JvmField var familyChatShown: Boolean = false
        @JvmField var floatWindowShowing: Boolean = false
        @JvmField var fromMyVerify: Boolean = false
        @JvmField var hasCallMessage: Boolean = false
        @JvmField var homeFromNotify: Boolean = false
        @JvmField var imLoggedIn: Boolean = false
        @JvmField var inAppPushAllowed: Boolean = false
        @JvmField var inCall: Boolean = false
        @JvmField var inForeground: Boolean = false
        @JvmField var incomingCallPending: Boolean = false
        @JvmField var isAccosting: Boolean = false
        @JvmField var isCalling: Boolean = false
        @JvmField var isCallingRoom: Boolean = false
        @JvmField var isChatPage: Boolean = false
        @JvmField var isDialPage: Boolean = false
        @JvmField var isExitingRoom: Boolean = false
        @JvmField var isInCall: Boolean = false
        @JvmField var isInRoom: Boolean = false
        @JvmField var isPaused: Boolean = false
        @JvmField var isPayUser: Boolean = false
        @JvmField var isPaying: Boolean = false
        @JvmField var isVoiceActive: Boolean = false
        @JvmField var leftIconPage: Boolean = false
        @JvmField var loginFlag: Boolean = false
        @JvmField var navInitialized: Boolean = false
        @JvmField var needRefresh: Boolean = false
        @JvmField var needRefreshUserInfo: Boolean = false
        @JvmField var onChatPage: Boolean = false
        @JvmField var outLoginPage: Boolean = false
        @JvmField var pageEntered: Boolean = false
        @JvmField var pageInited: Boolean = false
        @JvmField var paiPending: Boolean = false
        @JvmField var paiSending: Boolean = false
        @JvmField var patFlag: Boolean = false
        @JvmField var patFlagFemale: Boolean = false
        @JvmField var patFlagMale: Boolean = false
        @JvmField var pendingRefresh: Boolean = false
        @JvmField var richLevelUnlocked: Boolean = false
        @JvmField var secretaryFlag: Boolean = false
        @JvmField var showIpLocation: Boolean = false
        @JvmField var showLocation: Boolean = false
        @JvmField var showPushIntervalView: Boolean = false
        @JvmField var superUser: Boolean = false
        @JvmField var superWomanUnlocked: Boolean = false
        @JvmField var syncHelloMsg: Boolean = false
        @JvmField var taskRewardPending: Boolean = false
        @JvmField var toastEnabled: Boolean = false
        @JvmField var voiceFloatActive: Boolean = false
        @JvmField var voicePlaying: Boolean = false
        @JvmField var accostCount: Int = 0
        @JvmField var authState: Int = 0
        @JvmField var autoRefreshFlag: Int = 1
        @JvmField var blacklistState: Int = 0
        @JvmField var callDuration: Int = 0
        @JvmField var callMode: Int = 0
        @JvmField var callScreenType: Int = 0
        @JvmField var callSeconds: Int = 0
        @JvmField var callSource: Int = 0
        @JvmField var callStatus: Int = 0
        @JvmField var callType: Int = 0
        @JvmField var cancelHideState: Int = 0
        @JvmField var cancelToastState: Int = 0
        @JvmField var currentNavIndex: Int = 0
        @JvmField var currentPage: Int = 0
        @JvmField var currentTab: Int = 0
        @JvmField var dasanCount: Int = 0
        @JvmField var exchangeContactEnabled: Int = 0
        @JvmField var helloState: Int = 0
        @JvmField var ipLocationState: Int = 0
        @JvmField var locationState: Int = 0
        @JvmField var loginType: Int = 0
        @JvmField var pageStatus: Int = 0
        @JvmField var paiCount: Int = 0
        @JvmField var pauseFlag: Int = 0
        @JvmField var personaFlagY: Int = 0
        @JvmField var personaY: Int = 0
        @JvmField var refreshLockFlag: Int = 0
        @JvmField var refuseToastState: Int = 0
        @JvmField var richLevelRequired: Int = 0
        @JvmField var richLevelState: Int = 0
        @JvmField var roomConfigL: Long = 0
        @JvmField var roomConfigN: Int = 0
        @JvmField var roomSigN: Int = 0
        @JvmField var roomSigP: Int = 0
        @JvmField var roomState: Int = 0
        @JvmField var strikeCount: Int = 0
        @JvmField var superWomanState: Int = 0
        @JvmField var tempHideState: Int = 0
        @JvmField var videoPlayMode: Int = 0
        @JvmField var accostTargetId: Long = 0L
        @JvmField var callTargetId: Long = 0L
        @JvmField var currentChatTime: Long = 0L
        @JvmField var familyChatGroupId: Long = 0L
        @JvmField var familyId: Long = 0L
        @JvmField var serverTimestamp: Long = 0L
        @JvmField var authHello: String = ""
        @JvmField var b1: String = ""
        @JvmField var cachedBaseUrl: String = ""
        @JvmField var cachedKey: String = ""
        @JvmField var callingUserId: String = ""
        @JvmField var chatUid: String = ""
        @JvmField var currentChatUserId: String = ""
        @JvmField var currentTagUserId: String = ""
        @JvmField var domainCache: String = ""
        @JvmField var dynamicListState: String = ""
        @JvmField var hideLev: String = ""
        @JvmField var httpState: String = ""
        @JvmField var isShowUpdateApp: Boolean = false
        @JvmField var lastCallUserId: String = ""
        @JvmField var moneyTimestamp: Long = 0L
        @JvmField var personaDynamicExtra: String = ""
        @JvmField var rewardValue: String = ""
        @JvmField var selfDynamicExtra: String = ""
        @JvmField var superWomanSwitch: String = ""
        @JvmField var tagUserId: String = ""
        @JvmField var timestamp: Long = 0L
        @JvmField var userTimestamp: Long = 0L
        @JvmField var pendingCareer: String? = null
        @JvmField var pendingNickName: String? = null
        @JvmField var pendingSign: String? = null
        @JvmField var personaMediaId: String? = null
        @JvmField var dynamicList: List<*>? = null
    }
}
