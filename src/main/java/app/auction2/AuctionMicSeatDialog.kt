/*
 * Shows a full-screen bottom dialog for bidding on a mic seat's auction. It fills the header with
 * the auctioned gift, relation, badge and the seat user's info from the TLDCMicSeatInfo, then
 * builds three bid options in a three-column grid. BidAdapter keeps the index of the chosen
 * option: onBidClick updates that index and the bid button reads it. Pressing bid dismisses the
 * dialog and passes the round id and the chosen increment to the hosting activity when it
 * implements AuctionListener. The bid button handler and the options are set up only when
 * auctionInfo is present.
 */
package app.auction2

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import adapter.BaseBindingAdapter
import dialog.BaseBottomDialog
import adapter.BindingHolder
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaltavel.baselibrary.bean.TLDCAuctionBidBean
import com.jaltavel.baselibrary.bean.TLDCMicSeatInfo
import app.binding.VoiceBidBinding
import databinding.VoiceBidItemBinding
import decoration.GridSpacingDecoration
import app.helper.LayoutManagers
import app.room.listener.AuctionListener
import app.media.ActivityUtils
import app.media.UiHelper
import app.common.Option
import app.common.highlight
import app.ext.ImageViewExt
import app.media.ImageLoader
import app.common.None
import app.common.Some
import app.common.ViewUtils
import zyxd.ycm.av.R

/**
 * 麦位拍卖出价弹窗
 */
