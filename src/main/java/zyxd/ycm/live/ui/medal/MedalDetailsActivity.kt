/*
 * Shows one medal's details from one of two payloads stored under the same "key_bundle_data"
 * extra: a serializable MedalItemResponse or a parcelable TLDCMedalTypeVOList. initViews passes
 * both to their bind methods, and the one that is null does nothing. Each bind method builds
 * banner images and thumbnail URLs, calls refreshProgress(0), then setupBanner. Each banner page
 * change stores the index in progressAdapter.selectedPosition and calls refreshProgress, which
 * rebinds the texts and the share button for that index. The share button shares a screenshot
 * through SendActivity, sends an invite request, or routes to another page and closes this one.
 */
package zyxd.ycm.live.ui.medal

import app.request.TopicSquareRequest
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import banner.BannerImageAdapter

import app.chat2.ActivityRouter
import app.chat2.ChatUiHelper

import com.blankj.utilcode.util.ActivityUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.youth.banner.Banner
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCMedalInviteRequest
import com.jaltavel.baselibrary.bean.TLDCMedalLevelList
import com.jaltavel.baselibrary.bean.TLDCMedalTypeVOList
import com.jaltavel.baselibrary.view.round.RoundTextView

import app.media.ImageLoader
import app.common.StringUtils
import app.common.ViewUtils

import app.helper.LayoutManagers

import app.media.ActivityUtils as AppUtils
import app.media.DrawableHelper
import app.media.EmptyPageChangeListener
import app.media.SvgaHelper

import app.request.ApiRequests

import app.util.RemarkNameCache

import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.MedalBannerImage
import zyxd.ycm.live.data.MedalItemResponse
import zyxd.ycm.live.ui.activity.SendActivity
import zyxd.ycm.live.utils.BusinessHelper

class MedalDetailsActivity : BaseSimpleActivity() {
    /**
     * Set in attachLayoutRes from "key_medal_type". It picks the layout, the status bar
     * foreground, and the thumbnails' selection icon and line colour.
     */
    private var medalType = false
    /**
     * selectedPosition is the shared current banner index. Click handlers and inviteFriend read it
     * when they run, not when they are bound.
     */
    private val progressAdapter = MedalProgressAdapter()

    private fun setupBanner(medalList: List<MedalBannerImage>, progressList: List<String>?) {
        val bannerImageAdapter =
            BannerImageAdapter<MedalBannerImage?>(medalList)
        val banner = findViewById<Banner<MedalBannerImage?, BannerImageAdapter<MedalBannerImage?>>>(R.id.medalBanner)
        banner.setBannerGalleryEffect(68, 20)
        banner.setAdapter(bannerImageAdapter)
        // On each page change, mark the new index, redraw every thumbnail so the old one loses its
        // marker, then rebind the texts for that index.
        banner.addOnPageChangeListener(object : EmptyPageChangeListener() {
            override fun onPageSelected(position: Int) {
                progressAdapter.selectedPosition = position
                progressAdapter.notifyItemRangeChanged(0, medalList.size)
                refreshProgress(position)
            }
        })
        // The thumbnail strip is only wired up for two or more entries. A medal with one image
        // gives an empty list, so the RecyclerView keeps no adapter.
        if (!progressList.isNullOrEmpty() && progressList.size > 1) {
            val progressListView = findViewById<RecyclerView>(R.id.progressListView)
            // With no animator, the full-range change notifications redraw the thumbnails without
            // change animations.
            progressListView.setItemAnimator(null)
            progressListView.layoutManager = LayoutManagers.createLinear(this)
            progressListView.adapter = progressAdapter
            progressAdapter.setOnItemClickListener { _, _, position: Int ->
                banner.setCurrentItem(position)
            }
            progressAdapter.setList(progressList)
        }
        // Opens at "key_position", or the first page if that extra is absent.
        banner.setCurrentItem(intent.getIntExtra("key_position", 0))
    }

