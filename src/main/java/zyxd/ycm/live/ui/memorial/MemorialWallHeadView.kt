/*
 * Fills a memorial-wall header for a pair of users: both avatars, an achievement count, a sentence
 * with the surpassed-user rate highlighted, a medal preview row and a gift preview row, each with
 * a lit/total counter. bindData stores the wall and wires the click handlers, then fills each
 * section; the two RecyclerViews get their own adapters. Taps open medal details, the full medal
 * list or the gift wall screen for the tagged user. Every child lookup goes through
 * findCachedView, which memoises findViewById results in viewCache.
 */
package zyxd.ycm.live.ui.memorial

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.helper.LayoutManagers
import app.media.BorderPosition
import app.media.ImageLoader

import app.common.StringUtils
import app.common.ViewUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCGiftWallVOList
import com.jaltavel.baselibrary.bean.TLDCMedalTypeVOList

import adapter.SimpleItemAdapter

import com.blankj.utilcode.util.ActivityUtils

import zyxd.ycm.live.data.MemorialWall
import zyxd.ycm.live.ui.medal.MedalDetailsActivity
import zyxd.ycm.live.ui.medal.WeMedalListActivity

class MemorialWallHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    /**
     * Keyed by view id; only found views are stored, so an id that is missing from the layout is
     * looked up again on every call.
     */
    val viewCache = mutableMapOf<Int, View?>()
    /**
     * Read later by openGiftWall; before the first bindData it is null and the gift wall opens
     * with user id 0.
     */
    private var memorialWall: MemorialWall? = null
    /**
     * The medal adapter and GiftWallAdapter inflate the same item layout.
     */
    private val medalAdapter = SimpleItemAdapter<TLDCMedalTypeVOList>(R.layout.laiyuecom_holder_item_my_medal2)
    private val giftAdapter = GiftWallAdapter()

    init {
        LayoutInflater.from(context).inflate(R.layout.laiyuecom_layout_memorial_wall_head, this, true)
    }

    /**
     * Safe to call again with new data: each click listener is replaced, not added, and both
     * adapter lists are reset.
     */
    fun bindData(data: MemorialWall) {
        memorialWall = data

        findCachedView(R.id.moreMedalTv)?.apply {
            setOnClickListener(MoreMedalClickListener(data))
        }

        findCachedView(R.id.giftWallTv)?.apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    openGiftWall()
                }
            })
        }

        // 头像区域
        (findCachedView(R.id.avatarLayout) as HeadAvatarView?)?.setUsers(data.tagUser, data.user)

        ViewUtils.setText(findCachedView(R.id.achieveNumTv) as TextView?, data.achieveNum)

        val text = "你们超过了 ${data.rate}%的用户"
        // Colours every occurrence of the rate text inside the sentence with main_color2.
        val styledText = StringUtils.highlight(
            text, arrayOf("${data.rate}"), null,
            R.color.main_color2, true, 0
        )
        ViewUtils.setText(findCachedView(R.id.exceedTv) as TextView?, styledText)

        bindMedalWall(data)
        bindGiftWall(data)

        // The denominator counts all medal types, lit or not.
        val achieveNum = data.medalTypeVOList?.size ?: 0
        // Overwrites each type's status from its levels: levels [0, 1, 0] give 1, while empty or
        // null levels give 0. This runs after bindMedalWall, but it changes the same objects the
        // medal adapter already holds.
        data.medalTypeVOList?.forEach { info ->
            info.status = info.medalLevelList?.firstOrNull { it.status == 1 } ?.let { 1 } ?: 0
        }
        data.medalTypeVOList?.let { list ->
            val medalNum = list.filter { it.status == 1 }
            // With 3 of 8 types lit, the text is "已点亮3/8".
            ViewUtils.setText(findCachedView(R.id.moreMedalTv) as TextView?, "已点亮${medalNum.size}/${achieveNum}")
        }

        data.giftWallVOList?.let { list ->
            val giftNum = list.filter { it.status == 1 }
            // Uses the full gift list size, not the preview of at most 10 shown in the row.
            ViewUtils.setText(findCachedView(R.id.giftWallTv) as TextView?, "已点亮${giftNum.size}/${list.size}")
        }
    }

    private fun bindMedalWall(wallData: MemorialWall) {
        findCachedView(R.id.medalListView)?.apply {
            (this as RecyclerView?)?.layoutManager = LayoutManagers.newLayoutManager(context)
        }
        findCachedView(R.id.medalListView)?.apply {
            (this as RecyclerView?)?.adapter = medalAdapter
        }
        // Passes the tapped medal type along with the tagged user's id and name; with no tagged
        // user, the id sent is 0L and the name is null.
        medalAdapter.setOnItemClickListener { adapter, view, position ->
            val item = medalAdapter.getItem(position)
            ActivityUtils.startActivity(Bundle().also {
                it.putBoolean("key_medal_type", true)
                it.putLong("key_user_id", wallData.tagUser?.userId ?: 0L)
                it.putString("key_user_name", wallData.tagUser?.name)
                it.putParcelable("key_bundle_data", item)
            }, MedalDetailsActivity::class.java)
        }

        // The preview shows only the first 5 types; for example, 7 types show items 0 to 4.
        // subList returns a view backed by the wall's list.
        if ((wallData.medalTypeVOList?.size ?: 0) > 5) {
            medalAdapter.setList(wallData.medalTypeVOList?.subList(0, 5))
        } else {
            medalAdapter.setList(wallData.medalTypeVOList)
        }
    }

    private fun bindGiftWall(wallData: MemorialWall) {
        findCachedView(R.id.giftListView)?.apply {
            (this as RecyclerView?)?.layoutManager = LayoutManagers.newLayoutManager(context)
        }
        findCachedView(R.id.giftListView)?.apply {
            (this as RecyclerView?)?.adapter = giftAdapter
        }
        giftAdapter.setOnItemClickListener { adapter, view, position ->
            openGiftWall()
        }
        giftAdapter.setList(wallData.giftWallVOList)

        // Caps the gift preview at the first 10 entries. This replaces the full list set just
        // above.
        if ((wallData.giftWallVOList?.size ?: 0) > 10) {
            giftAdapter.setList(wallData.giftWallVOList?.subList(0, 10))
        } else {
            giftAdapter.setList(wallData.giftWallVOList)
        }
    }

    private fun openGiftWall() {
        val bundle = Bundle().also {
            it.putLong("key_user_id", memorialWall?.tagUser?.userId ?: 0L)
        }
        ActivityUtils.startActivity(bundle, MemorialGiftWallActivity::class.java)
    }

    // Looks up a child view once and keeps it in viewCache
    fun findCachedView(id: Int): View? {
        // A cache hit skips findViewById; a miss fills the cache only when the view exists.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Sends the full medal list, not the 5-item preview, as an ArrayList because
     * putParcelableArrayList requires one; a null list sends an empty ArrayList. It also sends
     * both users.
     */
    private class MoreMedalClickListener(private val wall: MemorialWall) : View.OnClickListener {
        override fun onClick(view: View?) {
            val arrayList = ArrayList<TLDCMedalTypeVOList?>().also {
                wall.medalTypeVOList?.apply {
                    it.addAll(this)
                }
            }.also {
                val bundle = Bundle().also { bundle ->
                    bundle.putParcelableArrayList("key_bundle_data", it)
                    bundle.putParcelable("key_user_left", wall.tagUser)
                    bundle.putParcelable("key_user_right", wall.user)
                }
                ActivityUtils.startActivity(bundle, WeMedalListActivity::class.java)
            }
        }
    }

    inner class GiftWallAdapter : BaseQuickAdapter<TLDCGiftWallVOList, BaseViewHolder>(
        R.layout.laiyuecom_holder_item_my_medal2) {

        override fun convert(holder: BaseViewHolder, item: TLDCGiftWallVOList) {
            // Hides the count badge when num is zero or negative, so "x0" is never shown.
            holder.setGone(R.id.numberTv, item.num <= 0)
            holder.setText(R.id.medalNameTv, item.giftName)
            holder.setText(R.id.numberTv, "x${item.num}")
            // Forces the icon to a 60dp square whatever size the shared layout gives it.
            val size = ViewUtils.dp(60)
            val avatarView = holder.getView<ImageView>(R.id.medalIconIv)
            avatarView.layoutParams.height = size
            avatarView.layoutParams.width = size

            // A status of 1 marks a lit gift: its name gets main_color2 and its icon goes through
            // the transformed loader with BorderPosition.ALL and 5. Any other status gets a plain
            // load and a grey name. Both paths fall back to the same gift background.
            if (item.status == 1) {
                holder.setTextColor(R.id.medalNameTv, ViewUtils.getColor(R.color.main_color2))
                ImageLoader.loadTransformedSized(
                    avatarView, item.giftIcon, BorderPosition.ALL,
                    5, R.mipmap.laiyuecom_lib_iv_bg_gift
                )
            } else {
                ImageLoader.loadUrlWithPlaceholder(
                    avatarView, item.giftIcon,
                    R.mipmap.laiyuecom_lib_iv_bg_gift
                )
                holder.setTextColor(R.id.medalNameTv, ViewUtils.getColor(R.color.color_979797))
            }
        }
    }
}
