/*
 * Runs a two-tab VIP/SVIP purchase screen: a ViewPager2 with two fragments tied to a TabLayout, a
 * grid of price options, a WeChat or Alipay choice, and an open button that starts payment. Each
 * fetch of goods for the current tab refills goodList, picks the preselected item, and rewires the
 * price grid and the open button. A page change sets mTagPosition and fetches again. Payment uses
 * payType, mPosition and goodListInfo. A successful payment refreshes home config and rewires the
 * views. PayDispatcher state is reset in onCreate, forwarded in onResume and cleared in onDestroy.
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

import app.home.PayDispatcher
import app.home.VipCenterManager
import app.home.WeChatPayPoller

import app.media.ActivityUtils
import app.media.DebugLog

import decoration.SpaceItemDecoration

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.fragment.SVipTagFragment
import zyxd.ycm.live.ui.fragment.VipTagFragment
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.HomeInit
import zyxd.ycm.live.utils.MFGT

/**
 * 个人主页 VIP 会员中心
 */
class VipMemberCenterPersonActivity : BaseActivity() {
    private val TAG = "个人主页会员中心："
    /**
     * Read by openVipClick: 1 starts a WeChat order, 2 an Alipay order. Starting at 1 makes WeChat
     * the default.
     */
    private var payType = 1
    /**
     * Index into goodList that is passed to getOrderId. The default of 2 holds only until
     * forGoodsListGetPosition finds a flagged item or the user taps a price.
     */
    private var mPosition = 2 // 支付价格选中的第几个(默认第三个)
    /**
     * Backing list of the price adapter. It is cleared and refilled in place, so the adapter keeps
     * the same list.
     */
    private val goodList = ArrayList<TLDCGoodsInfo>()
    /**
     * Last recharge response. getOrderId reads it together with mPosition.
     */
    private var goodListInfo: TLDCRechargeInfo? = null
    /**
     * Order matters: index 0 is the VIP fragment and index 1 the SVIP fragment, matching the tab
     * texts and the casts in onPageSelected.
     */
    private val mFragments: MutableList<Fragment> = ArrayList()
    private var mAdapter: PagerFragmentAdapter? = null
    /**
     * Selects the goods type requested, the open-button text and the tracking event names. It
     * starts at 1 to match the pager's initial page.
     */
    private var mTagPosition = 1 // 特权位置，0 vip特权，1 svip特权