    /**
     * A null medal leaves every view as the layout set it.
     */
    private fun bindMedalDetail(medal: MedalItemResponse?) {
        val shareTv = findViewById<TextView>(R.id.shareTv)
        medal?.let {
            // 是不是自己的徽章
            val self = isOwned()
            // The share button is shown only when the medal belongs to another user.
            // bindItemAction may still hide it later.
            ViewUtils.setVisible(shareTv, !self)
            ViewUtils.setText(findViewById<TextView>(R.id.contentTitleTv), it.name)
            ViewUtils.setText(findViewById<TextView>(R.id.medalDescTv), it.desc)
            // With an empty lightenTime there is no prefix. Otherwise the time and separator text
            // come before the ownership ratio.
            val last =
                if (StringUtils.isEmpty(it.lightenTime)) "" else it.lightenTime + "点亮 | "
            ViewUtils.setText(
                findViewById<TextView>(R.id.lightenStatusTv),
                last + it.ownershipRatio + "%的人拥有该勋章"
            )
            val images = ArrayList<MedalBannerImage>()
            val progressList = ArrayList<String>()
            val subUserMedalList = it.subUserMedalList
            // With no sub medals, the medal itself is the only banner image and progressList stays
            // empty.
            if (subUserMedalList.isNullOrEmpty()) {
                images.add(
                    MedalBannerImage(
                        StringUtils.orEmpty(it.img),
                        it.status == 1
                    )
                )
            } else {
                subUserMedalList.forEach { item ->
                    images.add(
                        MedalBannerImage(
                            StringUtils.orEmpty(item.img),
                            item.status == 1
                        )
                    )
                    progressList.add(StringUtils.orEmpty(item.thumbImg))
                }
            }

            // Texts are filled for index 0 before the banner exists, so they are correct even if
            // no page event fires.
            refreshProgress(0)
            setupBanner(images, progressList)

            // Bound with the parent item. The click handler picks the selected sub item itself
            // when the button is pressed.
            bindItemAction(it)
        }
    }

    /**
     * Same flow for the level-based payload: one banner image per level, or the type icon if there
     * are no levels.
     */
    private fun bindMedalType(medal: TLDCMedalTypeVOList?) {
        medal?.let {
            ViewUtils.setText(findViewById<TextView>(R.id.contentTitleTv), it.medalTypeName)
            val progressList = ArrayList<String>()
            val medalList = ArrayList<MedalBannerImage>()
            val levelList = it.medalLevelList
            if (levelList.isNullOrEmpty()) {
                medalList.add(
                    MedalBannerImage(StringUtils.orEmpty(it.medalTypeIcon), it.status == 1)
                )
            } else {
                levelList.forEach { item: TLDCMedalLevelList ->
                    medalList.add(
                        MedalBannerImage(
                            StringUtils.orEmpty(item.icon),
                            item.status == 1
                        )
                    )
                    progressList.add(StringUtils.orEmpty(item.reduceIcon))
                }
            }

            refreshProgress(0)
            setupBanner(medalList, progressList)
            // getOrNull returns null for an out-of-range index. bindLevelAction then returns
            // without binding.
            val list = it.medalLevelList
            bindLevelAction(
                if (list != null) list.getOrNull(progressAdapter.selectedPosition) else null
            )
        }
    }

    /**
     * The listener captures this level. A lit level (status 1) shares a screenshot with the level
     * name and "key_user_name". Otherwise it sends an invite, gated by canRunAction17(1000).
     */
    private fun bindLevelAction(level: TLDCMedalLevelList?) {
        level ?: return
        val shareTv = findViewById<TextView>(R.id.shareTv)
        if (level.status == 1) {
            ViewUtils.setText(shareTv, "炫耀一下")
        } else {
            ViewUtils.setText(shareTv, "邀请点亮")
        }

        shareTv?.setOnClickListener {
            if (level.status == 1) {
                val nickname = intent.getStringExtra("key_user_name")
                val string = BusinessHelper.getMedalShareContentChat(level.medalName, nickname)
                saveAndShareImage(string)
            } else {
                if (AppUtils.canRunAction17(1000)) {
                    inviteFriend()
                }
            }
        }
    }

