/*
 * Runs the charge-settings screen, where the user sets coin prices for text messages, video calls,
 * preferred video calls and contact details. initViews wires click handlers and asks the presenter
 * for the price configuration, and getVisualConfigSuccess fills the option lists, labels and
 * current prices. A click opens a CoinsView overlay over the content. A confirmed choice goes to
 * notifyServiceRefreshData, which sends every price in one TLDCVideoConfig and reloads the
 * configuration on success. The label text "请先认证" doubles as the unverified flag: the click
 * handlers and the submit code read it back from the TextViews instead of keeping a separate
 * field.
 */
package zyxd.ycm.live.ui.activity

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.callback.DeleteCallback
import app.home.AppConfig
import app.media.ActivityUtils
import app.media.DebugLog
import app.request.ApiRequests
import app.request.CallbackAdapter
import app.view.VideoConfigView
import app.common.ViewUtils

import com.laiyue.hu.R as AppR
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCPriceData
import com.jaltavel.baselibrary.bean.TLDCVideoConfig
import com.jaltavel.baselibrary.bean.TLDCVideoConfigInfo
import com.jaltavel.baselibrary.callback.CallbackInt

import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.presenter.VisualPresenter
import zyxd.ycm.live.ui.view.CoinsView
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.showToast

/**
 * TAG: app可视化设置界面
 */
class VisualSettingActivity : BaseSimpleActivity(), VideoConfigView {
    /**
     * Created lazily on first use; initViews attaches this activity as its view before the first
     * request, so the callbacks below can reach the screen.
     */
    private val mPresenter by lazy {
        VisualPresenter()
    }

    /**
     * Both levels come from each configuration load and are read only by getMaxCoin and
     * getVideoMaxCoin.
     */
    private var charmLevel = 0 //魅力等级需要校正的等级
    private var highGradeLev = 0 //优质等级需要校正的等级


    /**
     * Each option list is cleared and refilled on every configuration load. Each paired set field
     * holds the coin value preselected in the dialog, and is sent unchanged when another category
     * is being edited.
     */
    private val mVideoPrices = mutableListOf<TLDCPriceData>()
    private var setVideoPrice = 0 //用户设置的视频价格
    private val mSoundPrices = mutableListOf<TLDCPriceData>()
    /**
     * No control on this screen edits the voice price. It is copied from the configuration and
     * sent back as-is in every submission.
     */
    private var voicePrice = 0 //用户设置的语音价格
    private val chatPrices = mutableListOf<TLDCPriceData>()
    private var setTxtPrice = 0 //用户设置的文字和图片消息价格

    /**
     * Contact options. The current contact price is not kept in a field; it lives only as the text
     * of tv_contact_price.
     */
    private val contactList = mutableListOf<TLDCPriceData>()

    private val preferenceVideoList = mutableListOf<TLDCPriceData>()
    private var setPreferenceVideoPrice = 0 //用户设置的优选视频通话价格

    override fun attachLayoutRes(): Int {
        return AppR.layout.laiyuecom_activity_visual_setting
    }

    /**
     * The handlers are wired before the request is made. Until the response arrives the lists are
     * empty, so the video, text and contact clicks open no dialog.
     */
    override fun initViews() {
        mPresenter.attachView(this)
        initBackView()
        videoTipAndClick()
        videoPriceSetClick()
        textAndPictureSetClick()
        preferenceVideoSetClick()
        contactPriceSetClick()

        //获取价格配置
        mPresenter.requestVisualConfig(User(CacheData.mUserId))
    }

