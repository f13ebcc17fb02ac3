/*
 * Shows a gift picker inside a FrameLayout and sends the chosen item as a coin gift, a VIP
 * purchase or a backpack prop. setGiftData stores the tab data, and initGift then builds one
 * GiftLayout page per tab, the ViewPager, the tab strip and the click handlers. Page changes and
 * gift clicks call updateSendGiftUi, which reads the current page's selected item and sets the
 * hint text, the count selector, the banner and the send button. The send button calls sendGift,
 * which branches on the item's type. Recipients are kept in mPkUserIds. A non-zero mAsRoomFamilyId
 * switches sending to the family requests, and success is reported to both listeners.
 */
package zyxd.fish.chat.gift

import app.chat.FamilyUserGiftAdapter
import app.chat.LiveRoomGiftAdapter
import app.chat.dialog.GiftNumDialog
import app.chat.im.ChatCallbackHub
import app.chat.im.ChatPanelListener
import app.chat2.ChatUiHelper
import app.helper.LayoutManagers
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.base.ViewListPagerAdapter
import com.jaltavel.baselibrary.bean.TLDCFamilyGiftUser
import com.jaltavel.baselibrary.bean.TLDCGift
import com.jaltavel.baselibrary.bean.TLDCGiftBackpacker
import com.jaltavel.baselibrary.bean.TLDCGiftMsg
import com.jaltavel.baselibrary.bean.TLDCGiftVip
import com.jaltavel.baselibrary.bean.TLDCGiftWithTab
import com.jaltavel.baselibrary.bean.TLDCGivePropFamilyRequest
import com.jaltavel.baselibrary.bean.TLDCGivePropFamilyResponse
import com.jaltavel.baselibrary.bean.TLDCGivePropRequest
import com.jaltavel.baselibrary.bean.TLDCGivePropResponse
import com.jaltavel.baselibrary.bean.TLDCGold
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCImPageInfo
import com.jaltavel.baselibrary.bean.TLDCMoHooGift
import com.jaltavel.baselibrary.bean.TLDCSendGift
import com.jaltavel.baselibrary.bean.TLDCSendGiftFamily
import com.jaltavel.baselibrary.bean.TLDCUserId
import com.jaltavel.baselibrary.bean.TLDCUserMoney
import com.jaltavel.baselibrary.utils.http.CallbackObjectStrIntInt
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.XRequestBack
import com.jaltavel.baselibrary.utils.http.XRetrofitHelper
import com.jaltavel.baselibrary.view.round.RoundFrameLayout
import com.jaltavel.baselibrary.view.round.RoundLinearLayout
import com.jaltavel.baselibrary.view.tab.XTabLayout
import app.media.AppConfig
import app.media.AvatarBackgroundRes
import app.media.ClickThrottle
import app.common.AsyncExecutor
import app.common.dpToPx
import app.common.hasText
import app.common.setDisabled
import app.common.setVisible
import app.common.toIntSafe
import app.ext.setTextSafe
import app.media.ActivityUtils.canClick
import app.media.ConnectivityHelper
import app.media.DrawableHelper
import app.media.GsonHelper
import app.media.ImageLoader
import be.ImageLoadCallback2
import app.media.ToastUtil
import decoration.SpaceItemDecoration
import display.ScreenUtil2
import app.common.gone
import app.common.toColor
import app.common.visible
import giftlist.GiftItemAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import preload.GiftResourcePreloader
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLDCBannerDataGift
import zyxd.fish.chat.data.bean.TLDCBannerDataWish
import zyxd.fish.chat.data.bean.TLDCBannerVip
import zyxd.fish.chat.data.bean.TLDCGiftBanner
import zyxd.fish.chat.data.bean.TLDCGiftVipSendRequest

/**
 * 礼物面板
 */
class GiftPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), GiftItemAdapter.OnGiftClickListener {
    /**
     * Receives panel show and hide, wish clicks, family recipient selection and send success.
     * Every call on it is null-checked, so after releaseOIChatHandle these events are dropped.
     */
    private var mOIChatHandle: ChatPanelListener? = null
    /**
     * Second receiver for hide and send success. The send paths notify it right after
     * mOIChatHandle, with the same arguments.
     */
    private var mOnGiftSendListener: OnGiftSendListener? = null
    /**
     * Arrow shown next to the count while the count dialog is open. Styled attributes in init may
     * replace it.
     */
    private var mHideMoreDrawable = R.mipmap.laiyuecom_chat_ic_gift_num_more_down
    /**
     * Arrow shown while the count dialog is closed. It is restored in the dialog's onDismiss.
     */
    private var mShowMoreDrawable = R.mipmap.laiyuecom_chat_ic_gift_num_more_up
    private var mContentView: View? = null
    /**
     * Read from the gift_isUserInfoDialog attribute. When true, init hides several views and
     * restyles the texts, updateActivityBanner does nothing, and the flag is passed to every
     * GiftLayout.initData.
     */
    private var mIsFamilyPkGift = false

