/*
 * Shows a summary screen for one room: four weekly totals at the top and a daily list that pages
 * by cursor. The pull-to-refresh action, the placeholder retry action and the first load all call
 * loadData. loadData clears the cursor, resets the page, requests the weekly data and then the
 * first daily page. Load-more calls fetchDailyPage, which sends the cursor saved from the last
 * response. Each response updates the adapter and then the empty placeholder and the loading
 * state.
 */
package zyxd.ycm.av.ui.data

import android.content.Intent
import android.os.Bundle
import app.common.StringUtils
import app.common.ViewUtils
import com.jaltavel.baselibrary.bean.DailyPageReq
import app.helper.LayoutManagers
import app.media.DrawableHelper
import yj.LantaRenDataAdapter
import app.binding.LantaRenDataBinding
import zyxd.ycm.av.R
import zyxd.ycm.basic.core.BaseVBMActivity

/**
 * Summary screen: weekly income and duration totals, plus a cursor-paged list of daily records.
 * Tapping a day opens LantaRenDataDetailActivity for that date.
 */
class LantaRenDataActivity : BaseVBMActivity<LantaRenDataBinding, LantaRenDataViewModel>() {

    private val adapter = LantaRenDataAdapter()
    /**
     * Null asks for the first page; each daily-page response replaces it with the server's
     * nextCursor, and loadData resets it to null.
     */
    private var nextCursor: String? = null

    override fun createContentBinding() = LantaRenDataBinding.inflate(layoutInflater)

    override fun getViewModelClass() = LantaRenDataViewModel::class.java

    override fun hasNavBar() = false

    override fun barForegroundColorIsBlack() = false

    override fun initViews() {
        super.initViews()
        val b = binding2

        ViewUtils.setStatusBarPadding(b.flTitleBg)

        b.ivBack?.setOnClickListener { finish() }

        b.recyclerView.apply {
            layoutManager = LayoutManagers.linear(this@LantaRenDataActivity)
            setOnRefreshListener { loadData() }
            setOnLoadMoreListener { fetchDailyPage() }
            placeholderView?.setOnPlaceholderListener { loadData() }
            setup()
            adapter = this@LantaRenDataActivity.adapter
        }

        // Set DIN Cond bold font for number TextViews
        DrawableHelper.setFont(
            b.tvThisWeekIncome, b.tvThisWeekDur, b.tvLastWeekIncome, b.tvLastWeekDur,
            fontAssetName = "DINCond-Bold.otf"
        )

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // The room id comes from this screen's own launch intent and falls back to 0 when
            // missing; it is passed on with the tapped day's statDate.
            val intent = getIntent()
            val roomId = intent?.getLongExtra("key_room_id", 0L) ?: 0L
            val bundle = Bundle().apply {
                putLong("key_room_id", roomId)
                putString("key_room_date", item.statDate)
            }
            startActivity(Intent(this@LantaRenDataActivity, LantaRenDataDetailActivity::class.java).putExtras(bundle))
        }

        // Kick off initial data loads
        loadData()
    }

    private fun loadData() {
        // The cursor and the recycler page are both reset before fetching, so a refresh starts
        // again from the first page and replaces the list.
        nextCursor = null
        val b = binding2
        b.recyclerView.resetPage()

        // Load weekly stats
        viewModel.queryRoomWeeklyData().observe(this) { result ->
            val data = result.data
            b.tvThisWeekIncome.run { ViewUtils.setText(this, data.thisWeekGiftCoins) }
            b.tvThisWeekDur.run {
                // The duration is divided by 60 and given a "min" suffix; highlight styles that
                // suffix in white at size 14.
                val text = "${data.thisWeekDuration / 60}min"
                ViewUtils.setText(
                    this,
                    StringUtils.highlight(
                        text, arrayOf("min"),
                        color = R.color.white,
                        textSize = 14
                    )
                )
            }
            b.tvLastWeekIncome.run { ViewUtils.setText(this, data.lastWeekGiftCoins) }
            b.tvLastWeekDur.run {
                val text = "${data.lastWeekDuration / 60}min"
                ViewUtils.setText(
                    this,
                    StringUtils.highlight(
                        text, arrayOf("min"),
                        color = R.color.white,
                        textSize = 14
                    )
                )
            }
        }

        // Load daily page
        fetchDailyPage()
    }

    private fun fetchDailyPage() {
        // The page number is read before the request is sent, so the response still knows whether
        // it answers page 1 (replace the list) or a later page (append).
        val page = binding2.recyclerView.page
        val req = DailyPageReq(pageSize = 20, cursor = nextCursor)
        viewModel.queryRoomDailyPageData(req).observe(this) { result ->
            val resultData = result.data
            nextCursor = resultData.nextCursor
            val records = resultData.records
            // When records is null the list is left as it is, but the load state below is still
            // updated so the spinner stops.
            if (records != null) {
                if (page == 1) {
                    adapter.setList(records)
                } else {
                    adapter.addData(records)
                }
            }
            updateLoadState(resultData.hasMore)
        }
    }

    /**
     * Shows the error in the placeholder and ends any refresh or load-more in progress with
     * finishLoading(false).
     */
    override fun showError(message: String?) {
        val rv = binding2.recyclerView
        rv.placeholderView?.showError(message, true)
        rv.finishLoading(false)
    }

    /**
     * Runs after the new records are merged: an empty adapter shows the empty-state image,
     * otherwise the placeholder is hidden; hasMore is passed on to finishLoading.
     */
    private fun updateLoadState(hasMore: Boolean) {
        val b = binding2
        if (adapter.data.isEmpty()) {
            b.recyclerView.placeholderView?.showEmpty(R.mipmap.laiyuecom_av_ic_voice_room_data_empty)
        } else {
            b.recyclerView.placeholderView?.hide()
        }
        b.recyclerView.finishLoading(hasMore)
    }
}
