/*
 * Shows the family members who are online and merges each update into the current list by userId,
 * with the current user kept first. Tapping an entry opens the user's own home page or another
 * user's, depending on whether it is the current user. show, showAndScheduleHide and hide change
 * visibility and report it through showListener. A main-looper handler holds one pending
 * auto-hide, which is restarted by touches on the list and cancelled by hide and by detaching from
 * the window.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.common.dp
import app.util.RemarkNameCache
import com.jaltavel.baselibrary.bean.TLDCFamilyOnlineItem
import app.helper.LayoutManagers
import decoration.SpaceItemDecoration
import app.media.AppConfig
import app.media.DebugLog
import app.chat2.ActivityRouter
import chatui.FamilyOnlineAdapter
import zyxd.fish.chat.R

class ChatFamilyOnlineLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var recyclerView: RecyclerView
    var onlineAdapter = FamilyOnlineAdapter()
    /**
     * Treated as seconds: scheduleHide multiplies it by 1000, so the default 30 hides after 30000
     * ms.
     */
    var hideDelayMillis: Int = 30
    /**
     * Bound to the main looper, so hide runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so removeCallbacks can find and cancel the pending hide.
     */
    private val hideRunnable = Runnable { hide() }
    var showListener: ((Boolean) -> Unit)? = null

    init {
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.laiyuecom_chat_family_online_layout, this, true)
        recyclerView = inflate.findViewById(R.id.rvOnlineList)
        recyclerView.layoutManager = LayoutManagers.createLayoutManager(context)
        recyclerView.addItemDecoration(SpaceItemDecoration(dp(8), 0))
        recyclerView.adapter = onlineAdapter

        // getOrNull ignores positions that no longer exist in the data.
        onlineAdapter.setOnItemClickListener { adapter, view, position ->
            val onlineItem =
                onlineAdapter.data.getOrNull(position) as? TLDCFamilyOnlineItem ?: return@setOnItemClickListener
            val isCurrentUser = RemarkNameCache.isCurrentUser(onlineItem.userId)
            if (isCurrentUser) {
                ActivityRouter.openPersonaHomeOwn(onlineItem.userId)
            } else {
                ActivityRouter.openPersonaHome(onlineItem.userId)
            }
        }

        // Every touch restarts the countdown; returning false lets the RecyclerView still handle
        // the scroll.
        recyclerView.setOnTouchListener { _, _ ->
            scheduleHide()
            false
        }
    }

    /**
     * Mutates and returns the same list, moving only the first match; for example, [A, self, B]
     * becomes [self, A, B].
     */
    private fun moveSelfToTop(list: MutableList<TLDCFamilyOnlineItem>): MutableList<TLDCFamilyOnlineItem>{
        val selfItem = list.find { it.userId == AppConfig.mUserId2 }
        if (selfItem != null) {
            list.remove(selfItem)
            list.add(0, selfItem) // 插到第一个
        }
        return list
    }


    /**
     * Removing before posting keeps at most one pending hide, and each call restarts the full
     * delay.
     */
    private fun scheduleHide() {
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, hideDelayMillis * 1000L)
    }

    /**
     * Also cancels any pending timer and reports false, even when already hidden.
     */
    fun hide() {
        visibility = GONE
        cancelHide()
        showListener?.invoke(false)
    }

    fun updateList(newData: List<TLDCFamilyOnlineItem>) {
        // An empty or null list is replaced wholesale, so the first load keeps entries with userId
        // 0, which later merges skip.
        if (onlineAdapter.data.isNullOrEmpty()) {
            // 第一次直接设置
            onlineAdapter.setList(moveSelfToTop(newData.toMutableList()))
        } else {
            try {
                val currentData = onlineAdapter.data
                val curentList = (currentData as List<*>)
                    .mapNotNull { it as? TLDCFamilyOnlineItem }
                    .toMutableList()

                // Matching is by userId only; existing entries keep their old objects, so changed
                // fields in newData are not applied.
                val newIds = newData.map { it.userId }.toSet()
                val oldIds = curentList.map { it.userId }.toSet()


                // 3 需要添加的 item（按新数据顺序）
                val itemsToAdd = newData.filter { it.userId != 0L && it.userId !in oldIds }

                // 4 需要移除的 item
                val itemsToRemove = curentList.filter { it.userId !in newIds }
                DebugLog.error(">>>>>>添加 ${itemsToAdd.size} 个，移除 ${itemsToRemove.size} 个")
                // 5 在 MutableList 上统一更新
                curentList.removeAll(itemsToRemove)
                // New entries follow the kept ones in newData order; for example, old [A, B] with
                // new [C, A] gives [A, C].
                curentList.addAll(itemsToAdd)

                onlineAdapter.setList(moveSelfToTop(curentList))


            } catch (e: java.lang.Exception) {
                // On failure the adapter keeps its previous list.
                e.printStackTrace()
            }
        }
    }

    /**
     * Schedules no hide; the view stays visible until hide is called or a touch starts the timer.
     */
    fun show() {
        visibility = VISIBLE
        showListener?.invoke(true)
    }

    fun showAndScheduleHide() {
        visibility = VISIBLE
        scheduleHide()
        showListener?.invoke(true)
    }

    /**
     * Cancels the pending hide so it cannot fire after the view leaves the window; visibility is
     * left as is.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelHide()
    }

    private fun cancelHide() {
        handler.removeCallbacks(hideRunnable)
    }
}