    init {
        // Attaching to this view makes the inflated children searchable with findViewById on the
        // panel.
        LayoutInflater.from(context)
            .inflate(R.layout.laiyuecom_dialog_fragment_gift, this, true)
        mContentView = findViewById(R.id.giftContentView)
        // The typed array must be recycled; the finally block does this whether or not reading
        // fails.
        val ta = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.GiftPanel,
            0,
            0
        )
        try {
            // When the attribute is absent, the content area falls back to #272727.
            val giftContentBackgroundColor =
                ta.getColor(
                    R.styleable.GiftPanel_gift_contentBackgroundColor,
                    Color.parseColor("#272727")
                )
            val giftContentLayout =
                findViewById<RoundLinearLayout>(R.id.giftContentLayout)
            giftContentLayout.delegate.setBackgroundColor(giftContentBackgroundColor)
            val giftBackgroundColor =
                ta.getColor(
                    R.styleable.GiftPanel_gift_backgroundColor,
                    R.color.color_transparent.toColor()
                )
            val backgroundView =
                findViewById<View>(R.id.backgroundView)
            backgroundView.setBackgroundColor(giftBackgroundColor)
            // Both arrow icons keep their field defaults unless the attributes give resource ids.
            mShowMoreDrawable = ta.getResourceId(
                R.styleable.GiftPanel_gift_moreIconUp,
                mShowMoreDrawable
            )
            mHideMoreDrawable = ta.getResourceId(
                R.styleable.GiftPanel_gift_moreIconDown,
                mHideMoreDrawable
            )
            // Only the two top corners are rounded, 16dp each unless the attributes say otherwise.
            val cornerTL = ta.getDimensionPixelSize(
                R.styleable.GiftPanel_gift_cornerRadius_TL,
                16.dpToPx()
            )
            val cornerTR = ta.getDimensionPixelSize(
                R.styleable.GiftPanel_gift_cornerRadius_TR,
                16.dpToPx()
            )
            giftContentLayout.delegate.setCornerRadius_TL(cornerTL) //左上
            giftContentLayout.delegate.setCornerRadius_TR(cornerTR) //右上

            mIsFamilyPkGift = ta.getBoolean(
                R.styleable.GiftPanel_gift_isUserInfoDialog,
                false
            )
            // In this mode the intimacy row, the banner, the dimmed background and the wish button
            // are removed, so tapping outside the content cannot call hide().
            if (mIsFamilyPkGift) {
                findViewById<View>(R.id.intimacyLayout).gone()
                findViewById<View>(R.id.activityBannerView).gone()
                findViewById<View>(R.id.backgroundView).gone()
                findViewById<View>(R.id.setWishTv).gone()

                val giftCoinsNumTv =
                    findViewById<TextView>(R.id.giftCoinsNumTv)
                giftCoinsNumTv.setTextColor(R.color.color_666666.toColor())
                giftCoinsNumTv.textSize = 14f
                val giftNumTv =
                    findViewById<TextView>(R.id.giftNumTv)
                giftNumTv.setTextColor(R.color.main_color2.toColor())
                DrawableHelper.setDrawable(giftNumTv, mShowMoreDrawable, 2)
                val mXTabLayout =
                    findViewById<XTabLayout>(R.id.mXTabLayout)
                mXTabLayout?.apply {
                    setTextSelectColor(R.color.main_color2.toColor())
                    setTextUnselectColor(R.color.color_666666.toColor())
                }
            }

        } catch (e: Exception) {
        } finally {
            ta.recycle()
        }
    }

    /**
     * Holds every request Disposable passed to addDisposable, and is disposed in
     * onDetachedFromWindow.
     */
    private val mIsShowDelayDisposable = CompositeDisposable()
    /**
     * Pages of the ViewPager. Index i here matches title i in mTabLayoutList, and mSelectTabIndex
     * indexes this list. Both lists are cleared and refilled by initGift.
     */
    private val mHasGiftList: java.util.ArrayList<GiftLayout<*>> = java.util.ArrayList()
    /**
     * Tab titles. getBackpackerIndex finds the "背包" title here and gets -1 when it is absent.
     */
    private val mTabLayoutList: java.util.ArrayList<String> = java.util.ArrayList()
    /**
     * Created on first use. show() already touches it through resetGiftNum, so it exists before
     * initGift sets its listener.
     */
    private val giftNumPopDialog by lazy {
        GiftNumDialog(
            context
        )
    }
    /**
     * Payment type sent with the VIP request. The two pay-option clicks set it to vipWechatType or
     * vipAlipayType, and initPayTopView sets 2 when AvatarBackgroundRes.hasLoadedConfigAlt is
     * true.
     */
    private var mVipCheckType = 11

    //首次设置礼物数据时预加载热门礼物资源
    private var mIsFirstSetData = true

    //附加选择用户
    private var mPkUserIds = arrayListOf<TLDCFamilyGiftUser>()

    /**
     * Sent with single gift, prop and VIP requests. It stays 0 unless setRoomId is called.
     */
    private var mRoomId: Long = 0
    private var mAbscissa = 0
    private var mIntimacyTv: TextView? = null
    /**
     * Set by setGiftData. initGift reads its tab list and discount icon, so setGiftData must come
     * first.
     */
    private var mGiftWithTabBean: TLDCGiftWithTab? = null
    private var mGiftNumTv: TextView? = null
    private var mGiftNumLayout: View? = null
    private var mIntimacyLayout: View? = null
    /**
     * Enabled or disabled by updateSendGiftUi for the current page and selection.
     */
    private var mSendGiftTv: View? = null
    private var mViewPager: ViewPager? = null

    //开通vip
    private var mVipSendLayout: View? = null
    /**
     * VIP item last chosen in sendGift. vipSendPayTv uses its vipId when building the purchase
     * request.
     */
    private var mVipBean: TLDCGiftVip? = null
    /**
     * Set true at the end of initGift. onSendGiftResult clears it when it hides the panel after a
     * wish or price-bearing gift.
     */
    private var mIsInit = false

    /**
     * 是否展示
     */
    private var mIsShow = false
    /**
     * Index of the visible page in mHasGiftList. initGift sets it, and so does every
     * onPageSelected.
     */
    private var mSelectTabIndex = 0

    //礼物轮播
    private var mActivityBannerView: ActivityBannerLayout? = null
    /**
     * Set by sendGiftMsg to whether the gift has its own positive price. onSendGiftResult reads it
     * to decide whether to close the panel.
     */
    private var isMoHooGift = false
    /**
     * A non-zero value makes isHasSelectGift true, which routes both send paths to the family
     * requests.
     */
    private var mAsRoomFamilyId = 0L
    /**
     * When true, only users with isSelected count as recipients, and requests carry flag 1 instead
     * of 0.
     */
    private var isShowFamilyMultipleSend = false
    /**
     * Passed through to the single gift and prop requests.
     */
    private var mPageType = 0

    fun getPageType(): Int {
        return mPageType
    }

    fun setPageType(pageType: Int) {
        mPageType = pageType
    }

    fun isInit(): Boolean {
        return mIsInit
    }

    fun setInit(init: Boolean) {
        mIsInit = init
    }

    fun setOnGiftSendListener(onGiftSendListener: OnGiftSendListener) {
        mOnGiftSendListener = onGiftSendListener
    }

    fun setOnIChatHandle(oIChatHandle: ChatPanelListener) {
        mOIChatHandle = oIChatHandle
    }

    fun releaseOIChatHandle() {
        mOIChatHandle = null
    }

    /**
     * 是否显示中
     */
    fun isShowing(): Boolean {
        return mIsShow
    }

    fun setShow(show: Boolean) {
        mIsShow = show
    }

    fun setRoomId(roomId: Long) {
        mRoomId = roomId
    }

    /**
     * Null is ignored, so callers can pass the raw result of a request builder.
     */
    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) {
            mIsShowDelayDisposable.add(disposable)
        }
    }

    /**
     * Disposes every request added so far, so no callback runs against the removed view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mIsShowDelayDisposable.dispose()
    }

    /**
     * 显示礼物面板
     */
    fun show() {
        // The count is reset to 1 and a fresh balance is requested on every show, so a stale count
        // or balance is not carried over.
        mIsShow = true
        visible()
        resetGiftNum()
        queryUserMoney()
        mContentView.visible()
        mOIChatHandle?.onGiftPanelShow()
    }

    fun showAtPage(position: Int) {
        // A negative position keeps the current page. Before initGift runs there is no ViewPager,
        // so only show() takes effect.
        show()
        if (position >= 0) {
            mViewPager?.currentItem = position
        }
    }

    fun hide() {
        // A visible VIP pay layer is closed first and the panel stays open; a second hide() call
        // then closes the panel.
        if (mVipSendLayout?.visibility == View.VISIBLE) {
            mVipSendLayout.gone()
            return
        }
        mIsShow = false
        gone()
        // Dismisses the count dialog too, so it does not stay on screen over a hidden panel.
        giftNumPopDialog.dismiss()
        mOIChatHandle?.onGiftPanelHide()
        mOnGiftSendListener?.onGiftPanelHide()
    }

    fun setGiftData(giftWithTab: TLDCGiftWithTab?) {
        // Only stores the data. The pages are rebuilt only when initGift runs again.
        mGiftWithTabBean = giftWithTab
        if (mIsFirstSetData) {
            mIsFirstSetData = false
            if (ConnectivityHelper.isWifiConnected(context)) {
                val urls = arrayListOf<String>()
                // Only tabs named "热门" are preloaded. Gifts whose buildGiftSvgUrl result is null
                // are skipped, and an empty list is still passed to the preloader.
                giftWithTab?.list?.forEach { tab ->
                    if (tab.tabName == "热门") {
                        for (gift in tab.tryParseGiftList()) {
                            val url = ChatUiHelper.buildGiftSvgUrl(gift)
                            if (url != null) {
                                urls.add(url)
                            }
                        }
                    }
                }
                GiftResourcePreloader.preload(urls)
            }
        }
    }

    fun initFamilyLiveRoomViews(familyId: Long) {
        // Turns on multi-send. From here on only selected users receive, and the all-mic toggle
        // and recipient strip are shown.
        mAsRoomFamilyId = familyId
        isShowFamilyMultipleSend = true
        findViewById<View>(R.id.intimacyLayout).gone()
        findViewById<View>(R.id.selectUserMoreIv).gone()
        findViewById<View>(R.id.multipleUserTv).gone()
        findViewById<View>(R.id.masked).visible()
        findViewById<View>(R.id.allMicFl).visible()
        findViewById<View>(R.id.familySelectUserLayout).visible()
        findViewById<TextView>(R.id.selectUserTv).text = "送给"
        findViewById<RecyclerView>(R.id.multipleUserListView).apply {
            // The casts require the list and selectUserLayout to sit in LinearLayout parents; the
            // list gets 34dp height with 30dp right padding, the row 48dp.
            val params = layoutParams as LinearLayout.LayoutParams
            params.height = 34.dpToPx()
            setPadding(0, 0, 30.dpToPx(), 0)
            layoutParams = params
            addItemDecoration(SpaceItemDecoration(4.dpToPx(), 8.dpToPx(), 0))
        }
        val selectUserLayout = findViewById<RelativeLayout>(R.id.selectUserLayout)
        val selectUserParams = selectUserLayout.layoutParams as LinearLayout.LayoutParams
        selectUserParams.height = 48.dpToPx()
        selectUserLayout.layoutParams = selectUserParams
    }

    fun setFamilyMicAssignedUsers(familyId: Long) {
        // Unlike initFamilyLiveRoomViews, this leaves isShowFamilyMultipleSend unchanged, so the
        // recipient rule depends on earlier calls.
        mAsRoomFamilyId = familyId
        findViewById<View>(R.id.intimacyLayout).gone()
        findViewById<View>(R.id.familySelectUserLayout).visible()
        val giftUserLayout =
            findViewById<View>(R.id.selectUserLayout)
        giftUserLayout?.setOnClickListener {
            // Passes a new ArrayList holding the same user objects, so the listener can pick new
            // recipients without resizing mPkUserIds.
            mOIChatHandle?.onFamilyUserSelect(ArrayList<TLDCFamilyGiftUser?>(mPkUserIds))
        }
    }

    /**
     * 设置家族麦位用户列表
     */
    fun setFamilyRaceUsers(users: MutableList<TLDCFamilyGiftUser>?) {
        // Null keeps the old recipients. An empty list clears mPkUserIds but installs no adapter,
        // leaving any previous list on screen.
        if (users == null) return
        mPkUserIds.clear()
        mPkUserIds.addAll(users)
        val view = findViewById<View>(R.id.familySelectUserLayout)
        view.setVisible(true)
        findViewById<View>(R.id.multipleUserLayout).visible()

        val allMicView = findViewById<View>(R.id.allMicFl)
        if (mPkUserIds.size > 0) {
            val adapter =
                LiveRoomGiftAdapter()
            val recyclerView =
                findViewById<RecyclerView>(R.id.multipleUserListView)
            recyclerView.layoutManager =
                LayoutManagers.create(context)
            recyclerView.adapter = adapter
            adapter.setOnItemClickListener { _, _, position ->
                adapter.getItemOrNull(position)?.let {
                    it.isSelected = !it.isSelected
                    // The toggle is lit only when every row is selected. For example, with 2 of 3
                    // selected, tapping the third lights it.
                    allMicView.isSelected = adapter.data.all { item -> item.isSelected }
                    adapter.notifyItemChanged(position)
                }
            }
            adapter.setList(users)
            // The initial toggle state follows the incoming flags instead of being reset.
            allMicView.isSelected = users.all { it.isSelected }
            //全选与全不选切换
            allMicView.setOnClickListener {
                adapter.run {
                    // If all rows are selected, a tap clears them all; otherwise it selects all.
                    // For example, 2 of 3 selected gives select = true, and all 3 become selected.
                    val select = !data.all { item -> item.isSelected }
                    for (item in data) {
                        item.isSelected = select
                    }
                    allMicView.isSelected = select
                    notifyDataSetChanged()
                }
            }

        }
    }

    /**
     * 刷新麦位用户列表，保留原有的选中状态
     */
    fun updateFamilyRaceUsers(users: List<TLDCFamilyGiftUser>?) {
        if (users.isNullOrEmpty()) return
        val adapter = findViewById<RecyclerView>(R.id.multipleUserListView).adapter
                // This does nothing until setFamilyRaceUsers has installed a
                // LiveRoomGiftAdapter, which needs a non-empty list.
                as? LiveRoomGiftAdapter ?: return
        // Keeps the old flags by userId across the refresh. Old {1: true, 2: false} with new users
        // [1, 3] gives 1 selected and 3 unselected, and new users default to unselected.
        val selectedMap = mPkUserIds.associateBy({ it.userId }, { it.isSelected })
        mPkUserIds.clear()
        mPkUserIds.addAll(users)
        for (user in mPkUserIds) {
            user.isSelected = selectedMap[user.userId] ?: false
        }
        adapter.setList(mPkUserIds)
        // The toggle is recomputed because added or removed users can change whether all rows are
        // selected.
        findViewById<View>(R.id.allMicFl).isSelected = mPkUserIds.all { it.isSelected }
    }

    fun setFamilySendMsgUser(
        users: List<TLDCFamilyGiftUser>?
    ) {
        // A null list keeps the current recipients and only redraws them.
        if (users != null) {
            mPkUserIds.clear()
            mPkUserIds.addAll(users)
        }
        val multipleUserLayout =
            findViewById<View>(R.id.multipleUserLayout)
        val singleUserLayout =
            findViewById<View>(R.id.singleUserLayout)
        val selectUserMoreIv =
            findViewById<View>(R.id.selectUserMoreIv)
        // More than one recipient shows a scrollable row with a "N位" count, exactly one shows its
        // avatar and name, and zero leaves the layouts as they were.
        if (mPkUserIds.size > 1) {
            singleUserLayout.gone()
            selectUserMoreIv.gone()
            multipleUserLayout.visible()
            val adapter = FamilyUserGiftAdapter()
            val multipleUserTv =
                findViewById<TextView>(R.id.multipleUserTv)
            val multipleUserListView =
                findViewById<RecyclerView>(R.id.multipleUserListView)
            multipleUserListView.layoutManager =
                LayoutManagers.create(context)
            multipleUserListView.adapter = adapter
            multipleUserTv.setTextSafe("${mPkUserIds.size}位")
            // Any row tap hands the whole recipient list to the chat listener for re-selection; no
            // per-row toggle happens here.
            adapter.setOnItemClickListener { _, _, _ ->
                mOIChatHandle?.onFamilyUserSelect(ArrayList<TLDCFamilyGiftUser?>(mPkUserIds))
            }
            adapter.setList(mPkUserIds)
        } else if (mPkUserIds.size == 1) {
            singleUserLayout.visible()
            multipleUserLayout.gone()
            selectUserMoreIv.gone()
            val sendGiftAvatarIv =
                findViewById<ImageView>(R.id.sendGiftAvatarIv)
            val sendGiftAvatarTv =
                findViewById<TextView>(R.id.sendGiftAvatarTv)
            mPkUserIds[0].run {
                ImageLoader.loadUrlRectAlt(sendGiftAvatarIv, this.avatar)
                sendGiftAvatarTv.setTextSafe(name)
            }
        }
    }

    /**
     * 单人家族礼物
     */
    fun setFamilySendMsgUser(
        familyGiftUser: TLDCFamilyGiftUser,
        familyId: Long,
        isSelectGift: Boolean
    ) {
        // Ends with a one-element recipient list and the single-user layout. When isSelectGift is
        // true, multi-send rules apply, so this user must have isSelected set or
        // getSendUserListIds returns nothing.
        mPkUserIds.clear()
        mPkUserIds.add(familyGiftUser)
        mAsRoomFamilyId = familyId
        isShowFamilyMultipleSend = isSelectGift
        setFamilySendMsgUser(
            arrayListOf(familyGiftUser)
        )
    }

    /**
     * Wires the VIP pay layer. initGift calls it each time, and every setOnClickListener call
     * replaces the earlier listener.
     */
    private fun initPayTopView() {
        val vipWechatType = 11//微信
        val vipAlipayType = 15//支付宝
        findViewById<View>(R.id.closeIv).setOnClickListener {
            mVipSendLayout.gone()
        }

        val vipPayWeChatLayout =
            findViewById<RoundFrameLayout>(R.id.vipPayWeChatLayout)
        val vipPayAliLayout =
            findViewById<RoundFrameLayout>(R.id.vipPayAliLayout)
        // Builds the purchase request from mVipBean, mVipCheckType and mRoomId, and sends event
        // 60. Nothing happens until sendGift has chosen a VIP item.
        findViewById<View>(R.id.vipSendPayTv).setOnClickListener {
            mVipBean?.let {
                ChatCallbackHub.sendEvent(
                    60,
                    TLDCGiftVipSendRequest(it.vipId.toInt(), mVipCheckType, mRoomId)
                )
            }
        }

        // In this configuration the payment type becomes 2 and the vipPayWeChatLayout option is
        // hidden; tapping the other option still switches to vipAlipayType.
        if (AvatarBackgroundRes.hasLoadedConfigAlt) {
            mVipCheckType = 2
            vipPayWeChatLayout.gone()
        }

        // The tapped option gets the main-colour stroke on white, and the other is greyed, so the
        // highlight always matches mVipCheckType.
        vipPayWeChatLayout.setOnClickListener {
            mVipCheckType = vipWechatType
            vipPayWeChatLayout.delegate.setStrokeColor(R.color.main_color.toColor())
            vipPayWeChatLayout.delegate.setBackgroundColor(R.color.white.toColor())
            vipPayAliLayout.delegate.setStrokeColor(R.color.color_FAFAFA.toColor())
            vipPayAliLayout.delegate.setBackgroundColor(R.color.color_FAFAFA.toColor())
        }

        vipPayAliLayout.setOnClickListener {
            mVipCheckType = vipAlipayType
            vipPayAliLayout.delegate.setStrokeColor(R.color.main_color.toColor())
            vipPayAliLayout.delegate.setBackgroundColor(R.color.white.toColor())
            vipPayWeChatLayout.delegate.setStrokeColor(R.color.color_FAFAFA.toColor())
            vipPayWeChatLayout.delegate.setBackgroundColor(R.color.color_FAFAFA.toColor())
        }
    }

    private fun isHasSelectGift(): Boolean {
        // Any non-zero family id counts. Only the family setters assign it, so it returns to 0
        // only if a caller passes 0.
        return mAsRoomFamilyId != 0L
    }

    fun initGift() {
        // Builds the pages with no message and no preselected gift id.
        initGift(null, 0L)
    }

    /**
     * 初始化页面数据，selectGiftId 为默认选中的礼物
     */
    fun initGift(
        msg: TLDCGiftMsg?,
        selectGiftId: Long
    ) {
        var selectedGiftId = selectGiftId
        // A message overrides the caller's selected id with its own giftId and replaces the
        // recipients with its sendGiftUserList.
        msg?.let {
            selectedGiftId = it.giftId
            setFamilySendMsgUser(msg.sendGiftUserList)
        }
        mSelectTabIndex = 0

        initPayTopView()

        val setWishTv = findViewById<View>(R.id.setWishTv)
        setWishTv.setOnClickListener {
            mOIChatHandle?.onWishClick()
        }
        //设置心愿只在单聊页面显示
        val activity = ActivityUtils.getTopActivity()?.localClassName
        // A null top activity yields false, so the wish button shows only when AppConfig.wishGift
        // is on and the top activity's class name contains "SingleChatActivity".
        val isShow = activity?.contains("SingleChatActivity") == true
        setWishTv.setVisible(AppConfig.wishGift && isShow)

        mAbscissa = ScreenUtil2.getScreenWidth()
        mIntimacyTv = findViewById(R.id.intimacyTv)

        //活动轮播
        mActivityBannerView = findViewById(R.id.activityBannerView)
        mGiftNumLayout = findViewById(R.id.giftNumLayout)
        mVipSendLayout = findViewById(R.id.vipSendLayout)
        // The empty listener makes the VIP layer consume taps so they do not reach the views
        // beneath it.
        mVipSendLayout?.setOnClickListener {
        }
        // Tapping payTopView closes only the VIP layer and leaves the panel open.
        findViewById<View>(R.id.payTopView).setOnClickListener {
            mVipSendLayout.gone()
        }

        mIntimacyLayout = findViewById(R.id.intimacyUpTv)
        mIntimacyLayout?.setOnClickListener {
            // An empty or null configured URL falls back to a built-in page before event 52 is
            // sent.
            var url = AppConfig.intimacyUrl
            if (url.isNullOrEmpty()) {
                url = "http://h5.example/h5/oneForone/intimacyRule.html"
            }
            ChatCallbackHub.sendEvent(52, 1, url)
        }
        mGiftNumTv = findViewById(R.id.giftNumTv)
        val giftCoinsNumLayout =
            findViewById<View>(R.id.sendGiftLayout)
        // A chosen number is written into mGiftNumTv, which both send paths later parse back.
        // Dismissal restores the closed-state arrow.
        giftNumPopDialog.setOnNumSelectListener(object :
            GiftNumDialog.OnNumSelectListener {
            override fun onNumSelected(value: Int) {
                mGiftNumTv.setTextSafe(value)
            }

            override fun onDismiss() {
                DrawableHelper.setDrawable(mGiftNumTv, mShowMoreDrawable, 2)
            }
        })
        mGiftNumTv?.setOnClickListener {
            // Tapping toggles the dialog. On open it preselects the number currently shown and
            // swaps the arrow to the open-state icon.
            if (!giftNumPopDialog.isShowing) {
                //控制礼物数量
                giftNumPopDialog.selectNum(mGiftNumTv?.text.toString().toIntSafe())
                giftNumPopDialog.showAboveView(giftCoinsNumLayout, 7f)
                DrawableHelper.setDrawable(mGiftNumTv, mHideMoreDrawable, 2)
            } else {
                giftNumPopDialog.dismiss()
            }
        }
        mContentView?.setOnClickListener {
            //禁止点击透传事件
        }
        // Tapping outside the content goes through hide(), so an open VIP layer is closed first.
        findViewById<View>(R.id.backgroundView).setOnClickListener {
            hide()
        }
        findViewById<View>(R.id.rechargeGiftTv).setOnClickListener {
            openRecharge()
        }

        //付费协议
        findViewById<View>(R.id.vipPayProtocolTv).setOnClickListener {
            ChatCallbackHub.sendEvent(61)
        }
        //发送礼物
        mSendGiftTv = findViewById(R.id.sendGiftTv)
        mSendGiftTv?.setOnClickListener {
            // canClick(1500) gates repeated taps before any type-specific sending starts.
            if (canClick(1500)) {
                sendGift()
            }
        }

        //首充折扣相关布局
        val discountLayout =
            findViewById<View>(R.id.discountLayout)
        val discountGetTv =
            findViewById<View>(R.id.discountGetTv)
        val discountIv = findViewById<ImageView>(R.id.discountIv)
        // The discount layout consumes taps, and only discountGetTv dismisses it.
        discountLayout.setOnClickListener {
        }
        discountGetTv.setOnClickListener {
            discountLayout.gone()
        }

        //小首充引导图
        ImageLoader.loadBitmap(context, mGiftWithTabBean?.discountIcon, object : ImageLoadCallback2() {
            override fun onSuccess(bitmap: Bitmap?) {
                if (bitmap != null) {
                    discountLayout.visible()
                    discountIv.setImageBitmap(bitmap)
                }
            }
        })

        // Both lists are emptied together, which keeps page and title indexes aligned during the
        // rebuild.
        mHasGiftList.clear()
        mTabLayoutList.clear()
        var tabBackpackerGift: TLDCGiftBackpacker? = null
        //默认选中礼物所在的tab
        var selectTabIndex = 0
        if (mHasGiftList.isEmpty()) {
            // A tab with items picks its page type from the first item's class, and mapNotNull
            // drops items of other classes. An empty tab is typed by name: "背包" as backpack, "会员"
            // as VIP, any other as a normal gift page.
            mGiftWithTabBean?.list?.forEachIndexed { index, giftList ->
                val tabName = giftList.tabName
                val giftTabEntity = giftList.parseGiftList()
                if (giftTabEntity.isNotEmpty()) {
                    when (giftTabEntity.first()) {
                        is TLDCGift -> {
                            val newGifts = giftTabEntity.mapNotNull {
                                it as? TLDCGift
                            }
                            GiftLayout<TLDCGift>(context).apply {
                                // A true result marks the tab holding selectedGiftId. If several
                                // tabs report true, the last one wins. The server index is used as
                                // the page index, which holds while every tab produces a page.
                                val inited = initData(
                                    newGifts,
                                    false,
                                    selectedGiftId,
                                    mIsFamilyPkGift
                                )
                                setOnGiftClick(this@GiftPanel)
                                mTabLayoutList.add(giftList.tabName)
                                mHasGiftList.add(this@apply)
                                if (inited) selectTabIndex = index
                            }

                        }

                        is TLDCGiftBackpacker -> {
                            //  背包
                            val newGifts = giftTabEntity.mapNotNull {
                                it as? TLDCGiftBackpacker
                            }
                            GiftLayout<TLDCGiftBackpacker>(context).apply {
                                val inited = initData(
                                    newGifts,
                                    true,
                                    selectedGiftId,
                                    mIsFamilyPkGift
                                )
                                setOnGiftClick(this@GiftPanel)
                                mTabLayoutList.add(giftList.tabName)
                                mHasGiftList.add(this@apply)
                                // The red-dot item is tracked only for the tab titled "背包". It is
                                // the first backpack item with isShowRedDot.
                                if (giftList.tabName == "背包") {
                                    tabBackpackerGift = newGifts.firstOrNull { it.isShowRedDot }
                                }
                                if (inited) selectTabIndex = index

                            }
                        }

                        is TLDCGiftVip -> {
                            // vip
                            val newGifts = giftTabEntity.mapNotNull {
                                it as? TLDCGiftVip
                            }
                            GiftLayout<TLDCGiftVip>(context).apply {
                                val inited = initData(
                                    newGifts,
                                    false,
                                    selectedGiftId,
                                    mIsFamilyPkGift
                                )
                                setOnGiftClick(this@GiftPanel)
                                mTabLayoutList.add(giftList.tabName)
                                mHasGiftList.add(this@apply)
                                if (inited) selectTabIndex = index

                            }
                        }
                    }
                } else if (tabName == "背包") {
                    //  背包
                    val newGifts =
                        giftTabEntity.mapNotNull { it as? TLDCGiftBackpacker }
                    GiftLayout<TLDCGiftBackpacker>(context).apply {
                        val inited = initData(
                            newGifts,
                            true,
                            selectedGiftId,
                            mIsFamilyPkGift
                        )
                        setOnGiftClick(this@GiftPanel)
                        mTabLayoutList.add(giftList.tabName)
                        mHasGiftList.add(this@apply)
                        // An empty "背包" tab always yields null here, so its tab icon stays hidden.
                        tabBackpackerGift = newGifts.firstOrNull { it.isShowRedDot }
                        if (inited) selectTabIndex = index

                    }

                } else if (tabName == "会员") {
                    // Vip
                    val newGifts = giftTabEntity.mapNotNull {
                        it as? TLDCGiftVip
                    }
                    GiftLayout<TLDCGiftVip>(context).apply {
                        val inited = initData(
                            newGifts,
                            false,
                            selectedGiftId,
                            mIsFamilyPkGift
                        )
                        setOnGiftClick(this@GiftPanel)
                        mTabLayoutList.add(giftList.tabName)
                        mHasGiftList.add(this@apply)
                        if (inited) selectTabIndex = index

                    }
                } else {
                    // GiftTab
                    val newGifts = giftTabEntity.mapNotNull {
                        it as? TLDCGift
                    }
                    GiftLayout<TLDCGift>(context).apply {
                        val inited = initData(
                            newGifts,
                            false,
                            selectedGiftId,
                            mIsFamilyPkGift
                        )

                        setOnGiftClick(this@GiftPanel)
                        mTabLayoutList.add(giftList.tabName)
                        mHasGiftList.add(this@apply)
                        if (inited) selectTabIndex = index

                    }
                }
            }
        }

        //礼物列表
        mViewPager = findViewById(R.id.mViewPager)
        val mXTabLayout =
            findViewById<XTabLayout>(R.id.mXTabLayout)
        val viewPagerAdapter = ViewListPagerAdapter(mHasGiftList)
        // With state saving off, a restored ViewPager state cannot override the freshly computed
        // selectTabIndex.
        mViewPager?.isSaveEnabled = false
        mViewPager?.adapter = viewPagerAdapter
        mViewPager?.currentItem = selectTabIndex
        mSelectTabIndex = selectTabIndex
        mViewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Every page switch re-reads the selection, so the count, hint text, banner and send
            // button follow the new page.
            override fun onPageSelected(position: Int) {
                mSelectTabIndex = position
                updateSendGiftUi()
            }
        })

        // The titles come from mTabLayoutList, which matches the pages one for one.
        mXTabLayout?.setupWithViewPager(mViewPager, mTabLayoutList)

        // Shows the backpack tab icon only when some "背包" item has a red dot. The index is -1 when
        // there is no such tab.
        mXTabLayout.setIconsVisible(getBackpackerIndex(), tabBackpackerGift != null)

        // The UI is refreshed before mIsInit is set, so the first page's controls are correct once
        // isInit() reports true.
        updateSendGiftUi()
        mIsInit = true
    }

    /**
     * Starts by hiding the intimacy row and count selector and resetting the count to 1, then
     * re-shows parts by item type. A normal gift shows intimacy text and the count options when
     * sendGiftNumShift is non-empty. A VIP item shows its tag and can be sent only when payable.
     * Backpack items show intimacy or VIP text.
     */
    private fun updateSendGiftUi() {
        mIntimacyLayout.gone()
        mGiftNumLayout.gone()
        resetGiftNum()
        updateActivityBanner()
        val giftTabEntity = getSelectGift()
        val canSend: Boolean
        if (giftTabEntity is TLDCGift) {
            mIntimacyLayout.setVisible(AppConfig.intimacyUpSwitch == 1)
            giftNumPopDialog.setData(giftTabEntity.sendGiftNumShift)
            mGiftNumLayout.setVisible(!giftTabEntity.sendGiftNumShift.isNullOrEmpty())
            mIntimacyTv?.text = giftTabEntity.intimacyDesc
            mIntimacyTv.visible()
            mIntimacyTv?.setTextColor(R.color.color_FF429B.toColor())
            DrawableHelper.setDrawable(
                mIntimacyTv,
                R.mipmap.laiyuecom_chat_page_gift_intimacy_icon
            )
            canSend = true
        } else if (giftTabEntity is TLDCGiftVip) {
            canSend = giftTabEntity.payable
            mIntimacyTv?.text = giftTabEntity.tagText
            mIntimacyTv.setVisible(giftTabEntity.tagText.hasText())
            DrawableHelper.setDrawable(
                mIntimacyTv,
                R.mipmap.laiyuecom_chat_ic_gift_vip_tag
            )
            mIntimacyTv?.setTextColor(R.color.color_FB8A4F.toColor())
        } else {
            if (giftTabEntity is TLDCGiftBackpacker) {
                giftNumPopDialog.setData(giftTabEntity.sendNumShift)
                mGiftNumLayout.setVisible(!giftTabEntity.sendNumShift.isNullOrEmpty())
                //究竟是亲密度，还是 Vip文案
                val isIntimacy = (giftTabEntity.giftId ?: 0L) > 0L
                if (isIntimacy) {
                    mIntimacyTv?.text = giftTabEntity.intimacyDesc
                    mIntimacyTv.setVisible(giftTabEntity.intimacyDesc.hasText())
                    mIntimacyTv?.setTextColor(R.color.color_FF429B.toColor())
                    DrawableHelper.setDrawable(
                        mIntimacyTv,
                        R.mipmap.laiyuecom_chat_page_gift_intimacy_icon
                    )
                } else {
                    mIntimacyTv?.text = giftTabEntity.vipDesc
                    mIntimacyTv.setVisible(giftTabEntity.vipDesc.hasText())
                    DrawableHelper.setDrawable(
                        mIntimacyTv,
                        R.mipmap.laiyuecom_chat_ic_gift_vip_tag
                    )
                    mIntimacyTv?.setTextColor(R.color.color_FB8A4F.toColor())
                }
                updateBackpackGiftBadge()
            } else {
                // No selection or an unknown type clears the hint icon and text but still leaves
                // sending enabled.
                DrawableHelper.setDrawable(mIntimacyTv, 0)
                mIntimacyTv.setTextSafe("")
            }
            canSend = true
        }

        // 背包页按背包是否有礼物决定能否赠送
        if (mSelectTabIndex == getBackpackerIndex()) {
            val backpackLayout = mHasGiftList.firstOrNull { it.isBackpack() }
            if (backpackLayout != null) {
                mSendGiftTv.setDisabled(!backpackLayout.hasData())
            }
            return
        }
        mSendGiftTv.setDisabled(!canSend)
    }

    private fun getSelectGift(): Any? {
        // Returns null when the index is out of range or the page has no selection.
        val giftTab = mHasGiftList.getOrNull(mSelectTabIndex)
        return giftTab?.selectedDataSend
    }

    private fun updateActivityBanner() {
        // Rebuilt from scratch each time. Anything other than a normal or VIP gift sends an empty
        // list, which clears the banner.
        if (mIsFamilyPkGift) return
        val banners = arrayListOf<TLDCGiftBanner>()
        val selectGift = getSelectGift()
        if (selectGift is TLDCGift) {
            if (selectGift.activityContent.hasText()) {
                val giftData = TLDCBannerDataGift(
                    selectGift.activityType,
                    selectGift.activityContent.orEmpty(),
                    selectGift.activityLink
                )
                banners.add(TLDCGiftBanner(giftData = giftData))
            }
            if (selectGift.wishNum > 0) {
                // The icon URL is built as path, id, ".png?" and version; for example "p/", 7 and
                // 3 give "p/7.png?3".
                val giftIcon =
                    "${selectGift.giftPath}${selectGift.giftId}.png?${selectGift.version}"
                val wishData = TLDCBannerDataWish(
                    selectGift.wishNum,
                    selectGift.wishSendNum,
                    selectGift.wishIcon,
                    selectGift.wishTanks,
                    selectGift.giftName,
                    giftIcon
                )
                banners.add(TLDCGiftBanner(wishData = wishData))
            }
        } else if (selectGift is TLDCGiftVip) {
            val vipData = TLDCBannerVip(
                selectGift.bannerTitle,
                selectGift.bannerDesc,
                selectGift.bannerIcon,
                selectGift.bannerLink
            )
            banners.add(TLDCGiftBanner(vipData = vipData))
        }
        mActivityBannerView?.setBannerList(banners)
    }

    private fun resetGiftNum() {
        // Keeps the label and the dialog's preselection both at 1.
        mGiftNumTv.setTextSafe(1)
        giftNumPopDialog.selectNum(1)
    }

    /**
     * 点击礼物，更新数据
     */
    override fun onGiftClick(data: Any?) {
        // The UI is refreshed for every click. Only backpack items that still show a red dot
        // trigger the clear request.
        updateSendGiftUi()
        if (data is TLDCGiftBackpacker) {
            if (data.isShowRedDot) {
                queryBackpack(data.moduleId, data.giftId)
            }
        }
    }

    /**
     * 更新背包tab的红点
     */
    private fun updateBackpackGiftBadge(): GiftLayout<*>? {
        // Shows the backpack tab icon from the page's unreadStatus, hidden when there is no
        // backpack page. Returns that page or null; the shown callers ignore the result.
        val tabLayout = findViewById<XTabLayout>(R.id.mXTabLayout)
        val backpackLayout = mHasGiftList.firstOrNull { it.isBackpack() }
        tabLayout.setIconsVisible(getBackpackerIndex(), backpackLayout?.unreadStatus ?: false)
        return backpackLayout
    }

    /**
     * Matches the exact title "背包"; the result is -1 when no such tab exists.
     */
    private fun getBackpackerIndex() = mTabLayoutList.indexOf("背包")

    /**
     * 清理背包礼物红点
     */
    private fun queryBackpack(moduleId: Long, sendId: Long?) {
        // Only code 0 clears the dot locally. The id given to clearRedDot is picked by
        // AsyncExecutor.choose from whether sendId is present. Any other code leaves the dot.
        addDisposable(RequestManagerNew.cleanUserPackageRedDot(
            AppConfig.mUserId2,
            moduleId,
            sendId
        ) { _, _, code, _ ->
            if (code == 0) {
                mHasGiftList.firstOrNull { it.isBackpack() }
                    ?.clearRedDot(AsyncExecutor.choose(sendId != null, sendId ?: 0L, moduleId))
                updateBackpackGiftBadge()
            }
        })
    }

    private fun queryUserMoney() {
        // The request runs on the io scheduler and delivers on the main thread. Field a of the
        // result is stored as the balance and the label is redrawn. Errors and empty results leave
        // both unchanged.
        addDisposable(
            XRetrofitHelper.service()
                .getUserPackage(TLDCUserId(AppConfig.mUserId2))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result: TLDCHttpResult<TLDCUserMoney>? ->
                    result?.data?.let { baseInfo ->
                        val coins = baseInfo.a
                        app.media.ActivityUtils.setMyMoney(context, coins.toLong())
                        updateUserCoins()
                    }
                }, {
                })
        )
    }

    fun updateUserCoins() {
        // Shows the locally stored balance without querying the network; the send path calls this
        // after deducting a cost.
        val giftCoinsNumTv = findViewById<TextView>(R.id.giftCoinsNumTv)
        val coins = app.media.ActivityUtils.getMyMoney(context)
        giftCoinsNumTv?.text = coins.toString()
    }

    /**
     * 发送礼物
     */
    private fun sendGift() {
        // Nothing happens when no item is selected.
        val giftItem = getSelectGift() ?: return
        if (giftItem is TLDCGift) {
            sendGiftMsg(giftItem)
        } else if (giftItem is TLDCGiftVip) {
            //会员赠送
            mVipSendLayout.visible()
            mVipBean = giftItem
            // The price label drops the "￥" sign, and the receiver name comes from the single-chat
            // page info, blank when that is null.
            findViewById<TextView>(R.id.vipPriceTv).setTextSafe(giftItem.price?.replace("￥", ""))
            findViewById<TextView>(R.id.vipNameTv).setTextSafe(giftItem.vipName)
            val imPageInfo: TLDCImPageInfo? = ChatUiHelper.singleChatPageInfo
            findViewById<TextView>(R.id.vipReceiveTv).setTextSafe(imPageInfo?.tName)
        } else if (giftItem is TLDCGiftBackpacker) {
            selectTabBackPack(giftItem)
        }
    }

    private fun sendGiftMsg(gift: TLDCGift) {
        // Uses the gift's own price when it is positive; otherwise it uses an "a:b" priceRule
        // worth a times b. The count comes from the label, forced to 1 when the gift has no count
        // options. The total is multiplied by the number of recipients when there are any. For
        // example, rule "10:3", count 5 and 2 selected users give 30 × 5 × 2 = 300 coins.
        var price = gift.price
        isMoHooGift = price > 0
        val priceRule = gift.priceRule
        // 没有单价时按 "a:b" 规则计算价格
        var rulePrice = 0
        if (!TextUtils.isEmpty(priceRule) && priceRule != null && priceRule.contains(":")) {
            // Trailing empty parts are dropped, so "10:" leaves one part and the rule price stays
            // 0; a three-part rule also yields 0.
            val parts = priceRule.split(":".toRegex()).dropLastWhile { it.isNullOrEmpty() }
                .toTypedArray()
            if (parts.size == 2) {
                val count = parts[1].toIntSafe()
                rulePrice = parts[0].toIntSafe() * count
            }
        }
        var giftNum = mGiftNumTv?.text.toString().toIntSafe()
        if (gift.sendGiftNumShift.isNullOrEmpty()) {
            giftNum = 1
        }
        val coins = app.media.ActivityUtils.getMyMoney(context)
        if (!isMoHooGift) {
            price = rulePrice
        }
        var totalCoins = price * giftNum
        val sendUsers = if (isShowFamilyMultipleSend) {
            mPkUserIds.filter { it.isSelected }
        } else {
            mPkUserIds
        }
        if (sendUsers.isNotEmpty()) {
            // An empty recipient list leaves the per-user total unchanged instead of zeroing it.
            totalCoins *= sendUsers.size
        }
        // The total is checked against the locally stored balance. A short balance opens recharge
        // instead of sending.
        if (coins >= totalCoins) {
            // A second, shorter repeat guard that returns silently when triggered.
            if (ClickThrottle.isWithinInterval(300L)) return
            requestSendGift(gift, giftNum, totalCoins)
        } else {
            openRecharge()
        }
    }

    fun requestSendGift(gift: TLDCGift?, giftNum: Int, costCoins: Int = 0) {
        // A null gift does nothing. A costCoins of 0 skips the local balance deduction on success.
        if (gift == null) return
        val giftList = arrayListOf<String>()
        // 通过序列化复制一份礼物数据
        val sendGiftBean = GsonHelper.fromJson3(GsonHelper.toJson2(gift), TLDCGift::class.java)
        // Entry of the form "id:count", such as "42:3"; it is only sent in the single-chat
        // request.
        giftList.add("${sendGiftBean.giftId}:$giftNum")
        val familyGift: TLDCSendGiftFamily?
        val singleGift: TLDCSendGift?
        if (isHasSelectGift()) {
            val sendUserListIds = getSendUserListIds()
            // getSendUserListIds has already shown a toast when this list is empty.
            if (sendUserListIds.isEmpty()) return
            // Multi-send passes the family id as the last argument with null in the second slot;
            // otherwise the family id goes second.
            familyGift = if (isShowFamilyMultipleSend) {
                TLDCSendGiftFamily(
                    AppConfig.mUserId2,
                    null,
                    sendGiftBean.giftId,
                    giftNum,
                    sendUserListIds,
                    mAsRoomFamilyId
                )
            } else {
                TLDCSendGiftFamily(
                    AppConfig.mUserId2,
                    mAsRoomFamilyId,
                    sendGiftBean.giftId,
                    giftNum,
                    sendUserListIds
                )
            }
            singleGift = null
        } else {
            singleGift = TLDCSendGift(AppConfig.mUserId2, giftList, mRoomId, mPageType)
            familyGift = null
        }
        RequestManagerNew.reportGift(
            singleGift,
            familyGift,
            null,
            if (isShowFamilyMultipleSend) 1 else 0,
            object : XRequestBack() {
                override fun onFail(msg: String?, code: Int, flag: Int) {
                    super.onFail(msg, code, flag)
                    // A positive failure code goes through onSendGiftResult, so codes 5 and 6 get
                    // their special handling; other failures only show the message.
                    if (code > 0) {
                        onSendGiftResult(sendGiftBean, code, null, 0, msg)
                    } else {
                        ToastUtil.showMessage(msg)
                    }
                }

                override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                    super.onSuccess(data, msg, code, flag)
                    val gold = data as? TLDCGold
                    // Keeps the recipients whose ids appear in the response's successUsers. With a
                    // null response the list is empty and nothing is attached.
                    val successUsers = mPkUserIds.filterTo(ArrayList()) {
                        gold?.successUsers?.contains(it.userId) == true
                    }
                    gold?.sendGiftUserList = successUsers
                    onSendGiftResult(sendGiftBean, code, gold, giftNum, msg)
                    // The cost is taken off the stored balance and the label is redrawn locally,
                    // without a new balance query.
                    if (costCoins != 0) {
                        app.media.ActivityUtils.setMyMoney(context, app.media.ActivityUtils.getMyMoney(context) - costCoins)
                    }
                    updateUserCoins()
                }
            })
    }

    private fun onSendGiftResult(
        gift: TLDCGift,
        code: Int,
        gold: TLDCGold?,
        sendCount: Int,
        msg: String?
    ) {
        // Code 0 with a response resets the count, may swap in the moHooGift ids, notifies both
        // listeners, and forwards tipContent. Code 5 opens recharge, code 6 posts message 34, and
        // others show a toast. Code 0 with a null response does nothing.
        when (code) {
            0 -> {
                if (gold == null) return
                resetGiftNum()
                val moHooGift: TLDCMoHooGift? = gold.moHooGift
                if (moHooGift != null) {
                    // Keeps the original id in moHooId before giftId, giftName and giftType are
                    // replaced with the response's values.
                    gift.isMoHoo = true
                    gift.moHooId = gift.giftId
                    gift.giftId = moHooGift.giftId
                    gift.giftName = moHooGift.giftName
                    gift.giftType = moHooGift.giftType
                }
                mOIChatHandle?.onGiftSendSuccess(gold, gift, sendCount)
                mOnGiftSendListener?.onGiftSendSuccess(gold, gift, sendCount)
                if (gift.wishNum > 0 || isMoHooGift) {
                    // After a wish gift or a price-bearing gift the panel is hidden, and isInit()
                    // reports false afterwards.
                    mIsInit = false
                    hide()
                }
                if (gold.tipContent.hasText()) {
                    ChatCallbackHub.sendMessage(49, gold.tipContent)
                }
            }

            5 -> openRecharge()
            6 -> ChatCallbackHub.sendMessage(34, msg)
            else -> ToastUtil.showMessage(msg)
        }
    }

    /**
     * Multi-send counts only selected users; otherwise every recipient counts and duplicates are
     * kept. An empty result shows the "请选择赠送对象" toast, and callers then return.
     */
    private fun getSendUserListIds(): List<Long> {
        val userIds = arrayListOf<Long>()
        if (isShowFamilyMultipleSend) {
            mPkUserIds.filter { it.isSelected }.forEach {
                userIds.add(it.userId)
            }
        } else {
            for (user in mPkUserIds) {
                userIds.add(user.userId)
            }
        }
        if (userIds.isEmpty()) {
            ToastUtil.showMessage("请选择赠送对象")
        }
        return userIds
    }

    private fun selectTabBackPack(giftBean: TLDCGiftBackpacker) {
        // The count comes from the label, forced to 1 when the item has no count options. In
        // family mode the count is multiplied by the recipients and checked against
        // giftBean.count. For example, count 3 with 2 users needs 6, and a stock of 5 shows
        // "数量不足".
        var giftNum = mGiftNumTv?.text.toString().toIntSafe()
        if (giftBean.sendNumShift.isNullOrEmpty()) {
            giftNum = 1
        }
        var currentGiftNum = giftNum
        var userIds: List<Long>? = null
        if (isHasSelectGift()) {
            userIds = getSendUserListIds()
            if (userIds.isEmpty()) return
            currentGiftNum = giftNum * userIds.size
        }
        if (currentGiftNum > giftBean.count) {
            ToastUtil.showMessage("数量不足")
            return
        }
        // The request is built with this original moduleId. The callback reassigns it only
        // afterwards, to pick the key used when reducing the local stock.
        var moduleId = giftBean.moduleId
        val giftId = giftBean.giftId ?: 0L
        val giftName = giftBean.giftName
        val excellentGiftName = giftBean.corner
        val callback = CallbackObjectStrIntInt { value, msg, code, _ ->
            if (code == 0) {
                resetGiftNum()
                val bagLayout = mHasGiftList.firstOrNull { it.isBackpack() }
                // Items with a positive giftId are keyed by giftId for the stock reduction; the
                // rest use moduleId.
                if (giftId > 0L) {
                    moduleId = giftId
                }
                // Subtracts the total across all recipients, while the listeners are told the
                // per-user giftNum.
                bagLayout?.reduceGiftNum(moduleId, currentGiftNum)
                if (value is TLDCGivePropResponse) {
                    notifyPropSendSuccess(value, giftName, giftNum, excellentGiftName)
                } else if (value is TLDCGivePropFamilyResponse) {
                    notifyPropSendSuccess(
                        value.givePropResultData,
                        giftName,
                        giftNum,
                        excellentGiftName
                    )
                }
                ToastUtil.showMessage("赠送成功")
            } else {
                ToastUtil.showMessage(msg)
            }
        }
        if (isHasSelectGift()) {
            // Family sends pass the family id in two fields plus the multi-send flag. Other sends
            // use the room id and page type.
            if (userIds == null) return
            addDisposable(
                RequestManagerNew.givePropFamily(
                    TLDCGivePropFamilyRequest(
                        mAsRoomFamilyId,
                        mAsRoomFamilyId,
                        giftId,
                        giftNum,
                        userIds,
                        AppConfig.mUserId2
                    ),
                    if (isShowFamilyMultipleSend) 1 else 0,
                    callback
                )
            )
        } else {
            addDisposable(
                RequestManagerNew.giveProp(
                    TLDCGivePropRequest(
                        AppConfig.mUserId2,
                        mRoomId,
                        moduleId,
                        giftNum,
                        giftId,
                        mPageType
                    ),
                    callback
                )
            )
        }
    }

    /**
     * Builds a TLDCGold and a TLDCGift marked fromBackpack for each listener separately.
     * sendGiftUserList is the whole recipient list, not only the selected users. A null response
     * notifies nobody.
     */
    private fun notifyPropSendSuccess(
        response: TLDCGivePropResponse?,
        giftName: String?,
        giftNum: Int,
        corner: String?
    ) {
        if (response == null) return
        mOIChatHandle?.onGiftSendSuccess(
            TLDCGold(
                income = response.income,
                intimacy = response.intimacy,
                incomeOrExpendText = response.incomeOrExpendText,
                sendGiftUserList = mPkUserIds
            ),
            TLDCGift(
                giftId = response.giftId,
                giftName = giftName.orEmpty(),
                giftType = response.giftType,
                giftPath = response.giftPath,
                corner = corner.orEmpty(),
                fromBackpack = true
            ),
            giftNum
        )
        mOnGiftSendListener?.onGiftSendSuccess(
            TLDCGold(
                income = response.income,
                intimacy = response.intimacy,
                incomeOrExpendText = response.incomeOrExpendText,
                sendGiftUserList = mPkUserIds
            ),
            TLDCGift(
                giftId = response.giftId,
                giftName = giftName.orEmpty(),
                giftType = response.giftType,
                giftPath = response.giftPath,
                corner = corner.orEmpty(),
                fromBackpack = true
            ),
            giftNum
        )
    }

    private fun openRecharge() {
        // Posts event 10. It is reached from the recharge link, from a short balance and from
        // result code 5.
        ChatCallbackHub.sendEvent(10)
    }

    /**
     * onGiftPanelHide defaults to a no-op, so implementers need only onGiftSendSuccess. Coin gifts
     * and backpack props both report success through it.
     */
    interface OnGiftSendListener {
        fun onGiftPanelHide() {}

        /**
         * 礼物发送成功
         */
        fun onGiftSendSuccess(data: TLDCGold, giftBean: TLDCGift, sendCount: Int)
    }
}
