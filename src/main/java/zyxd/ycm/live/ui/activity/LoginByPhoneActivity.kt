/*
 * Runs a phone-number and verification-code login screen whose layout, texts and button colours
 * vary with AppConfig.channel and ThemeUtil. Sending a code goes through sendCode, which applies a
 * 60000 ms cooldown and a confirmation step, then sendConfirmCode, which checks the number, starts
 * a one-second countdown on mHandler and requests the code from LoginByPhoneManager. Logging in
 * goes through startLogin. It checks the phone, the code and the agreement state, applies a 3000
 * ms throttle and hands off to LoginActivityHelper. mCurrentNum is shared between the countdown
 * runnable and updateSendCodeColor, and AppConfig2.isCheckAgreement is shared between the
 * checkbox, the agreement dialog and both request paths.
 */
package zyxd.ycm.live.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import event.TrackEventEnum

import app.callback.BackCallback
import app.callback.PageView

import com.blankj.utilcode.util.KeyboardUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCPhoneCodeRequest
import com.jaltavel.baselibrary.bean.TLDCPhoneCodeRespond
import com.jaltavel.baselibrary.event.TLCFPageEvent
import com.jaltavel.baselibrary.event.TLCFPageEventType
import com.jaltavel.baselibrary.view.round.RoundTextView

import app.view.BareView

import app.home.AppConfig
import app.home.LoginAgreementDialog
import app.home.LoginBackgroundScroller

import app.sync.ConversationSyncManager

import event.CloseEvent

import app.media.ActivityHolder
import app.media.AnalyticsHelper
import app.media.AppConfig2
import app.media.ActivityUtils
import app.media.DeviceInfo
import app.media.KvStore
import app.media.Logger
import app.media.StatusBarUtils

import java.text.DecimalFormat
import java.util.Random
import java.util.concurrent.TimeUnit

import app.common.StringUtils
import app.common.ViewUtils
import app.common.otherwise
import app.common.yes

import app.chat3.LoginActivityHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.request.CallbackAdapter

import app.util.RxScheduler

import app.ui.login.LoginStyleResolver

import theme.ThemeUtil
import theme.UiStyle

import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.Code
import zyxd.ycm.live.mvp.presenter.RegisterPresenter
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.WeakHandler
import zyxd.ycm.live.utils.showToast
import zyxd.ycm.live.web.MyWebPageTwo

