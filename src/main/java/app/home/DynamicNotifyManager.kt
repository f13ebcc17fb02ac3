/*
 * Implements the DynamicNotifyImpl callbacks for an interaction-notification list screen. It
 * merges newly loaded items into the list without duplicates, opens the detail page for a tapped
 * item, switches an empty or no-network placeholder, and hides a comment input. The class keeps no
 * list state: callers pass the list, position and activity on each call, and views are looked up
 * by ID on that activity. The retry button set up by showErrorView calls onRetryClick, which
 * checks connectivity before calling the callback's onUpdate(1).
 */
package app.home

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.callback.DeleteCallback
import app.helper.SoftKeyboardManager
import app.media.ActivityUtils
import app.media.ConnectivityHelper
import app.media.Logger
import app.media.ToastUtil
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCDynamicNotifyMsg
import com.jaltavel.baselibrary.bean.TLDCUserMoney
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.ui.activity.DynamicNotifyImpl
import zyxd.ycm.live.utils.MFGT

class DynamicNotifyManager : DynamicNotifyImpl {
    val userMoney: TLDCUserMoney? = null

    companion object {
        private var instance: DynamicNotifyManager? = null

        /**
         * Creates the instance on the first call and returns the stored one after that.
         */
        fun getInstance(): DynamicNotifyManager? {
            if (instance == null) {
                synchronized(DynamicNotifyManager::class.java) {
                    instance = DynamicNotifyManager()
                }
            }
            return instance
        }

    }

    override fun getDedList(
        allList: MutableList<TLDCDynamicNotifyMsg>,
        newList: MutableList<TLDCDynamicNotifyMsg>
    ): MutableList<TLDCDynamicNotifyMsg> {
        // Duplicates are checked only against the entries present before this call. So if two new
        // items share the same n and neither is already in the list, both are appended.
        val oldData = ArrayList(allList)
        Logger.info("DynamicNotifyManager_去重__总列表= " + allList.size)
        Logger.info("DynamicNotifyManager_去重__加载新增的列表= " + newList.size + "__列表= " + newList)
        Logger.info("DynamicNotifyManager_去重__new的列表= " + oldData.size)
        // Example: allList has n values [a, b] and newList has [b, c]. b is skipped and c is
        // appended, giving [a, b, c].
        for (bean in newList) {
            var can = true
            for (d in oldData) {
                // TextUtils.equals also treats two null values as equal, so an item whose n is
                // null is dropped when an existing item also has a null n.
                if (TextUtils.equals(bean.n, d.n)) {
                    can = false
                    Logger.info("DynamicNotifyManager_去重__id相同= " + bean.n + "原数据id= " + d.n)
                    break
                }
            }
            if (can) {
                allList.add(bean)
            }
        }
        Logger.info("DynamicNotifyManager_去重__最终得到的列表= " + allList.size)
        // The caller's list is changed in place and returned, so the returned value and allList
        // are the same object.
        return allList
    }

    override fun jumpToDynamicDetailAt(
        activity: Activity?,
        list: List<TLDCDynamicNotifyMsg>,
        pos: Int
    ) {
        // pos must be a valid index into list, otherwise indexing throws. When j is true, only the
        // toast is shown and no navigation happens.
        if (list[pos].j)//动态已删除
        {
            ToastUtil.showMessage("该动态已被删除")
        } else {
            Logger.info(
                "DynamicNotifyManager_跳转动态详情页：pos= " + pos + "__数据= " + list[pos]
                    .toString()
            )
            // Passes the item's k and q fields unchanged to the detail navigation.
            MFGT.gotoDynamicDetailAt(
                activity,
                list[pos].k,
                list[pos].q
            )
        }

    }

