/*
 * A RelativeLayout that shows a list of task entrance items, each with an icon and an optional red
 * dot. The titles of clicked items are stored as a JSON string list in AppConfig. setTaskListData
 * uses that list to clear the red flag on matching items before passing them to the adapter. Icons
 * come from BitmapCache when present; otherwise they are loaded through ImageLoader, and the view
 * tag keeps late results off rows that were rebound. Clicks are handled only after
 * setOnIChatHandle has attached a listener.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import be.ImageLoadCallback2
import app.media.ImageLoader
import app.common.dp
import app.common.hasText
import app.common.setVisible
import app.common.hide

import app.chat.im.ChatCallbackHub
import app.chat.im.ChatPanelListener

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.jaltavel.baselibrary.bean.TLDCBannerItem
import com.jaltavel.baselibrary.bean.TLDCTipsHrefListBean

import app.helper.LayoutManagers

import kotlinx.android.synthetic.main.laiyuecom_chat_layout_task_entrace.view.*

import app.media.AppConfig
import app.media.ActivityUtils
import app.media.GsonHelper

import decoration.SpaceItemDecoration

import app.chat2.ActivityRouter
import app.chat2.BitmapCache

import zyxd.fish.chat.R

class FamilyTaskEntranceLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * This is declared before the init block because property initializers and init blocks run in
     * source order, and init uses the adapter.
     */
    private val adapter = TaskEntranceAdapter()


    init {
        View.inflate(context, R.layout.laiyuecom_chat_layout_task_entrace, this)
        taskListView.layoutManager=LayoutManagers.createLayoutManager(context)
        taskListView.adapter=adapter
        taskListView.addItemDecoration(SpaceItemDecoration(dp(10),0,0))
    }

    /**
     * Reads the stored JSON list, adds the title if it is missing, and writes the list back. A
     * null title does nothing. If parsing fails, the error is printed and the stored value stays
     * unchanged.
     */
    private fun saveClickedTitle(title: String?) {
        title ?: return
        try {
            val str = AppConfig.familyTaskEntranceClickIds
            val list = if (str.hasText()) {
                val type = object : TypeToken<ArrayList<String>>() {}.type
                val temp = GsonHelper.fromJson2<ArrayList<String>>(str, type)
                // Skipping duplicates keeps each title at most once, so the stored list does not
                // grow on repeated clicks.
                if (!temp.contains(title)) temp.add(title)
                temp
            } else
                ArrayList<String>().apply { add(title) }
            AppConfig.familyTaskEntranceClickIds = GsonHelper.toJsonMaybeNulls(list)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Changes the passed items in place. For example, if stored titles are ["A"] and the items are
     * A and B, both red, only B keeps its dot. If parsing fails, no flags are cleared but the list
     * is still shown.
     */
    fun setTaskListData(list: List<TLDCBannerItem>?) {
        try {
            val str = AppConfig.familyTaskEntranceClickIds
            if (str.hasText()) {
                val type = object : TypeToken<ArrayList<String>>() {}.type
                val temp: ArrayList<String> = GsonHelper.fromJson2(str, type)
                list?.forEach { item ->
                    temp.firstOrNull { it == item.title }?.let {
                        if (item.isRed) {
                            item.isRed = false
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A null or empty list hides the list view.
        taskListView.setVisible(!list.isNullOrEmpty())
        adapter.setList(list)
    }

    private fun handleItemClick(
        rawView: FamilyTaskEntranceLayout,
        iChatHandle: ChatPanelListener,
        adapter: BaseQuickAdapter<*, *>,
        view1: View,
        position: Int
    ) {
        // The item is read from this layout's own adapter at the clicked position.
        val result = rawView.adapter.getItem(position)
        // When this check returns false, nothing happens: no title is saved, no dot is cleared and
        // no navigation runs.
        if (ActivityUtils.canRunAction18(1000)) {
            rawView.saveClickedTitle(result.title)
            result.isRed = false
            // This hides the dot on the current row view, and the cleared flag keeps it hidden
            // when the row is bound again.
            view1.findViewById<View>(R.id.redTv).hide()
            // Dispatch order: jumpType 111 goes to the listener. jumpType 0 with halfStatus 1
            // sends message 52 with the URL. Every other case becomes a TLDCTipsHrefListBean for
            // ActivityRouter.
            if (result.jumpType == 111) {
                iChatHandle.onTaskEntranceClick()
            } else if (result.jumpType == 0 && result.halfStatus == 1) {
                ChatCallbackHub.sendMessage(52, result.url)
            } else {
                TLDCTipsHrefListBean(
                    jumpId = result.jumpType,
                    linkUrl = result.url,
                    userId = result.userId,
                    secondPage = result.secondPage,
                    actionId = result.id,
                    param = result.param,
                    commonId = result.commonLongId
                ).also {
                    ActivityRouter.handleTipsHref(it)
                }
            }
        }
    }

    inner class TaskEntranceAdapter : BaseQuickAdapter<TLDCBannerItem, BaseViewHolder>(R.layout.laiyuecom_chat_holder_item_task_menu) {
        override fun convert(holder: BaseViewHolder, item: TLDCBannerItem) {
            val imgView = holder.getViewOrNull<ImageView>(R.id.taskMenuIv)
            // The dot is set to gone whenever isRed is false.
            holder.setGone(R.id.redTv, !item.isRed)
            item.img.also { url ->
                imgView?.setTag(R.id.taskMenuIv, url)
                val  bitmap = BitmapCache.cache[url]
                if (bitmap != null) {
                    BitmapCache.showBitmap(bitmap, imgView, 33f)
                } else {
                    // On a cache miss the bitmap is requested through ImageLoader, and the
                    // callback captures the view and URL.
                    ImageLoader.loadBitmap(context, url, TaskIconLoadCallback(imgView, url))
                }
            }
        }

        private inner class TaskIconLoadCallback(private var imageView: ImageView?, private val url: String) : ImageLoadCallback2() {
            private fun isCurrent() = imageView?.getTag(R.id.taskMenuIv) == url

            override fun onSuccess(bmp: Bitmap?) {
                if (bmp != null) {
                    if (isCurrent()) BitmapCache.showBitmap(bmp, imageView, 33f)
                    // The bitmap is cached even when the row has moved on, so the next bind of
                    // this URL finds it in the cache.
                    BitmapCache.cache.put(url, bmp)
                } else if (isCurrent()) {
                    // The image is cleared only if the row still wants this URL, so a newer image
                    // is not wiped.
                    imageView?.setImageResource(0)
                }
            }

            override fun onFail(msg: String) {
                super.onFail(msg)
                if (isCurrent()) imageView?.setImageResource(0)
            }
        }
    }

    //********************************************************************* 事 件 实 现 ****************************************************************************
    fun setOnIChatHandle(oIChatHandle: ChatPanelListener) {
        // Setting a listener replaces any earlier one. Until this is called, item clicks do
        // nothing.
        adapter.setOnItemClickListener { adapter, view, position ->
            handleItemClick(
                this@FamilyTaskEntranceLayout,
                oIChatHandle,
                adapter,
                view,
                position
            )
        }
    }
}
