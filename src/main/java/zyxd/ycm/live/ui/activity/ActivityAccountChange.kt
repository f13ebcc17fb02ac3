/*
 * Shows the account's current phone number and a button that leads to the phone change screen. The
 * presenter is attached to this view in initViews, and the settings request is sent again on every
 * onResume. The result comes back through getSettingInfoSuccess, which fills in the number and
 * wires the button. The loading and error hooks of SettingView hand off to the base dialogs and to
 * SettingUtil.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.TextView

import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCSettingInfo

import app.media.ActivityUtils
import app.media.Logger

import app.view.SettingView

import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.presenter.SetPresenter
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.SettingUtil

/**
 * 更换手机号
 */
class ActivityAccountChange : BaseSimpleActivity(), SettingView {

    private val TAG = "AccountChangeActivity--"
    /**
     * Created lazily on first use, which is the attachView call in initViews.
     */
    private val mPresenter: SetPresenter by lazy {
        SetPresenter()
    }


    private fun initBackView() {
        val title = getString(com.laiyue.hu.R.string.change_phone_title)
        BusinessHelper.initBackView(this, title)
        findViewById<View>(com.laiyue.hu.R.id.topLayoutRoot)?.setBackgroundColor(
            getColor(
                com.laiyue.hu.R.color.color_F8F8F8
            )
        )
    }

    private fun jumpToChangePhonePage() {
        Logger.infoTagged(TAG, "跳转更换手机号页面")
        ActivityUtils.startActivityFinish(this, ChangePhoneActivity::class.java, false)
    }

    override fun getSettingInfoSuccess(settingInfo: TLDCSettingInfo) {
        Logger.infoTagged(TAG, "请求账户管理设置接口成功：$settingInfo")
        // The click listener is set only here, so the button does nothing until the first
        // successful response. Each later response replaces it.
        findViewById<TextView>(R.id.account_change_phone)?.text = settingInfo.f
        findViewById<TextView>(R.id.change_phone_btn)?.setOnClickListener {
            jumpToChangePhonePage()
        }
    }

    override fun initViews() {
        mPresenter.attachView(this)
        initBackView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from another screen refreshes the shown number.
        mPresenter.requestSettingInfo(User(CacheData.mUserId))
    }

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_account_change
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
