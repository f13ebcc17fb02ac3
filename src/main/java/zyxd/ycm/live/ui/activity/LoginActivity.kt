/*
 * Runs the login screen: on creation it resets account state, then routes a logged-in user on
 * through LoginVerifyRouter or MainActivity, resumes a pending verification, or shows the
 * quick-login or normal login layout. On the isHuaweiChannel path, a consent checkbox held in
 * isCheck (ticking it also stores CacheData.isAgree) gates phone, WeChat and quick login through
 * checkHuaWei. The camera permission is requested through CameraPermissionRequester, and its
 * outcome arrives as a TLCFEventPermission EventBus event that starts SDK init; other events
 * toggle the phone button or close the screen. onCreate must call initData, then initView;
 * onResume refreshes button visibility and starts background scrolling.
 */
package zyxd.ycm.live.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.laiyue.hu.R
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.TLDCBannerList
import com.jaltavel.baselibrary.bean.TLDCHelloCfgList
import com.jaltavel.baselibrary.bean.TLDCImSig
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespondList
import com.jaltavel.baselibrary.bean.TLDCQuickAccostUserResult
import com.jaltavel.baselibrary.bean.TLDCRefreshHello
import com.jaltavel.baselibrary.eventbus.TLCFEventPermission
import com.jaltavel.baselibrary.eventbus.TLCFEventUpdatePhoneBt
import com.jaltavel.baselibrary.track.TrackAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.callback.BackCallback
import lk.CloseViewEvent
import org.greenrobot.eventbus.ThreadMode
import app.view.BannerView
import sk.BannerRequestLock
import app.chat3.LoginPageManager
import app.home.AppState
import app.home.CameraPermissionRequester
import app.home.HomeDialogManager
import app.home.InitSdkPlat
import app.home.LoginBackgroundScroller
import app.home.LoginVerifyRouter
import app.home.WxApiHelper
import app.media.AppConstants
import app.media.ActivityUtils
import app.media.DebugLog
import app.media.ImageLoader
import app.media.PreferenceCache
import app.media.ToastUtil
import zyxd.ycm.live.base.MyBaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.HomePresenter
import zyxd.ycm.live.mvp.presenter.LoginPresenter
import zyxd.ycm.live.ui.main.MainActivity
import zyxd.ycm.live.ui.view.AgreementDialog
import zyxd.ycm.live.ui.view.MyScrollView
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.IMFunc
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.showToast

/**
 * Acts as the BannerView that mPresenter attaches to in onCreate; the presenter callbacks further
 * down have empty bodies, so their results are dropped on this screen.
 */
class LoginActivity : MyBaseActivity(), BannerView {
    /**
     * Consent checkbox state, false on every new instance; while it is false on the
     * isHuaweiChannel path, checkHuaWei blocks each login action.
     */
    private var isCheck = false
    /**
     * Set by startMyVerify or startNewMyVerify once they take over routing; initView then returns
     * before wiring the router callbacks or choosing a login layout.
     */
    private var startVerify = false
    /**
     * Set when initView has already dispatched a logged-in user, so onCreate skips its own
     * checkLoginVerifyState(this, 6, true) call and the router is not entered twice.
     */
    private var routedInInitView = false

    var code = 0
    private val mPresenter: HomePresenter by lazy { HomePresenter() }
    private val mPresenter2: LoginPresenter by lazy { LoginPresenter() }

    var path = ""

    private val logTag = "LoginActivity"

    @SuppressLint("CheckResult")
    private fun checkCameraPermission() {
        if (AppState.isPermissionRequestOnce()) {
            if (!CacheData.permissionLoginStatus) {
                checkCameraPermissionNew()
            } else {
                initSdkData()
            }
        } else {
            checkCameraPermissionNew()
        }
    }

    @SuppressLint("CheckResult")
    private fun checkCameraPermissionNew() {
        // The flag is stored before the request is shown, so in once-mode a dismissed prompt is
        // still not shown again on later launches.
        CacheData.permissionLoginStatus = true
        DebugLog.flowError("LoginActivity申请权限")
        CameraPermissionRequester.request(this)
    }