    /**
     * An unlit item with a negative jumpPage gets its button hidden. Nothing in this method makes
     * the button visible again.
     */
    private fun bindItemAction(data: MedalItemResponse?) {
        data ?: return
        val shareTv = findViewById<TextView>(R.id.shareTv)
        if (data.status == 1) {
            ViewUtils.setText(shareTv, "炫耀一下")
        } else {
            ViewUtils.setText(shareTv, "去点亮")
            if (data.jumpPage < 0) {
                ViewUtils.hide(shareTv)
            }
        }

        shareTv?.setOnClickListener {
            val subUserMedalList = data.subUserMedalList
            var thisData = data
            // When sub medals exist, the action uses the sub item at the current selection rather
            // than the captured data. If the index is out of range, the click is ignored.
            if (!subUserMedalList.isNullOrEmpty()) {
                thisData =
                    subUserMedalList.getOrNull(progressAdapter.selectedPosition)
                        ?: return@setOnClickListener
            }
            if (thisData.status == 1) {
                saveAndShareImage(
                    BusinessHelper.getMedalShareContent(
                        thisData.name,
                        thisData.ownershipRatio
                    )
                )
            } else {
                // Routes using the item's jumpPage and url, then closes this screen.
                ActivityRouter.dispatchSimpleAction(thisData.jumpPage, thisData.url)
                finish()
            }
        }
    }

    /**
     * userId defaults to 0 when the extra is missing. medalId and levelId fall back to 0 when the
     * payload or the selected level is absent. levelId comes from the currently selected level.
     */
    private fun inviteFriend() {
        val userId = intent.getLongExtra("key_user_id", 0)
        val userMedalBean =
            intent.extras?.getParcelable<TLDCMedalTypeVOList>("key_bundle_data")
        val medalId: Int = userMedalBean?.medalType ?: 0
        val levelId = userMedalBean?.medalLevelList?.let {
            val itemIndex = progressAdapter.selectedPosition
            it.getOrNull(itemIndex)
        }?.level ?: 0
        addDisposable(
            TopicSquareRequest.requestMedalInvite(
                TLDCMedalInviteRequest(userId, CacheData.mUserId, medalId, levelId)
            ) {
                // Runs as the request callback, after the invite is sent.
                ChatUiHelper.closeStaleActivities()
            })
    }

    /**
     * Compares "key_user_id" (0 if absent) with the current user.
     */
    private fun isOwned(): Boolean {
        val intent = this.intent
        val userId = intent.getLongExtra("key_user_id", 0)
        return RemarkNameCache.isCurrentUser(userId)
    }

    // Shows the texts of the item selected in the banner
    private fun refreshProgress(itemIndex: Int) {
        val completeTv = findViewById<TextView>(R.id.medalProgressTv)
        ViewUtils.setSelected(completeTv, isOwned())

        // Both reads use the same key. The safe cast yields null when the extra is not a
        // MedalItemResponse, so in practice only one payload drives the texts.
        val medalData = intent.extras?.getSerializable("key_bundle_data") as? MedalItemResponse
        val typeMedalData = intent.extras?.getParcelable<TLDCMedalTypeVOList>("key_bundle_data")

        // A sub item at the index wins. For example, with three sub medals and index 1, the title,
        // description, button and progress "(current/total)" come from sub medal 1. Without sub
        // items, only the progress and lighten texts come from the whole medal.
        medalData?.subUserMedalList?.getOrNull(itemIndex)?.also { data ->
            bindItemAction(data)
            ViewUtils.setText(findViewById<TextView>(R.id.contentTitleTv), data.name)
            ViewUtils.setText(findViewById<TextView>(R.id.medalDescTv), data.desc)
            ViewUtils.setText(
                completeTv,
                "完成进度（" + data.currentSchedule + "/" + data.totalSchedule + "）"
            )
        } ?: medalData?.also { data ->
            ViewUtils.setText(
                completeTv,
                "完成进度（" + data.currentSchedule + "/" + data.totalSchedule + "）"
            )
            val last =
                if (StringUtils.isEmpty(data.lightenTime)) "" else data.lightenTime + "点亮 | "
            ViewUtils.setText(
                findViewById<TextView>(R.id.lightenStatusTv),
                last + data.ownershipRatio + "%的人拥有该勋章"
            )
        }

        val values =
            typeMedalData?.medalLevelList
        // A level at the index sets the title, description, achievement value and speed text.
        // Without one, only the payload's speed text is shown.
        values?.getOrNull(itemIndex)?.also { data ->
            bindLevelAction(data)
            ViewUtils.setText(findViewById<TextView>(R.id.contentTitleTv), data.medalName)
            ViewUtils.setText(findViewById<TextView>(R.id.medalDescTv), data.desc)
            ViewUtils.setText(completeTv, "成就值+" + data.achieveAdd)
            ViewUtils.setText(findViewById<TextView>(R.id.lightenStatusTv), data.speed)
        } ?: typeMedalData?.also {
            ViewUtils.setText(findViewById<TextView>(R.id.lightenStatusTv), it.speed)
        }
    }