    /**
     * Only when CacheData.mSex is 0 is the video tip row shown with its link; every other value
     * hides it.
     */
    private fun videoTipAndClick() {
        if (CacheData.mSex == 0) {
            val videoPriceSetTipLl = findViewById<LinearLayout>(R.id.video_price_set_tip_ll)
            videoPriceSetTipLl.visibility = View.VISIBLE
            val videoSetGoodWoman = findViewById<TextView>(R.id.video_set_good_woman)
            videoSetGoodWoman.setOnClickListener {
                AppUtil.jumpToMyWebViewNoScreenshots(this)
            }
        } else {
            val videoPriceSetTipLl = findViewById<LinearLayout>(R.id.video_price_set_tip_ll)
            videoPriceSetTipLl.visibility = View.GONE
        }
    }

    /**
     * Male users whose video label reads "请先认证" are sent to the verification screen. Everyone else
     * gets the price dialog, but only once video options have loaded.
     */
    private fun videoPriceSetClick() {
        findViewById<LinearLayout>(R.id.video_price_set).setOnClickListener {
            if (CacheData.mSex == 1 && (findViewById<TextView>(R.id.tv_video_price).text.trim().toString() == "请先认证") //男性未认证为true
            ) {
                AppUtil.trackEvent(this, "click_VideoAuthenticateFirst_ChargeSettingsPage_Male")
                ActivityUtils.startActivityFinish(
                    this@VisualSettingActivity,
                    VerifyCentreActivity::class.java,
                    false
                )
            } else {
                if (!mVideoPrices.isNullOrEmpty()) {
                    if (CacheData.mSex == 1) {
                        AppUtil.trackEvent(this, "click_VideoSet_ChargeSettingsPage_Male")
                    }
                    showPriDialog(
                        mVideoPrices,
                        findViewById<TextView>(R.id.tv_video_price),
                        1
                    )
                }
            }
        }
    }