class LoginByPhoneActivity : BaseSimpleActivity(), BareView, WeakHandler.IHandler, View.OnClickListener,
    PageView {
    /**
     * Expected verification-code length. onCreate fills it from AppInit and falls back to 6 when
     * that returns 0. The code-input watcher logs in automatically once the input reaches exactly
     * this length.
     */
    var PasswordNum: Int = 0

    /**
     * Countdown seconds left. The value 60 means no countdown is running, and updateSendCodeColor
     * relies on that to decide whether the send button looks enabled.
     */
    private var mCurrentNum = 60
    /**
     * Delay in milliseconds between countdown ticks.
     */
    private val TIME: Long = 1000
    /**
     * handleMsg is empty, so this handler is used only to post and remove mRefreshRunnable.
     */
    private val mHandler = WeakHandler(this)
    /**
     * Keeps the string "0" until a code request succeeds and stores the returned codeId.
     */
    var idcode = "0"

    /**
     * The back control differs by theme: an ImageView for some themes and a RelativeLayout for
     * others. Both lookups are nullable, so a layout without that view is skipped.
     */
    private fun initBackView() {
        //返回箭头
        if (ThemeUtil.isLxyh() || ThemeUtil.isUi14() || ThemeUtil.isStyleC()) {
            val view: ImageView? = findViewById(R.id.topViewBackImg)
            view?.setOnClickListener { finish() }
        } else {
            val view: RelativeLayout? = findViewById(R.id.topViewBack)
            view?.setOnClickListener { finish() }
        }

        // UI_HXL also gets a titled top bar from AppUtil.initBackView, and it finishes only when
        // the callback reports TOP_VIEW_BACK.
        if (AppConfig.channel == UiStyle.UI_HXL) {
            AppUtil.initBackView(this, "登录注册", null, 0, false) { type ->
                if (type == BackCallback.TOP_VIEW_BACK) {
                    finish()
                }
            }
        }

        // The customer-service view is looked up nullably because not every layout returned by
        // getLayoutRes need contain it.
        val view: View? = findViewById(com.laiyue.hu.R.id.linkServiceTv)
        view?.setOnClickListener { AppUtil.startCustomerWeb(this) }
    }

    private fun initClickView() {
        // The tags 2 and 3 are the values onClick switches on.
        findViewById<TextView>(R.id.tvSendCode)?.tag = 2
        findViewById<RoundTextView>(R.id.login_button)?.tag = 3

        //发送验证码
        findViewById<TextView>(R.id.tvSendCode)?.setOnClickListener {
            // A dialog appears only when the agreement is unchecked and the theme asks for one.
            // Accepting it marks the agreement checked, refreshes the icon and then sends. On
            // other themes the code is sent even while unchecked.
            if (!AppConfig2.isCheckAgreement && showAgreementDialog()) {
                //弹出用户协议
                LoginAgreementDialog().showStartAgreementDialog(this, false) {
                    AppConfig2.isCheckAgreement = true
                    updateUICheck()
                    sendCode()
                }
                return@setOnClickListener
            }
            sendCode()
        }

        //登录
        findViewById<RoundTextView>(R.id.login_button)?.setOnClickListener {
            startLogin()
        }

        //返回箭头
        initBackView()

        // Attaches the text watchers. That happens before initViews pre-fills the phone field, so
        // the watcher also reacts to the cached number.
        phoneClear()

        //用户协议
        findViewById<TextView>(R.id.login_user_agreement)?.setOnClickListener {
            val intent = Intent(this, MyWebPageTwo::class.java)
            // The value 2 opens the agreement page and the value 1 opens the privacy page in the
            // same web activity.
            intent.putExtra("myWebType", 2)
            startActivity(intent)
        }
        //隐私政策
        findViewById<TextView>(R.id.login_user_private)?.setOnClickListener {
            val intent = Intent(this, MyWebPageTwo::class.java)
            intent.putExtra("myWebType", 1)
            startActivity(intent)
        }

        //点击同意
        findViewById<FrameLayout>(R.id.loginAgreeCheckClick)?.setOnClickListener {
            // Flips the shared agreement flag. updateUICheck then redraws the icon from the new
            // value.
            AppConfig2.isCheckAgreement = !AppConfig2.isCheckAgreement
            updateUICheck()
        }
    }

    override fun initViews() {
        // The presenter is created lazily on this first access and attached before any request can
        // call setCallback on it.
        mPresenter2.attachView(this)
        LoginBackgroundScroller.stopBackgroundScroll()
        // Clears the phone number cached by a previous login attempt. startLogin writes it again.
        CacheData.loginNumber = ""
        initClickView()
        initViewByType()

        //获取内容颜色
        findViewById<TextView>(R.id.tvSendCode).setTextColor(LoginStyleResolver.titleColor)

        // Restores the last phone number. setText fires the watcher added in phoneClear, and the
        // following lines then force the clear icon, the button alpha and the send-code colour
        // into their non-empty state.
        if (!CacheData.login_phone.isNullOrEmpty()) {
            findViewById<EditText>(R.id.login_phone_input).setText(CacheData.login_phone)
            findViewById<ImageView>(R.id.loginPhoneClear).visibility = View.VISIBLE
            findViewById<RoundTextView>(R.id.login_button)?.alpha = 1f
            updateSendCodeColor(true)
        }


        // UI_AXY样式的特殊处理
        if (ThemeUtil.isStyle(UiStyle.UI_AXY)) {
            findViewById<EditText>(R.id.login_phone_input)?.textSize = 24f
            findViewById<EditText>(R.id.login_code_input)?.textSize = 24f
            ViewUtils.setViewsEnabled(
                arrayOf<TextView>(
                    findViewById<EditText>(R.id.login_phone_input),
                    findViewById<EditText>(R.id.login_code_input)
                ),
                true
            )

            findViewById<TextView>(com.laiyue.hu.R.id.areaCodeTv)?.textSize = 24f
        }
        // The agreement is reset on every initialisation, so the user has to accept again each
        // time this page is built. Running updateUICheck afterwards shows the unchecked icon.
        AppConfig2.isCheckAgreement = false
        initPhoneInputKb()

        // Clears any leftover send cooldown so the first send on this page is not blocked.
        ActivityUtils.clearCooldown18()

        onlineCustomer()

        updateUICheck()

        loadPairData()
    }

    /**
     * Only the UI_TCCL, UI_FJSL and UI_HXL channels set a custom greeting. Other channels keep the
     * text from the layout.
     */
    private fun initViewByType() {
        when (AppConfig.channel) {
            UiStyle.UI_TCCL, UiStyle.UI_FJSL -> {
                ViewUtils.setText(
                    findViewById(R.id.helloTv),
                    "Hello \n欢迎来到" + DeviceInfo.getAppName(AppUtil.getContext())
                )
            }
            UiStyle.UI_HXL -> {
                ViewUtils.setText(findViewById(R.id.helloTv), "已为您匹配到多位同城异性\n完成注册后可见")
            }
            else -> {}
        }
    }

    /**
     * runCatching swallows any failure here, for example a layout without pairTv, so the page
     * still opens.
     */
    private fun loadPairData() {
        runCatching {
            val cacheKey: String = "key_cache_login_pair_number"
            // These two themes hide pairTv through an interval that starts at 0 ms and repeats
            // every 4000 ms. addDisposable ties the interval to the activity.
            if (ThemeUtil.isStyle(UiStyle.UI_LXYH, UiStyle.UI_SPYL)) {
                addDisposable(
                    RxScheduler.startInterval(
                        0,
                        4000,
                        TimeUnit.MILLISECONDS,
                        consumer = { ViewUtils.hide(findViewById(R.id.pairTv)) })
                )
            } else {

                // The count is created once and persisted, so it stays the same across visits.
                // nextInt(9000000) gives 0 to 8,999,999, and adding 1,000,000 gives a range of
                // 1,000,000 to 9,999,999.
                var count = KvStore.getLong(cacheKey)
                if (count <= 0) {
                    count = Random().nextInt(9000000).toLong() + 1000000
                    KvStore.putLong(cacheKey, count)
                }
                // Adds grouping commas, for example 2345678 becomes "2,345,678". That formatted
                // substring is then highlighted in a theme-dependent colour.
                val countStr = DecimalFormat("#,###").format(count)
                val content = StringBuilder()
                if (ThemeUtil.isUi14()) {
                    content.append("有").append(countStr).append("人在等待相遇")
                } else {
                    content.append("已完成 ").append(countStr).append(" 次用户配对")
                }
                val strContent = content.toString()
                val colorResId: Int =
                    if (ThemeUtil.isUi14()) com.laiyue.hu.R.color.color_FF4955 else com.laiyue.hu.R.color.main_color
                ViewUtils.setText(
                    findViewById(R.id.pairTv),
                    StringUtils.highlight(strContent, arrayOf(countStr), null, colorResId)
                )
            }

        }
    }

    /**
     * These are the type values passed to getTextChangeListener. phoneClear passes PHONE for the
     * phone field.
     */
    private val PASSWORD = 1
    private val PHONE = 0

    private fun phoneClear() {
        findViewById<EditText>(R.id.login_phone_input)
            .addTextChangedListener(getTextChangeListener(PHONE))
        findViewById<EditText>(R.id.login_code_input)
            .addTextChangedListener(getTextChangeListener2())

        //点击清除
        findViewById<ImageView>(R.id.loginPhoneClear).setOnClickListener {
            findViewById<EditText>(R.id.login_phone_input).setText("")
            findViewById<EditText>(R.id.login_phone_input).requestFocus()
            findViewById<ImageView>(R.id.loginPhoneClear).visibility = View.INVISIBLE
        }
    }


    /**
     * Builds a watcher that updates the login button and the send-code button from whether the
     * text is empty, and updates the clear icon for PHONE.
     */
    private fun getTextChangeListener(type: Int): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                Logger.flowError("输入手机号监听--内容改变= $s")
                // Non-empty text brightens the login button. updateSendCodeColor(true) still shows
                // the disabled look while a countdown runs.
                if (s.toString().isNotEmpty()) {
                    findViewById<RoundTextView>(R.id.login_button).alpha = 1f
                    updateSendCodeColor(true)
                } else {
                    // Empty text removes any touch listener from the login button and sets its
                    // alpha to 0.4.
                    findViewById<RoundTextView>(R.id.login_button)?.setOnTouchListener(null)
                    findViewById<RoundTextView>(R.id.login_button).alpha = 0.4f
                    updateSendCodeColor(false)
                }
                when (type) {
                    PHONE -> {
                        if (TextUtils.isEmpty(s.toString())) {
                            findViewById<ImageView>(R.id.loginPhoneClear)?.visibility = View.INVISIBLE //清空按钮
                        }
                    }
                    PASSWORD -> {
                        if (TextUtils.isEmpty(s.toString())) {
                            findViewById<TextView>(R.id.tvSendCode)?.visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.tvSendCode)?.visibility = View.GONE
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Logger.flowError("输入手机号监听--输入前= $count")
            }

            /**
             * onTextChanged runs before afterTextChanged. The clear icon is shown on every change
             * and then hidden again in afterTextChanged if the text ended up empty.
             */
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Logger.flowError("输入手机号监听= $count")
                when (type) {
                    PHONE -> {
                        findViewById<ImageView>(R.id.loginPhoneClear).visibility = View.VISIBLE //清空按钮
                    }
                    PASSWORD -> {
                        findViewById<EditText>(R.id.login_code_input).setSelection(s.toString().length)
                    }
                }
                // Passes the phone field and this change's position to BusinessHelper on every
                // edit.
                BusinessHelper.setEditTextContent(
                    findViewById<EditText>(R.id.login_phone_input),
                    s,
                    start,
                    before
                )
            }
        }
    }

    /**
     * Watches the code field and submits as soon as its length equals PasswordNum. For example,
     * with PasswordNum 6 the sixth digit calls startLogin(PASSWORD), while pasting seven
     * characters does not trigger it.
     */
    private fun getTextChangeListener2(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                if (s.length == PasswordNum) {
                    // In test mode on the UI3 channel, auto-submit is turned off and only the
                    // login button logs in.
                    if (AppConfig.channel == UiStyle.UI3 && AppConfig.isTestMode) {
                        return
                    }
                    startLogin(PASSWORD)
                }
            }
        }
    }

    /**
     * The view is nullable, so layouts without an online customer-service entry are skipped.
     */
    private fun onlineCustomer() {
        val view = findViewById<TextView>(R.id.loginCustomer)
        view?.setOnClickListener {
            Logger.info("在线客服点击")
            AppUtil.startCustomerWeb(this@LoginByPhoneActivity)
        }
    }

    /**
     * 调起键盘并将光标移到输入内容末尾
     */
    private fun initPhoneInputKb() {
        // The keyboard request is delayed by 200 ms instead of running directly in initViews. The
        // caret is then placed after any pre-filled number.
        Logger.flowError("手机号登录--调起键盘")
        val editText = findViewById<EditText>(R.id.login_phone_input) ?: return
        editText.postDelayed({
            KeyboardUtils.showSoftInput(editText)
            val length: Int = if (editText.text != null) {
                editText.text.length
            } else {
                0
            }
            editText.setSelection(length)
        }, 200)

    }

    override fun attachLayoutRes(): Int = getLayoutRes()

    /**
     * Runs on every return to this screen, not only the first one.
     */
    override fun onResume() {
        super.onResume()
        recycleLoginBgAnimation()
    }

    private fun recycleLoginBgAnimation() {
        // Stops the background animation of the top activity when it is not destroyed. The top
        // activity is cast to LoginActivityNew.
        val activity = ActivityHolder.getTopActivity()
        if (!ActivityUtils.isActivityDestroyed(activity)) {
            (activity as LoginActivityNew).stopAnimationBg()
        }
    }

    override fun handleMsg(msg: Message?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers under a name so that finishPage can close all registered activities together.
        ActivityHolder.registerActivity(this, "LoginByPhoneActivity")
        StatusBarUtils.applyStatusBarHeight(findViewById(R.id.stateBar))
        AnalyticsHelper.uploadEvent(TrackEventEnum.Load_Code_Login)
        // Both input fields are given to inputHelper.
        inputHelper.addViews(findViewById<EditText>(R.id.login_phone_input), findViewById<EditText>(R.id.login_code_input))
        // A result of 0 is replaced with 6, so auto-submit always has a positive length to match.
        PasswordNum = AppInit.getInstance().checkCodeLength()
        if (PasswordNum == 0) PasswordNum = 6
    }

    override fun showLoading() {
    }

    /**
     * Dismisses the progress UI that startLogin shows through ConversationSyncManager.
     */
    override fun hideLoading() {
        ConversationSyncManager.getInstance().dismiss()
    }

    override fun onSuccess(type: Int, message: String?) {
        hideLoading()
    }

    override fun onFail(code: Int, message: String?) {
        hideLoading()
        // A null message is converted with toString and shown as the text "null".
        showToast(this, message.toString())
    }

    /**
     * Returns this package's versionName, or null when the package lookup throws
     * NameNotFoundException.
     */
    fun packageName(context: Context): String? {
        val manager = context.packageManager
        var name: String? = null
        try {
            val info = manager.getPackageInfo(context.packageName, 0)
            name = info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return name
    }

    private val mPresenter2: RegisterPresenter by lazy {
        RegisterPresenter()
    }

    override fun showError(code: Int, cd: Int, msg: String) {}

    /**
     * Any error report also dismisses the login progress UI.
     */
    override fun showError(msg: String?) {
        ConversationSyncManager.getInstance().dismiss()
    }

    fun bindPhoneSuccess() {

    }

    fun getTelCodeSuccess() {

    }

    fun sendCode() {
        // Focus moves to the code field even when the cooldown blocks the send.
        findViewById<EditText>(R.id.login_code_input)?.requestFocus()
        // Proceeds only when canRunAction18 allows it within the 60000 ms window. Every failure
        // path below calls clearCooldown18 so the user can retry at once. The analytics event is
        // uploaded in every case.
        if (ActivityUtils.canRunAction18(60000)) {
            Log.e("sendCode", "准备发送验证码")
            // Only callback type 1 continues to the request. Any other type reopens the cooldown
            // and shows a retry toast.
            AppConfig.showLoginPage(this) { type ->
                when (type) {
                    1 -> sendConfirmCode()
                    else -> {
                        ActivityUtils.clearCooldown18()
                        showToast(this, "验证码发送失败，请重试")
                    }
                }
            }
        } else {
            Log.e("sendCode", "60000ms限制发送验证码")
        }
        AnalyticsHelper.uploadEvent(TrackEventEnum.Click_HqyzmBT_InCodeLoginPage)
    }

    /**
     * Validates the number, starts the countdown and then requests the code. The countdown starts
     * before the response arrives, and onFail undoes it.
     */
    @SuppressLint("SetTextI18n")
    private fun sendConfirmCode() {
        var phone = AppUtil.getEditText(findViewById<EditText>(R.id.login_phone_input))
        // Spaces are removed before the length check. For example, "138 0013 8000" becomes 11
        // characters and passes. Only the length is checked here, not the digits.
        phone = phone.replace(" ", "")
        if (TextUtils.isEmpty(phone)) {
            ActivityUtils.clearCooldown18()
            showToast(this, "请输入电话号码")
            return
        }
        if (phone.trim().length != 11) {
            ActivityUtils.clearCooldown18()
            showToast(this, "电话号码格式错误")
            return
        }

        val rawCode = Code()
        rawCode.phone = phone
        rawCode.channel = "uil_layhui_xiaomi"
        // The button starts at 60 seconds and is made unclickable. updateSendCodeColor(false)
        // gives it the disabled look.
        mCurrentNum = 60
        findViewById<TextView>(R.id.tvSendCode).isClickable = false
        findViewById<TextView>(R.id.tvSendCode).text = getString(com.laiyue.hu.R.string.s_resend_code, mCurrentNum)
        updateSendCodeColor(false)
        mPresenter2.setCallback(this)

        // Removes any pending tick before posting a new one, so only one countdown chain runs.
        reset()
        mHandler.postDelayed(mRefreshRunnable, TIME)
        val request =
            TLDCPhoneCodeRequest(phone, "uil_layhui_xiaomi")

        LoginByPhoneManager.getInstance().getTelCode(request, object : CallbackAdapter() {
            // A failed request cancels the countdown, sets mCurrentNum back to 60 and makes the
            // button clickable again. The colour returns to the enabled look because mCurrentNum
            // is 60.
            override fun onFail(reason: String, code: Int, subCode: Int) {
                super.onFail(reason, code, subCode)
                ActivityUtils.clearCooldown18()
                reset()
                mCurrentNum = 60
                findViewById<TextView>(R.id.tvSendCode).isClickable = true
                findViewById<TextView>(R.id.tvSendCode).text = getString(com.laiyue.hu.R.string.send_code_again)
                updateSendCodeColor(true)
                showToast(this@LoginByPhoneActivity, reason)
            }

            override fun onSuccess(
                obj: Any,
                msg: String,
                code: Int,
                subCode: Int
            ) {
                super.onSuccess(obj, msg, code, subCode)
                // Stores the codeId of the response as a string.
                idcode = (obj as TLDCPhoneCodeRespond).codeId.toString()
            }
        })
    }

    /**
     * Each tick shows mCurrentNum - 1 and then decrements. Starting at 60, the first tick shows 59
     * after one second. The tick where mCurrentNum is 1 shows 0, resets the value to 60, stops
     * posting and restores the resend text and the enabled colour.
     */
    @SuppressLint("SetTextI18n")
    private val mRefreshRunnable: Runnable = object : Runnable {
        override fun run() {
            findViewById<TextView>(R.id.tvSendCode).text = getString(com.laiyue.hu.R.string.s_resend_code, mCurrentNum - 1)
            if (mCurrentNum == 1) {
                mCurrentNum = 60
                mHandler.removeCallbacks(this)
                findViewById<TextView>(R.id.tvSendCode).isClickable = true
                findViewById<TextView>(R.id.tvSendCode).text = getString(com.laiyue.hu.R.string.send_code_again)
                Logger.infoTagged("发送验证码--", "停止定时器")
                updateSendCodeColor(true)
            } else {
                mCurrentNum--
                mHandler.postDelayed(this, TIME)
                // The disabled look is reapplied on every tick, because typing in the phone field
                // can call updateSendCodeColor(true).
                updateSendCodeColor(false)
            }
        }
    }


    /**
     * Removes the pending countdown tick. Any exception is only printed.
     */
    private fun reset() {
        try {
            mHandler.removeCallbacks(mRefreshRunnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The login button uses type 0 and records the click event.
     */
    private fun startLogin() {
        startLogin(0)
        AnalyticsHelper.uploadEvent(TrackEventEnum.Click_LoginBT_InCodeLoginPage)
    }

    /**
     * The type value is carried only into the retry after the agreement dialog.
     */
    private fun startLogin(type: Int) {
        var phone = AppUtil.getEditText(findViewById<EditText>(R.id.login_phone_input))
        phone = phone.replace(" ", "")
        if (TextUtils.isEmpty(phone)) {
            ActivityUtils.clearCooldown18()
            showToast(this, "请输入电话号码")
            return
        }
        if (phone.trim().length != 11) {
            ActivityUtils.clearCooldown18()
            showToast(this, "电话号码格式错误")
            return
        }
        // The code only has to be non-empty here. Its length is not compared with PasswordNum.
        val telCode = AppUtil.getEditText(findViewById<EditText>(R.id.login_code_input))
        if (TextUtils.isEmpty(telCode)) {
            ActivityUtils.clearCooldown18()
            showToast(this, "请输入验证码")
            return
        }

        if (!AppConfig2.isCheckAgreement && showAgreementDialog()) {
            //弹出用户协议
            LoginAgreementDialog().showStartAgreementDialog(this, false) {
                AppConfig2.isCheckAgreement = true
                updateUICheck()
                startLogin(type)
            }
            return
        }

        // The pattern is the two characters backslash and n, because the Kotlin literal is
        // escaped, so a real newline is left in place.
        val password = telCode.replace("\\n", "")
        // The progress UI is shown and the number cached before the 3000 ms throttle check, so a
        // throttled tap does not reach the loginByPhone call.
        ConversationSyncManager.getInstance()?.show(this)
        CacheData.loginNumber = phone
        if (ActivityUtils.canRunAction9(3000)) {
            val phoneLoginState = LoginActivityHelper()
            KeyboardUtils.hideSoftInput(this)
            // The callbacks here only log. The progress UI is dismissed through hideLoading,
            // onFail or showError, or in onDestroy.
            phoneLoginState.loginByPhone(this, 1, phone, password, 0L, object : CallbackAdapter() {
                override fun onSuccess(obj: Any?, msg: String?, code: Int, subCode: Int) {
                    super.onSuccess(obj, msg, code, subCode)
                    Logger.debugInfo("哈哈哈--p--su")
                }

                override fun onFail(reason: String?, code: Int, subCode: Int) {
                    super.onFail(reason, code, subCode)
                    Logger.debugInfo("哈哈哈--p--fa")
                }
            })
        }
    }

    /**
     * Closes this page when a CloseEvent is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeCurrentView(event: CloseEvent) {
        finish()
    }

    /**
     * 变更发送验证按钮的颜色
     * @param isSelect 是否已选中
     */
    fun updateSendCodeColor(isSelect: Boolean) {

        // The button looks enabled only when the caller says so and no countdown runs. For
        // example, typing a number while mCurrentNum is 42 keeps the disabled colours. The enabled
        // and disabled branches style different sets of themes.
        val isCodeBtnEnable = isSelect && mCurrentNum == 60
        val viewOptional = isCodeBtnEnable.yes {
            findViewById<TextView>(R.id.tvSendCode).setTextColor(
                LoginStyleResolver.titleColor
            )

            if (ThemeUtil.isUi14()) {
                val delegate = (findViewById<TextView>(R.id.tvSendCode) as? RoundTextView)?.delegate
                delegate?.backgroundColor = getColor(com.laiyue.hu.R.color.color_282828)
            }

            if (ThemeUtil.isStyle(UiStyle.UI_FJZNYA, UiStyle.UI_FJJY,UiStyle.UI_SPYL)) {
                val delegate = (findViewById<TextView>(R.id.tvSendCode) as? RoundTextView)?.delegate
                delegate?.setGradientColors(intArrayOf(getColor(com.laiyue.hu.R.color.main_color_btn), getColor(com.laiyue.hu.R.color.main_color_btn2)))
            }

            if (ThemeUtil.isStyleD()) {
                val delegate = (findViewById<TextView>(R.id.tvSendCode) as? RoundTextView)?.delegate
                delegate?.setGradientColors(intArrayOf(
                    getColor(com.laiyue.hu.R.color.main_color_btn)
                    , getColor(com.laiyue.hu.R.color.main_color_btn2)
                    , getColor(com.laiyue.hu.R.color.main_color_btn3)))
            }
        }.otherwise {
            findViewById<TextView>(R.id.tvSendCode).setTextColor(
                LoginStyleResolver.selectionTextColor
            )

            val delegate = (findViewById<TextView>(R.id.tvSendCode) as? RoundTextView)?.delegate
            if (ThemeUtil.isUi14()) {
                delegate?.backgroundColor = getColor(com.laiyue.hu.R.color.color_cccccc)
            }

            if (ThemeUtil.isStyle(UiStyle.UI_FJZNYA, UiStyle.UI_LELE, UiStyle.UI_SPYL, UiStyle.UI_FJJY)) {
                delegate?.setGradientColors(intArrayOf(getColor(com.laiyue.hu.R.color.color_cccccc), getColor(com.laiyue.hu.R.color.color_cccccc)))
            }
        }
    }

    /**
     * Picks the layout by channel. Channels not listed fall back to the ui7 layout.
     */
    private fun getLayoutRes() = when (AppConfig.channel) {
        UiStyle.UI_TCCL -> com.laiyue.hu.R.layout.laiyuecom_activity_phone_login_layout_ui9
        UiStyle.UI_FJSL -> com.laiyue.hu.R.layout.laiyuecom_activity_phone_login_layout_ui10
        UiStyle.UI_MY -> com.laiyue.hu.R.layout.laiyuecom_activity_phone_login_layout_ui11
        UiStyle.UI_HXL -> com.laiyue.hu.R.layout.laiyuecom_activity_phone_login_layout_ui12
        UiStyle.UI_BDXY -> com.laiyue.hu.R.layout.laiyuecom_activity_phone_login_layout_ui14
        UiStyle.UI_FJCL -> com.laiyue.hu.R.layout.laiyuecom_activity_phone_login_layout_fjcl
        UiStyle.UI_LXYH -> com.laiyue.hu.R.layout.laiyuecom_activity_phone_login_layout_lxyh
        UiStyle.UI_FJZNYA -> com.laiyue.hu.R.layout.laiyuecom_activity_phone_login_layout_fjznya
        UiStyle.UI_AXY -> com.laiyue.hu.R.layout.laiyuecom_activity_phone_login_layout_axy
        UiStyle.UI_LELE -> com.laiyue.hu.R.layout.laiyuecom_activity_phone_login_layout_uilele
        UiStyle.UI_LXLLA -> com.laiyue.hu.R.layout.laiyuecom_activity_phone_login_layout_uilxlla
        UiStyle.UI_SPYL -> com.laiyue.hu.R.layout.laiyuecom_activity_phone_login_layout_uispyl
        UiStyle.UI_FJJY -> com.laiyue.hu.R.layout.laiyuecom_activity_phone_login_layout_uifjjy
        UiStyle.UI_MEIAI -> com.laiyue.hu.R.layout.laiyuecom_activity_phone_login_layout_uimeiai
        UiStyle.UI_FJMNYL -> com.laiyue.hu.R.layout.laiyuecom_activity_phone_login_layout_uifjmnyl
        else -> com.laiyue.hu.R.layout.laiyuecom_activity_phone_login_layout_ui7
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the login progress UI and removes any pending countdown tick, so no tick runs
        // on views after the screen is gone.
        ConversationSyncManager.getInstance().dismiss()
        reset()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * A null event is ignored. FINISH_PHONE_PAGE closes this page and every activity registered
     * with ActivityHolder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishPage(event: TLCFPageEvent?) {
        val event = event ?: return
        if (event.eventType == TLCFPageEventType.FINISH_PHONE_PAGE) {
            finish()
            ActivityHolder.finishRegisteredActivities()
            Logger.printError("销毁登录页面:手机登录")
        }
    }


    override fun onClick(v: View?) {
        // The tags set in initClickView are matched here, and neither case runs any code.
        when (v?.tag) {
            2 -> {
            }
            3 -> {
            }
        }
    }

    /**
     * 是否显示协议弹窗
     */
    private fun showAgreementDialog(): Boolean {
        // Only these three theme groups show the agreement dialog before sending a code or logging
        // in.
        return ThemeUtil.isUi12Style() || ThemeUtil.isStyleF() || ThemeUtil.isStyleG()
    }


    // 切换不同的勾选icon
    fun updateUICheck() {
        // Chooses the checked or unchecked icon by channel. Each call with the agreement checked
        // also uploads the agreement-click event, including calls after accepting the dialog.
        val boolean = AppConfig2.isCheckAgreement

        if (boolean) {
            val resId = when(AppConfig.channel) {
                UiStyle.UI_FJSL ->  com.laiyue.hu.R.mipmap.laiyuecom_app_agree_login_check_ui10
                UiStyle.UI_HXL -> com.laiyue.hu.R.mipmap.laiyuecom_app_agree_login_check_ui12
                UiStyle.UI_BDXY -> com.laiyue.hu.R.mipmap.laiyuecom_app_agree_login_check_bdxy
                else -> com.laiyue.hu.R.mipmap.laiyuecom_app_agree_login_check_tccl
            }
            findViewById<ImageView>(R.id.login_check_icon_click)?.setBackgroundResource(resId)
            AnalyticsHelper.uploadEvent(TrackEventEnum.Click_AgreementBT_InLoginPage)
        } else {
            val resId = when(AppConfig.channel) {
                UiStyle.UI_FJSL ->  com.laiyue.hu.R.mipmap.laiyuecom_app_agree_login_uncheck_ui10
                UiStyle.UI_HXL -> com.laiyue.hu.R.mipmap.laiyuecom_app_agree_login_uncheck
                else -> com.laiyue.hu.R.mipmap.laiyuecom_app_agree_login_uncheck_tccl
            }
            findViewById<ImageView>(R.id.login_check_icon_click)?.setBackgroundResource(resId)
        }
    }
}
