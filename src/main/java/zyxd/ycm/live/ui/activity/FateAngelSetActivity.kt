/*
 * Shows two on/off switches, one for AppConfig.FateAngelSwitch and one for video invites, and
 * keeps them in step with the server. initViews attaches to SetPresenter and requests the
 * settings, and getSettingInfoSuccess copies fields h and i into AppConfig and picks each icon. A
 * tap computes the flipped value and sends a TLDCSayHelloInfo carrying only the user id and that
 * one field. AppConfig and the icon are written only in the callback given to updateSayHello. The
 * two switches use opposite encodings: FateAngelSwitch 0 shows the open icon, while inviteSwitch 1
 * does.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import app.common.ViewUtils

import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCSayHelloInfo
import com.jaltavel.baselibrary.bean.TLDCSettingInfo

import app.util.RemarkNameCache
import app.view.SettingView

import app.media.AppConfig
import app.media.ActivityUtils

import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.presenter.SetPresenter
import zyxd.ycm.live.utils.BusinessHelper

class FateAngelSetActivity : BaseSimpleActivity(), SettingView {

    private val mPresenter by lazy {
        SetPresenter()
    }

    override fun getSettingInfoSuccess(settingInfo: TLDCSettingInfo) {
        // These values are global, and the click handlers flip whatever AppConfig holds. Until
        // this runs, a tap works from AppConfig's earlier values.
        AppConfig.FateAngelSwitch = settingInfo.h
        AppConfig.inviteSwitch = settingInfo.i
        if (AppConfig.FateAngelSwitch == 0) {
            findViewById<ImageView>(R.id.angelAuthSwitch)?.setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_av_app_ic_setting_open)
        } else {
            findViewById<ImageView>(R.id.angelAuthSwitch)?.setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_av_app_ic_setting_close)
        }

        val inviteSwitch = AppConfig.inviteSwitch

        if (inviteSwitch == 1) {
            findViewById<ImageView>(R.id.videoInviteSwitch)?.setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_av_app_ic_setting_open)
        } else {
            findViewById<ImageView>(R.id.videoInviteSwitch)?.setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_av_app_ic_setting_close)
        }
    }

    override fun initViews() {
        // Attached before requestSettingInfo so the response can reach getSettingInfoSuccess
        // through the SettingView interface.
        mPresenter.attachView(this)
        findViewById<View>(com.laiyue.hu.R.id.topLayoutRoot)?.setBackgroundColor(getColor(com.laiyue.hu.R.color.color_F8F8F8))
        BusinessHelper.initBackView(this, "通用设置")
        mPresenter.requestSettingInfo(User(AppConfig.mUserId2))
        // The video invite row is visible only when RemarkNameCache.isMale() returns false.
        ViewUtils.setVisible(findViewById<LinearLayout>(R.id.layoutVideoInvite), !RemarkNameCache.isMale())
        findViewById<ImageView>(R.id.angelAuthSwitch).setOnClickListener {
            val currentStatus = AppConfig.FateAngelSwitch
            // Example: with FateAngelSwitch at 1, the off event is logged and 0 is sent; when the
            // callback runs, the global becomes 0 and the open icon appears. Any value other than
            // 1 sends 1.
            val newStatus = if (currentStatus == 1) {
                ActivityUtils.umengCountEvent(this, "click_wsxc_Triangle_off")
                0
            } else {
                ActivityUtils.umengCountEvent(this, "click_wsxc_Triangle_on")
                1
            }

            // The new value goes in the eighth constructor argument, and every field except the
            // user id and that one is null.
            val request = TLDCSayHelloInfo(
                CacheData.mUserId, null, null, null, null, null,
                null, newStatus, null, null
            )
            // AppConfig and the icon change only when this callback runs. If it never runs, a
            // second tap computes and sends the same newStatus again.
            mPresenter.updateSayHello(request) {
                // 更新UI
                if (newStatus == 0) {
                    // 打开状态
                    AppConfig.FateAngelSwitch = 0
                    findViewById<ImageView>(R.id.angelAuthSwitch)
                        ?.setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_av_app_ic_setting_open)
                } else {
                    // 关闭状态
                    AppConfig.FateAngelSwitch = 1
                    findViewById<ImageView>(R.id.angelAuthSwitch)
                        ?.setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_av_app_ic_setting_close)
                }
            }
        }

        findViewById<ImageView>(R.id.videoInviteSwitch).setOnClickListener {
            val currentStatus = AppConfig.inviteSwitch
            // Any value other than 1, including 0, is flipped to 1.
            val newStatus = if (currentStatus == 1) 0 else 1

            // Here the new value is the tenth and last argument.
            val request = TLDCSayHelloInfo(
                CacheData.mUserId, null, null, null, null, null,
                null, null, null, newStatus
            )
            mPresenter.updateSayHello(request) {
                if (newStatus == 1) {
                    AppConfig.inviteSwitch = 1
                    findViewById<ImageView>(R.id.videoInviteSwitch)
                        ?.setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_av_app_ic_setting_open)
                } else {
                    AppConfig.inviteSwitch = 0
                    findViewById<ImageView>(R.id.videoInviteSwitch)
                        ?.setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_av_app_ic_setting_close)
                }
            }
        }
    }

    override fun attachLayoutRes(): Int = com.laiyue.hu.R.layout.laiyuecom_activity_fate_angel_set

    /**
     * These SettingView callbacks are empty, so they show no loading indicator or error message.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(errorResId: Int, level: Int, errMsg: String) {
    }
}
