/*
 * Shows a vertical list of banner entries for the current user, fetched through a HomePresenter,
 * with pull-to-refresh and an empty or no-network tip. initView attaches the presenter, sends the
 * first request and sets up the refresh layout. Network change events and the retry button send
 * the request again. Each successful response replaces the contents of bannerList, connects the
 * RecyclerView to the adapter once per view, and updates the tip through handlerNullView. The
 * refresh and load-more listeners share cpage, toltal, isRefresh and isNoMore, while showLoading
 * and hideLoading hide the tip and end the refresh animation.
 */
package zyxd.ycm.live.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BannerEnergyAdapter
import app.media.ActivityHolder
import app.media.ActivityUtils
import app.media.ConnectivityHelper
import app.media.DebugLog
import app.media.ToastUtil
import app.view.BannerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.bean.TLDCBannerBean
import com.jaltavel.baselibrary.bean.TLDCBannerList
import com.jaltavel.baselibrary.bean.TLDCBannerRequest
import event.NetChangeEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.HomePresenter
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.XRefreshFooter

class DynamicEnergyFragment : BaseFragment(), BannerView {

    private var isNoMore = false
    private var isRefresh = false
    /**
     * cpage and toltal are compared only by the load-more listener; pull-to-refresh resets cpage
     * to 1, and nothing here raises either value.
     */
    private var cpage = 1
    private var toltal = 1
    private var isFirst = true
    private var bannerList: MutableList<TLDCBannerBean> = mutableListOf()
    companion object {

        // Builds the fragment with the given cid stored under the "cid" argument key.
        fun newInstance(cid: Int): DynamicEnergyFragment{
            DebugLog.infoTagged("cshhhh", "11111")
            val fragment = DynamicEnergyFragment()
            val bundle = Bundle()
            bundle.putInt("cid", cid)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Built on first use by passing it the bannerList object; getbannerListSuccess refills that
     * same object in place and then calls notifyDataSetChanged.
     */
    private val adapter by lazy { BannerEnergyAdapter(bannerList) }
    private val presenter by lazy { HomePresenter() }
    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_fragment_dynamic_square
    }

    /**
     * The list is cleared before banner.g is added, so repeated responses replace the entries
     * rather than piling them up.
     */
    override fun getbannerListSuccess(banner: TLDCBannerList, position: Int) {
        DebugLog.flowError("正能量 BannerBean 数据--$banner")
        bannerList.clear()
        bannerList.addAll(banner.g)

        DebugLog.flowError("正能量 BannerBean 数据不为空--$bannerList--size= ${bannerList.size}")
        // The RecyclerView is wired to the adapter on the first success after each view is created;
        // later responses only refresh the adapter. A response after the view is gone only updates the list.
        val recycler = view?.findViewById<RecyclerView>(R.id.dynamicPersonaRecycler)
        if (recycler != null && recycler.adapter == null) {
            recycler.apply {
                isNestedScrollingEnabled = true
                adapter = this@DynamicEnergyFragment.adapter
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                setHasFixedSize(true)
            }
            isFirst = false
        }
        // The tip is updated before the adapter is notified; an empty response shows the
        // empty-energy tip with no retry button.
        handlerNullView(1)
        adapter.notifyDataSetChanged()
    }
    /**
     * a == 1 means a response has arrived; any other value means the network is down. In both
     * branches a non-empty list hides the tip, so entries already loaded stay visible when the
     * network drops. Every lookup goes through view?, so a call after the view is destroyed does
     * nothing.
     */
    private fun handlerNullView(a: Int) {
        if (a == 1) {//从请求异步回来时候
            if (bannerList.size <= 0) {
                DebugLog.d("正能量--拉取成功没有值")
                view?.findViewById<TextView>(R.id.nullTip)?.text =
                    ActivityUtils.getStringRes(com.laiyue.hu.R.string.dynamic_energy_null)

                view?.findViewById<ImageView>(R.id.nullIcon)
                    ?.setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_icon_null_common)

                view?.findViewById<LinearLayout>(R.id.nullLl)?.visibility =
                    View.VISIBLE

                view?.findViewById<TextView>(R.id.nullBtn)?.visibility =
                    View.GONE
            } else {
                view?.findViewById<LinearLayout>(R.id.nullLl)?.visibility =
                    View.GONE
            }
        } else {        //从网络监听状态时候  这里也没有请求 只有无网时候
            // Offline with nothing to show: the error tip gets a visible retry button wired to
            // onRetryClick, which checks connectivity again before requesting.
            if (bannerList.size <= 0) {
                DebugLog.flowError("动态广场--网络情况--无网--列表没数据= ${bannerList.size}")
                view?.findViewById<LinearLayout>(R.id.nullLl)?.visibility =
                    View.VISIBLE
                view?.findViewById<TextView>(R.id.nullTip)?.text =
                    ActivityUtils.getStringRes(com.laiyue.hu.R.string.error_null)
                view?.findViewById<ImageView>(R.id.nullIcon)
                    ?.setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_icon_null_home_empty)
                view?.findViewById<TextView>(R.id.nullBtn)?.visibility =
                    View.VISIBLE
                view?.findViewById<TextView>(R.id.nullBtn)?.text =
                    ActivityUtils.getStringRes(com.laiyue.hu.R.string.error_btn)
                view?.findViewById<TextView>(R.id.nullBtn)
                    ?.setOnClickListener { onRetryClick(it) }
            } else {
                view?.findViewById<LinearLayout>(R.id.nullLl)?.visibility =
                    View.GONE
            }
        }
    }
    override fun lazyLoad() {}

    /**
     * Attaching first means the presenter already holds this view when requestBanner calls
     * loadBanners. The offline check comes after the request, so a missing network shows the error
     * tip at once.
     */
    override fun initView() {
        presenter.attachView(this)
        requestBanner(0)
        initRefresh()
        if (!ConnectivityHelper.isNetworkConnected(ActivityHolder.getFragmentActivity())) {
            handlerNullView(0)
        }
    }

    /**
     * Only pull-to-refresh passes what == 1, and only that path goes through
     * ActivityUtils.canRunAction16(5000); an early return on either check sends no request at all.
     */
    private fun requestBanner(what: Int) {
        if (ActivityHolder.getApplication() == null) return

        if (what == 1) { //下拉刷新时限制请求频率
            if (!ActivityUtils.canRunAction16(5000)) {
                DebugLog.flowError("刷新太频繁")
                return
            }
        }
        presenter.loadBanners(
            TLDCBannerRequest(
                CacheData.mUserId, "com.laiyue.hu"
            )
        )
    }

    private fun initRefresh() {
        val footer = XRefreshFooter(context)
        footer.setNoMore(false)

        // Both !! operators throw if this runs before the view exists or if dynamicPersonaRefresh
        // is not found, so initRefresh has to run after the layout is inflated.
        view!!.findViewById<SmartRefreshLayout>(R.id.dynamicPersonaRefresh)!!.apply {
            //下拉刷新监听
            setOnRefreshListener { refreshLayout ->
                cpage = 1
                isRefresh = true
                requestBanner(1)
                // The refresh animation is closed after 1000 ms whether the request was sent or
                // throttled.
                refreshLayout.finishRefresh(1000)
            }
            //上拉加载监听
            setOnLoadMoreListener { refreshLayout ->
                refreshLayout.finishLoadMore(500)
                // Loading more sends no request: it closes the footer after 500 ms and only sets
                // the no-more state. Example: cpage 1 and toltal 1 give 1 <= 1, so the footer
                // stays in its normal state.
                isRefresh = false
                DebugLog.flowError("当前下拉的页码数:$cpage 总页码：$toltal")
                //是否到最后一页
                if (cpage <= toltal) {
                    footer.setNoMore(false)
                } else {
                    isNoMore = true
                    footer.setNoMore(true)
                    DebugLog.flowError("首页数据 没有更多了")
                }
            }
            footer.setNoMore(false)
            // Runs after both listeners are set, handing this layout and the fragment's context to
            // BusinessHelper.
            BusinessHelper.getSmartRefreshLayout(
                this,
                this@DynamicEnergyFragment.context
            )
        }
    }

    /**
     * Offline gives a toast; otherwise a normal request (what 0) is sent, which skips the
     * pull-to-refresh throttle.
     */
    private fun onRetryClick(v: View) {
        if (!ConnectivityHelper.isNetworkConnected(ActivityHolder.getFragmentActivity())) {
            ToastUtil.showMessage(ActivityUtils.getStringRes(com.laiyue.hu.R.string.no_network_toast))
        } else {
            requestBanner(0)
        }
    }

    /**
     * Delivered on the main thread, which the view changes below need. Regaining the network
     * requests again; losing it shows the no-network tip only when the list is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent2(event: NetChangeEvent) {
        DebugLog.flowError("动态广场--网络情况= ${event.isConnected()}")
        if (event.isConnected()) { // 无网切有网时候回调 及时刷新一次数据
            DebugLog.flowError("动态广场--网络情况--有网")
            requestBanner(0)
        } else {
            DebugLog.flowError("动态广场--网络情况--无网")
            handlerNullView(0)
        }
    }

    /**
     * Empty body, so this callback has no effect on this screen.
     */
    override fun uploadHeartFail() {
    }

    // While the banners load, the empty/error tip is taken away; the response shows it again if needed.
    override fun showLoading() {
        view?.findViewById<LinearLayout>(R.id.nullLl)?.visibility = View.GONE
    }

    /**
     * Ends any pull-to-refresh animation right away, ahead of the 1000 ms delay set in the refresh
     * listener.
     */
    override fun hideLoading() {
        view?.findViewById<SmartRefreshLayout>(R.id.dynamicPersonaRefresh)?.finishRefresh()
    }

    /**
     * Errors reach SettingUtil.dealWithError only while ActivityHolder returns a fragment
     * activity; otherwise they are dropped.
     */
    override fun showError(errorCode: Int, subCode: Int, msg: String) {
        if (ActivityHolder.getFragmentActivity() != null) {
            SettingUtil.dealWithError(errorCode, subCode, ActivityHolder.getFragmentActivity(), msg)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
