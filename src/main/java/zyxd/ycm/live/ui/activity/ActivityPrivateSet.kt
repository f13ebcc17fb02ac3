/*
 * Builds a privacy settings screen of on/off switches whose current values live in shared static
 * state (`AppConstants` and `CacheData`), not in this activity. `initViews` calls `initState`, and
 * each `init*` method then draws its switch icon from that state and attaches a click handler.
 * Most handlers do not change state themselves: they call `updateState`, which sends the full set
 * of current values with one value flipped to `FindPresenter.autoSayHello`. Only when that call
 * succeeds is the new value stored and the matching `update*` method run to redraw the icon and
 * show a toast. The recommend and Huawei switches skip the server round trip and flip their values
 * directly.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCSayHelloInfo

import com.laiyue.hu.R as AppR

import org.greenrobot.eventbus.EventBus

import lk.RecommendChangedEvent

import app.media.ActivityHolder
import app.media.ActivityUtils
import app.media.AppConstants
import app.media.Logger

import app.home.AppState
import app.home.HuaWeiAuthorApi

import app.request.CallbackAdapter

import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FindPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.DataUtil

/**
 * Has no fields of its own, so every redraw reads the shared static state again and reflects
 * changes made elsewhere in the app.
 */
class ActivityPrivateSet : BaseSimpleActivity() {

