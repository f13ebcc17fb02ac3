/*
 * Lets the user replace the bound phone number. start() asks SetPresenter for the setting info,
 * and getSettingInfoSuccess then fills the description text and attaches the click listeners for
 * the send-code and submit buttons, which this class sets nowhere else. Sending a code reads the
 * number, disables the send button, runs a one-second countdown on the main handler and asks
 * RegisterPresenter for a code. Submitting sends the number and code as a TLDCBindAccount. Results
 * come back through onSuccess, onFail and showError; both presenters are attached in initView.
 */
package zyxd.ycm.live.ui.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import app.media.ActivityHolder
import app.media.ActivityUtils
import app.media.Logger
import app.view.BareView
import app.view.SettingView
import app.callback.PageView
import app.viewext.setViewBackgroundResource
import com.jaltavel.baselibrary.bean.TLDCBindAccount
import com.jaltavel.baselibrary.bean.TLDCSettingInfo
import com.jaltavel.baselibrary.view.round.RoundTextView
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.Code
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.presenter.RegisterPresenter
import zyxd.ycm.live.mvp.presenter.SetPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.showToast

class ChangePhoneActivity : BaseActivity(), BareView, PageView, SettingView {

    private val TAG = "更换手机号页"
    /**
     * Seconds left in the countdown. It is put back to 60 when it reaches zero, so every countdown
     * starts from 60.
     */
    private var allTime = 60
    /**
     * Kept so onDestroy can remove any tick that is still posted.
     */
    private var countdownRunnable: Runnable? = null
    /**
     * Last number read from the input. sendCode and doSubmit both overwrite it, and the success
     * log prints it.
     */
    private var phoneNumber: String = ""
    private val codePresenter: RegisterPresenter by lazy {
        RegisterPresenter()
    }

    /**
     * 发送验证码按钮倒计时
     */
    private fun countdown() {
        // The first value has no "s" suffix. For example the label shows "60", and one second
        // later the first tick shows "59s".
        findViewById<TextView>(R.id.tvPhoneVerifySendCode)?.text = "" + allTime
        findViewById<TextView>(R.id.tvPhoneVerifySendCode)?.setTextColor(this.getColor(com.laiyue.hu.R.color.color_9C9C9C))
        countdownRunnable = object : Runnable {
            override fun run() {
                // Each tick counts down by one. Starting from 60, it takes 60 ticks, about 60
                // seconds, to reach 0 and unlock the button.
                allTime -= 1
                if (allTime == 0) {
                    allTime = 60
                    findViewById<TextView>(R.id.tvPhoneVerifySendCode)?.text = "重新发送"
                    findViewById<TextView>(R.id.tvPhoneVerifySendCode)?.setTextColor(this@ChangePhoneActivity.getColor(
                        com.laiyue.hu.R.color.color_3C7AF7))
                    findViewById<RelativeLayout>(R.id.phoneVerifySendCode)?.isClickable = true
                    // The tick is not posted again here, so the loop ends. Removing callbacks also
                    // drops any other pending post of this runnable.
                    ActivityHolder.mainHandler.removeCallbacks(this)
                } else {
                    findViewById<TextView>(R.id.tvPhoneVerifySendCode)?.text = "" + allTime + "s"
                    // The runnable posts itself again, which makes one tick per second until
                    // allTime reaches zero.
                    ActivityHolder.mainHandler.postDelayed(this, 1000L)
                }
            }
        }
        // The first tick runs one second after the countdown starts.
        countdownRunnable?.let { ActivityHolder.mainHandler.postDelayed(it, 1000L) }
    }

    override fun onDestroy() {
        // Pending ticks are removed before super.onDestroy so no tick changes the views of a
        // destroyed page.
        countdownRunnable?.let { ActivityHolder.mainHandler.removeCallbacks(it) }
        countdownRunnable = null
        super.onDestroy()
    }


    private val mPresenter: SetPresenter by lazy {
        SetPresenter()
    }

    override fun start() {
        mPresenter.requestSettingInfo(User(CacheData.mUserId))
    }

    /**
     * Only code 2 is handled here; any other success code is ignored.
     */
    override fun onSuccess(successCode: Int, msg: String) {
        if (successCode == 2) {
            Logger.infoTagged(TAG, "修改号码成功-" + phoneNumber)
            showToast(this@ChangePhoneActivity, "修改号码成功")
            finish()
        }
    }