    override fun showErrorView(
        activity: Activity?,
        netType: Int,
        dataList: List<TLDCDynamicNotifyMsg>,
        pos: Int,
        listener: DeleteCallback?,
    ) {
        if (activity == null) return
        // Only netType 1 takes the online branch; any other value is handled as offline.
        if (netType == 1)//有网
        {
            // Online with data hides the placeholder. Online with an empty list shows it with text
            // chosen by tab position and no retry button.
            if (dataList.isNotEmpty()) {
                val llDefaultLayout = activity.findViewById<LinearLayout>(LiveR.id.nullLl)
                llDefaultLayout?.visibility = View.GONE
            } else {
                Logger.info("DynamicNotifyManager_互动通知列表数据为空：--" + dataList.size)
                val errorDesc = activity.findViewById<TextView>(LiveR.id.nullTip)
                errorDesc?.text = getEmptyText(activity, pos)
                val nullIcon = activity.findViewById<ImageView>(LiveR.id.nullIcon)
                nullIcon?.setImageResource(R.mipmap.laiyuecom_lib_icon_null_home_empty)
                val llDefaultLayout = activity.findViewById<LinearLayout>(LiveR.id.nullLl)
                llDefaultLayout?.visibility = View.VISIBLE
                val nullBtn = activity.findViewById<TextView>(LiveR.id.nullBtn)
                nullBtn?.visibility = View.GONE
            }
        } else {
            //无网
            if (dataList.isEmpty()) {
                Logger.info("DynamicNotifyManager_互动通--网络情况--无网--列表没数据= " + dataList.size)
                val llDefaultLayout = activity.findViewById<LinearLayout>(LiveR.id.nullLl)
                llDefaultLayout?.visibility = View.VISIBLE
                val errorDesc = activity.findViewById<TextView>(LiveR.id.nullTip)
                errorDesc?.text =ActivityUtils.getStringRes(R.string.error_null)
                val nullIcon = activity.findViewById<ImageView>(LiveR.id.nullIcon)
                nullIcon?.setImageResource(R.mipmap.laiyuecom_lib_icon_null_home_empty)
                val nullBtn = activity.findViewById<TextView>(LiveR.id.nullBtn)
                nullBtn?.visibility = View.VISIBLE
                nullBtn?.text = ActivityUtils.getStringRes(R.string.error_btn)
                // A retry click does not reload directly; onRetryClick checks the network first.
                nullBtn?.setOnClickListener { onRetryClick(listener) }
            } else {
                val llDefaultLayout = activity.findViewById<LinearLayout>(LiveR.id.nullLl)
                llDefaultLayout?.visibility = View.GONE

            }
        }
    }

    /**
     * pos 0, 1 and 2 select notify_like_null, notify_comment_null and notify_ait_null. Any other
     * value, such as 3 or -1, falls back to dynamic_energy_null.
     */
    private fun getEmptyText(activity: Activity?, pos: Int): String {
        if (activity == null) return ""
        val msg: String = when (pos) {
            0 -> ActivityUtils.getStringRes(R.string.notify_like_null)
            1 -> ActivityUtils.getStringRes(R.string.notify_comment_null)
            2 -> ActivityUtils.getStringRes(R.string.notify_ait_null)
            else -> ActivityUtils.getStringRes(R.string.dynamic_energy_null)
        }
        return msg
    }

    override fun hideInputView(activity: Activity?) {
        if (activity == null) return
        // If this activity lacks the input views, the null llInput throws here. The exception is
        // caught and printed instead of crashing the screen.
        try {
            val llInput = activity.findViewById<LinearLayout>(R.id.dynamicCommentInputParent)
            val etContent = activity.findViewById<EditText>(R.id.dynamicCommentInput)
            // The keyboard is hidden only when a show was requested; the input row is hidden in
            // both cases.
            if (SoftKeyboardManager.isShowRequested()) {
                SoftKeyboardManager.hideKeyboard(activity, etContent)
            }
            llInput.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onRetryClick(listener: DeleteCallback?) {
        //检查是否有网
        Logger.info("DynamicNotifyManager_点击重试--网络情况--" + !ConnectivityHelper.isNetworkOnline())
        // With no network, a toast is shown and the listener is not called.
        if (!ConnectivityHelper.isNetworkOnline()) {
            ToastUtil.showMessage(ActivityUtils.getStringRes(R.string.no_network_toast))
        } else
            listener?.onUpdate(1)
    }

}