    // type: 0 文字价格，1 视频通话价格，2 联系方式价格，3 优选视频通话价格
    private fun showPriDialog(list: MutableList<TLDCPriceData>, view: TextView?, type: Int) {
        // Picks the price preselected in the dialog; type 2 starts from the contact price label.
        var price = when (type) {
            // Types 1, 0 and 3 preselect the remembered coin value. Any other type, here 2, parses
            // the label text, so a non-numeric label preselects 0.
            1 -> {
                setVideoPrice
            }
            0 -> {
                setTxtPrice
            }
            3 -> {
                setPreferenceVideoPrice
            }
            else -> {
                view?.text.toString().toIntOrNull() ?: 0
            }
        }
        DebugLog.info("当前用户价格---$price")
        // The overlay is built with the option list and the preselected coin. It is added
        // full-screen as extra content below, not as a separate dialog.
        val coinsView = CoinsView(this@VisualSettingActivity, list, price)
        coinsView.setCallback { coin, code, desc ->
            DebugLog.info("选择回调-选中金币-$coin" + "_选中的价格描述= $desc")
            // Only callback code 4 submits a price. Every callback code, 4 or not, ends by
            // removing the overlay.
            if (code == 4) {
                notifyServiceRefreshData(type, coin, object : CallbackInt {
                    // Runs only after the server accepts the change, so the label and remembered
                    // price stay as they were if the request fails. Type 2 updates only the label,
                    // because the contact price has no field.
                    override fun onBack(data: Int) {
                        DebugLog.info("设置价格：$coin")
                        view?.text = desc
                        when (type) {
                            1 -> {
                                setVideoPrice = coin
                            }
                            3 -> {
                                setPreferenceVideoPrice = coin
                            }
                            0 -> {
                                setTxtPrice = coin
                            }
                        }
                    }
                })
            }

            DebugLog.info("设置价格：执行价格框移除")
            // Runs right after the submit request is started, without waiting for its answer, so
            // the overlay disappears while the request is still in flight.
            ActivityUtils.removeViewWhenReady(this@VisualSettingActivity, coinsView, null)
        }
        addContentView(
            coinsView,
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    /**
     * True only for a male user (mSex 1) whose unverified flag is set; getVisualConfigSuccess
     * passes the negated p flag.
     */
    private fun isNoVerifyMan(unverified: Boolean): Boolean {
        return (CacheData.mSex == 1 && unverified)
    }

    /**
     * Same gate as the video click. Unverified men go to verification; otherwise the dialog opens
     * only if text options have loaded.
     */
    private fun textAndPictureSetClick() {
        findViewById<LinearLayout>(R.id.lin_sfmsg).setOnClickListener {
            if (CacheData.mSex == 1 && (findViewById<TextView>(R.id.sfmessage_tv).text.trim()
                    .toString() == "请先认证")
            ) {
                AppUtil.trackEvent(this, "click_MsgAuthenticateFirst_ChargeSettingsPage_Male")
                ActivityUtils.startActivityFinish(
                    this@VisualSettingActivity,
                    VerifyCentreActivity::class.java,
                    false
                )
                return@setOnClickListener
            }
            if (!chatPrices.isNullOrEmpty()) {
                if (CacheData.mSex == 1) {
                    AppUtil.trackEvent(this, "click_MsgSet_ChargeSettingsPage_Male")
                }
                showPriDialog(
                    chatPrices, findViewById<TextView>(R.id.sfmessage_tv), 0
                )
            }
        }
    }

    /**
     * Called on the first load and again after every successful save. Clearing before adding keeps
     * lists from growing duplicates on these repeated refreshes.
     */
    override fun getVisualConfigSuccess(videoConfigInfo: TLDCVideoConfigInfo) {
        DebugLog.info("videoConfigInfo-$videoConfigInfo")
        voicePrice = videoConfigInfo.e
        findViewById<TextView>(R.id.tv_contact_price)?.let {
            it.text = videoConfigInfo.l.toString()
        }
        mVideoPrices.clear()
        mVideoPrices.addAll(videoConfigInfo.d)
        mSoundPrices.clear()
        mSoundPrices.addAll(videoConfigInfo.c)
        chatPrices.clear()
        chatPrices.addAll(videoConfigInfo.h)
        contactList.clear()
        contactList.addAll(videoConfigInfo.k)
        preferenceVideoList.clear()
        // The preferred-video list may be null in the response; then the list stays empty.
        videoConfigInfo.u?.let {
            preferenceVideoList.addAll(it)
        }
        charmLevel = videoConfigInfo.g.toInt() //魅力等级-需要校正
        highGradeLev = videoConfigInfo.m.toInt() //优质等级-需要校正

        // In the unverified branch the remembered text, video and preferred prices are not updated
        // and keep their earlier values (0 on the first load). The "请先认证" labels then make the
        // submit code send 0 for text and video.
        if (isNoVerifyMan(!videoConfigInfo.p)) {
            findViewById<TextView>(R.id.sfmessage_tv)?.let {
                it.text = "请先认证"
            }
            findViewById<TextView>(R.id.tv_video_price)?.let {
                it.text = "请先认证"
            }
            findViewById<TextView>(R.id.txt_price_tip)?.visibility = View.GONE
            findViewById<TextView>(R.id.video_price_tip)?.visibility = View.GONE
            findViewById<TextView>(R.id.msg_set_times)?.visibility = View.GONE
            findViewById<TextView>(R.id.video_set_times)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.sfmessage_tv)?.let {
                // Labels show the server's description strings, while the set fields below hold
                // the numeric coin values. For example, a label can read a description while
                // setTxtPrice holds 10.
                it.text = videoConfigInfo.r  //文字价格显示
            }
            findViewById<TextView>(R.id.tv_video_price)?.let {
                it.text = videoConfigInfo.s//视频价格显示
            }
            findViewById<TextView>(R.id.preferenceVideoPriceTv)?.let {
                it.text = videoConfigInfo.x//优选视频通话价格显示
            }


            setTxtPrice = videoConfigInfo.i //文字默认选中价格
            setVideoPrice = videoConfigInfo.f //视频通话默认选中价格
            setPreferenceVideoPrice = videoConfigInfo.v //优选视频默认选中价格

            findViewById<TextView>(R.id.msg_set_times)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.video_set_times)?.visibility = View.VISIBLE

            findViewById<TextView>(R.id.msg_set_times)?.let {
                // The remaining-changes counters are formatted into the same string resource: n
                // for text, o for video, w for preferred video.
                it.text = getString(AppR.string.price_set_times, videoConfigInfo.n.toString())
            }
            findViewById<TextView>(R.id.video_set_times)?.let {
                it.text = getString(AppR.string.price_set_times, videoConfigInfo.o.toString())
            }
            findViewById<TextView>(R.id.preferenceVideoSetTimes)?.let {
                it.text = getString(AppR.string.price_set_times, videoConfigInfo.w.toString())
            }
        }
    }

