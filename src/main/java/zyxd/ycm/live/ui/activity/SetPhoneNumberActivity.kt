/*
 * Lets the user enter a phone number, request a verification code and submit both so the number is
 * saved as a contact detail. sendCode hands the number to RegisterPresenter and starts a
 * one-second countdown on ActivityHolder.mainHandler that keeps the send button unclickable until
 * it ends. doSubmit sends the user id, number and code through DailyRewardPresenter. The
 * presenters report back through the BareView, PageView and TaskView callbacks: failures show
 * their message as a toast, and setContactDetailsSuccess writes the number into CacheData and
 * closes the page.
 */
package zyxd.ycm.live.ui.activity

import android.text.TextUtils
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import app.callback.PageView
import app.media.ActivityHolder
import app.media.ActivityUtils
import app.media.DebugLog
import app.view.BareView
import app.view.TaskView
import app.viewext.setViewBackgroundResource
import com.jaltavel.baselibrary.bean.TLDCChangeContactData
import com.jaltavel.baselibrary.bean.TLDCRefreshHello2
import com.jaltavel.baselibrary.bean.TLDCTaskInfoResponds
import com.jaltavel.baselibrary.view.round.RoundTextView
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.Code
import zyxd.ycm.live.mvp.presenter.DailyRewardPresenter
import zyxd.ycm.live.mvp.presenter.RegisterPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.showToast

/**
 * 设置手机号
 */
class SetPhoneNumberActivity : BaseActivity(),BareView,PageView, TaskView {

    private val TAG = "设置手机号页"
    /**
     * Both presenters are created on first use and have this activity attached in initView, before
     * the click handlers that call them are set.
     */
    private val codePresenter by lazy { RegisterPresenter() }
    private val mPresenter by lazy { DailyRewardPresenter() }
    /**
     * Seconds left in the countdown; the task resets it to 60 when it reaches 1.
     */
    private var allTime: Int = 60
    /**
     * Overwritten on every send or submit, so the success callback stores whatever was last read
     * from the input.
     */
    private var phoneNumber: String = ""
    /**
     * Kept so onDestroy can remove a pending tick from the shared main handler.
     */
    private var countdownTask: Runnable? = null

    override fun attachLayoutRes(): Int = com.laiyue.hu.R.layout.laiyuecom_activity_phone_verify_layout
    override fun start() {}
    override fun initData() {}
    override fun initView() {
        codePresenter.attachView(this)
        mPresenter.attachView(this)
        initBackView()
        initPhoneView()
    }

    override fun onFail(errorCode: Int, msg: String) {
        hideLoading()
        hideLoadingDialog()
        showToast(this, msg)
    }

    override fun onSuccess(resultCode: Int, msg: String) {
        hideLoading()
        hideLoadingDialog()
    }

    /**
     * The number stored here is the one doSubmit last read, not a fresh read of the field; the
     * toast and the CacheData update happen before finish().
     */
    override fun setContactDetailsSuccess(resultCode: Int, msg: String) {
        DebugLog.infoTagged(TAG, "设置手机号成功存储-$phoneNumber")
        showToast(this, "手机号绑定成功")
        CacheData.setPhoneNumber = phoneNumber
        finish()
        if(CacheData.mSex != 0) {
            AppUtil.trackEvent(this, "click_SuccessSubmitPhoneNum_InSetContactDetails_Male")
        } else {
            AppUtil.trackEvent(this, "click_SuccessPhoneNum_InSetContactDetails_Female")
        }
    }

    override fun uploadUserAuthDataSuccess(resultCode: Int, msg: String, dataRes: TLDCRefreshHello2) {
    }

    override fun showError(errorCode: Int, subCode: Int, msg: String) {
        hideLoading()
        hideLoadingDialog()
        showToast(this, msg)
    }

