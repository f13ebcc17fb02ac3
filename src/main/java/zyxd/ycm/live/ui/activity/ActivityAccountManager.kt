/*
 * Account management screen that shows whether a phone is bound and sends the phone row to either
 * the change flow or the bind flow. It can also put a logout entry in the top bar that opens a web
 * page. Setting info is requested once in initViews. The H5 links are fetched again on each
 * onResume into resetAccountUrl and CacheData.serviceUrl. mSettingInfo keeps the last response, so
 * the EventBus handler adminUpdate can rebuild the row from it without a new request.
 */
package zyxd.ycm.live.ui.activity

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCHtmlInfo
import com.jaltavel.baselibrary.bean.TLDCSettingInfo

import event.AdminUpdateEvent

import app.media.Logger

import app.home.AppConfig
import app.home.LoginVerifyRouter

import app.request.ApiRequests
import app.request.CallbackAdapter

import app.callback.BackCallback as TopViewClickType

import app.view.SettingView

import org.greenrobot.eventbus.Subscribe

import org.greenrobot.eventbus.ThreadMode

import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.presenter.SetPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.SettingUtil
import app.media.ActivityUtils

/**
 *账号管理
 */
class ActivityAccountManager : BaseSimpleActivity(), SettingView {
    private val TAG = "AccountManagerActivity账户管理--"
    /**
     * Null until the first successful settings response, so an AdminUpdateEvent that arrives
     * earlier changes nothing.
     */
    private var mSettingInfo: TLDCSettingInfo? = null
    private val mPresenter: SetPresenter by lazy {
        SetPresenter()
    }
    /**
     * Stays empty until requestHtmlInfo succeeds, and a tap on the right icon is ignored while it
     * is empty.
     */
    private var resetAccountUrl = "" //注销链接

    private fun initBackView(content: String) {
        AppUtil.initStateBarHeight(this)
        // The content string is passed as the top bar text. Every click type other than the right
        // icon closes the activity.
        AppUtil.initBackView(
            this, "账户管理", 0, false, content
        ) { type ->
            when (type) {
                TopViewClickType.TOP_VIEW_RIGHT_ICON -> {
                    Logger.infoTagged(TAG, "账户管理页点击" + resetAccountUrl)
                    if (!TextUtils.isEmpty(resetAccountUrl)) {
                        AppUtil.jumpToMyWebPage(
                            this@ActivityAccountManager,
                            resetAccountUrl,
                            "注销",
                            false
                        )
                    }
                }
                else -> {
                    finish()
                }
            }
        }
    }

    /**
     * Uses "注销" when both the Huawei channel check and CacheData.isCheckServer are true, or when
     * isAccountLogoutVisible is true. For example, a non-Huawei channel with the logout flag false
     * gets "".
     */
    private fun initRest() {
        if (AppConfig.isHuaweiChannel() && CacheData.isCheckServer) {
            initBackView("注销")
            return
        }
        if (AppConfig.isAccountLogoutVisible()) {
            initBackView("注销")
            return
        }
        initBackView("")
    }

    private fun jumpToBindPhonePage() {
        Logger.infoTagged(TAG, "跳转绑定手机页面")
        // Passes fixed arguments and this class's name as a string, with the values exactly as
        // written here.
        LoginVerifyRouter.checkLoginVerifyStateWithExtras(
            this,
            1,
            true,
            false,
            "AccountManagerActivity"
        )
    }


    /**
     * 跳转换手机号页面
     */
    private fun jumpToChangePhonePage() {
        Logger.infoTagged(TAG, "跳转更换手机号页面")
        ActivityUtils.startActivityFinish(this, ActivityAccountChange::class.java, false)
    }

    /**
     * 注销链接等请求
     */
    private fun requestHtmlInfo() {
        // Only onSuccess is overridden here, so a failed request leaves the previous URLs in
        // place.
        ApiRequests.getH5Url(this, CacheData.mUserId, object : CallbackAdapter() {
            override fun onSuccess(data: Any, msg: String, code: Int, subCode: Int) {
                super.onSuccess(data, msg, code, subCode)
                val info = data as TLDCHtmlInfo
                Logger.infoTagged(TAG, "请求H5链接成功取值--$info")
                resetAccountUrl = info.logoutH5
                // The sex query parameter is appended to helpCenter, e.g. helpCenter "X" and mSex
                // 1 give "X&sex=1".
                CacheData.serviceUrl = info.helpCenter + "&sex=" + CacheData.mSex
                Logger.infoTagged(TAG, "注销 Url: $resetAccountUrl")
            }
        })
    }

    /**
     * Runs on the main thread so that the view updates in getSettingInfoSuccess happen on the UI
     * thread. It sets a to 1 on the cached response and then replays it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun adminUpdate(event: AdminUpdateEvent) {
        //更新为已绑定手机号
        mSettingInfo?.a = 1
        mSettingInfo?.let {
            getSettingInfoSuccess(it)
        }
    }

    override fun getSettingInfoSuccess(settingInfo: TLDCSettingInfo) {
        Logger.infoTagged(TAG, "请求账户管理设置接口成功：$settingInfo")
        // Cached before branching so that adminUpdate can replay this same object later.
        mSettingInfo = settingInfo
        // Both branches rewrite the text and replace the click listener, so a replay with a
        // changed to 1 moves the row from the bind flow to the change flow.
        if (settingInfo.a == 1) {
            //已绑定手机号才能换手机号
            findViewById<TextView>(R.id.account_phone)?.text = settingInfo.f
            findViewById<FrameLayout>(R.id.account_phone_ll)?.setOnClickListener {
                jumpToChangePhonePage()
            }
        } else {
            //没绑定跳到绑定手机号页面
            findViewById<TextView>(R.id.account_phone)?.text = getString(com.laiyue.hu.R.string.tv_no_bind)
            findViewById<FrameLayout>(R.id.account_phone_ll)?.setOnClickListener {
                jumpToBindPhonePage()
            }
        }
    }

    override fun initViews() {
        val rv: View? = findViewById(com.laiyue.hu.R.id.topLayoutRoot)
        rv?.setBackgroundColor(getColor(com.laiyue.hu.R.color.color_F8F8F8))
        mPresenter.attachView(this)
        // Requested only here and not on resume, so a later change shows up only through
        // AdminUpdateEvent or when the activity is recreated.
        mPresenter.requestSettingInfo(User(CacheData.mUserId))
        initRest()
    }

    override fun onResume() {
        super.onResume()
        // Fetched again on every resume, which refreshes the logout URL and CacheData.serviceUrl.
        requestHtmlInfo()
    }

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_account_manager
    }


    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun showError(code: Int, subCode: Int, msg: String) {
        SettingUtil.dealWithError(code, subCode, this, msg)
    }

    override fun showLoading() {
        showLoadingDialog()
    }
}