    /**
     * Draws the automatic greeting authorisation switch; a click requests the opposite of
     * `authState` through `updateState` with type 2.
     */
    private fun initAuth() {
        if (CacheData.mSex == 1) {
            findViewById<LinearLayout>(R.id.layoutHelloAuth).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.layoutHelloAuth).visibility = View.GONE
        }
        if (AppConstants.authState == 0) {//0是打开状态1是隐藏状态
            findViewById<ImageView>(R.id.helloAuthSwitch).setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_open)
        } else {
            findViewById<ImageView>(R.id.helloAuthSwitch).setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_close)
        }
        // The icon is not changed here; it changes only in `updateAuth` after the server accepts
        // the new value, so a failed request leaves the old icon.
        findViewById<ImageView>(R.id.helloAuthSwitch).setOnClickListener {
            if (AppConstants.authState == 0) {
                AppUtil.trackEvent(ActivityHolder.getApplication(), "click_TurnOffAutomaticGreeting_InSet")
                updateState(2, AppConstants.helloState, 1, AppConstants.locationState, AppConstants.richLevelState, null)
            } else {
                AppUtil.trackEvent(ActivityHolder.getApplication(), "click_TurnOnAutomaticGreeting_InSet")
                updateState(2, AppConstants.helloState, 0, AppConstants.locationState, AppConstants.richLevelState, null)
            }
        }
    }

    /**
     * Shows the contact-exchange row only when `exchangeContactEnabled` is exactly 1; for any
     * other value the row keeps its layout default and gets no click handler.
     */
    private fun initExchangeContact() {
        if (AppConstants.exchangeContactEnabled == 1) {
            findViewById<LinearLayout>(R.id.layoutExchangeContact).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layoutExchangeContact).setOnClickListener {
                ActivityUtils.startActivityFinish(this@ActivityPrivateSet, SetContactInformationActivity::class.java, false)
                // `mSex` 0 records the event whose name ends in Female; any other value records
                // the Male one.
                if (CacheData.mSex == 0) {
                    AppUtil.trackEvent(this@ActivityPrivateSet, "click_SetContactDetails_InMyPage_Female")
                } else {
                    AppUtil.trackEvent(this@ActivityPrivateSet, "click_SetContactDetails_InMyPage_Male")
                }
            }
        }
    }

    /**
     * Wires the greeting-message switch (type 1); unlike the location and level switches, a state
     * of 0 shows the open icon here.
     */
    private fun initHello() {
        if (CacheData.mSex == 1) {
            findViewById<LinearLayout>(R.id.layout_say_hello).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.layout_say_hello).visibility = View.GONE
        }
        if (AppConstants.helloState == 0) {
            findViewById<ImageView>(R.id.settingOpenBg).setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_open)
        } else {
            findViewById<ImageView>(R.id.settingOpenBg).setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_close)
        }
        // Flips `helloState` between 0 and 1 and passes every other setting unchanged, so the
        // request carries the complete settings record.
        findViewById<ImageView>(R.id.settingOpenBg).setOnClickListener {
            if (AppConstants.helloState == 0) {
                updateState(1, 1, AppConstants.authState, AppConstants.locationState, AppConstants.richLevelState, null)
            } else {
                updateState(1, 0, AppConstants.authState, AppConstants.locationState, AppConstants.richLevelState, null)
            }
        }
    }

    /**
     * Only shown on the Huawei channel when `mSex` is 1; otherwise the method returns before
     * touching the row, leaving it as the layout defines it.
     */
    private fun initHuaWeiAuthor() {
        if (!AppState.isHuaweiChannel() || CacheData.mSex != 1) {
            return
        }
        // Captured by the click lambda below, so it keeps the toggled value across clicks instead
        // of rereading `CacheData.msgAuth`.
        var authorState = CacheData.msgAuth
        findViewById<LinearLayout>(R.id.huaWeiAuthorLayout).visibility = View.VISIBLE
        val imageView = findViewById<ImageView>(R.id.huaWeiAuthorSwitch)
        updateSwitchUi(imageView, authorState)
        findViewById<LinearLayout>(R.id.huaWeiAuthorLayout).setOnClickListener {
            // Flips 0 to 1 and anything else to 0, then redraws at once without waiting for any
            // result from `HuaWeiAuthorApi`.
            authorState = if (authorState == 0) 1 else 0
            HuaWeiAuthorApi.updateMsgAuth(authorState)
            updateSwitchUi(findViewById<ImageView>(R.id.huaWeiAuthorSwitch), authorState)
        }
    }

    /**
     * For location, state 0 draws the close icon and 1 the open one, the reverse of the greeting
     * switches; a click sends type 3 with the flipped value.
     */
    private fun initLocation() {
        if (AppConstants.locationState == 0) {//0是打开状态1是隐藏状态
            findViewById<ImageView>(R.id.locationSwitch).setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_close)
        } else {
            findViewById<ImageView>(R.id.locationSwitch).setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_open)
        }
        findViewById<ImageView>(R.id.locationSwitch).setOnClickListener {
            if (AppConstants.locationState == 0) {
                AppUtil.trackEvent(ActivityHolder.getApplication(), "click_TurnOnHideLocation_InSet")
                updateState(3, AppConstants.helloState, AppConstants.authState, 1, AppConstants.richLevelState, null)
            } else {
                AppUtil.trackEvent(ActivityHolder.getApplication(), "click_TurnOffHideLocation_InSet")
                updateState(3, AppConstants.helloState, AppConstants.authState, 0, AppConstants.richLevelState, null)
            }
        }
        // The IP location switch follows the same 0 = close icon mapping and is saved with type 6.
        if (AppConstants.ipLocationState == 0) {
            findViewById<ImageView>(R.id.locationIpSwitch).setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_close)
        } else {
            findViewById<ImageView>(R.id.locationIpSwitch).setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_open)
        }

        findViewById<ImageView>(R.id.locationIpSwitch).apply {
            this.setOnClickListener {
                if (AppConstants.ipLocationState == 0) {
                    // `ipLocationState` is passed by name because it is the optional last
                    // parameter; every other switch leaves it at its default, the currently stored
                    // value.
                    updateState(6, AppConstants.helloState, AppConstants.authState, AppConstants.locationState, AppConstants.richLevelState, null, ipLocationState = 1)
                } else {
                    updateState(6, AppConstants.helloState, AppConstants.authState, AppConstants.locationState, AppConstants.richLevelState, null, ipLocationState = 0)
                }
            }
        }

    }

    /**
     * The recommend row is always made visible; `isCloseRecommend` true draws the close icon.
     */
    private fun initRecommend() {
        findViewById<LinearLayout>(R.id.recommendLayout).visibility = View.VISIBLE
        if (CacheData.isCloseRecommend) {
            findViewById<ImageView>(R.id.recommendSwitch).setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_close)
        } else {
            findViewById<ImageView>(R.id.recommendSwitch).setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_open)
        }
        // Unlike the server-backed switches, this one flips `CacheData` and redraws immediately,
        // so there is no failure path.
        findViewById<ImageView>(R.id.recommendSwitch).setOnClickListener {
            if (CacheData.isCloseRecommend) {
                CacheData.isCloseRecommend = false
                findViewById<ImageView>(R.id.recommendSwitch).setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_open)
            } else {
                CacheData.isCloseRecommend = true
                findViewById<ImageView>(R.id.recommendSwitch).setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_close)
            }
            // Saves the new flag through `DataUtil` and then posts `RecommendChangedEvent` on the
            // default EventBus so subscribers can react to the change.
            DataUtil.setCloseRecommendState()

            EventBus.getDefault().post(RecommendChangedEvent())
        }
    }

    /**
     * Wealth/charm level hiding uses type 4; the click handler sits on the whole `layoutWealth`
     * row, not just the switch image.
     */
    private fun initRichCharLv() {
        if (AppConstants.richLevelState == 0) {//0是打开状态1是隐藏状态
            findViewById<ImageView>(R.id.wealthSwitch).setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_close)
        } else {
            findViewById<ImageView>(R.id.wealthSwitch).setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_open)
        }
        findViewById<LinearLayout>(R.id.layoutWealth).setOnClickListener {
            // While the level is locked, a click only shows a toast naming `richLevelRequired`;
            // the charm-level wording is used when `mSex` is 0 and the wealth-level wording
            // otherwise. No request is sent.
            if (AppConstants.richLevelUnlocked.not()){
                if (CacheData.mSex == 0){
                    AppUtil.showToast("魅力等级达"+AppConstants.richLevelRequired+"级可使用")
                }else{
                    AppUtil.showToast("财富等级达"+AppConstants.richLevelRequired+"级可使用")
                }
                return@setOnClickListener
            }
            if (AppConstants.richLevelState == 0) {
                AppUtil.trackEvent(ActivityHolder.getApplication(), "click_TurnOffHideLevel_InSet")
                updateState(4, AppConstants.helloState, AppConstants.authState, AppConstants.locationState, 1, null)
            } else {
                AppUtil.trackEvent(ActivityHolder.getApplication(), "click_TurnOnHideLevel_InSet")
                updateState(4, AppConstants.helloState, AppConstants.authState, AppConstants.locationState, 0, null)
            }
        }
    }

    /**
     * Runs every switch setup once from `initViews`; each method looks up its own views, so the
     * order only matters for which rows end up visible.
     */
    private fun initState() {
        initHello()
        initAuth()
        initLocation()
        initRichCharLv()
        initRecommend()
        initExchangeContact()
        initHuaWeiAuthor()
        initSuperWomanSwitch()
    }

    /**
     * Hidden and not wired when `mSex` is 1; for any other value the row is shown.
     */
    private fun initSuperWomanSwitch() {
        if (CacheData.mSex == 1) {
            findViewById<LinearLayout>(R.id.superWomanLl).visibility = View.GONE
            return
        }
        findViewById<LinearLayout>(R.id.superWomanLl).visibility = View.VISIBLE
        // Passing 0 draws the current state without a toast; the success path passes 1 so the user
        // sees a confirmation.
        updateSuperWomanSwitch(0)
        findViewById<LinearLayout>(R.id.superWomanLl).setOnClickListener {
            // A locked premium status blocks the click with a toast and sends nothing.
            if (AppConstants.superWomanUnlocked.not()) {
                AppUtil.showToast("当前还不是优质女神哦")
                return@setOnClickListener
            }
            if (AppConstants.superWomanState == 0) {
                // This is the only caller that passes a non-null `superWomanSwitch`; all others
                // send null for it.
                updateState(5, AppConstants.helloState, AppConstants.authState, AppConstants.locationState, AppConstants.richLevelState, superWomanSwitch = 1)
            } else {
                updateState(5, AppConstants.helloState, AppConstants.authState, AppConstants.locationState, AppConstants.richLevelState, superWomanSwitch = 0)
            }
        }
    }

    /**
     * Success callback for type 2: redraws from the already-updated `authState`, so it must run
     * after the new value is stored.
     */
    fun updateAuth() {
        if (AppConstants.authState == 0) {
            AppUtil.showToast("自动打招呼授权已开启")
            findViewById<ImageView>(R.id.helloAuthSwitch).setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_open)
        } else {
            AppUtil.showToast("自动打招呼授权已关闭")
            findViewById<ImageView>(R.id.helloAuthSwitch).setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_close)
        }
    }

    /**
     * Success callback for type 1; reads `helloState` after `updateState` has written it.
     */
    fun updateHello() {
        if (AppConstants.helloState == 0) {
            AppUtil.showToast("已隐藏自动打招呼消息")
            findViewById<ImageView>(R.id.settingOpenBg).setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_open)
        } else {
            AppUtil.showToast("已显示自动打招呼消息")
            findViewById<ImageView>(R.id.settingOpenBg).setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_close)
        }
    }

    /**
     * Success callback for type 6; toasts and redraws using the same 0 = close icon mapping as
     * `initLocation`.
     */
    fun updateIpLocation() {
        if (AppConstants.ipLocationState == 0) {
            AppUtil.showToast("已显示ip")
            findViewById<ImageView>(R.id.locationIpSwitch)?.setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_close)
        } else {
            AppUtil.showToast("已隐藏ip")
            findViewById<ImageView>(R.id.locationIpSwitch)?.setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_open)
        }
    }

    /**
     * Success callback for type 3. For example, if `locationState` was 0, a click sends 1; on
     * success the value 1 is stored and this draws the open icon with the hidden-location toast.
     */
    fun updateLocation() {
        if (AppConstants.locationState == 0) {
            AppUtil.showToast("已显示位置")
            findViewById<ImageView>(R.id.locationSwitch).setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_close)
        } else {
            AppUtil.showToast("已隐藏位置")
            findViewById<ImageView>(R.id.locationSwitch).setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_open)
        }
    }

    /**
     * Success callback for type 4; redraws the level switch from `richLevelState`.
     */
    fun updateRichCharLv() {
        if (AppConstants.richLevelState == 0) {
            AppUtil.showToast("已显示财富等级、魅力等级")
            findViewById<ImageView>(R.id.wealthSwitch).setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_close)
        } else {
            AppUtil.showToast("已隐藏财富等级、魅力等级")
            findViewById<ImageView>(R.id.wealthSwitch).setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_open)
        }
    }

    /**
     * `type` picks which single setting to store on success: 1 hello, 2 auth, 3 location, 4 level,
     * 5 premium icon, 6 IP location. The other arguments are the full record to send, usually the
     * current values with one flipped.
     */
    private fun updateState(type: Int, hello: Int, auth: Int, location: Int, richCharmLv: Int, superWomanSwitch: Int?, ipLocationState: Int = AppConstants.ipLocationState) {
        // A new presenter is created for each request. The user id comes from `CacheData`, and two
        // slots of the request are always null here.
        FindPresenter().autoSayHello(
            TLDCSayHelloInfo(CacheData.mUserId, hello, auth, location, richCharmLv, null, superWomanSwitch, null, ipLocationState),
            object : CallbackAdapter() {
                // On failure the shared state and icon stay untouched and only a log line is
                // written.
                override fun onFail(msg: String?, code: Int, state: Int) {
                    super.onFail(msg, code, state)
                    Logger.info("更新失败")
                }

                override fun onSuccess(`object`: Any?, msg: String?, code: Int, state: Int) {
                    super.onSuccess(`object`, msg, code, state)
                    // Only the setting named by `type` is written back, even though the request
                    // carried all values; any other `type` value stores nothing.
                    when (type) {
                        1 -> {
                            AppConstants.helloState = hello
                            updateHello()
                        }
                        2 -> {
                            AppConstants.authState = auth
                            updateAuth()
                        }
                        3 -> {
                            AppConstants.locationState = location
                            updateLocation()
                        }
                        4 -> {
                            AppConstants.richLevelState = richCharmLv
                            updateRichCharLv()
                        }
                        5 -> {
                            // Returns from `onSuccess` without storing or redrawing when no
                            // premium value was sent.
                            if (superWomanSwitch == null) {
                                return
                            }
                            AppConstants.superWomanState = superWomanSwitch
                            updateSuperWomanSwitch(1)
                        }
                        6 -> {
                            AppConstants.ipLocationState = ipLocationState
                            updateIpLocation()
                        }
                    }
                }
            }
        )
    }

    /**
     * `showTips` 1 adds a confirmation toast; any other value only redraws. State 0 maps to the
     * close icon.
     */
    fun updateSuperWomanSwitch(showTips: Int) {
        if (AppConstants.superWomanState == 0) {
            if (showTips == 1) {
                AppUtil.showToast("已显示优质图标")
            }
            findViewById<ImageView>(R.id.superWomanSwitch).setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_close)
        } else {
            if (showTips == 1) {
                AppUtil.showToast("已隐藏优质图标")
            }
            findViewById<ImageView>(R.id.superWomanSwitch).setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_open)
        }
    }

    /**
     * Used only for the Huawei switch: state 1 draws the open icon and any other value the close
     * icon.
     */
    private fun updateSwitchUi(view: ImageView, state: Int) {
        if (state == 1) {
            view.setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_open)
        } else {
            view.setImageResource(AppR.mipmap.laiyuecom_av_app_ic_setting_close)
        }
    }

    override fun attachLayoutRes(): Int {
        return AppR.layout.laiyuecom_activity_private_set
    }

    /**
     * Sets the back button with the screen title, tints the top bar, and then wires all switches.
     */
    override fun initViews() {
        BusinessHelper.initBackView(this, "隐私设置")
        // This view id comes from the `AppR` resource class, while the switch ids elsewhere come
        // from this module's `R`; the safe call skips the tint when the lookup returns null.
        findViewById<View>(AppR.id.topLayoutRoot)?.setBackgroundColor(getColor(AppR.color.color_F8F8F8))
        initState()
    }
}