    /**
     * Lazy, so the adapter is built on first use and holds the goodList instance.
     */
    private val mVipOpenPriceAdapter: VipPriceAdapter by lazy {
        VipPriceAdapter(goodList)
    }

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_vip_member_center_person_layout
    }

    override fun start() {}

    /**
     * isRefresh is false here, so the first response does not re-run initVipMemberCenterView.
     */
    override fun initData() {
        requestVipRecharge(false)
    }

    override fun initView() {
        initTabLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resets the payment counter before any order can be started from this screen.
        PayDispatcher.resetPayCounter()
        // Runs after super.onCreate because it looks up views by id and casts their layout params.
        initBackView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (goodListInfo != null) {
            goodListInfo = null
        }
        // Pairs with resetPayCounter in onCreate so payment state does not outlive the screen.
        PayDispatcher.clearPayState()
    }

    override fun onResume() {
        super.onResume()
        PayDispatcher.onResume()
    }

    override fun onBackPressed() {
        // System back goes through the same confirm dialog as the title-bar back button.
        backLastActivity()
    }

    /**
     * 退出VIP特权页
     */
    private fun backLastActivity() {
        VipCenterManager().showBackVipDialog(this) { view ->
            DebugLog.info(TAG + "退出页面")
            // Runs only when the dialog invokes its callback. super here is the superclass's
            // onBackPressed, not this override, so it does not loop back into the dialog.
            super.onBackPressed()
            finish()
        }
    }

    /**
     * 遍历商品列表获取默认选中的值
     */
    private fun forGoodsListGetPosition(goodsInfoList: List<TLDCGoodsInfo>) {
        DebugLog.infoTagged(TAG, "遍历获取默认选中值-$goodsInfoList")
        // The last item flagged with i == 1 wins; for flags [0,1,1] mPosition becomes 2. With no
        // flagged item, mPosition keeps its previous value.
        val goodInfoSize = goodsInfoList.size
        for (position in 0 until goodInfoSize) {
            if (goodsInfoList[position].i == 1) {
                mPosition = position
            }
        }
    }

    /**
     * 初始化返回按钮
     */
    private fun initBackView() {
        ActivityUtils.setTransparentStatusBar(this)
        // 适配沉浸式布局
        val vipTopStatuesBar = findViewById<LinearLayout>(com.laiyue.hu.R.id.vip_center_top_statues_bar)

        // The spacer is set to the status bar height because the status bar is made transparent
        // above. The cast assumes the spacer sits in a LinearLayout.
        val params1 = vipTopStatuesBar.layoutParams as LinearLayout.LayoutParams
        params1.height = ActivityUtils.getStatusBarHeightCached(this)
        vipTopStatuesBar.layoutParams = params1

        AppUtil.initBackView(this, "VIP会员中心", 0, false, false, "#FFFFFF", "#2A2C2C") { _ ->
            backLastActivity()
        }
    }

    /**
     * 布局其余界面
     */
    private fun initOtherView() {
        val centerManager = VipCenterManager()
        // 开通会员文案
        when (mTagPosition) {
            // Tab 0 uses the VIP text (true) and tab 1 the SVIP text (false). Any other value
            // leaves the text unchanged.
            0 -> findViewById<TextView?>(R.id.open_vip_txt)?.text =  centerManager.getOpenVipDes(true)
            1 -> findViewById<TextView?>(R.id.open_vip_txt)?.text =  centerManager.getOpenVipDes(false)
        }
    }

    /**
     * 初始化TabLayout
     */
    private fun initTabLayout() {
        // The pager adapter must be set before TabLayoutMediator.attach, which throws if
        // ViewPager2 has no adapter.
        mFragmentListAdd()
        initVipMemberCenterView()
        // 支持绑定ViewPager2设置
        TabLayoutMediator(
            findViewById(R.id.vip_tab_layout),
            findViewById(R.id.vip_view_pager)
        ) { tab: TabLayout.Tab, position: Int ->
            DebugLog.infoTagged(TAG, "tab--TabLayoutMediator--$position")
            // Any position other than 0 is labelled SVIP. This matches the two fragments added in
            // mFragmentListAdd.
            if (position == 0) {
                tab.text = "VIP"
            } else {
                tab.text = "SVIP"
            }
        }.attach()
        findViewById<ViewPager2>(R.id.vip_view_pager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                DebugLog.infoTagged(TAG, "vp2--registerOnPageChangeCallback--$position")
                // The safe casts skip the call if the fragment at that index is not the expected
                // type.
                when (position) {
                    0 -> {
                        (mFragments[0] as? VipTagFragment)?.receiveFromActivity(position)
                    }
                    1 -> (mFragments[1] as? SVipTagFragment)?.setPosition(position)
                }
                // The tab position is stored before the request, so vipType and the open text
                // follow the new page. Passing true re-runs initVipMemberCenterView when the
                // response arrives.
                mTagPosition = position
                requestVipRecharge(true)
            }
        })
        // These listeners are wired once. The open button and price grid are rewired after every
        // fetch instead.
        vipAgreementClick()
        vipPriceRechargeWxClick()
        vipPriceRechargeAliClick()
    }

    /**
     * 初始化 Vip 会员中心界面
     */
    private fun initVipMemberCenterView() {
        DebugLog.infoTagged(TAG, "初始化 Vip---特权位置-$mTagPosition")
        initOtherView()
    }

    /**
     * 添加Fragment并设置ViewPager2适配器
     */
    private fun mFragmentListAdd() {
        mFragments.add(VipTagFragment.newInstance(0, "person"))
        mFragments.add(SVipTagFragment.createInstance(1, "person"))
        mAdapter = PagerFragmentAdapter(this, mFragments)
        findViewById<ViewPager2>(R.id.vip_view_pager).adapter = mAdapter
        // The screen opens on the SVIP page, consistent with mTagPosition starting at 1.
        findViewById<ViewPager2>(R.id.vip_view_pager).currentItem = 1
    }

    /**
     * 开通会员
     */
    private fun openVipClick() {
        DebugLog.infoTagged(TAG, "点击开通会员-" + goodList.size)
        // setOnClickListener replaces any earlier listener, so repeated calls after each fetch do
        // not stack. payType and mPosition are read at click time.
        findViewById<TextView>(R.id.open_vip_txt).setOnClickListener {
            when (payType) {
                1 -> saveWxOrder()
                2 -> saveAliPayOrder()
                else -> {}
            }
            // The open-button event is tracked for either pay type, after the order call.
            vipOpenButtonClickDot()
        }
    }

    /**
     * vip 价格列表适配器设置
     */
    private fun priceAdapterView() {
        findViewById<RecyclerView>(R.id.vip_price_rl).isNestedScrollingEnabled = true
        // Three columns per row.
        findViewById<RecyclerView>(R.id.vip_price_rl).layoutManager =
            GridLayoutManager(
                findViewById<RecyclerView>(R.id.vip_price_rl).context,
                3,
                GridLayoutManager.VERTICAL,
                false
            )
        findViewById<RecyclerView>(R.id.vip_price_rl).adapter = mVipOpenPriceAdapter
        findViewById<RecyclerView>(R.id.vip_price_rl).setHasFixedSize(true)
        // Guard needed because priceAdapterView runs after every fetch. Without it, each call
        // would add another 5dp spacing decoration.
        if (findViewById<RecyclerView>(R.id.vip_price_rl).itemDecorationCount == 0) {
            findViewById<RecyclerView>(R.id.vip_price_rl).addItemDecoration(
                SpaceItemDecoration(
                    AppUtil.dip2px(
                        findViewById<RecyclerView>(R.id.vip_price_rl).context,
                        5f
                    ), 0
                )
            )
        }
        //处理商品布局点击
        mVipOpenPriceAdapter.setOnItemChildClickListener { _, _, position -> //赋值
            mPosition = position
            DebugLog.infoTagged(TAG, "选中价格position- $position-mPosition- $mPosition")
            // Flags only the tapped item with i = 1 and clears the rest; tapping index 0 of three
            // gives [1,0,0]. A later forGoodsListGetPosition over the same list then finds this
            // choice again.
            val goodInfoSize = goodList.size
            for (index in 0 until goodInfoSize) {
                DebugLog.infoTagged(
                    TAG,
                    "更改设置-index-$index-position-$position-mPosition- $mPosition"
                )
                if (index == position) {
                    goodList[index].i = 1
                } else {
                    goodList[index].i = 0
                }
            }
            // 商品价格列表
            mVipOpenPriceAdapter.notifyDataSetChanged()
            // Price-option events are sent only when CacheData.mSex is 1.
            if (CacheData.mSex == 1) {
                vipPriceItemClickDot(position)
            }
        }
    }

    /**
     * 请求 VIP 充值商品
     */
    private fun requestVipRecharge(isRefresh: Boolean) {
        DebugLog.infoTagged(TAG, "requestVipRecharge--$mTagPosition")
        // Goods type 4 is requested for the VIP tab and 5 for any other tab.
        val vipType = if (mTagPosition == 0) 4 else 5
        WeChatPayPoller.requestWeChatPay({ obj: Any? ->
            goodListInfo = obj as TLDCRechargeInfo
            // Cleared first, so a response whose list is null leaves the grid empty rather than
            // showing the previous tab's prices.
            goodList.clear()
            val ress: List<TLDCGoodsInfo>? = if (goodListInfo != null) {
                goodListInfo!!.a
            } else {
                null
            }
            if (ress != null) {
                goodList.addAll(ress)
            }
            // 商品价格列表
            mVipOpenPriceAdapter.notifyDataSetChanged()

            DebugLog.infoTagged(TAG, "点击开通会员-$goodList")
            // The selection is fixed before the grid and the open button are wired. The button
            // listener then uses the mPosition chosen from the new list.
            forGoodsListGetPosition(goodList) // 遍历获取默认选中值
            priceAdapterView() // vip 价格列表适配器设置
            openVipClick() // VIP开通按钮点击
            // True only when called from a page change.
            if (isRefresh) {
                initVipMemberCenterView()
            }
        }, vipType)
    }

    /**
     * 支付宝分类型支付保存
     */
    private fun saveAliPayOrder() {
        val centerManager = VipCenterManager()
        DebugLog.infoTagged(TAG, "保存支付宝订单-用户-" + CacheData.mUserId + "-选中-" + mPosition)
        // The order id comes from the currently selected index within the last response.
        val orderId = centerManager.getOrderId(mPosition, goodListInfo)
        // The Alipay path passes 15 here, while the WeChat path passes 11. Both callbacks mark the
        // recharge as successful and refresh user info.
        PayDispatcher.startPayDefault(this, orderId, 15) {
            CacheData.isRechargeVipSuccess = true
            requestUserInfo()
        }
    }

    /**
     * 微信分类型支付保存
     */
    private fun saveWxOrder() {
        DebugLog.infoTagged(TAG, "保存微信订单-用户-" + CacheData.mUserId + "-选中-" + mPosition)
        val centerManager = VipCenterManager()
        val orderId = centerManager.getOrderId(mPosition, goodListInfo)
        // 保存并拉起微信
        PayDispatcher.startPayDefault(this, orderId, 11) {
            CacheData.isRechargeVipSuccess = true
            requestUserInfo()
        }
    }

    /**
     * VIP协议
     */
    private fun vipAgreementClick() {
        // Html.fromHtml applies the font color to the agreement title only. Tapping the text opens
        // web page 8 and records a tracking event.
        findViewById<TextView?>(R.id.vip_price_agree_txt)?.text = Html.fromHtml("点击按钮即同意<font color='#E1BB7C'>《“会员”服务协议》</font>")
        findViewById<TextView?>(R.id.vip_price_agree_txt)?.setOnClickListener { v: View? ->
            MFGT.gotoWebAgentActivity(
                this@VipMemberCenterPersonActivity,
                8
            )
            AppUtil.trackEvent(this@VipMemberCenterPersonActivity, "click_VIPServiceAgreement_InVIPBox_InHP")
        }
    }

    /**
     * 微信支付选中效果
     */
    private fun vipPriceRechargeWxClick() {
        // Selects WeChat by setting payType to 1 and swapping both icons to their checked and
        // unchecked images.
        findViewById<ImageView>(R.id.vip_price_recharge_wx).setOnClickListener { view: View? ->
            payType = 1
            findViewById<ImageView?>(R.id.vip_price_recharge_ali)?.setBackgroundResource(com.laiyue.hu.R.mipmap.laiyuecom_app_ali_uncheck_bg)
            findViewById<ImageView>(R.id.vip_price_recharge_wx).setBackgroundResource(com.laiyue.hu.R.mipmap.laiyuecom_app_bg_wx_check)
        }
    }

    /**
     * 支付宝支付选中效果
     */
    private fun vipPriceRechargeAliClick() {
        // Mirror of the WeChat handler: payType becomes 2 and the two icons swap images.
        findViewById<ImageView>(R.id.vip_price_recharge_ali).setOnClickListener { view: View? ->
            payType = 2
            findViewById<ImageView?>(R.id.vip_price_recharge_ali)?.setBackgroundResource(com.laiyue.hu.R.mipmap.laiyuecom_app_ali_check_bg)
            findViewById<ImageView>(R.id.vip_price_recharge_wx).setBackgroundResource(com.laiyue.hu.R.mipmap.laiyuecom_app_bg_wx_uncheck)
        }
    }

    /**
     * vip 支付定价价格列表项条目点击
     *
     * @param position 当前点击下标
     */
    private fun vipPriceItemClickDot(position: Int) {
        run {
            // Price positions 0 to 2 combined with tab 0 or 1 give six event names. Higher
            // positions or other tab values send nothing.
            when (position) {
                0 -> {
                    when (mTagPosition) {
                        0 -> AppUtil.trackEvent(
                            this@VipMemberCenterPersonActivity,
                            "click_30daysOptions_InVIPPage_HP_Male"
                        )
                        1 -> AppUtil.trackEvent(this@VipMemberCenterPersonActivity, "click_30daysOptions_InSVIPBox_InHP")
                    }
                }
                1 -> {
                    when (mTagPosition) {
                        0 -> AppUtil.trackEvent(
                            this@VipMemberCenterPersonActivity,
                            "click_60daysOptions_InVIPPage_HP_Male"
                        )
                        1 -> AppUtil.trackEvent(this@VipMemberCenterPersonActivity, "click_60daysOptions_InSVIPBox_InHP")
                    }
                }
                2 -> {
                    when (mTagPosition) {
                        0 -> AppUtil.trackEvent(
                            this@VipMemberCenterPersonActivity,
                            "click_180daysOptions_InVIPPage_HP_Male"
                        )
                        1 -> AppUtil.trackEvent(this@VipMemberCenterPersonActivity, "click_180daysOptions_InSVIPBox_InHP")
                    }
                }
            }
        }
    }

    /**
     * vip 微信、支付宝保存成功点击
     *
     * @param payType 当前支付类型
     */
    private fun vipAliClickOrWxClickDot(payType: Int) {
        run {
            // Here 0 logs the WeChat event and 1 the Alipay event, a different numbering from the
            // payType field's 1 and 2.
            when (payType) {
                0 -> AppUtil.trackEvent(
                    this@VipMemberCenterPersonActivity,
                    "click_Wechat_InVIPBox_InHP"
                )
                1 -> AppUtil.trackEvent(this@VipMemberCenterPersonActivity, "click_AliPay_InVIPBox_InHP")
            }
        }
    }

    /**
     * vip 点击开通按钮
     */
    private fun vipOpenButtonClickDot() {
        run {
            // Tab and CacheData.mSex choose one of four event names. mSex values other than 0 or 1
            // send nothing.
            when (mTagPosition) {
                0 -> {
                    when (CacheData.mSex) {
                        0 -> AppUtil.trackEvent(
                            this@VipMemberCenterPersonActivity,
                            "click_BecameVIPBT_InVIPPage_HP_Female"
                        )
                        1 -> AppUtil.trackEvent(
                            this@VipMemberCenterPersonActivity,
                            "click_BecameVIPBT_InVIPPage_HP_Male"
                        )
                    }
                }
                1 -> {
                    when (CacheData.mSex) {
                        0 -> AppUtil.trackEvent(
                            this@VipMemberCenterPersonActivity,
                            "click_BecameSVIPBT_InSVIPPage_HP_Female"
                        )
                        1 -> AppUtil.trackEvent(
                            this@VipMemberCenterPersonActivity,
                            "click_BecameSVIPBT_InSVIPPage_HP_Male"
                        )
                    }
                }
            }
        }
    }

    fun requestUserInfo() {
        // Does not fetch goods again. On success it shows the success dialog and rewires the views
        // from the current goodList, where the tapped item keeps its i == 1 flag.
        HomeInit.getInstance().updateHomeConfig(object : XRequestBack() {
            override fun onSuccess(obj: Any, msg: String, code: Int, requestCode: Int) {
                super.onSuccess(obj, msg, code, requestCode)
                VipCenterManager().showOpenSuccessDialog(this@VipMemberCenterPersonActivity)
                forGoodsListGetPosition(goodList) // 遍历获取默认选中值
                priceAdapterView() // vip 价格列表适配器设置
                openVipClick() // VIP开通按钮点击
                initVipMemberCenterView()
            }
        })
    }
}
