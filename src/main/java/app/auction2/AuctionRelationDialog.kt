/*
 * Shows a full-screen bottom dialog for choosing the settings of a relation auction: relation
 * type, valid days, gift and starting count. Each setting comes from its own list in
 * TLDCAuctionRelationRsp. Four adapters each keep their own selected index, starting at the first
 * item, and the matching click handler updates that index and redraws the list. The apply button
 * reads all four selections and passes them, together with this dialog, to the activity's
 * showAuctionDialog when the activity is an AuctionListener. This code does not dismiss the dialog
 * on apply. When there are more than 12 relation types, the relation area's height is capped and a
 * pull-down hint is added to its title.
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
import com.jaltavel.baselibrary.bean.TLDCAuctionCountOptions
import com.jaltavel.baselibrary.bean.TLDCAuctionGiftDto
import com.jaltavel.baselibrary.bean.TLDCAuctionRelationList
import com.jaltavel.baselibrary.bean.TLDCAuctionRelationRsp
import app.binding.VoiceAuctionSetBinding
import databinding.VoiceCountItemBinding
import databinding.VoiceGiftItemBinding
import databinding.VoiceRelationItemBinding
import decoration.GridSpacingDecoration
import decoration.SpaceItemDecoration
import app.helper.LayoutManagers
import app.room.listener.AuctionListener
import app.common.Option
import app.common.highlight
import app.media.ImageLoader
import app.common.None
import app.common.Some
import app.common.ViewUtils
import zyxd.ycm.av.R

/**
 * 拍卖关系选择弹窗
 */
