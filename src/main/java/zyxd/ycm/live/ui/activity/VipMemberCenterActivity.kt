/*
 * Runs a membership purchase screen with two pages, VIP at index 0 and SVIP at index 1, held in a
 * ViewPager2 linked to a TabLayout. Selecting a page stores its index in mTagPosition, reloads the
 * price list from the server and redraws the user header, and all three read that index. Tapping a
 * price marks one entry of goodList as chosen and stores its index in mPosition, and the
 * pay-method buttons set payType. The open button turns mPosition and the last recharge response
 * into an order id and starts a WeChat or Alipay payment through PayDispatcher. A completed
 * payment refreshes user data and redraws the header.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jaltavel.baselibrary.bean.TLDCGoodsInfo
import com.jaltavel.baselibrary.bean.TLDCRechargeInfo
import com.jaltavel.baselibrary.utils.http.XRequestBack

import app.adapter.PagerFragmentAdapter
import app.adapter.VipPriceAdapter

import app.media.ImageLoader
import app.media.ScreenUtils
import app.media.Logger
import app.media.ActivityUtils

import app.home.VipCenterManager
import app.home.WeChatPayPoller
import app.home.PayDispatcher

import listener.VipDataLoadListener

import decoration.SpaceItemDecoration

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.fragment.SVipTagFragment
import zyxd.ycm.live.ui.fragment.VipTagFragment
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.HomeInit
import zyxd.ycm.live.utils.MFGT

class VipMemberCenterActivity : BaseActivity() {

    private val TAG = "会员中心："
    private var payType = 1 //1-微信；2-支付宝
    /**
     * Index into goodList of the chosen price, used to build the order id. It starts at 2 and is
     * replaced by the last server entry flagged i == 1, or by a tap.
     */
    private var mPosition = 2

    /**
     * Filled in place by each recharge response and never reassigned, so the list handed to the
     * price adapter below stays the same object.
     */
    private val goodList = mutableListOf<TLDCGoodsInfo>()
    /**
     * Last recharge response. It is needed together with mPosition to build an order id, and is
     * cleared in onDestroy.
     */
    private var goodListInfo: TLDCRechargeInfo? = null
    private var mAdapter: PagerFragmentAdapter? = null

    //存放 矩阵内容
    private val mFragments: MutableList<Fragment> = ArrayList()
    /**
     * Current page, where 0 is VIP and 1 is SVIP. It starts at 1 to match the page opened first in
     * mFragmentListAdd, and it decides which header, button text, request code and analytics
     * events are used.
     */
    private var mTagPosition = 1

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_vip_member_center_layout
    }

    /**
     * Built on first use over goodList. The first use is in the recharge callback, after the list
     * has already been filled.
     */
    private val mVipOpenPriceAdapter: VipPriceAdapter by lazy {
        VipPriceAdapter(goodList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The pay counter is reset each time the screen is created.
        PayDispatcher.resetPayCounter()
        initBackView()
    }

    /**
     * Loads prices for the starting page. The price grid and the open button are wired only in
     * this request's callback, so they stay inactive until the response arrives.
     */
    public override fun initData() {
        requestVipRecharge(false)
    }

    override fun initView() {
        initTabLayout()
    }


    override fun start() {}

    override fun onDestroy() {
        super.onDestroy()
        // Drops the cached recharge response and asks PayDispatcher to clear its pay state when
        // the screen goes away.
        goodListInfo = null
        PayDispatcher.clearPayState()
    }

    /**
     * Hardware back goes through the same confirmation dialog as the title bar back button instead
     * of closing at once.
     */
    override fun onBackPressed() {
        backLastActivity()
    }

    override fun onResume() {
        super.onResume()
        // Forwarded to PayDispatcher on every resume, including each return to this screen.
        PayDispatcher.onResume()
    }

    private fun initBackView() {
        //系统状态栏 透明化
        ActivityUtils.setTransparentStatusBar(this)

        //获取状态栏高度，给顶部状态栏的占位view设置高度
        val topStatusBar = findViewById<LinearLayout>(com.laiyue.hu.R.id.vip_center_top_statues_bar)
        // The cast depends on the placeholder's parent layout, so it holds only while that parent
        // is a LinearLayout. The height is set to the status bar height so that content starts
        // below the now transparent bar.
        val params = topStatusBar.layoutParams as LinearLayout.LayoutParams
        params.height = ActivityUtils.getStatusBarHeightCached(this)
        topStatusBar.layoutParams = params

        AppUtil.initBackView(
            this, "VIP会员中心", 0, false, false, "#FFFFFF", "#2A2C2C"
        ) {
            //返回
            backLastActivity()
        }
    }

    /** 回退按钮弹窗逻辑 */
    private fun backLastActivity() {
        val vipManager = VipCenterManager()

        // The screen closes only from inside the dialog's callback, where super.onBackPressed runs
        // and finish follows it.
        vipManager.showBackVipDialog(this) {
            Logger.info("${TAG}退出页面")
            super.onBackPressed()
            finish()
        }
    }

    /** 遍历获取默认选中position的值 */
    private fun forGoodsListGetPosition(list: List<TLDCGoodsInfo>) {
        Logger.infoTagged(TAG, "遍历获取默认选中值-$list")
        // Scans every entry, so the last one with i == 1 wins. Example: flags [0,1,1] give
        // mPosition 2. If no entry is flagged, mPosition keeps its previous value.
        for (index in list.indices) {
            if (list[index].i == 1) {//选中
                mPosition = index
            }
        }
    }

    /**
     * ViewPager2 Fragment 适配
     */
    private fun initTabLayout() {
        //[初始化] ViewPager2
        mFragmentListAdd()
        // Must follow mFragmentListAdd, because the header looks up mFragments at index 0 or 1 to
        // read the privilege count. It uses the starting mTagPosition of 1.
        initVipMemberCenterView()

        val vipTabLayout = findViewById<TabLayout>(R.id.vip_tab_layout)
        val vpVipViewPager = findViewById<ViewPager2>(R.id.vip_view_pager)

        //把TabLayout和ViewPager2关联起来
        val mTabLayoutMediator = TabLayoutMediator(vipTabLayout, vpVipViewPager) { tab, position ->
            Logger.infoTagged(TAG, "tab--TabLayoutMediator--$position")
            // Position 0 is labelled VIP and any other position SVIP, matching the order in which
            // the fragments were added.
            tab.setText(if (position == 0) "VIP" else "SVIP")
        }
        //调用该方法，为ViewPager和TabLayout建立联系，进行交互操作
        mTabLayoutMediator.attach()

        //监听ViewPager的页面切换
        vpVipViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            //页面跳转完毕时的监听
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                Logger.infoTagged(TAG, "vp2--registerOnPageChangeCallback--$position")

                // Passes the index to that page's fragment. The safe cast skips the call if the
                // slot holds a different type.
                if (position == 0) {
                    (mFragments.getOrNull(0) as? VipTagFragment)?.receiveFromActivity(position)
                } else if (position == 1) {
                    (mFragments.getOrNull(1) as? SVipTagFragment)?.setPosition(position)
                }
                // Must be set before the request, because the request code and the header redraw
                // in its callback both read mTagPosition.
                mTagPosition = position
                requestVipRecharge(true)
            }
        })

        // 点击同意协议
        vipAgreementClick()

        // vip、svip 支付宝微信点击
        vipPriceRechargeWxClick()
        vipPriceRechargeAliClick()
    }

    private fun initVipHeadView() {
        val ivIcon = findViewById<ImageView>(R.id.vip_center_user_img)
        val cacheData = CacheData

        ImageLoader.loadUrlNoPlaceholder(ivIcon, cacheData.mAvatar)
        //vip_center_nickname_txt
        findViewById<TextView>(R.id.vip_center_nickname_txt).text = cacheData.mNick

        val vipCenterManager = VipCenterManager()

        // Chooses the header by page and membership. A member sees the matching background, badge
        // and formatted expiry date. A non-member sees no background, the grey badge and a
        // privilege-count line.
        when (mTagPosition) {
            0 -> {
                if (cacheData.isVip) {//VIP 切换赛道已经开通了 vip
                    findViewById<ImageView>(R.id.vip_center_user_bg).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.svip_center_user_bg).visibility = View.GONE

                    findViewById<ImageView>(R.id.vip_center_icon_img).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.svip_center_icon_img).visibility = View.GONE
                    findViewById<ImageView>(R.id.vip_center_icon_img)
                        .setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_vip_small_icon)

                    // The raw expiry value from CacheData is formatted by ScreenUtils.formatDate,
                    // and both the raw and formatted values are logged.
                    val vipTime = ScreenUtils.formatDate(cacheData.vipExpirationTime)
                    Logger.infoTagged(
                        TAG, "时间-${cacheData.vipExpirationTime}-格式化时间-$vipTime"
                    )
                    findViewById<TextView>(R.id.vip_center_time_txt)?.text =
                        "有效期至  $vipTime"
                } else {//VIP 未开通
                    findViewById<ImageView>(R.id.vip_center_user_bg).visibility = View.GONE
                    findViewById<ImageView>(R.id.svip_center_user_bg).visibility = View.GONE

                    findViewById<ImageView>(R.id.vip_center_icon_img).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.svip_center_icon_img).visibility = View.GONE
                    findViewById<ImageView>(R.id.vip_center_icon_img)
                        .setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_vip_small_normal_icon)

                    // Reads the privilege count from the VIP fragment when it is in slot 0.
                    // Otherwise the generic text from getNoVipDes(true) is shown. The fragment's
                    // loadDataFinish callback later rewrites this line with the loaded count.
                    val vipViewFragment = mFragments.getOrNull(0)
                    var vipTagFragment: VipTagFragment? = null
                    if (vipViewFragment is VipTagFragment) {
                        vipTagFragment = vipViewFragment
                    }

                    if (vipTagFragment != null) {
                        findViewById<TextView?>(R.id.vip_center_time_txt)?.text =
                            "尚未开通VIP·会员可尊享${vipTagFragment.getTagCount()}大特权"
                    } else {
                        findViewById<TextView?>(R.id.vip_center_time_txt)?.text =
                            vipCenterManager.getNoVipDes(true)
                    }
                }
            }

            1 -> {
                // Mirrors the VIP branch using the SVIP flag, background and expiry time. The SVIP
                // badge view is shown as it is, without setting an image.
                if (cacheData.isSVip) {//SVIP 切换赛道已经开通了 svip
                    findViewById<ImageView>(R.id.vip_center_user_bg).visibility = View.GONE
                    findViewById<ImageView>(R.id.svip_center_user_bg).visibility = View.VISIBLE

                    findViewById<ImageView>(R.id.vip_center_icon_img).visibility = View.GONE
                    findViewById<ImageView>(R.id.svip_center_icon_img).visibility = View.VISIBLE

                    val svipTime = ScreenUtils.formatDate(cacheData.svipExpirationTime)
                    Logger.infoTagged(
                        TAG,
                        "时间-${cacheData.svipExpirationTime}-格式化时间-$svipTime"
                    )
                    findViewById<TextView>(R.id.vip_center_time_txt).text =
                        "有效期至  $svipTime"
                } else {//SVIP 未开通
                    findViewById<ImageView>(R.id.vip_center_user_bg).visibility = View.GONE
                    findViewById<ImageView>(R.id.svip_center_user_bg).visibility = View.GONE

                    findViewById<ImageView>(R.id.vip_center_icon_img).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.svip_center_icon_img).visibility = View.GONE
                    findViewById<ImageView>(R.id.vip_center_icon_img)
                        .setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_svip_small_normal_icon)

                    // Same fallback as the VIP branch, using slot 1 and getNoVipDes(false).
                    val vipViewFragment = mFragments.getOrNull(1)
                    var sVipTagFragment: SVipTagFragment? = null
                    if (vipViewFragment is SVipTagFragment) {
                        sVipTagFragment = vipViewFragment
                    }

                    if (sVipTagFragment != null) {
                        findViewById<TextView?>(R.id.vip_center_time_txt)?.text =
                            "尚未开通SVIP·会员可尊享${sVipTagFragment.getTagCount()}大特权"
                    } else {
                        findViewById<TextView?>(R.id.vip_center_time_txt)?.text =
                            vipCenterManager.getNoVipDes(false)
                    }
                }
            }
        }

    }

    private fun initOtherView() {
        val vipCenterManager = VipCenterManager()
        // The open button label follows the page, using getOpenVipDes(true) for VIP and
        // getOpenVipDes(false) for SVIP. Any other index leaves the label unchanged.
        when (mTagPosition) {
            0 -> findViewById<TextView>(R.id.open_vip_txt).text =
                vipCenterManager.getOpenVipDes(true)

            1 -> {
                findViewById<TextView>(R.id.open_vip_txt).text =
                    vipCenterManager.getOpenVipDes(false)
            }
        }
    }

    private fun initVipMemberCenterView() {
        Logger.infoTagged(TAG, "初始化 Vip-特权位置-$mTagPosition")
        initVipHeadView()
        initOtherView()
    }

    private fun mFragmentListAdd() {
        // The order of the fragments sets the page index, with VIP at 0 and SVIP at 1. The tab
        // labels, the page callback and the header lookups all rely on this order.
        val vipTagFragment = VipTagFragment.newInstance(0, "mine")
        val sVipTagFragment = SVipTagFragment.createInstance(1, "mine")

        vipTagFragment.setVipDataLoadListener(object : VipDataLoadListener {
            // Called by the fragment once its privilege tags load. It rewrites only the expiry or
            // count line, using pTagLength, and leaves the background and badge as initVipHeadView
            // set them.
            override fun loadDataFinish(pTagLength: Int) {
                val cacheData = CacheData
                if (cacheData.isVip) {
                    val vipTime = ScreenUtils.formatDate(cacheData.vipExpirationTime)
                    findViewById<TextView>(R.id.vip_center_time_txt)?.text =
                        "有效期至  $vipTime"
                } else {//VIP 未开通
                    findViewById<TextView?>(R.id.vip_center_time_txt)?.text =
                        ("尚未开通VIP·会员可尊享${pTagLength}大特权")
                }
            }
        })
        sVipTagFragment.setVipDataLoadListener(object : VipDataLoadListener {
            override fun loadDataFinish(pTagLength: Int) {
                val cacheData = CacheData
                if (cacheData.isSVip) {
                    val vipTime = ScreenUtils.formatDate(cacheData.svipExpirationTime)
                    findViewById<TextView>(R.id.vip_center_time_txt).text =
                        "有效期至  $vipTime"
                } else {//SVIP 未开通
                    findViewById<TextView?>(R.id.vip_center_time_txt)?.text =
                        ("尚未开通SVIP·会员可尊享${pTagLength}大特权")
                }
            }
        })
        mFragments.add(vipTagFragment)
        mFragments.add(sVipTagFragment)

        mAdapter = PagerFragmentAdapter(this, mFragments)
        findViewById<ViewPager2>(R.id.vip_view_pager).adapter = mAdapter
        // Opens on the SVIP page, in step with the starting mTagPosition of 1. The page-change
        // callback is registered only after this, in initTabLayout.
        findViewById<ViewPager2>(R.id.vip_view_pager).currentItem = 1
    }


    /**
     * 开通VIP点击 （vip/svip）
     */
    private fun openVipClick() {
        Logger.infoTagged(TAG, "点击开通会员-${goodList.size}")

        // setOnClickListener replaces any earlier listener, so wiring the button again after every
        // response still leaves a single handler. payType picks the channel, and any other value
        // starts no payment, though the click event is still sent.
        findViewById<TextView>(R.id.open_vip_txt).setOnClickListener {
            when (payType) {
                1 -> saveWxOrder() //微信支付
                2 -> saveAliPayOrder() //支付宝支付
            }

            //埋点上报 vip开通按钮点击
            vipOpenButtonClickDot()
        }

    }

    /**
     * 价格列表点击
     */
    private fun priceAdapterView() {
        val priceRl = findViewById<RecyclerView>(R.id.vip_price_rl)
        priceRl.isNestedScrollingEnabled = true
        priceRl.setLayoutManager(
            GridLayoutManager(
                priceRl.context,
                3,
                GridLayoutManager.VERTICAL,
                false
            )
        )
        priceRl.setAdapter(mVipOpenPriceAdapter)
        priceRl.setHasFixedSize(true)
        // The decoration count check stops repeated calls from stacking extra spacing. The layout
        // manager and adapter are simply set again on each call.
        if (findViewById<RecyclerView>(R.id.vip_price_rl).itemDecorationCount == 0) {
            priceRl.addItemDecoration(
                SpaceItemDecoration(
                    AppUtil.dip2px(priceRl.context, 5F), 0
                )
            )
        }

        // Marks only the tapped entry with i = 1 and all others with 0, so a later
        // forGoodsListGetPosition scan returns the same index. Example: with three prices, tapping
        // index 0 sets the flags to [1,0,0] and mPosition to 0.
        mVipOpenPriceAdapter.setOnItemChildClickListener { adapter, view, position ->
            mPosition = position
            Logger.infoTagged(TAG, "选中价格position- ${position}-mPosition- ${mPosition}")
            for (index in goodList.indices) {
                Logger.infoTagged(
                    TAG, "更改设置-index-$index-position-${position}-mPosition- ${mPosition}"
                )
                if (index == position) {//选中
                    goodList[index].i = 1
                } else {
                    goodList[index].i = 0
                }
            }
            // A full redraw clears the old highlight. The price-item event is sent only when
            // CacheData.mSex is 1.
            mVipOpenPriceAdapter.notifyDataSetChanged()
            //男 vip、svip点击价格项
            if (CacheData.mSex == 1) {
                //埋点上报 vip、svip点击价格项
                vipPriceItemClickDot(position)
            }
        }
    }

    private fun requestVipRecharge(pIsNeedLoadTag: Boolean) {
        Logger.infoTagged(TAG, "requestVipRecharge--$mTagPosition")

        // The second argument is 4 on the VIP page and 5 on any other page, so mTagPosition must
        // already be current when this is called.
        WeChatPayPoller.requestWeChatPay({ result ->
            goodListInfo = result as TLDCRechargeInfo
            // Clearing before adding means a page switch replaces the prices instead of appending
            // to them. If the response or its a list is null, the grid ends up empty.
            goodList.clear()
            val rechargeInfo = goodListInfo
            if (rechargeInfo != null) {
                if (rechargeInfo.a != null) {
                    goodList.addAll(rechargeInfo.a!!)
                }
            }

            //价格adapter
            mVipOpenPriceAdapter.notifyDataSetChanged()

            Logger.infoTagged(TAG, "点击开通会员-${goodList}")

            // The default selection comes from the server flags, and then the grid and the open
            // button are wired against the new list.
            forGoodsListGetPosition(goodList)
            priceAdapterView()

            //开通vip点击
            openVipClick()

            //重新加载fragment，重新获取数据，使vip、svip标签变化
            if (pIsNeedLoadTag) {
                // The initial call from initData passes false and leaves the header to
                // initTabLayout. Page switches pass true to redraw it for the new page.
                initVipMemberCenterView()
            }

        }, when (mTagPosition) {
            0 -> 4
            else -> 5
        })
    }

    /**
     * 调用方法，保存 服务端微信订单
     * 兼容VIP、SVIP
     */
    private fun saveWxOrder() {
        Logger.infoTagged(TAG, "保存微信订单-用户-${CacheData.mUserId}-选中-$mPosition")
        // The order id is built by VipCenterManager from the chosen index and the last recharge
        // response. This path passes 11 to PayDispatcher, and the Alipay path passes 15.
        val orderId = VipCenterManager().getOrderId(mPosition, goodListInfo)

        PayDispatcher.startPayDefault(this, orderId, 11) {
            // In the completion callback, the success flag is set in CacheData before user data is
            // refreshed.
            CacheData.isRechargeVipSuccess = true
            requestUserInfo()
        }
    }

    /**
     * 调用方法，保存 服务端支付宝订单
     * 兼容VIP、SVIP
     */
    private fun saveAliPayOrder() {
        val orderId = VipCenterManager().getOrderId(mPosition, goodListInfo)
        Logger.infoTagged(TAG, "保存支付宝订单-用户-${CacheData.mUserId}-选中-$mPosition")

        PayDispatcher.startPayDefault(
            this,
            orderId,
            15,
        ) {
            CacheData.isRechargeVipSuccess = true
            requestUserInfo()
        }
    }

    fun requestUserInfo() {
        // After a successful home config update, shows the success dialog and rescans goodList,
        // which still holds the last tap's flags. It then wires the grid and button again and
        // redraws the header from CacheData.
        HomeInit.getInstance().updateHomeConfig(object : XRequestBack() {
            override fun onSuccess(result: Any?, msg: String?, code: Int, tag: Int) {
                super.onSuccess(result, msg, code, tag)

                VipCenterManager().showOpenSuccessDialog(this@VipMemberCenterActivity)

                //遍历获取默认选中值
                forGoodsListGetPosition(goodList)

                priceAdapterView()

                //开通vip点击
                openVipClick()

                //重新加载fragment，重新获取数据，使vip标签变化
                initVipMemberCenterView()
            }
        })
    }

    /**
     * 微信支付
     */
    private fun vipPriceRechargeWxClick() {
        // WeChat is the default because payType starts at 1. Each tap swaps both button
        // backgrounds so that only one looks checked.
        findViewById<ImageView>(R.id.vip_price_recharge_wx).setOnClickListener {
            payType = 1
            findViewById<ImageView>(R.id.vip_price_recharge_ali)
                .setBackgroundResource(com.laiyue.hu.R.mipmap.laiyuecom_app_ali_uncheck_bg)
            findViewById<ImageView>(R.id.vip_price_recharge_wx)
                .setBackgroundResource(com.laiyue.hu.R.mipmap.laiyuecom_app_bg_wx_check)
        }
    }

    /**
     * 支付宝支付
     */
    private fun vipPriceRechargeAliClick() {
        findViewById<ImageView>(R.id.vip_price_recharge_ali).setOnClickListener {
            payType = 2
            findViewById<ImageView>(R.id.vip_price_recharge_ali)
                .setBackgroundResource(com.laiyue.hu.R.mipmap.laiyuecom_app_ali_check_bg)
            findViewById<ImageView>(R.id.vip_price_recharge_wx)
                .setBackgroundResource(com.laiyue.hu.R.mipmap.laiyuecom_app_bg_wx_uncheck)
        }
    }

    /**
     * 《会员服务协议》点击
     */
    private fun vipAgreementClick() {
        // Only the agreement title is coloured, using a font tag parsed by Html.fromHtml. A tap
        // opens the web page with code 8 and sends a tracking event.
        findViewById<TextView>(R.id.vip_price_agree_txt).text = Html.fromHtml(
            "点击按钮即同意" + "<font color='#E1BB7C'>《“会员”服务协议》</font>"
        )
        findViewById<TextView>(R.id.vip_price_agree_txt).setOnClickListener {
            MFGT.gotoWebAgentActivity(this, 8)//会员 服务协议
            AppUtil.trackEvent(this, "click_VIPServiceAgreement_InVIPBox_InVIPPage")//埋点 点击《会员服务协议》
        }
    }

    /**
     * Vip、Svip 点击开通会员按钮埋点
     */
    private fun vipOpenButtonClickDot() {
        // The event name depends on the page and CacheData.mSex. Any other page or sex value sends
        // nothing.
        when (mTagPosition) {
            0 -> {
                when (CacheData.mSex) {
                    0 -> {
                        //vip tab 点击开通vip按钮
                        AppUtil.trackEvent(this, "click_BecameVIPBT_InVIPPage_MyPage_Female")
                    }

                    1 -> {
                        //vip tab 点击开通vip按钮
                        AppUtil.trackEvent(this, "click_BecameVIPBT_InVIPPage_MyPage_Male")
                    }
                }
            }

            1 -> {
                when (CacheData.mSex) {
                    0 -> {
                        //svip tab 点击开通svip按钮
                        AppUtil.trackEvent(this, "click_BecameSVIPBT_InSVIPPage_MyPage_Male")
                    }

                    1 -> {
                        //svip tab 点击开通svip按钮
                        AppUtil.trackEvent(this, "click_BecameSVIPBT_InSVIPPage_MyPage_Female")
                    }
                }
            }
        }
    }

    /**
     * Vip、Svip 点击价格项埋点（30 / 60 / 180天）
     */
    private fun vipPriceItemClickDot(pPosition: Int) {
        // Maps price positions 0, 1 and 2 to the 30, 60 and 180 day events for the current page,
        // and any other position sends nothing. It is called only when mSex is 1.
        when (pPosition) {
            //点击开通vip/svip 30天
            0 -> {
                when (mTagPosition) {
                    0 -> {
                        //点击开通vip 30天
                        AppUtil.trackEvent(this, "click_30daysOptions_InVIPPage_MyPage_Male")
                    }

                    1 -> {
                        //svip tab 点击开通 svip 30天
                        AppUtil.trackEvent(this, "click_30daysOptions_InSVIPPage_MyPage_Male")
                    }
                }
            }

            //点击开通vip/svip 60天
            1 -> {
                when (mTagPosition) {
                    0 -> {
                        //点击开通vip 60天
                        AppUtil.trackEvent(this, "click_60daysOptions_InVIPPage_MyPage_Male")
                    }

                    1 -> {
                        //svip tab 点击开通 svip 60天
                        AppUtil.trackEvent(this, "click_60daysOptions_InSVIPPage_MyPage_Male")
                    }
                }

            }

            //点击开通vip/svip 180天
            2 -> {
                when (mTagPosition) {
                    0 -> {
                        //点击开通vip 180天
                        AppUtil.trackEvent(this, "click_180daysOptions_InVIPPage_MyPage_Male")
                    }

                    1 -> {
                        //svip tab 点击开通 svip 180天
                        AppUtil.trackEvent(this, "click_180daysOptions_InSVIPPage_MyPage_Male")
                    }
                }
            }
        }
    }

}
