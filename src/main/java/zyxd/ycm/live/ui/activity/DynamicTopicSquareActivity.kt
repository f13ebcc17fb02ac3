/*
 * Shows a vertical list of topics loaded through TopicSquareRequest, with pull-to-refresh and a
 * shared placeholder for empty or offline states. onCreate calls initData before initView, so the
 * first request can start before the RecyclerView gets its adapter. The lazily built adapter wraps
 * mTopicList, which the request callback fills in place. Connectivity changes from BasePage's
 * onNetChange either request the list again or show the offline placeholder. showErrorView(1) is
 * used after a successful load, and 0 when there is no network.
 */
package zyxd.ycm.live.ui.activity

import app.request.TopicSquareRequest
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.TopicSquareAdapter
import app.media.ActivityUtils
import app.media.ConnectivityHelper
import app.media.Logger
import app.media.ToastUtil
import app.request.ApiRequests
import app.request.CallbackAdapter
import com.laiyue.hu.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.bean.TLDCTopicSquareData
import com.jaltavel.baselibrary.bean.TLDCTopicSquareList
import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT

/**
 * 话题广场
 */
class DynamicTopicSquareActivity : BasePage() {
    private val TAG = "话题广场列表页_"
    private var mTopicList: MutableList<TLDCTopicSquareData> = ArrayList()
    /**
     * The adapter keeps a reference to mTopicList, which is only cleared and refilled, never
     * reassigned, so notifyDataSetChanged sees new data.
     */
    private val mAdapter: TopicSquareAdapter by lazy { TopicSquareAdapter(mTopicList) }
    private fun initRefreshLayout() {
        BusinessHelper.getSmartRefreshLayout(findViewById(id.topicSquareRefresh), this)
        // A pull only starts a request when ActivityUtils.canRunAction16(5000) allows it;
        // otherwise it is just logged. finishRefresh(500) runs either way, so the spinner always
        // closes.
        findViewById<SmartRefreshLayout>(id.topicSquareRefresh).setOnRefreshListener({ refreshLayout ->
            if (ActivityUtils.canRunAction16(5000)) {
                Logger.flowError(TAG + "onRefresh")
                //刷新数据
                requestData()
            } else {
                Logger.info(TAG + "刷新太频繁")
            }
            //结束刷新
            refreshLayout.finishRefresh(500)
        })
    }

    private fun initTopicSquareRl() {
        val recyclerView = findViewById<RecyclerView>(id.topicSquareRl)
        recyclerView.isNestedScrollingEnabled = true
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.setHasFixedSize(true)
        // position indexes mTopicList directly, relying on the adapter and the list sharing the
        // same order.
        mAdapter.setOnItemClickListener { adapter, view, position -> //点击话题详情
            MFGT.gotoTopicDetailsAt(this, mTopicList[position]) //跳转话题详情页
        }
    }

    /**
     * 显示空布局
     */
    private fun showErrorView(state: Int) {
        // In both states, a list that already has items hides the placeholder. The state only
        // decides which empty content is shown.
        if (state == 1) {
            if (mTopicList.size <= 0) {
                //列表没数据时，显示title+空布局
                findViewById<LinearLayout>(id.nullLl)?.visibility = View.VISIBLE
                findViewById<TextView>(id.nullTip)?.text = ActivityUtils.getStringRes(R.string.topic_square_null)
                findViewById<ImageView>(id.nullIcon)?.setImageResource(R.mipmap.laiyuecom_lib_icon_null_common)
                findViewById<TextView>(id.nullBtn)?.visibility = View.GONE
            } else {
                //列表有数据时，显示列表数据
                findViewById<LinearLayout>(id.nullLl)?.visibility = View.GONE
            }
        } else {
            if (mTopicList.size <= 0) {
                Logger.info(TAG + "网络情况--无网--列表没数据= " + mTopicList.size)
                //列表没数据时，显示title+空布局
                findViewById<LinearLayout>(id.nullLl)?.visibility = View.VISIBLE
                findViewById<TextView>(id.nullTip)?.text = getString(R.string.error_null)
                findViewById<ImageView>(id.nullIcon)?.setImageResource(R.mipmap.laiyuecom_lib_icon_null_chat_friend)
                findViewById<TextView>(id.nullBtn)?.visibility = View.VISIBLE
                findViewById<TextView>(id.nullBtn)?.text = getString(R.string.error_btn)
                // The retry button only shows a toast while still offline. Reloading once the
                // network returns comes from onNetChange.
                findViewById<TextView>(id.nullBtn)?.setOnClickListener {
                    Logger.info(TAG + "点击重试")
                    if (!ConnectivityHelper.isNetworkConnected(this)) {
                        ToastUtil.showMessage(getString(R.string.no_network_toast))
                    }
                }
            } else {
                //列表有数据时，显示列表数据
                findViewById<LinearLayout>(id.nullLl)?.visibility = View.GONE
            }
        }
    }

    fun initData() {
        if (!ConnectivityHelper.isNetworkConnected(this)) {
            showErrorView(0)
        } else {
            //查询话题列表
            requestData()
        }
    }

    override fun onNetChange(isConnect: Boolean) {
        Logger.info(TAG + "网络情况= " + isConnect)
        if (isConnect) {
            Logger.info(TAG + "网络情况--有网= " + isConnect)
            //拉取远程话题列表
            requestData()
        } else {
            Logger.info(TAG + "网络情况--无网= " + isConnect)
            showErrorView(0)
        }
    }

    private fun requestData() {
        TopicSquareRequest.requestTopicList(0, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, message: String?, code: Int, extra: Int) {
                super.onSuccess(data, message, code, extra)
                Logger.info(TAG + "数据请求成功= " + data)
                val mTopicSquareList = data as TLDCTopicSquareList
                val list = mTopicSquareList.a
                // A null or empty response keeps the previous topics. A refresh that returns
                // nothing leaves the old list on screen and the placeholder hidden.
                if (list != null && list.isNotEmpty()) {
                    mTopicList.clear()
                    mTopicList.addAll(list)
                }
                // The placeholder is updated before the adapter is notified. With the list still
                // empty, this shows the "no topics" layout without a retry button.
                showErrorView(1)
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    fun initView() {
        //头部初始化
        AppUtil.initBackView(this, "话题广场", 0, false, null)
        //初始化列表
        initTopicSquareRl()
        //初始化下拉刷新
        initRefreshLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.laiyuecom_activity_topic_square)
        initData()
        initView()
    }
}