    /**
     * Sets the title bar text and paints the top layout's background when that view exists.
     */
    private fun initBackView() {
        BusinessHelper.initBackView(this@VisualSettingActivity, "收费设置")
        val view = findViewById<View>(AppR.id.topLayoutRoot)
        view?.let {
            it.setBackgroundColor(getColor(AppR.color.color_F8F8F8))
        }
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    /**
     * Error handling is delegated entirely, with the server codes and message passed through
     * unchanged.
     */
    override fun showError(code: Int, subCode: Int, msg: String) {
        SettingUtil.dealWithError(code, subCode, this, msg)
    }

    /**
     * The preferred-video row and its divider are shown only for male users (mSex 1) and hidden
     * for all others.
     */
    private fun preferenceVideoSetClick() {
        findViewById<View>(R.id.preferenceVideoSetLine)?.let {
            ViewUtils.setVisible(it, CacheData.mSex == 1)
        }
        findViewById<ConstraintLayout>(R.id.preferenceVideoSetLayout)?.let {
            ViewUtils.setVisible(it, CacheData.mSex == 1)
        }

        // Unlike the other rows, this handler neither checks verification nor checks whether
        // options have loaded before opening the dialog.
        findViewById<ConstraintLayout>(R.id.preferenceVideoSetLayout)?.setOnClickListener {
            showPriDialog(
                preferenceVideoList,
                findViewById<TextView>(R.id.preferenceVideoPriceTv),
                3
            )
        }
    }

    /**
     * The contact row is hidden when AppConfig.isUpdateEnabled() returns true.
     */
    private fun contactPriceSetClick() {
        if (AppConfig.isUpdateEnabled()) {
            findViewById<LinearLayout>(R.id.settingConnectLayout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.settingConnectLayout).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.contact_price_set).setOnClickListener {
            // With options loaded, a missing phone number shows a toast and returns before the
            // tracking events. With no options, no dialog opens, but tracking still runs.
            if (contactList.isNotEmpty()) {
                if (TextUtils.isEmpty(CacheData.setPhoneNumber)) {
                    showToast(this, "请先设置联系方式")
                    return@setOnClickListener
                }
                showPriDialog(
                    contactList,
                    findViewById<TextView>(R.id.tv_contact_price),
                    2
                )

            }
            if (CacheData.mSex == 0) {
                AppUtil.trackEvent(this, "click_ContactDetailsChargeSetting_InChargeSetting_Female")
            } else {
                AppUtil.trackEvent(this, "click_ContactDetailsChargeSetting_InChargeSetting_Male")
            }

        }
    }

    /**
     * 通知服务端，刷新数据
     */
    private fun notifyServiceRefreshData(type: Int, selectedCoin: Int, msgBack: CallbackInt?) {
        // Every submission carries all prices. The edited category takes the chosen coin, and the
        // others are rebuilt from remembered fields and label text. Example: type 1 with coin 50,
        // setTxtPrice 10, contact label "20" and setPreferenceVideoPrice 30 sends voicePrice, 50,
        // 10, 20, 30.
        DebugLog.info("设置价格：价格提交接口")
        val videoPrice: Int
        val txtPrice: Int
        val contactPrice: Int
        // Starts at 0 because the preferred price is only filled in when its label does not read
        // "请先认证".
        var preferenceVideoPrice = 0

        when (type) {
            1 -> { //视频通话价格
                videoPrice = selectedCoin //选中价格
                txtPrice =
                    if (findViewById<TextView>(R.id.sfmessage_tv)?.text?.trim()
                            .toString() == "请先认证"
                    ) 0 else //男性未认证时，价格设置为0
                        setTxtPrice //不修改的原先选中金币
                // The contact price is recovered by parsing its label text, which
                // getVisualConfigSuccess set from the configured number.
                contactPrice = findViewById<TextView>(R.id.tv_contact_price)?.text.toString()
                    .toInt() //不修改的原先选中金币

                val preferenceVideoPriceTv =
                    findViewById<TextView>(R.id.preferenceVideoPriceTv)?.text?.trim()
                        .toString() //优选视频通话价格
                if (preferenceVideoPriceTv != "请先认证") { //未认证不传金币
                    preferenceVideoPrice = setPreferenceVideoPrice//优选视频通话价格
                }
            }
            0 -> { //文字价格
                txtPrice = selectedCoin //选中价格
                videoPrice =
                    if (findViewById<TextView>(R.id.tv_video_price)?.text?.trim()
                            .toString() == "请先认证"
                    ) 0 else //男性未认证时，价格设置为0
                        setVideoPrice //不修改的原先选中金币
                contactPrice = findViewById<TextView>(R.id.tv_contact_price)?.text.toString()
                    .toInt() //不修改的原先选中金币

                val preferenceVideoPriceTv =
                    findViewById<TextView>(R.id.preferenceVideoPriceTv)?.text?.trim()
                        .toString() //优选视频通话价格
                if (preferenceVideoPriceTv != "请先认证") { //未认证不传金币
                    preferenceVideoPrice = setPreferenceVideoPrice //优选视频通话价格
                }
            }
            2 -> { //联系方式价格
                contactPrice = selectedCoin //选中价格
                videoPrice =
                    if (findViewById<TextView>(R.id.tv_video_price)?.text?.trim()
                            .toString() == "请先认证"
                    ) 0 else //男性未认证时，价格设置为0
                        setVideoPrice //不修改的原先选中金币
                txtPrice =
                    if (findViewById<TextView>(R.id.sfmessage_tv)?.text?.trim()
                            .toString() == "请先认证"
                    ) 0 else //男性未认证时，价格设置为0
                        setTxtPrice //不修改的原先选中金币
                val preferenceVideoPriceTv =
                    findViewById<TextView>(R.id.preferenceVideoPriceTv)?.text?.trim()
                        .toString() //优选视频通话价格
                if (preferenceVideoPriceTv != "请先认证") { //未认证不传金币
                    preferenceVideoPrice = setPreferenceVideoPrice //优选视频通话价格
                }
            }
            3 -> { //优选视频通话价格
                preferenceVideoPrice = selectedCoin //选中价格
                videoPrice =
                    if (findViewById<TextView>(R.id.tv_video_price)?.text?.trim()
                            .toString() == "请先认证"
                    ) 0 else //男性未认证时，价格设置为0
                        setVideoPrice //不修改的原先选中金币
                txtPrice =
                    if (findViewById<TextView>(R.id.sfmessage_tv)?.text?.trim()
                            .toString() == "请先认证"
                    ) 0 else //男性未认证时，价格设置为0
                        setTxtPrice //不修改的原先选中金币
                contactPrice = findViewById<TextView>(R.id.tv_contact_price)?.text.toString()
                    .toInt() //不修改的原先选中金币
            }
            else -> {
                // Any unknown type sends 0 for video, text and contact prices, along with a
                // preferred price of 0.
                videoPrice = 0
                txtPrice = 0
                contactPrice = 0
            }
        }
        // The user id comes from the cache. The two fixed 1 values are passed as they stand,
        // followed by the prices in order: voice, video, text, contact, preferred video.
        val videoConfig = TLDCVideoConfig(
            CacheData.mUserId, 1, 1, voicePrice,
            videoPrice, txtPrice, contactPrice, preferenceVideoPrice
        )
        ApiRequests.setVideoConfig2(this, videoConfig, object : CallbackAdapter() {
            override fun onSuccess(
                o: Any?,
                msg: String?,
                total: Int,
                what: Int
            ) {
                DebugLog.info("设置价格：回调成功= $msg")
                // On success the full configuration is reloaded, so labels, lists and counters
                // match the server before the caller's callback updates the edited label.
                mPresenter.requestVisualConfig(User(CacheData.mUserId))
                msgBack?.onBack(1)
            }
        })
    }

    /**
     * Types other than 0 and 2 get the video-level tip, whose dismissal also opens the web page.
     * Text and contact types get the general level tip. Both paths report 1 to deleteCallback once
     * the tip closes.
     */
    private fun priceViewSure(type: Int, deleteCallback: DeleteCallback) {
        if (type != 0 && type != 2) {
            DialogHelper().showVideoLevelTip(this@VisualSettingActivity) {
                DebugLog.info("设置价格-视频价格-提示框消失后")
                deleteCallback.onUpdate(1)
                AppUtil.trackEvent(this, "click_BecameGoddess_InPriceSettingPage_Female")
                AppUtil.jumpToMyWebViewNoScreenshots(this)
            }
        } else {
            DialogHelper().showVisualLevelTip(this@VisualSettingActivity) {
                DebugLog.info("设置价格-其他-提示框消失后")
                deleteCallback.onUpdate(1)
                AppUtil.trackEvent(this, "click_GotItBT_InChargeSettingsPage")
            }
        }
    }

    /**
     * @Title: getVideoMaxCoin
     * @Description:  根据优质等级获取可设置的对应的视频价格
     * @Parameters: list 需要计算的等级价格数组
     * @Return int 返回金币数
     */
    private fun getVideoMaxCoin(list: MutableList<TLDCPriceData>): Int {
        // Walks the list in order and keeps the coin value a of the last entry whose level c is
        // within highGradeLev, stopping at the first entry above it. Example: c 0,2,5 with a
        // 10,20,50 and level 3 gives 20. An empty list, or a first entry above the level, gives 0.
        var maxCoin = 0
        val point = highGradeLev
        DebugLog.info("最终优质等级值-$point")
        for (i in list.indices) {
            if (list[i].c <= point) {
                DebugLog.info("最终最高视频价格--价格对应优质等级= " + list[i].c + "--对应金币= " + list[i].a)
                maxCoin = list[i].a
            } else {
                break
            }
        }
        return maxCoin
    }

    /**
     * @Title: getMaxCoin
     * @Description:  根据魅力值等级获取可设置的对应的价格
     * @Parameters: list 需要计算的等级价格数组
     * @Return int 返回金币数
     */
    private fun getMaxCoin(list: MutableList<TLDCPriceData>): Int {
        val point: Int = charmLevel
        // A server charm level of 0 or below falls back to the cached level. Otherwise the server
        // value wins even if the cache differs.
        val finalPoint = if (point <= 0) CacheData.userCharmLevel else point //自动校正的值
        DebugLog.info("最终魅力等级值-$finalPoint" + "-缓存魅力等级-" + CacheData.userCharmLevel + "-接口魅力等级-" + charmLevel)
        var maxCoin = 0
        for (i in list.indices) {
            // Here break is used as an expression, so the loop ends without assigning. Example: b
            // 1,3,6 with a 10,30,60 and level 4 returns 30.
            maxCoin = if (list[i].b <= finalPoint) {
                list[i].a
            } else {
                break
            }
        }
        return maxCoin
    }

}