class AuctionMicSeatDialog(
    private val activity: Activity,
    private val mData: TLDCMicSeatInfo,
) :
    BaseBottomDialog<VoiceBidBinding>(activity) {

    /**
     * One adapter instance lives as long as the dialog, and the selection is stored in the adapter
     * rather than in the rows, so it survives rebinding.
     */
    private val bidAdapter = BidAdapter()

    override fun onCreate() {
        super.onCreate()

        // 三列网格
        binding.mRecyclerView.run {
            // The decoration is given 3 columns to match the grid layout manager below; both
            // numbers must change together or the spacing stops lining up with the columns.
            addItemDecoration(
                GridSpacingDecoration(
                    3,
                    ViewUtils.dp(12),
                    0,
                    ViewUtils.dp(16),
                )
            )

            // Without an animator, the full-range notify on each selection rebinds the rows in
            // place instead of cross-fading every item.
            itemAnimator = null // 禁用默认动画

            layoutManager = LayoutManagers.grid(activity, 3)
            adapter = bidAdapter
        }

        // 关闭
        val closeView = binding.topLayout
        // The close tap is debounced: it counts only if more than 800 ms have passed since the
        // last accepted tap on this view, and a Checkable view always passes. For example, with
        // taps at 1000 ms and 1500 ms, the second is dropped because 500 is not over 800.
        if (closeView != null) {
            closeView.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ViewUtils.getLastClickTime(closeView) > 800 || (closeView is Checkable)) {
                    ViewUtils.setLastClickTime(closeView, currentTimeMillis)
                    try {
                        dismiss()
                    } catch (t: Throwable) {
                        // A failing dismiss is logged instead of being thrown out of the click
                        // handler.
                        LogUtils.e("singleClick", t, false)
                    }
                }
            }
        }

        val middleBinding = binding.includeMiddle

        // Both hint labels and their layouts are shown in the same color, but only the right hint
        // gets fixed text here.
        ViewUtils.show(middleBinding.leftHintTv)
        middleBinding.leftHintTv.setTextColor(ViewUtils.getColor(R.color.color_954949))
        ViewUtils.show(middleBinding.leftLayout)

        ViewUtils.show(middleBinding.rightHintTv)
        middleBinding.rightHintTv.setTextColor(ViewUtils.getColor(R.color.color_954949))
        ViewUtils.setText(middleBinding.rightHintTv, "当前拍卖价")
        ViewUtils.show(middleBinding.rightLayout)

        // Everything tied to the auction, including the bid handler and the bid options, is set up
        // only when auctionInfo is non-null.
        mData.auctionInfo?.let { auctionInfo ->

            // 设置拍的礼物信息
            val giftText = auctionInfo.giftName + "x" + auctionInfo.startingBidCount
            // The count is highlighted inside the gift label. For example, a starting count of 3
            // gives the gift name followed by x3, with the 3 colored.
            ViewUtils.setText(
                middleBinding.giftNameTv, giftText.highlight(
                    arrayOf(
                        auctionInfo.startingBidCount.toString()
                    ), color = R.color.color_FFFF00
                )
            )

            // 设置关系信息
            val relationText = auctionInfo.relationTypeName + "x" + auctionInfo.validDays + "天"
            // The day count is highlighted the same way. For example, validDays 7 colors 7天 in the
            // relation label.
            ViewUtils.setText(
                middleBinding.relationTv, relationText.highlight(
                    arrayOf(
                        auctionInfo.validDays.toString() + "天"
                    ), color = R.color.color_FFFF00
                )
            )

            // Icon fields go through ActivityUtils.resolveUrl before loading, both here and for the bid
            // list icons.
            ImageLoader.loadUrl(
                middleBinding.relationIv,
                ActivityUtils.resolveUrl(auctionInfo.relationTypeIcon)
            )
            ViewUtils.setText(middleBinding.relationTagTv, auctionInfo.relationTypeName)

            // 关系徽章图标
            val badgeUrl = ActivityUtils.resolveUrl(auctionInfo.relationTypeBadgeIcon)
            UiHelper.loadImageInto(
                binding.relationNameUrlIv,
                badgeUrl,
                14f
            )

            // The gift icon URL is resolved again below for the bid rows, so the header and the
            // list show the same image.
            ImageLoader.loadUrl(middleBinding.giftIv, ActivityUtils.resolveUrl(auctionInfo.giftIcon))

            // 出价按钮
            val bidView = binding.bidButton
            if (bidView != null) {
                bidView.setOnClickListener {
                    val currentTimeMillis = System.currentTimeMillis()
                    // This uses the same 800 ms debounce as the close button.
                    if (currentTimeMillis - ViewUtils.getLastClickTime(bidView) > 800 || (bidView is Checkable)) {
                        ViewUtils.setLastClickTime(bidView, currentTimeMillis)
                        try {
                            // The dialog is dismissed before the selection is read. The adapter
                            // object still holds its list, so the read that follows does not
                            // depend on the dialog being shown.
                            dismiss()

                            // The host receives the increment (1, 5 or 10) rather than the total,
                            // together with the auction's roundId. Nothing is sent when the
                            // activity is not an AuctionListener.
                            bidAdapter.getSelectedGiftAdd().let { giftAdd ->
                                getBidDialogHost()?.onBidUpdate(auctionInfo.roundId, giftAdd)
                            }
                        } catch (t: Throwable) {
                            LogUtils.e("singleClick", t, false)
                        }
                    }
                }
            }

            // 构建出价列表数据
            val baseCount = auctionInfo.startingBidCount

            val baseGiftValue = auctionInfo.giftPrice

            // 有出价记录时以最高出价数量为基数，否则以起拍数量为基数
            val topBids = auctionInfo.topBids
            // Only the first topBids entry is used as the base. A null or empty topBids falls back
            // to baseCount.
            val bid = topBids?.getOrNull(0)

            val highestBidCount = if (bid != null) {
                bid.bidCount
            } else {
                baseCount
            }

            // The three options add 1, 5 and 10 to the base, and each carries the unit gift price.
            // For example, a top bid of 20 at price 10 gives totals of 21, 25 and 30, shown as
            // 210, 250 and 300.
            val bidList = mutableListOf<TLDCAuctionBidBean>()

            val giftIcon = ActivityUtils.resolveUrl(auctionInfo.giftIcon)

            bidList.add(
                TLDCAuctionBidBean(
                    giftNum = highestBidCount + 1,
                    giftAdd = 1,
                    giftIcon = giftIcon,
                    price = baseGiftValue
                )
            )
            bidList.add(
                TLDCAuctionBidBean(
                    giftNum = highestBidCount + 5,
                    giftAdd = 5,
                    giftIcon = giftIcon,
                    price = baseGiftValue
                )
            )
            bidList.add(
                TLDCAuctionBidBean(
                    giftNum = highestBidCount + 10,
                    giftAdd = 10,
                    giftIcon = giftIcon,
                    price = baseGiftValue
                )
            )

            // The first option starts out selected because selectedPosition begins at 0.
            bidAdapter.setList(bidList)
        }

        // 用户信息
        mData.userInfo?.let { userInfo ->
            ImageViewExt.loadAvatar(middleBinding.chatAvatarIv, userInfo.avatarUrl,
                borderWidth = ViewUtils.dp(1),  // 边框宽度
                borderColor = ViewUtils.getColor(R.color.color_FF5757)   // 边框颜色
            )
            middleBinding.nicknameTv.setTextColor(ViewUtils.getColor(R.color.color_7B4A4A))
            ViewUtils.setText(middleBinding.nicknameTv, userInfo.userName)
        }

        // 点击事件
        bidAdapter.setOnItemClickListener { adapter, view, position ->
            onBidClick(adapter, view, position)
        }
    }

    private fun onBidClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The adapter and view arguments are ignored; the position alone sets the selection.
        bidAdapter.setSelectedPosition(position)
        // Every row is rebound, so the previously selected row loses its highlight and the new one
        // gains it.
        bidAdapter.notifyItemRangeChanged(0, bidAdapter.itemCount)
    }

    private fun getBidDialogHost(): AuctionListener? {
        // This returns null when the activity does not implement AuctionListener, which makes the
        // bid callback a no-op.
        return activity as? AuctionListener
    }

    override fun isFullScreen(): Boolean = true

    override fun createBinding(): VoiceBidBinding {
        return VoiceBidBinding.inflate(layoutInflater)
    }

    /**
     * 拍卖出价选项适配器
     */
    inner class BidAdapter : BaseBindingAdapter<TLDCAuctionBidBean, VoiceBidItemBinding>() {

        /**
         * This is an index into data for the chosen option. It starts at 0, so the first option is
         * selected before any tap.
         */
        private var selectedPosition = 0

        fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }

        fun getSelectedGiftAdd(): Int {
            // This returns the chosen option's increment, not its total gift count.
            return data[selectedPosition].giftAdd
        }

        override fun onCreateBinding(
            layoutInflater: LayoutInflater,
            parent: ViewGroup
        ): VoiceBidItemBinding {
            return VoiceBidItemBinding.inflate(layoutInflater, parent, false)
        }

        override fun convert(
            holder: BindingHolder<VoiceBidItemBinding>,
            item: TLDCAuctionBidBean
        ) {
            val binding = holder.binding

            ImageLoader.loadUrl(binding.giftIcon, item.giftIcon)
            ImageLoader.loadUrl(binding.giftIconSmall, item.giftIcon)
            ViewUtils.setText(binding.addAmount, "+" + item.giftAdd)
            ViewUtils.setText(binding.totalCount, "共" + item.giftNum)
            // The total cost is the unit price times the total count. For example, 10 × 21 = 210.
            ViewUtils.setText(binding.totalPrice, item.price * item.giftNum)

            // The row's current adapter position is compared with selectedPosition, so every
            // rebind restyles the row to match the selection.
            val selected: Option<Unit> =
                if (holder.absoluteAdapterPosition == selectedPosition) Some(Unit) else None

            when (selected) {
                is Some -> {
                    // A selected row gets a red stroke and a tinted fill, and the other branch
                    // resets both so recycled views do not keep the highlight.
                    binding.background.delegate.setStrokeColor(ViewUtils.getColor(R.color.color_FF4563))
                    binding.border.delegate.setBackgroundColor(ViewUtils.getColor(R.color.color_33FF4563))
                }

                None -> {
                    binding.background.delegate.setStrokeColor(ViewUtils.getColor(R.color.translucent_white_80))
                    binding.border.delegate.setBackgroundColor(ViewUtils.getColor(R.color.translucent_white_95))
                }
            }
        }
    }
}