    /**
     * Returns true, meaning "blocked", only on isHuaweiChannel with the box unticked, and shows a
     * toast asking the user to tick the privacy agreement first. Callers return early on true.
     * Other channels always get false.
     */
    private fun checkHuaWei(): Boolean {
        if (AppState.isHuaweiChannel()) {
            if (!isCheck) {
                AppUtil.showToast("请先勾选同意隐私协议")
                return true
            }
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initBase() {
        if (AppState.isHuaweiChannel()) {
            if (!CacheData.isAgree) {
                showAgreeDialog()
            } else {
                checkCameraPermission()
                findViewById<ImageView>(R.id.login_check_icon_click).visibility = View.VISIBLE

                if (isCheck) {
                    findViewById<ImageView>(R.id.login_check_icon_click).setImageResource(R.mipmap.laiyuecom_app_login_check_icon)
                }
                // Tapping the row toggles consent. Ticking also stores CacheData.isAgree = true,
                // but unticking leaves the stored value as it is, so only isCheck blocks login for
                // the rest of this instance.
                findViewById<LinearLayout>(R.id.login_parent).setOnClickListener {
                    if (!isCheck) {
                        isCheck = true
                        CacheData.isAgree = true
                        findViewById<ImageView>(R.id.login_check_icon_click).setImageResource(R.mipmap.laiyuecom_app_login_check_icon)
                    } else {
                        isCheck = false
                        findViewById<ImageView>(R.id.login_check_icon_click).setImageResource(R.mipmap.laiyuecom_app_login_uncheck_icon)
                    }
                }
            }
        } else {
            checkCameraPermission()
        }
        findViewById<TextView>(R.id.login_user_agreement).setOnClickListener {
            // gotoWebAgentActivity takes 2 for the user agreement and 1 for the privacy policy;
            // initEventCallback uses the same mapping.
            MFGT.gotoWebAgentActivity(this, 2)
        }
        findViewById<TextView>(R.id.login_user_private).setOnClickListener {
            MFGT.gotoWebAgentActivity(this, 1)
        }
        findViewById<ImageView>(R.id.loginByPhone).setOnClickListener {
            initPhoneBt()
        }
        // Shows the phonePress overlay while the finger is down and hides it on ACTION_UP.
        // Returning false leaves the event unconsumed, so the click listener above still fires.
        findViewById<ImageView>(R.id.loginByPhone).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                findViewById<View>(R.id.phonePress).visibility = View.VISIBLE
            }
            if (event.action == MotionEvent.ACTION_UP) {
                findViewById<View>(R.id.phonePress).visibility = View.GONE
            }
            return@setOnTouchListener false
        }

        findViewById<ImageView>(R.id.loginByWx).setOnClickListener {
            initWeChatBt()
        }
        // Same pressed-overlay handling as the phone button, using wxPress.
        findViewById<ImageView>(R.id.loginByWx).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                findViewById<View>(R.id.wxPress).visibility = View.VISIBLE
            }
            if (event.action == MotionEvent.ACTION_UP) {
                findViewById<View>(R.id.wxPress).visibility = View.GONE
            }
            return@setOnTouchListener false
        }
    }

    private fun initEventCallback() {
        // Maps router callback codes back onto the same handlers the on-screen buttons use, so the
        // consent check and WeChat install check apply to them too. This is registered only from
        // initView, after the logged-in and verification branches did not return.
        LoginVerifyRouter.setVerifyListener {
            when (it) {
                BackCallback.LOGIN_BY_WE_CHAT -> {
                    //微信
                    initWeChatBt()
                }
                BackCallback.LOGIN_BY_PHONE -> {
                    //号码
                    initPhoneBt()
                }
                BackCallback.USER_PROTOCOL -> {
                    MFGT.gotoWebAgentActivity(this, 2)
                }
                BackCallback.PRIVACY_POLICY -> {
                    MFGT.gotoWebAgentActivity(this, 1)
                }
                else -> {}
            }
        }
    }

    /**
     * After the consent check, hands off to the router with type 7 and flag false, the same call
     * that onPhoneResult makes for type 1.
     */
    private fun initPhoneBt() {
        if (checkHuaWei()) {
            return
        }
        LoginVerifyRouter.checkLoginVerifyState(
            this,
            7,
            false
        )
    }

    /**
     * Type 1 repeats the phone hand-off; any other value shows a network-error toast.
     */
    private fun onPhoneResult(activity: LoginActivity, type: Int) {
        if (type == 1) {
            LoginVerifyRouter.checkLoginVerifyState(
                activity,
                7,
                false
            )
        } else {
            AppUtil.showToast("网络异常，请稍后重试！")
        }
    }

    /**
     * On isHuaweiChannel, follows CacheData.showPhoneLogin; otherwise the phone entry is always
     * visible. It runs on every onResume, so it replaces whatever updatePhoneLongBt set earlier.
     */
    private fun initPhoneBtView() {
        if (AppState.isHuaweiChannel()) {
            if (CacheData.showPhoneLogin) {
                findViewById<FrameLayout>(R.id.loginPhoneParent).visibility = View.VISIBLE
            } else {
                findViewById<FrameLayout>(R.id.loginPhoneParent).visibility = View.GONE
            }
        } else {
            findViewById<FrameLayout>(R.id.loginPhoneParent).visibility = View.VISIBLE
        }
    }

    /**
     * Reached from checkCameraPermission, when the once-mode flag is already set, and from
     * eventPermissions, so it can run more than once per instance.
     */
    private fun initSdkData() {
        InitSdkPlat.init(this, 0)
        // init always runs. Tracking starts only when it is not disabled.
        if (!AppState.isBaiduChannel()) {
            TrackAgent.init(AppState.getAppSecret(), "uil_layhui_xiaomi")
        }
    }

    /**
     * The consent check runs before the install check, so an unticked isHuaweiChannel user sees
     * the consent toast, not the missing-WeChat toast.
     */
    private fun initWeChatBt() {
        if (checkHuaWei()) {
            return
        }
        if (!WxApiHelper.isWxInstalled(this)) {
            showToast(this@LoginActivity, "您还未安装微信客户端！")
            return
        }

        loginByWechat()
    }

    /**
     * Type 1 calls loginByWechat directly, which skips both the consent check and the install
     * check; any other value shows a network-error toast.
     */
    private fun onWeChatResult(activity: LoginActivity, type: Int) {
        if (type == 1) {
            loginByWechat()
        } else {
            AppUtil.showToast("网络异常，请稍后重试！")
        }
    }

    /**
     * Recomputed from AppState.isWxLoginHidden on every onResume.
     */
    private fun initWxBt() {
        if (AppState.isWxLoginHidden()) {
            findViewById<FrameLayout>(R.id.loginWxParent).visibility = View.GONE
        } else {
            findViewById<FrameLayout>(R.id.loginWxParent).visibility = View.VISIBLE
        }
    }

    /**
     * Installs the same row toggle as initBase, then shows AgreementDialog only while
     * CacheData.isAgree is false. If agreement is already stored, it requests the permission and
     * ticks the box instead.
     */
    private fun showAgreeDialog() {
        findViewById<ImageView>(R.id.login_check_icon_click).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.login_parent).setOnClickListener {
            if (!isCheck) {
                isCheck = true
                CacheData.isAgree = true
                findViewById<ImageView>(R.id.login_check_icon_click).setImageResource(R.mipmap.laiyuecom_app_login_check_icon)
            } else {
                isCheck = false
                findViewById<ImageView>(R.id.login_check_icon_click).setImageResource(R.mipmap.laiyuecom_app_login_uncheck_icon)
            }
        }
        if (!CacheData.isAgree) {
            AgreementDialog(this).apply {
                showDialog()
                // Inside apply, the bare this is the dialog, so the callback receives the dialog
                // to dismiss and the activity to update.
                setCallback(AgreementDialog.AgreementCallback { onAgreeDialogAccepted(this, this@LoginActivity) })
            }
        }
        if (CacheData.isAgree) {
            // 如果用户同意，申请相应接口
            checkCameraPermission()
            isCheck = true
            findViewById<ImageView>(R.id.login_check_icon_click).setImageResource(R.mipmap.laiyuecom_app_login_check_icon)
        }
    }

    /**
     * Dismisses the dialog and stores agreement. Only on non-isHuaweiChannel does it tick isCheck,
     * so on isHuaweiChannel the user must still tap the row before checkHuaWei lets a login
     * through. It then requests the camera permission.
     */
    fun onAgreeDialogAccepted(dialog: AgreementDialog, activity: LoginActivity) {
        dialog.dismissDialog()
        CacheData.isAgree = true
        if (!AppState.isHuaweiChannel()) {
            activity.isCheck = true
            activity.findViewById<ImageView>(R.id.login_check_icon_click)
                .setImageResource(R.mipmap.laiyuecom_app_login_check_icon)
        }

        checkCameraPermission()
    }

    /**
     * Presenter result callbacks with empty bodies; the data they receive is not used on this
     * screen.
     */
    fun getHelloCfgSuccess(te: TLDCHelloCfgList) {}

    fun getHelloCfgV2Success(te: TLDCHelloCfgList) {}

    override fun getbannerListSuccess(banner: TLDCBannerList, what: Int) {}

    fun getrefreshHelloSuccess(te: TLDCRefreshHello) {}

    fun getVideoEffectCfgSuccess(test: TLDCHelloCfgList) {}

    fun getrefreshVideoEffectSuccess(test: TLDCRefreshHello) {}

    fun getdynamicPlazaSuccess(test: TLDCPersonaDynamicRespondList) {}

    fun getQuickAccostUserSuccess(te: TLDCQuickAccostUserResult) {}

    fun getImSigSuccess(imSig: TLDCImSig) {}

    fun followSuccess() {}

    override fun uploadHeartFail() {}

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showError(errorMsg: Int, errorCode: Int, msg: String) {}

    /**
     * isCode picks between the two login layouts. True shows loginParentTwo with the animated
     * reward, which starts phone login when tapped. False shows loginParentOne. The
     * customer-service entry for the matching layout appears only when isYiduiNewChannel is true.
     */
    private fun startInitCustomer(isCode: Boolean) {
        if (AppState.isYiduiNewChannel()) {
            if (isCode) {
                findViewById<LinearLayout>(R.id.loginCustomerParent2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.loginCustomer2).setOnClickListener {
                    AppUtil.startCustomerWeb(this)
                }
            } else {
                findViewById<LinearLayout>(R.id.loginCustomerParent).visibility = View.VISIBLE
                findViewById<TextView>(R.id.loginCustomer).setOnClickListener {
                    AppUtil.startCustomerWeb(this)
                }
            }
        }

        if (isCode) {
            findViewById<FrameLayout>(R.id.loginParentOne).visibility = View.GONE
            findViewById<LinearLayout>(R.id.loginParentTwo).visibility = View.VISIBLE
            AppUtil.playAnimation(findViewById<SVGAImageView>(R.id.loginGetRewards))
            findViewById<SVGAImageView>(R.id.loginGetRewards).setOnClickListener {
                initPhoneBt()
            }
        } else {
            findViewById<FrameLayout>(R.id.loginParentOne).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.loginParentTwo).visibility = View.GONE
        }
    }

    private fun startMyVerify() {
        // Runs when an account exists and either the real-name or the video state is not 1. For
        // example, realNameVerifyState 1 with videoVerifyState 0 still enters this branch.
        if (!TextUtils.isEmpty(CacheData.account) && (CacheData.realNameVerifyState != 1 || CacheData.videoVerifyState != 1)) {
            val isOutLoginPage =
                PreferenceCache.getInstance().getBoolean("outLoginPage", false)
            val baseInfoState = ActivityUtils.getBaseInfoState(this)
            DebugLog.infoTagged(
                logTag,
                "isOutLoginPage 是否退出登录:$isOutLoginPage 认证状态：$baseInfoState fromMyVerify:${AppConstants.fromMyVerify}"
            )
            // fromMyVerify acts as a toggle. The first entry routes and sets it true. An entry
            // that finds it true, or finds outLoginPage stored as true, routes nowhere and resets
            // it to false. onDestroy also clears it.
            if (!AppConstants.fromMyVerify && !isOutLoginPage) {
                startVerify = true
                AppConstants.fromMyVerify = true
                // baseInfoState 0 goes to the router with type 0; any other value opens
                // VerifyCentreActivity through startActivityFinish.
                if (baseInfoState == 0) {
                    LoginVerifyRouter.checkLoginVerifyState(
                        this,
                        0,
                        true
                    )
                } else {
                    ActivityUtils.startActivityFinish(
                        this,
                        VerifyCentreActivity::class.java,
                        false
                    )
                }
            } else {
                AppConstants.fromMyVerify = false
            }
        }
    }

    private fun startNewMyVerify() {
        // Only the real-name state counts here, and only mSex 0 proceeds. startVerify is set
        // before the newVerifyGirlHeadLocal check, so when that flag is false, initView still
        // stops early without routing.
        if (!TextUtils.isEmpty(CacheData.account) && CacheData.realNameVerifyState != 1) {
            DebugLog.infoTagged(logTag, "isOutLoginPage 是否退出登录2:${CacheData.newVerifyGirlHeadLocal}")
            if (CacheData.mSex == 0) {
                startVerify = true
                if (CacheData.newVerifyGirlHeadLocal) {
                    LoginVerifyRouter.checkLoginVerifyState(
                        this,
                        13,
                        true
                    )
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPermissions(event: TLCFEventPermission) {
        if (event.type == 0) {
            DebugLog.flowError("获取权限信息 login event:${event.result}")
            initSdkData()
            if (!AppState.isPermissionRequestOnce()) {
                if (event.result == 0) {
                    ToastUtil.showMessage("为了更好的体验，请打开此权限")
                }
            }
        }
    }

    /**
     * The layout must be set before any findViewById, and EventBus is registered before initView
     * because initBase may request the permission whose result arrives as an event.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        ActivityUtils.setTransparentStatusBar(this)
        setContentView(R.layout.laiyuecom_login_layout)
        AppUtil.recycleOnLoginPage()

        EventBus.getDefault().register(this)

        Log.d(
            logTag,
            logTag +
                    "domestic_ onCreate:uil_layhui_xiaomi height:" + findViewById<ImageView>(
                        R.id.login_img_bg
                    ).height
        )

        // BannerRequestLock is attached only for the share channel; onNewIntent updates its intent
        // and onDestroy detaches it.
        AppState.resetAccount(this, CacheData.isLogin)
        if (AppState.isShareChannel()) {
            BannerRequestLock.attach(this, intent)
        }
        // 删除已保存邀请人ID
        CacheData.mInviteUserId = ""

        initData()

        initView()

        // 先引导青少年
        if (AppUtil.checkYoungModel(this)) {
            // When checkYoungModel returns true, onCreate stops here, after initView has already
            // run but before the login routing and the version check below.
            return
        }

        // A logged-in user with an account who was not already routed by initView goes to the
        // router with type 6. A logged-out user gets the version-update check instead.
        if (CacheData.isLogin) {
            if (!TextUtils.isEmpty(CacheData.account) && !routedInInitView) {
                DebugLog.info("首页数据：启动加载")
                LoginVerifyRouter.checkLoginVerifyState(
                    this,
                    6,
                    true
                )
            }
        } else {
            HomeDialogManager().checkVersionUpdate(this, null)
        }
    }

    fun initData() {
        // Reset on every creation, before initView reads state.
        CacheData.wxlogin = 0
    }

    fun initView() {
        // A logged-in user with an account is routed by extras. An extKey value goes to
        // MainActivity as tuisong. With no extKey, vivo devices get tuisong "vivo" and others get
        // the router with flag 2. No extras at all gives flag 3.
        val bundle = intent.extras
        initBase()
        if (CacheData.isLogin && !TextUtils.isEmpty(CacheData.account)) {
            if (bundle != null) {
                val name = bundle.getString("extKey")
                if (name != null) {
                    Log.e("zdynr", name)
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("tuisong", name)
                    startActivity(intent)
                    finish()
                } else {
                    if (IMFunc.isBrandVivo()) {
                        val intent = Intent(this, MainActivity::class.java)
                        intent.putExtra("tuisong", "vivo")
                        startActivity(intent)
                        finish()

                    } else {
                        LoginVerifyRouter.checkLoginVerifyStateWithFlag(this, 6, true, 2)
                    }
                }
            } else {
                LoginVerifyRouter.checkLoginVerifyStateWithFlag(this, 6, true, 3)
            }
            routedInInitView = true
            return
        }
        DebugLog.info("是否是验证返回来的：" + AppConstants.fromMyVerify + " 实名认证状态" + CacheData.verifyType)
        // Clears the stored nickname each time the login flow is shown to a user not routed above.
        PreferenceCache.getInstance().putString("myNickName", "")
        // verifyType 1 selects the real-name-only path; any other value uses the combined
        // real-name and video check.
        if (CacheData.verifyType == 1) {
            startNewMyVerify()
        } else {
            startMyVerify()
        }
        if (startVerify) {
            return
        }
        // Reached here only when logged in with an empty account. An extKey opens MainActivity and
        // finishes; a bundle without extKey does nothing; no bundle gives flag 4. Execution still
        // continues to the layout setup below.
        if (CacheData.isLogin) {
            if (bundle != null) {
                val name = bundle.getString("extKey")
                if (name != null) {
                    DebugLog.infoTagged("zdynr", name)
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("tuisong", name)
                    startActivity(intent)
                    finish()
                }
            } else {
                LoginVerifyRouter.checkLoginVerifyStateWithFlag(this, 6, true, 4)
            }
        }
        initEventCallback()
        // The token is logged only as "***" or as an empty string, never as its value.
        DebugLog.infoTagged(logTag, "快捷登录查看状态--id--" + CacheData.mUserId + "--token--" + (if (TextUtils.isEmpty(CacheData.mToken)) "" else "***") + "--loginState--" + CacheData.loginVerifyState)
        // The quick-login layout needs all three of a nonzero user id, a non-empty token and
        // loginVerifyState 5; otherwise the normal login layout is shown.
        if (CacheData.mUserId != 0L && !TextUtils.isEmpty(CacheData.mToken) && CacheData.loginVerifyState == 5) {
            findViewById<LinearLayout>(R.id.login_lin1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.login_lin2).visibility = View.GONE
            findViewById<TextView>(R.id.login_name).text = CacheData.mNick
            ImageLoader.loadUrlNoPlaceholder(findViewById<ImageView>(R.id.login_img), CacheData.mAvatar)
            quickLogin()
        } else {
            findViewById<LinearLayout>(R.id.login_lin1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.login_lin2).visibility = View.VISIBLE
        }
    }

    /**
     * Stops the scroll that onResume starts.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        DebugLog.info("退出应用")
        LoginBackgroundScroller.stopBackgroundScroll()
    }

    /**
     * Button visibility is recomputed from AppState and CacheData each time the screen returns to
     * the front, and the background scroll restarts.
     */
    override fun onResume() {
        super.onResume()
        initWxBt()
        initPhoneBtView()
        initCustomer()
        AppUtil.recycleOnLoginPage()

        LoginBackgroundScroller.startBackgroundScroll(
            findViewById<MyScrollView>(R.id.scroll_layout),
            findViewById<ImageView>(R.id.login_img_bg)
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePhoneLongBt(event: TLCFEventUpdatePhoneBt) {
        // findViewById returns null when the layout lacks this view, so the visibility change is
        // skipped then. State 0 shows the phone entry; any other state hides it.
        if (findViewById<FrameLayout>(R.id.loginPhoneParent) != null) {
            if (event.getState() == 0) {
                findViewById<FrameLayout>(R.id.loginPhoneParent)
                    .visibility = View.VISIBLE
            } else {
                findViewById<FrameLayout>(R.id.loginPhoneParent)
                    .visibility = View.GONE
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Clears fromMyVerify so the next LoginActivity starts without the verification toggle set,
     * and stops the reward animation started in startInitCustomer.
     */
    override fun onDestroy() {
        super.onDestroy()
        DebugLog.info("$logTag onDestroy")
        AppConstants.fromMyVerify = false
        AppUtil.stopAnimation(findViewById<SVGAImageView>(R.id.loginGetRewards))
        BannerRequestLock.detach()
    }

    /**
     * Passes the new intent on so BannerRequestLock works with the latest extras.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        BannerRequestLock.updateIntent(intent)
    }

    private fun initCustomer() {
        // Always uses the first layout (isCode false).
        startInitCustomer(false)
    }

    private fun loginByWechat() {
        WxApiHelper.loginWx(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeCurrentView(event: CloseViewEvent) {
        finish()
    }

    /**
     * Wires the quick-login button shown by initView. Each tap passes the consent check, records
     * the tracking event, then starts auto-login through LoginPageManager.
     */
    private fun quickLogin() {
        findViewById<ImageView>(R.id.login_next).setOnClickListener {
            if (checkHuaWei()) {
                return@setOnClickListener
            }
            AppUtil.trackEvent(this, "click_LogInImmediatelye_InLoginPage")
            LoginPageManager(this).startAutoLogin(this)
        }
    }

    companion object {
        private const val RC_SIGN_IN = 9001
        private const val TAG = "GoogleActivity"
    }
}
