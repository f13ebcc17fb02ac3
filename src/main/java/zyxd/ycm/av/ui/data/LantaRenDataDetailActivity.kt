/*
 * Shows one day's room data for the date in the key_room_date extra. loadData clears the cursor,
 * resets the page, requests the day summary through showDayDetail and then the first page of gift
 * history. Load-more sends the saved cursor through fetchDayPage. Tapping a receiver or sender
 * avatar opens a page for that user id, and the back button closes the screen through
 * SingleClickListener.
 */
package zyxd.ycm.av.ui.data

import app.common.StringUtils
import app.common.ViewUtils
import com.jaltavel.baselibrary.bean.GiftHistoryDayPageReq
import com.jaltavel.baselibrary.bean.RoomDataDayInfoDetailRep
import app.helper.LayoutManagers
import app.media.DrawableHelper
import app.chat2.ActivityRouter
import yj.LantaRenDataDetailAdapter
import app.binding.LantaRenDataDetailBinding
import zyxd.ycm.av.R
import zyxd.ycm.basic.core.BaseVBMActivity

/**
 * Uses the same view model class as the summary screen and reads the date from its intent on every
 * load.
 */
class LantaRenDataDetailActivity : BaseVBMActivity<LantaRenDataDetailBinding, LantaRenDataViewModel>() {

    /**
     * Holds the gift-history rows; the page number at request time decides whether a response
     * replaces these rows or is appended to them.
     */
    private val adapter = LantaRenDataDetailAdapter()
    private var nextCursor: String? = null

    override fun createContentBinding() = LantaRenDataDetailBinding.inflate(layoutInflater)

    override fun getViewModelClass() = LantaRenDataViewModel::class.java

    override fun hasNavBar() = false

    override fun barForegroundColorIsBlack() = false

    override fun initViews() {
        super.initViews()
        val b = binding2

        ViewUtils.setStatusBarPadding(b.flTitleBg)

        // The listener ignores a second tap within its default 800 ms window before it finishes
        // this activity.
        b.ivBack?.let { back ->
            back.setOnClickListener(SingleClickListener(back, activity = this))
        }
        b.recyclerView.apply {
            layoutManager = LayoutManagers.linear(this@LantaRenDataDetailActivity)
            setOnRefreshListener { loadData() }
            placeholderView?.setOnPlaceholderListener { loadData() }
            setOnLoadMoreListener { fetchDayPage() }
            setup()
            adapter = this@LantaRenDataDetailActivity.adapter
        }

        // Add child click IDs for avatar and sender avatar
        adapter.addChildClickViewIds(R.id.avatarIv, R.id.senderAvatarIv)
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            when (view.id) {
                // The tapped row's receiverUserId is passed as a string anchorId; the sender
                // branch below does the same with senderUserId.
                R.id.avatarIv -> ActivityRouter.launchPageUrl(12, anchorId = item.receiverUserId.toString())
                R.id.senderAvatarIv -> ActivityRouter.launchPageUrl(12, anchorId = item.senderUserId.toString())
            }
        }


        // Set DIN bold font for all number TextViews
        DrawableHelper.setFont(
            b.tvTotalGiftNum, b.tvNormalNum, b.tvBackpackNum, b.tvSenderNum,
            b.tvDuration, b.tvWatching, b.tvSpeaking,
            fontAssetName = "DINCond-Bold.otf"
        )

        // Set title
        val roomDate = StringUtils.orEmpty(getIntent()?.getStringExtra("key_room_date"))
        // The title is the date followed by a fixed suffix; when the extra is missing, orEmpty
        // leaves only the suffix.
        b.tvRoomData.run { ViewUtils.setText(this, "$roomDate 房间数据") }

        // Load date-specific detail data + daily page data
        loadData()
    }

    private fun loadData() {
        // The page is reset and the cursor cleared before any request, so refresh and retry reload
        // page 1 and replace the list.
        binding2.recyclerView.resetPage()
        nextCursor = null
        val roomDate = StringUtils.orEmpty(getIntent()?.getStringExtra("key_room_date"))

        // Load day detail
        viewModel.queryDailyDayData(roomDate).observe(this) { result ->
            showDayDetail(result.data)
        }

        // Load daily page
        fetchDayPage()
    }

    private fun fetchDayPage() {
        val roomDate = StringUtils.orEmpty(getIntent()?.getStringExtra("key_room_date"))
        val page = binding2.recyclerView.page
        // Arguments are passed by position: the date, a page size of 20 and the current cursor,
        // which is null on the first page.
        val req = GiftHistoryDayPageReq(roomDate, 20, nextCursor)
        viewModel.queryDailyDayPageData(req).observe(this) { result ->
            val resultData = result.data
            nextCursor = resultData.nextCursor
            val records = resultData.records
            // A null records field leaves the list unchanged, but updateLoadState still runs so
            // the loading state ends.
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

    // 显示日期详情
    private fun showDayDetail(detail: RoomDataDayInfoDetailRep) {
        val b = binding2
        detail.activeData?.let { act ->
            val durationText = "${act.liveDuration / 60}min"
            b.tvDuration.run {
                ViewUtils.setText(
                    this,
                    StringUtils.highlight(durationText, arrayOf("min"), color = R.color.white, textSize = 14)
                )
            }
            b.tvWatching.run { ViewUtils.setText(this, act.watchCount) }
            b.tvSpeaking.run { ViewUtils.setText(this, act.speakerCount) }
        }

        detail.giftData?.let { gift ->
            b.tvTotalGiftNum.run { ViewUtils.setText(this, gift.totalGiftCoins) }
            b.tvNormalNum.run { ViewUtils.setText(this, gift.normalGiftCoins) }
            b.tvBackpackNum.run { ViewUtils.setText(this, gift.backpackGiftCoins) }
            b.tvSenderNum.run { ViewUtils.setText(this, gift.giftSenderCount) }
        }
    }

    override fun showError(message: String?) {
        val rv = binding2.recyclerView
        rv.placeholderView?.showError(message, true)
        // Shows the error with its message in the placeholder and ends loading by calling
        // finishLoading with its default argument.
        rv.finishLoading()
    }

    /**
     * An empty adapter after the merge shows the empty-state image, otherwise the placeholder is
     * hidden; hasMore decides whether load-more stays on.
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
