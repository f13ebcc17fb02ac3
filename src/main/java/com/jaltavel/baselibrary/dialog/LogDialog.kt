/*
 * Bottom sheet that shows the entries of the shared DebugLog.logList, coloring each one by its
 * level. initView attaches the adapter to the recycler view and loads a copy of the log list. The
 * clear button empties both the shared list and the adapter, so the two stay in step. Peek and
 * full heights are both 80% of the screen height.
 */
package com.jaltavel.baselibrary.dialog

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ext.showText
import app.common.toColor
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.base.BaseBottomSheetDialogFragment
import com.jaltavel.baselibrary.bean.TLDCLogBean
import display.ScreenUtil2
import app.helper.LayoutManagers.linearLayoutManager
import app.media.DebugLog

/**
 * @Description:日志查看弹窗
 */
class LogDialog : BaseBottomSheetDialogFragment() {

    private val adapter = LogAdapter()

    override fun getLayoutId(): Int {
        return R.layout.laiyuecom_dialog_log
    }

    override fun initView() {
        // Both views are looked up through view?, so if the fragment has no view yet, the list and
        // the clear button are quietly left unset.
        val mRecyclerView = view?.findViewById<RecyclerView>(R.id.mRecyclerView)
        val clearLog = view?.findViewById<View>(R.id.clearLog)

        mRecyclerView?.let {
            it.layoutManager = linearLayoutManager(it.context)
            it.adapter = adapter
        }

        clearLog?.setOnClickListener {
            DebugLog.logList.clear()
            adapter.setList(emptyList())
        }

        // The adapter gets a new list, so later additions to DebugLog.logList are not shown until
        // the dialog loads the list again.
        adapter.setList(DebugLog.logList.toMutableList())
    }

    inner class LogAdapter: BaseQuickAdapter<TLDCLogBean, BaseViewHolder>(R.layout.laiyuecom_holder_item_log) {

        override fun convert(holder: BaseViewHolder, item: TLDCLogBean) {
            val logTv = holder.getView<TextView>(R.id.logTv)

            logTv.showText(item.logTxt)

            // Level "e" and level "i" each get their own color, and any other level falls back to
            // main_color2.
            when(item.logLevel) {
                "e" -> logTv.setTextColor(R.color.color_FF0000.toColor())
                "i" -> logTv.setTextColor(R.color.color_2CFF24.toColor())
                else -> logTv.setTextColor(R.color.main_color2.toColor())
            }
        }
    }

    /**
     * Height is 80% of the screen, so a 2000 px screen gives 1600 px; fullHeight uses the same
     * value.
     */
    override val peekHeight: Int get() {
        return (ScreenUtil2.getScreenHeight() * 0.8f).toInt()
    }

    override val fullHeight: Int get() {
        return (ScreenUtil2.getScreenHeight() * 0.8f).toInt()
    }

}