class AuctionRelationDialog(
    val activity: Activity,
    private val mData: TLDCAuctionRelationRsp
) : BaseBottomDialog<VoiceAuctionSetBinding>(activity) {

    /**
     * validDaysAdapter and countAdapter share the CountOptionAdapter class but are separate
     * instances, so their selections are independent.
     */
    private val relationTypeAdapter = RelationTypeAdapter()
    private val validDaysAdapter = CountOptionAdapter()
    private val countAdapter = CountOptionAdapter()
    private val giftAdapter = GiftAdapter()

    override fun onCreate() {
        super.onCreate()

        // 关闭
        binding.topLayout?.setOnClickListener { dismiss() }

        // 关系类型网格
        binding.relationListView.run {
            // Four columns are used here and in the decoration, so 12 types fill exactly three
            // rows; any count above that triggers the height cap in setupRelationTypes.
            layoutManager = LayoutManagers.grid(this@AuctionRelationDialog.context, 4)
            adapter = relationTypeAdapter
            addItemDecoration(GridSpacingDecoration(4, ViewUtils.dp(8), 0, ViewUtils.dp(16)))
            // With no animator, the full-range notify on each selection rebinds rows without
            // cross-fades. The three lists below are set up the same way.
            itemAnimator = null
        }

        // 有效天数
        binding.durationListView.run {
            // This is a linear list with 8dp and 16dp spacing, and the gift and count lists repeat
            // the same setup.
            layoutManager = LayoutManagers.linear(this@AuctionRelationDialog.context)
            adapter = validDaysAdapter
            addItemDecoration(SpaceItemDecoration(ViewUtils.dp(8), ViewUtils.dp(16), 0))
            itemAnimator = null
        }

        // 礼物
        binding.giftListView.run {
            layoutManager = LayoutManagers.linear(this@AuctionRelationDialog.context)
            adapter = giftAdapter
            addItemDecoration(SpaceItemDecoration(ViewUtils.dp(8), ViewUtils.dp(16), 0))
            itemAnimator = null
        }

        // 起拍数量
        binding.countListView.run {
            layoutManager = LayoutManagers.linear(this@AuctionRelationDialog.context)
            adapter = countAdapter
            addItemDecoration(SpaceItemDecoration(ViewUtils.dp(8), ViewUtils.dp(16), 0))
            itemAnimator = null
        }

        // 关系标题（默认不带下拉提示）
        updateMoreHint(false)

        // 起拍数量标题
        ViewUtils.setText(
            binding.auctionCountTv, ("起拍数量" + "（拍下关系的最小礼物数量）").highlight(
                arrayOf("（拍下关系的最小礼物数量）"),
                color = R.color.translucent_white_40,
                textSize = 12
            )
        )

        // 申请拍卖按钮
        val applyView = binding.auctionApplyTv
        // A tap passes only if more than 800 ms have passed since the last accepted tap on this
        // view, or if the view is Checkable.
        if (applyView != null) {
            applyView.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ViewUtils.getLastClickTime(applyView) > 800 || (applyView is Checkable)) {
                    ViewUtils.setLastClickTime(applyView, currentTimeMillis)
                    // Missing selections become zero: an empty relation or gift list yields id 0L,
                    // and an empty option list yields 0. Here `this` is the dialog, because the
                    // click lambda has no receiver of its own.
                    try {
                        (activity as? AuctionListener)?.showAuctionDialog(
                            this,
                            relationTypeAdapter.getSelectedItem()?.id ?: 0L,
                            giftAdapter.getSelectedItem()?.giftId ?: 0L,
                            validDaysAdapter.getSelectedValue(),
                            countAdapter.getSelectedValue()
                        )
                    } catch (t: Throwable) {
                        // Exceptions from the host call are logged instead of escaping the click
                        // handler.
                        LogUtils.e("singleClick", t, false)
                    }
                }
            }
        }

        // 设置数据
        setupRelationTypes()
        // Each setup wires its adapter's click listener and then hands it its list from the
        // response. None of the setups reads another adapter's state.
        setupValidDays()
        setupGifts()
        setupCountOptions()
    }

    /**
     * Fills the relation grid. When there are more than 12 types, it caps the area at 140dp and
     * rebuilds the title with the hint; otherwise the title keeps the plain text set by
     * updateMoreHint(false) in onCreate.
     */
    private fun setupRelationTypes() {
        relationTypeAdapter.setOnItemClickListener { adapter, view, position ->
            onRelationClick(adapter, view, position)
        }
        relationTypeAdapter.setList(mData.relationTypes)

        val relationTypes = mData.relationTypes
        // A null relationTypes counts as 0. For example, 13 types exceed 12 and trigger the cap,
        // while exactly 12 do not.
        if ((relationTypes?.size ?: 0) > 12) {
            // 关系类型超过 12 个时限制区域高度并显示下拉提示
            binding.relationLayout.layoutParams.height = ViewUtils.dp(140)
            updateMoreHint(true)
        }
    }

    private fun onRelationClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Only the position is used, and the full-range notify restyles every row. The other three
        // click handlers follow the same pattern.
        relationTypeAdapter.setSelectedPosition(position)
        relationTypeAdapter.notifyItemRangeChanged(0, relationTypeAdapter.itemCount)
    }

    /**
     * Builds the relation title with an optional suffix. Passing true appends （下拉查看更多）, drawn at
     * text size 12 in translucent_white_40, and passing false appends nothing.
     */
    private fun updateMoreHint(showMoreHint: Boolean) {
        val moreHint: Option<String> = if (showMoreHint) Some("（下拉查看更多）") else None

        val hintText = when (moreHint) {
            is Some -> moreHint.value
            None -> ""
        }

        ViewUtils.setText(
            binding.relationSetTv,
            ("拍拍的关系" + hintText).highlight(
                arrayOf(hintText),
                color = R.color.translucent_white_40,
                textSize = 12
            )
        )
    }

    /**
     * Each option's label is displayed, and its value is what getSelectedValue returns to the
     * apply handler.
     */
    private fun setupValidDays() {
        validDaysAdapter.setOnItemClickListener { adapter, view, position ->
            onValidDayClick(adapter, view, position)
        }
        validDaysAdapter.setList(mData.validDaysOptions)
    }

    private fun onValidDayClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        validDaysAdapter.setSelectedPosition(position)
        validDaysAdapter.notifyItemRangeChanged(0, validDaysAdapter.itemCount)
    }

    /**
     * Gift rows show the icon, name and price, and the selected gift's giftId is what the apply
     * handler sends.
     */
    private fun setupGifts() {
        giftAdapter.setOnItemClickListener { adapter, view, position ->
            onGiftClick(adapter, view, position)
        }
        giftAdapter.setList(mData.auctionGifts)
    }

    private fun onGiftClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        giftAdapter.setSelectedPosition(position)
        giftAdapter.notifyItemRangeChanged(0, giftAdapter.itemCount)
    }

    /**
     * The starting count options supply the fourth value passed when the user applies.
     */
    private fun setupCountOptions() {
        countAdapter.setOnItemClickListener { adapter, view, position ->
            onCountClick(adapter, view, position)
        }
        countAdapter.setList(mData.startingBidCountOptions)
    }

    private fun onCountClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        countAdapter.setSelectedPosition(position)
        countAdapter.notifyItemRangeChanged(0, countAdapter.itemCount)
    }

    override fun isFullScreen(): Boolean = true

    override fun createBinding(): VoiceAuctionSetBinding {
        return VoiceAuctionSetBinding.inflate(layoutInflater)
    }

    /**
     * 关系类型适配器
     */
    inner class RelationTypeAdapter : BaseBindingAdapter<TLDCAuctionRelationList, VoiceRelationItemBinding>() {

        /**
         * The index starts at 0, so the first relation type is preselected.
         */
        private var selectedPosition = 0

        fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }

        fun getSelectedItem(): TLDCAuctionRelationList? {
            // getOrNull returns null for an empty list or an out-of-range index instead of
            // throwing, and the apply handler turns that null into id 0L.
            return data.getOrNull(selectedPosition)
        }

        override fun onCreateBinding(
            layoutInflater: LayoutInflater,
            parent: ViewGroup
        ): VoiceRelationItemBinding {
            return VoiceRelationItemBinding.inflate(layoutInflater, parent, false)
        }

        override fun convert(
            holder: BindingHolder<VoiceRelationItemBinding>,
            item: TLDCAuctionRelationList
        ) {
            val binding = holder.binding

            ViewUtils.setText(binding.nameView, item.name)

            // The selected row gets a main_color stroke and the others a transparent one, so
            // recycled rows never keep an old highlight.
            val selected: Option<Unit> =
                if (holder.absoluteAdapterPosition == selectedPosition) Some(Unit) else None

            when (selected) {
                is Some -> {
                    binding.nameView.delegate.setStrokeColor(ViewUtils.getColor(R.color.main_color))
                }

                None -> {
                    binding.nameView.delegate.setStrokeColor(ViewUtils.getColor(R.color.transparent))
                }
            }
        }
    }

    /**
     * 通用数量选项适配器
     */
    inner class CountOptionAdapter : BaseBindingAdapter<TLDCAuctionCountOptions, VoiceCountItemBinding>() {

        /**
         * Each instance tracks its own index, because the same class serves both the valid days
         * and the starting counts.
         */
        private var selectedPosition = 0

        fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }

        fun getSelectedValue(): Int {
            // Returns the value of the chosen option, or 0 when the list is empty or the index is
            // past its end. For example, with options valued 7 and 30, index 1 gives 30.
            return data.getOrNull(selectedPosition)?.value ?: 0
        }

        override fun onCreateBinding(
            layoutInflater: LayoutInflater,
            parent: ViewGroup
        ): VoiceCountItemBinding {
            return VoiceCountItemBinding.inflate(layoutInflater, parent, false)
        }

        override fun convert(
            holder: BindingHolder<VoiceCountItemBinding>,
            item: TLDCAuctionCountOptions
        ) {
            val binding = holder.binding

            // Only the label is displayed; the option's value is read only through
            // getSelectedValue.
            ViewUtils.setText(binding.countText, item.label)

            val selected: Option<Unit> =
                if (holder.absoluteAdapterPosition == selectedPosition) Some(Unit) else None

            when (selected) {
                is Some -> {
                    binding.countText.delegate.setStrokeColor(ViewUtils.getColor(R.color.main_color))
                }

                None -> binding.countText.delegate.setStrokeColor(ViewUtils.getColor(R.color.transparent))
            }
        }
    }

    /**
     * 礼物适配器
     */
    inner class GiftAdapter : BaseBindingAdapter<TLDCAuctionGiftDto, VoiceGiftItemBinding>() {

        /**
         * The index starts at 0, which preselects the first gift.
         */
        private var selectedPosition = 0

        fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }

        fun getSelectedItem(): TLDCAuctionGiftDto? {
            return data.getOrNull(selectedPosition)
        }

        override fun onCreateBinding(
            layoutInflater: LayoutInflater,
            parent: ViewGroup
        ): VoiceGiftItemBinding {
            return VoiceGiftItemBinding.inflate(layoutInflater, parent, false)
        }

        override fun convert(holder: BindingHolder<VoiceGiftItemBinding>, item: TLDCAuctionGiftDto) {
            val binding = holder.binding

            // The same selection styling as the other adapters is applied here to the container's
            // stroke.
            val selected: Option<Unit> =
                if (holder.absoluteAdapterPosition == selectedPosition) Some(Unit) else None

            when (selected) {
                is Some -> {
                    binding.container.delegate.setStrokeColor(ViewUtils.getColor(R.color.main_color))
                }

                None -> binding.container.delegate.setStrokeColor(ViewUtils.getColor(R.color.transparent))
            }

            ImageLoader.loadUrl(binding.icon, item.icon)

            ViewUtils.setText(binding.nameView, item.name)
            ViewUtils.setText(binding.priceView, item.price)
        }
    }
}