    /**
     * Thumbnail strip below the banner. Each item is an icon URL.
     */
    inner class MedalProgressAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.laiyuecom_holder_item_medal_progress) {
        var selectedPosition = 0
        override fun convert(holder: BaseViewHolder, item: String) {
            // Only the selected item shows its marker, and the last item hides its connector line.
            // For example, with three items and selection 1, item 1 is marked and item 2 has no
            // line.
            val isSelected = holder.absoluteAdapterPosition == selectedPosition
            val isLast = holder.absoluteAdapterPosition == data.size - 1
            holder.setGone(R.id.medalSelectIv, !isSelected)
            holder.setGone(R.id.rightLine, isLast)
            ImageLoader.loadUrl(holder.getView<ImageView>(R.id.iconIv), item)
            val type = medalType
            // The alternate layout uses the second select icon and a line gradient ending in
            // orange. The default ending is grey.
            val src = if (type) R.mipmap.laiyuecom_app_ic_medal_select2 else R.mipmap.laiyuecom_app_ic_medal_select
            val colors = if (type) intArrayOf(
                this@MedalDetailsActivity.getColor(R.color.transparent),
                this@MedalDetailsActivity.getColor(R.color.color_FFA94D)
            ) else intArrayOf(
                this@MedalDetailsActivity.getColor(R.color.transparent),
                this@MedalDetailsActivity.getColor(R.color.color_7D7D7D)
            )
            holder.getView<RoundTextView>(R.id.rightLine).getDelegate().setGradientColors(colors)
            holder.setImageResource(R.id.medalSelectIv, src)
        }
    }

    /**
     * Stores medalType as a side effect. The adapter and barForegroundColorIsBlack read this field
     * later.
     */
    override fun attachLayoutRes(): Int {
        medalType = intent.extras?.getBoolean("key_medal_type", false) ?: false
        return if (medalType) R.layout.laiyuecom_activity_medal_details_we else R.layout.laiyuecom_activity_medal_details
    }

    override fun initViews() {
        findViewById<View>(R.id.backIv).setOnClickListener { v: View? ->
            finish()
        }
        ViewUtils.adjustStatusBar(
            findViewById(
                R.id.stateBar
            )
        )
        val medalData = intent.extras?.getSerializable("key_bundle_data") as? MedalItemResponse
        val typeMedalData = intent.extras?.getParcelable<TLDCMedalTypeVOList>("key_bundle_data")

        // Both are called. The one whose payload is null returns immediately.
        bindMedalDetail(medalData)
        bindMedalType(typeMedalData)
    }

    override fun onDestroy() {
        super.onDestroy()
        SvgaHelper.clearCurrent()
    }

    /**
     * Captures the content view as a bitmap and saves it. Only a successful save opens
     * SendActivity, passing the title and the saved file path. A null bitmap or a failed save does
     * nothing.
     */
    private fun saveAndShareImage(title: String) {
        val bitmap = BusinessHelper.shotView(DrawableHelper.getContentView(this))
        if (bitmap != null) {
            BusinessHelper.saveBitmap(
                bitmap
            ) { path, success ->
                if (success) {
                    val data = Bundle()
                    data.putString("key_content", title)
                    data.putString("key_image", path)
                    ActivityUtils.startActivity(data, SendActivity::class.java)
                }
            }
        }
    }

    /**
     * The status bar foreground is black only for the alternate medalType layout.
     */
    override fun barForegroundColorIsBlack(): Boolean {
        return medalType
    }
}