    /**
     * Shows the dialog. hideLoading is empty, so the dialog is dismissed by the hideLoadingDialog
     * calls in onFail, onSuccess and showError.
     */
    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
    }

    override fun sendTaskRewardSuccess(taskInfoResponds: TLDCTaskInfoResponds) {

    }

    fun getTelCodeSuccess() {

    }

    fun bindPhoneSuccess() {

    }

    /**
     * 初始化返回按钮
     */
    private fun initBackView(){
        AppUtil.initBackView(this, "手机号", 0, false, null)
    }

    /**
     * 设置手机号
     */
    private fun initPhoneView() {
        findViewById<EditText>(R.id.phoneVerifyNumInput).setHint("请输入手机号")
        val button = findViewById<RoundTextView>(R.id.phoneVerifySubmit)
        button.setViewBackgroundResource(com.laiyue.hu.R.drawable.laiyuecom_login_button_bg_phone)
        phoneNumber = ActivityUtils.getEditTextValue(findViewById<EditText>(R.id.phoneVerifyNumInput))
        findViewById<RelativeLayout>(R.id.phoneVerifySendCode).setOnClickListener {
            sendCode()
        }
        button.setOnClickListener {
            doSubmit()
            // The tracking event fires on every tap, including taps that fail the checks in
            // doSubmit.
            if(CacheData.mSex != 0) {
                AppUtil.trackEvent(this, "click_SubmitPhoneNum_InSetContactDetails_Male")
            } else {
                AppUtil.trackEvent(this, "click_SubmitPhoneNum_InSetContactDetails_Female")
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Removing the pending tick stops the runnable from touching this activity's views or
        // posting itself again after destruction.
        countdownTask?.let { ActivityHolder.mainHandler.removeCallbacks(it) }
        super.onDestroy()
    }


    private fun sendCode() {
        DebugLog.infoTagged(TAG, "发送验证码")
        // The input is read again here because the value captured in initPhoneView reflects the
        // field at setup time.
        phoneNumber = ActivityUtils.getEditTextValue(findViewById<EditText>(R.id.phoneVerifyNumInput))
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(this, "请输入手机号")
            return
        }

        DebugLog.infoTagged(TAG, "发送验证码号码：$phoneNumber")

        val code = Code()
        code.b = phoneNumber
        code.c = "uil_layhui_xiaomi"
        // The button is disabled before the countdown starts and re-enabled only when it ends, so
        // repeated taps cannot start parallel countdowns or extra code requests.
        findViewById<RelativeLayout>(R.id.phoneVerifySendCode).isClickable = false
        countdown()
        codePresenter.setCallback(this)
        codePresenter.requestVerifyCode(code)
    }

    private fun countdown() {
        // The first value shows with no "s" suffix; later ticks show values such as 59s.
        findViewById<TextView>(R.id.tvPhoneVerifySendCode)?.text = "$allTime"
        findViewById<TextView>(R.id.tvPhoneVerifySendCode)?.setTextColor(
            getColor(
                com.laiyue.hu.R.color.color_9C9C9C
            )
        )
        val task = object: Runnable {
            override fun run() {
                // Ticks run one second apart. 60 shows at once, ticks show 59s down to 1s, and the
                // tick after 1s resets the counter to 60 and shows 重新发送, so the button stays
                // locked for about 60 seconds.
                if (allTime == 1) {
                    allTime = 60
                    findViewById<TextView>(R.id.tvPhoneVerifySendCode)?.setTextColor(
                        getColor(
                            com.laiyue.hu.R.color.color_3C7AF7
                        )
                    )
                    findViewById<TextView>(R.id.tvPhoneVerifySendCode)?.setText("重新发送")
                    findViewById<RelativeLayout>(R.id.phoneVerifySendCode).isClickable = true
                    // This path does not post the task again; the call only clears any other
                    // queued copy of it.
                    ActivityHolder.mainHandler.removeCallbacks(this)
                } else {
                    allTime--
                    findViewById<TextView>(R.id.tvPhoneVerifySendCode)?.text = "${allTime}s"
                    ActivityHolder.mainHandler.postDelayed(this, 1000)
                }
            }
        }
        countdownTask = task
        ActivityHolder.mainHandler.postDelayed(task, 1000)
    }

    /**
     * 提交
     */
    private fun doSubmit() {
        DebugLog.infoTagged(TAG, "提交手机号")
        phoneNumber = ActivityUtils.getEditTextValue(findViewById<EditText>(R.id.phoneVerifyNumInput))
        // Both fields are checked before any request; an empty number or an empty code shows a
        // toast and returns without contacting the presenter.
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(this, "请输入手机号")
            return
        }
        val code = ActivityUtils.getEditTextValue(findViewById<EditText>(R.id.phoneVerifyCodeInput))
        if (TextUtils.isEmpty(code)) {
            showToast(this, "验证码不能为空")
            return
        }
        DebugLog.infoTagged(TAG, "提交手机号：$phoneNumber")
        // The payload carries CacheData.mUserId with the entered number and code. The result
        // arrives through the callbacks above.
        mPresenter.setContactDetails(this, TLDCChangeContactData(CacheData.mUserId, phoneNumber, code))
    }
}
