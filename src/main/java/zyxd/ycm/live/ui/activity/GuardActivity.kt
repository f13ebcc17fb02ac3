/*
 * Shows the current user's guard records as a paged list with pull-to-refresh and load-more.
 * initViews attaches this fragment to a RankPresenter, wires the refresh layout and RecyclerView,
 * then requests the page held in currentPage. The presenter answers through getGuardListSuccess,
 * which takes the page number and page count from the response and either replaces or extends
 * mGuardList. The adapter is built on that same list object, so the list is changed in place and
 * then notifyDataSetChanged is called.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.GuardianAdapter
import app.chat2.ChatUiHelper
import app.media.ActivityUtils
import app.media.Logger
import app.view.VisitorView

import com.laiyue.hu.R as AppR
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.TLDCCallRecordList
import com.jaltavel.baselibrary.bean.TLDCGuardRecordInfo
import com.jaltavel.baselibrary.bean.TLDCGuardRecordList
import com.jaltavel.baselibrary.bean.TLDCGuardRequest
import com.jaltavel.baselibrary.bean.TLDCVisiterList

import decoration.SpaceItemDecoration

import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.imlib.base.ChatInfo
import zyxd.ycm.live.mvp.presenter.RankPresenter
import zyxd.ycm.live.utils.BusinessHelper

/**
 * @Description 守护列表
 */
class GuardActivity : BaseSimpleFragment(), VisitorView {
    private val TAG = "守护列表："
    /**
     * Also the adapter's backing list; positions from adapter clicks index into it.
     */
    private var mGuardList = ArrayList<TLDCGuardRecordInfo>() //守护列表数据
    private var currentPage = 1 //当前页面从1开始

    /**
     * Overwritten by each response, so load-more uses the server's page count.
     */
    private var totalPage = 1 //总页数，用来判断是否需要加载更多
    private val mPresenter by lazy { RankPresenter() }
    private val mAdapter by lazy { GuardianAdapter(mGuardList) }

    override fun attachLayoutRes(): Int {
        return AppR.layout.laiyuecom_activity_guardian_layout
    }

    override fun initViews(view: View) {
        // Attached before the first request so the presenter has a view to call back.
        mPresenter.attachView(this)
        initViewListener()
        requestData()
    }

    /**
     * 初始化视图监听
     */
    private fun initViewListener() {

        // Starts hidden; load-more shows it once no further page exists.
        requireView().findViewById<TextView>(R.id.guardianNoMore).visibility = View.GONE

        //获取刷新加载view
        requireView().findViewById<SmartRefreshLayout>(R.id.guardianFresh).apply {
            //给刷新加载view赋予样式
            BusinessHelper.getSmartRefreshLayout(this, this@GuardActivity.context)
        }

        //给刷新加载view设置监听器
        requireView().findViewById<SmartRefreshLayout>(R.id.guardianFresh).apply {
            // Page is reset and data re-requested only when ActivityUtils.canRunAction1(5000)
            // returns true; the refresh indicator is finished after 1000 ms in every case.
            setOnRefreshListener { refreshLayout ->

                if (ActivityUtils.canRunAction1(5000)) {
                    Logger.infoTagged(TAG, "刷新中")
                    //重置页码为第一页
                    currentPage = 1
                    //再重新请求一次
                    requestData()
                }
                Logger.info("${TAG}刷新太频繁")
                //1秒后结束刷新
                refreshLayout.finishRefresh(1000)
            }

            //加载监听器，这里我们需要判断是否还有下一页要加载
            setOnLoadMoreListener { refreshLayout ->
                Logger.infoTagged(TAG, "加载更多")
                //获取了总数，如果当前请求的页数不小于该总数就不再请求了
                refreshLayout.finishLoadMore(500)
                // With currentPage 2 and totalPage 3, page 3 is requested; at 3 of 3 the no-more
                // tip is shown and nothing is sent.
                if (currentPage < totalPage) {
                    //请求下一页数据
                    ++currentPage
                    requestData()
                } else {
                    requireView().findViewById<TextView>(R.id.guardianNoMore).visibility =
                        View.VISIBLE
                }
            }
        }

        //给recyclerView设置adapter
        requireView().findViewById<RecyclerView>(R.id.guardianRecycler).apply {
            isNestedScrollingEnabled = true
            adapter = mAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            //配置间距
            if (itemDecorationCount == 0) addItemDecoration(SpaceItemDecoration(0, 30))
            mAdapter.setOnItemChildClickListener { adapter, view, position ->
                Logger.infoTagged(TAG, "选中的用户")
                when (view.id) {
                    // Only clicks on the guardLayout child open a chat; other child ids are
                    // ignored.
                    AppR.id.guardLayout -> {
                        jumpToChatPage(position)
                    }
                }
            }
        }
    }

    /**
     * 跳转到聊天页面
     */
    private fun jumpToChatPage(position: Int) {
        val item = mGuardList[position] ?: return
        Logger.infoTagged(TAG, "进入聊天页：${item}")
        val info = ChatInfo()
        info.id = item.userId.toString()
        info.chatName = item.name
        info.type = 1
        // The chat is opened from the record's userId and icon alone.
        ChatUiHelper.openSingleChat(item.userId, item.icon)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(code: Int, subCode: Int, msg: String) {
    }

    override fun getvisiterListSuccess(rankList: TLDCVisiterList) {
    }

    override fun getGuardListSuccess(guardRecordList: TLDCGuardRecordList) {
        Logger.infoTagged(TAG, "请求列表成功--" + guardRecordList.a)
        //如果该列表为空，则展示空置图片
        if (guardRecordList.a.size <= 0) {
            // The empty-state text depends on CacheData.mSex: 0 gets one string, any other value
            // the other.
            requireView().findViewById<TextView>(R.id.nullTip).text = if (CacheData.mSex == 0) {
                ActivityUtils.getStringRes(AppR.string.guard_me_null)
            } else ActivityUtils.getStringRes(AppR.string.me_guard_null)
            requireView().findViewById<ImageView>(R.id.nullIcon)
                .setImageResource(AppR.mipmap.laiyuecom_lib_icon_null_chat_love_me)

            requireView().findViewById<LinearLayout>(R.id.nullLl).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.nullLl).visibility = View.GONE
        }

        // Response field c is the page count and b the page just returned.
        totalPage = guardRecordList.c
        currentPage = guardRecordList.b
        // Page 1 replaces the list so a refresh doesn't duplicate rows; e.g. b = 2 appends after
        // page 1.
        if (currentPage == 1) {
            requireView().findViewById<TextView>(R.id.guardianNoMore).visibility = View.GONE
            mGuardList.clear()
            mGuardList.addAll(guardRecordList.a)
        } else {
            mGuardList.addAll(guardRecordList.a)
        }

        // Rebinds every row, since rows may have been cleared as well as appended.
        mAdapter.notifyDataSetChanged()
    }

    override fun getCallRecordListSuccess(callRecordList: TLDCCallRecordList) {
    }

    /**
     * Sends whatever currentPage holds, so callers set the page before calling.
     */
    fun requestData() {
        //请求当前用户的守护列表
        mPresenter.requestGuardList(TLDCGuardRequest(CacheData.mUserId, currentPage))
    }
}
