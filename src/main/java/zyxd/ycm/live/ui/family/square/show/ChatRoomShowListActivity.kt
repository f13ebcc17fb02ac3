/*
 * Shows a schedule of shows as a list grouped under day headers, with a top bar whose back action
 * closes the screen and a button that opens the show submission screen. initViews sets up the
 * recycler view and its placeholder. Pull-to-refresh, placeholder retry and every onResume all go
 * through refreshData, which starts the refresh indicator and then rebuilds the list in loadData.
 * loadData fills the shared adapter, then either hides the placeholder or switches it to empty,
 * and ends the loading state.
 */
package zyxd.ycm.live.ui.family.square.show

import adapter.ShowAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import app.callback.BackCallback
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.ShowReservationTitle
import com.jaltavel.baselibrary.bean.TLDCRoomInfoRsp
import com.jaltavel.baselibrary.view.round.RoundTextView
import com.jaltavel.baselibrary.widget.IRecyclerView
import pe.ItemDivider
import app.common.ViewUtils
import app.chat2.ActivityRouter
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

class ChatRoomShowListActivity : BaseSimpleActivity() {
    /**
     * One adapter instance is shared: initViews attaches it to the recycler view and loadData
     * replaces its contents on each refresh.
     */
    private val adapter = ShowAdapter()

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_chat_room_show_list
    }

    override fun initViews() {
        // 初始化顶部导航
        val rightMenuView = LayoutInflater.from(this)
            .inflate(com.laiyue.hu.R.layout.laiyuecom_view_chat_show_list_right, null)
        // The inflated right-side menu view is handed to the top bar, and the lambda receives
        // every back event from it.
        BusinessHelper.initBackView(
            this@ChatRoomShowListActivity,
            "节目单",
            rightMenuView
        ) { event ->
            handleTopBack(
                this@ChatRoomShowListActivity,
                event
            )
        }

        val mRecyclerView = findViewById<IRecyclerView>(R.id.mIRecyclerView)
        mRecyclerView?.run {
            setBackgroundColor(getColor(com.laiyue.hu.R.color.white))
            // Load-more is off, so the refresh path is the only way the list gets filled.
            setIsEnableLoadMore(false)
            setItemDivider(ItemDivider(paddingStart = ViewUtils.dp(10), paddingEnd = ViewUtils.dp(10)))

            // The placeholder shows loading until loadData hides it or switches it to empty.
            // Tapping it retries through the same refresh path as pull-to-refresh.
            getPlaceholderView()?.showLoading()
            getPlaceholderView()?.setOnPlaceholderListener { retryLoad(this@ChatRoomShowListActivity) }

            autoRefresh()
            setOnRefreshListener { retryLoad(this@ChatRoomShowListActivity) }

            setAdapter(this@ChatRoomShowListActivity.adapter)
        }

        val showSubmit = findViewById<RoundTextView>(R.id.showSubmit)
        // Taps on the submit button are throttled by SingleClick to one per 800 ms for this view.
        showSubmit?.setOnClickListener(
            SingleClick(
                showSubmit,
                800L
            )
        )
    }

    /**
     * Drops repeat taps that come within intervalMs of the last accepted tap on target, using the
     * timestamp ViewUtils stores for that view; Checkable targets are never throttled. Example
     * with 800 ms: an accepted tap at 1000 and another at 1500 give 500 <= 800, so the second is
     * skipped. A tap at 1900 gives 900 and goes through.
     */
    class SingleClick(private val target: View, private val intervalMs: Long) : View.OnClickListener {
        override fun onClick(view: View) {
            val now = System.currentTimeMillis()
            val lastClickTime = ViewUtils.getLastClickTime(target)
            val skip = now - lastClickTime <= intervalMs && target !is Checkable
            if (!skip) {
                // The time is recorded before navigating, so a tap that fails below still counts
                // for throttling.
                ViewUtils.setLastClickTime(target, now)
                try {
                    // The cast throws for any target that is not a RoundTextView; the catch logs
                    // it and navigation does not happen.
                    target as RoundTextView
                    ActivityRouter.openSubmitShow()
                } catch (e: Throwable) {
                    LogUtils.e("singleClick", e, false)
                }
            }
        }
    }

    private fun retryLoad(activity: ChatRoomShowListActivity) {
        activity.refreshData()
    }

    private fun handleTopBack(activity: ChatRoomShowListActivity, event: BackCallback) {
        // Back events other than the top-view back are ignored.
        if (event == BackCallback.TOP_VIEW_BACK) {
            activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    private fun refreshData() {
        // The refresh indicator is started before the synchronous rebuild, and finishLoading at
        // the end of loadData stops it.
        findViewById<IRecyclerView>(R.id.mIRecyclerView)?.startRefresh()
        loadData()
    }

    /**
     * Builds a flat list that mixes ShowReservationTitle headers with TLDCRoomInfoRsp rows. The
     * sections are one header plus 2 rows, one header plus 2 rows, then one header plus 4 rows
     * (the same two rows added twice), 11 entries in all. Every section reuses the same two row
     * objects.
     */
    private fun loadData() {
        val newList = mutableListOf<Any>()
        newList.add(ShowReservationTitle("今天"))
        val arrayList = arrayListOf<TLDCRoomInfoRsp>()
        for (i in 1..2) {
            arrayList.add(
                TLDCRoomInfoRsp(
                    CacheData.mUserId,
                    1,
                    "family",
                    "1",
                    "1",
                    1,
                    "1",
                    "节目名称$i",
                    "1",
                    "1",
                    null,
                    null,
                    "",
                    false
                )
            )
        }
        newList.addAll(arrayList)

        newList.add(ShowReservationTitle("明天"))
        newList.addAll(arrayList)

        newList.add(ShowReservationTitle("后天"))
        newList.addAll(arrayList)
        newList.addAll(arrayList)
        // setList replaces the adapter data, so the emptiness check below reads the new list.
        adapter.setList(newList)
        val mRecyclerView = findViewById<IRecyclerView>(R.id.mIRecyclerView)
        mRecyclerView?.run {
            when (this@ChatRoomShowListActivity.adapter.data.isEmpty()) {
                true -> {
                    getPlaceholderView()?.run {
                        showEmpty()
                    }
                }
                false -> {
                    getPlaceholderView()?.hide()
                }
            }
            finishLoading()
        }
    }

}