    override fun hideLoading() {
    }

    override fun initData() {
    }

    override fun initView() {
        codePresenter.attachView(this)
        mPresenter.attachView(this)
        initBackView()
    }

    override fun showError(errorCode: Int, detail: Int, msg: String) {
        hideLoading()
        hideLoadingDialog()
        showToast(this@ChangePhoneActivity, msg)
    }

    override fun onFail(errorCode: Int, msg: String) {
        Logger.info("绑定手机号出错")
        hideLoading()
        hideLoadingDialog()
        // Code 3 shows the server message in a dialog instead of a toast.
        if (errorCode == 3) {
            DialogHelper().changePhoneSameDialog(this, msg)
        } else {
            showToast(this@ChangePhoneActivity, msg)
        }
    }

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_phone_verify_layout
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun getSettingInfoSuccess(settingInfo: TLDCSettingInfo) {
        initPhoneView(settingInfo)
    }

    private fun initPhoneView(info: TLDCSettingInfo?) {
        findViewById<TextView>(R.id.change_phone_des)?.let {
            it.visibility = View.VISIBLE
            it.text = getString(com.laiyue.hu.R.string.change_phone_des, info?.g)
        }
        findViewById<EditText>(R.id.phoneVerifyNumInput).hint =
            getString(com.laiyue.hu.R.string.change_phone_input_new)
        findViewById<RoundTextView>(R.id.phoneVerifySubmit).setViewBackgroundResource(com.laiyue.hu.R.drawable.laiyuecom_login_button_bg_phone)
        // The number is read once during setup. sendCode and doSubmit read the input again, so
        // this value only lasts until one of them runs.
        var mobile: String =
            ActivityUtils.getEditTextValue(findViewById(R.id.phoneVerifyNumInput))
        this.phoneNumber = mobile
        findViewById<RelativeLayout>(R.id.phoneVerifySendCode).setOnClickListener {
            sendCode()
        }
        findViewById<RoundTextView>(R.id.phoneVerifySubmit).setOnClickListener {
            doSubmit()
        }
    }

    private fun sendCode() {
        Logger.infoTagged(TAG, "发送验证码")
        phoneNumber = ActivityUtils.getEditTextValue(findViewById(R.id.phoneVerifyNumInput))
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(this@ChangePhoneActivity, "请输入手机号")
            return
        }
        Logger.infoTagged(TAG, "发送验证码号码：$phoneNumber")
        val codeInfo = Code()
        codeInfo.b = phoneNumber
        codeInfo.c = "uil_layhui_xiaomi"
        // The button is disabled before the request, so repeated taps cannot start a second
        // countdown. It is enabled again only when the countdown reaches zero, whatever the
        // request returns.
        findViewById<RelativeLayout>(R.id.phoneVerifySendCode).isClickable = false
        countdown()
        // The callback is set before every request, so replies for both the code and the binding
        // reach this activity.
        codePresenter.setCallback(this)
        codePresenter.requestVerifyCode(codeInfo)
    }

    private fun initBackView() {
        val title = getString(com.laiyue.hu.R.string.change_phone_title)
        AppUtil.initBackView(this, title, 0, false, null)
    }

    private fun doSubmit() {
        Logger.infoTagged(TAG, "提交手机号")
        phoneNumber = ActivityUtils.getEditTextValue(findViewById(R.id.phoneVerifyNumInput))
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(this@ChangePhoneActivity, "请输入手机号")
            return
        }
        val vCodeStr: String = ActivityUtils.getEditTextValue(findViewById(R.id.phoneVerifyCodeInput))
        if (TextUtils.isEmpty(vCodeStr)) {
            showToast(this@ChangePhoneActivity, "验证码不能为空")
            return
        }
        Logger.infoTagged(TAG, "提交手机号：$phoneNumber")
        codePresenter.setCallback(this)
        // The request carries the cached user id, the constant 1, the number, the code and two
        // empty strings.
        codePresenter.requestBindAccount(TLDCBindAccount(CacheData.mUserId, 1, phoneNumber, vCodeStr, "", ""))
    }

    fun getTelCodeSuccess() {
    }

    fun bindPhoneSuccess() {
    }
}
