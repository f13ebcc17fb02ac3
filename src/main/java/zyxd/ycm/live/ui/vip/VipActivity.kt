package zyxd.ycm.live.ui.vip

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.adapter.PagerFragmentAdapter
import app.home.PayDispatcher
import app.home.VipCenterManager
import app.media.ImageLoader
import app.media.ScreenUtils
import app.request.ApiRequests
import app.request.CallbackAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.jaltavel.baselibrary.bean.TLDCVipBean
import com.jaltavel.baselibrary.utils.http.CallbackObjectStrIntInt
import com.jaltavel.baselibrary.utils.http.XRequestBack
import com.laiyue.hu.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.HomeInit

/**
 * VIP / SVIP purchase page: one VipFragment per tier (packages and privileges from vipGet), the
 * pay-type choice and the open button. key_vip_index picks the first tab (0 VIP, otherwise SVIP).
 * Membership only changes when the server confirms the order; the page then reloads the user info.
 */
class VipActivity : BaseActivity(), VipFragment.OnPackageClickListener {

    /** 11 WeChat, 15 Alipay, as PayDispatcher takes them. */
    private var payType = 11
    private val fragments = ArrayList<VipFragment>()
    private var vipBean: TLDCVipBean? = null
    private lateinit var pager: ViewPager2

    override fun attachLayoutRes(): Int = R.layout.laiyuecom_activity_vip

    override fun initData() {
        PayDispatcher.resetPayCounter()
    }

    override fun initView() {
        findViewById<View>(R.id.vipBack).setOnClickListener { finish() }
        // A page the system recreated already holds the tabs it restored (the pager's adapter tags
        // them "f" + position); those are the ones shown, so the page keeps them and is their listener again.
        val restored = { i: Int -> (supportFragmentManager.findFragmentByTag("f$i") as? VipFragment)?.also { it.listener = this } }
        fragments.add(restored(0) ?: VipFragment.newInstance(false, this) as VipFragment)
        fragments.add(restored(1) ?: VipFragment.newInstance(true, this) as VipFragment)
        pager = findViewById(R.id.vipViewPager)
        pager.adapter = PagerFragmentAdapter(this, fragments.toList<Fragment>())
        TabLayoutMediator(findViewById<TabLayout>(R.id.vipTabLayout), pager) { tab, position ->
            tab.text = if (position == 0) "VIP" else "SVIP"
        }.attach()
        pager.setCurrentItem(if (intent.getIntExtra("key_vip_index", 1) == 0) 0 else 1, false)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                vipBean?.let { fragments[position].bindBean(it) }
                showHead()
                onPackageChanged()
            }
        })
        findViewById<View>(R.id.vipPayWx).setOnClickListener { selectPayType(11) }
        findViewById<View>(R.id.vipPayAli).setOnClickListener { selectPayType(15) }
        findViewById<View>(R.id.vipOpenBtn).setOnClickListener { openVip() }
        selectPayType(payType)
        showHead()
    }

    override fun start() {
        ApiRequests.fetchVipInfo(CallbackAdapter(CallbackObjectStrIntInt { data, msg, _, _ ->
            if (data == null) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                return@CallbackObjectStrIntInt
            }
            val gson = Gson()
            val bean = gson.fromJson(gson.toJson(data), TLDCVipBean::class.java)
            vipBean = bean
            fragments.forEach { it.bindBean(bean) }
            onPackageChanged()
        }))
    }

    override fun onResume() {
        super.onResume()
        // Checks the result of an H5 payment started from this page.
        PayDispatcher.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        PayDispatcher.clearPayState()
    }

    private fun selectPayType(type: Int) {
        payType = type
        findViewById<ImageView>(R.id.vipPayWxCheck).setImageResource(checkIcon(type == 11))
        findViewById<ImageView>(R.id.vipPayAliCheck).setImageResource(checkIcon(type == 15))
    }

    private fun checkIcon(checked: Boolean): Int =
        if (checked) android.R.drawable.checkbox_on_background else android.R.drawable.checkbox_off_background

    private fun showHead() {
        val sVip = pager.currentItem == 1
        ImageLoader.loadUrlCircle(findViewById(R.id.vipHeadAvatar), CacheData.mAvatar)
        findViewById<TextView>(R.id.vipHeadNick).text = CacheData.mNick
        val opened = if (sVip) CacheData.isSVip else CacheData.isVip
        val expire = if (sVip) CacheData.svipExpirationTime else CacheData.vipExpirationTime
        findViewById<TextView>(R.id.vipHeadState).text = when {
            opened -> "有效期至  " + ScreenUtils.formatDate(expire)
            else -> "尚未开通" + if (sVip) "SVIP" else "VIP"
        }
    }

    /** The equity rows only show what the tier gives; the chosen row's description is shown. */
    override fun onPackageSelected(position: Int) {
        val equity = fragments[pager.currentItem].getEquityList().getOrNull(position) ?: return
        Toast.makeText(this, equity.b + "：" + equity.c, Toast.LENGTH_SHORT).show()
    }

    override fun onPackageChanged() {
        val price = fragments[pager.currentItem].getSelectedPrice()
        val sVip = pager.currentItem == 1
        val opened = if (sVip) CacheData.isSVip else CacheData.isVip
        findViewById<TextView>(R.id.vipOpenBtn).text = when {
            price == null -> if (opened) "立即续费" else "立即开通"
            else -> "¥" + price.c + (if (opened) " 立即续费" else " 立即开通")
        }
    }

    private fun openVip() {
        val price = fragments[pager.currentItem].getSelectedPrice()
        if (price == null) {
            Toast.makeText(this, "请选择套餐", Toast.LENGTH_SHORT).show()
            return
        }
        PayDispatcher.startPayDefault(this, price.a, payType) { state ->
            if (state == 1) {
                CacheData.isRechargeVipSuccess = true
                HomeInit.getInstance().updateHomeConfig(object : XRequestBack() {
                    override fun onSuccess(result: Any?, msg: String?, code: Int, tag: Int) {
                        super.onSuccess(result, msg, code, tag)
                        VipCenterManager().showOpenSuccessDialog(this@VipActivity)
                        showHead()
                        onPackageChanged()
                    }
                })
            }
        }
    }
}
