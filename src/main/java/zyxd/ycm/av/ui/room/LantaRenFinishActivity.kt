/*
 * Shows the end-of-room summary screen. When the intent carries a TLDCRoomFinishRep under
 * "key_bundle_data", the stats layout shows duration, user, message and gift figures plus a
 * top-contributor list. Otherwise a fallback layout offers a link to other rooms. initViews first
 * sets up the list, fonts and click handlers, then calls initData to fill the views, so the
 * adapter is attached before any rows arrive.
 */
package zyxd.ycm.av.ui.room

import app.binding.LantaRenFinishBinding
import app.chat2.ActivityRouter
import app.media.DrawableHelper
import app.media.TimeUtils
import app.room.ui.TopContributorAdapter
import app.common.gone
import app.common.ViewUtils
import app.ext.setTextSafe
import app.common.singleClick
import app.common.visible
import com.jaltavel.baselibrary.bean.TLDCRoomFinishRep
import zyxd.ycm.av.R
import zyxd.ycm.basic.core.BaseVBActivity

class LantaRenFinishActivity : BaseVBActivity<LantaRenFinishBinding>() {

    override fun createViewBinding(): LantaRenFinishBinding {
        return LantaRenFinishBinding.inflate(layoutInflater)
    }

    override fun barForegroundColorIsBlack(): Boolean = false

    /**
     * Created with the activity, attached to the contribution list in initViews and filled once in
     * initData.
     */
    private val adapter = TopContributorAdapter()

    override fun initViews() {
        ViewUtils.adjustStatusBar(binding.stateBar)
        binding.finishIv?.setOnClickListener {
            finish()
        }
        // The list is static: refresh and load-more are off, and all rows are supplied at once by
        // initData.
        binding.finishLayout1.contributionListView.apply {
            setIsEnableRefresh(false)
            setIsEnableLoadMore(false)
            setup()
            setAdapter(this@LantaRenFinishActivity.adapter)
        }
        DrawableHelper.setFont(
            *arrayOf(
                binding.finishLayout1.durationTv,
                binding.finishLayout1.totalUserCountTv,
                binding.finishLayout1.messageCountTv,
                binding.finishLayout1.giftAmountTv
            ),
            fontAssetName = "DINCond-Bold.otf"
        )
        // Opens router page 118 and then closes this screen.
        binding.finishLayout2.otherRoomTv.singleClick {
            ActivityRouter.launchPageUrl(118)
            finish()
        }
        initData()
    }

    private fun initData() {
        @Suppress("DEPRECATION")
        val reqdata: TLDCRoomFinishRep? = intent?.getParcelableExtra("key_bundle_data")
        if (reqdata != null) {
            binding.finishLayout1.root.visible()
            binding.finishLayout2.root.gone()
            val statsBinding = binding.finishLayout1
            // If stats is null, the four text views keep their layout defaults.
            reqdata.stats?.let { stats ->
                val formatDuration = TimeUtils.formatDuration(stats.durationSeconds)
                statsBinding.durationTv.setTextSafe(formatDuration)
                statsBinding.totalUserCountTv.setTextSafe(stats.totalUserCount)
                statsBinding.messageCountTv.setTextSafe(stats.messageCount)
                statsBinding.giftAmountTv.setTextSafe(stats.giftAmount)
            }
            // Contributors whose value is 0 are dropped; a null or fully filtered list shows the
            // empty placeholder instead of rows.
            val reqList = reqdata.topContributors?.filter { it.contributionValue != 0 }
            if (reqList.isNullOrEmpty()) {
                statsBinding.contributionListView.placeholderView?.showEmpty(
                    R.mipmap.laiyuecom_av_room_empty,
                    "没有数据哦"
                )
            } else {
                adapter.setList(reqList)
            }
        } else {
            // Without finish data, only the fallback layout is shown.
            binding.finishLayout1.root.gone()
            binding.finishLayout2.root.visible()
        }
    }
}
