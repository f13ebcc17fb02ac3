/*
 * Lists the network domains reported by DomainSwitcher and lets the user pick one to switch to.
 * initData runs checkDomains; its callback stores netItems, builds one row per item in loadContent
 * and wires the confirm button. Selection lives on the items themselves through setCheck, stored
 * as row tags. checkView points at the highlighted row, and the confirm button's tag holds the
 * last tapped item. Confirming applies that item if it is usable, an EventChangeNet event closes
 * the page, and leaving stops the switcher's worker.
 */
package zyxd.ycm.live.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.callback.BackCallback
import app.media.DebugLog
import app.support.DomainSwitcher
import com.jaltavel.baselibrary.bean.TLDCChangeNetItem
import com.jaltavel.baselibrary.event.EventChangeNet
import com.jaltavel.baselibrary.view.round.RoundFrameLayout
import com.jaltavel.baselibrary.view.round.RoundTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.utils.AppUtil

/**
 * 切换
 */
class ChangeNetPage : BasePage() {

    /**
     * Replaced each time the checkDomains callback runs.
     */
    private var itemList: List<TLDCChangeNetItem> = mutableListOf()
    /**
     * Row currently drawn as selected; reset to null whenever the rows are rebuilt.
     */
    private var checkView: View? = null
    private val changeNet = DomainSwitcher()

    /**
     * Errors from stopWorker are only printed, so back navigation still finishes.
     */
    private fun finishTask() {
        try {
            changeNet.stopWorker()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A network change repeats the domain check and rebuilds the rows.
     */
    override fun onNetChange(isNetConnect: Boolean?) {
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.laiyue.hu.R.layout.laiyuecom_change_net_content)
        setMarginTopBar()
        AppUtil.initBackView(this, "网络切换", 0, false) {
            // Only the top-bar back callback stops the worker and closes the page.
            if (it == BackCallback.TOP_VIEW_BACK) {
                finishTask()
                finish()
            }
        }

        initData()
    }

    private fun initData() {
        try {
            // An empty result returns early and leaves the rows already shown unchanged.
            changeNet.checkDomains {
                itemList = changeNet.netItems
                if (itemList.isEmpty()) {
                    return@checkDomains
                }
                loadContent()
                initCheckButton()
                DebugLog.printError("当前正在返回的数据信息啊网络切换：${itemList.size}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            DebugLog.printError("当前正在返回的数据信息啊网络切换：${e.message}")
        }

    }

    @SuppressLint("InflateParams")
    private fun loadContent() {
        if (itemList.isEmpty()) return
        // Rebuilding clears the old rows, the selection and the confirm target, and resets each
        // item to unchecked, so a fresh list starts with nothing selected.
        findViewById<LinearLayout>(R.id.changeNetContainer)?.removeAllViews()
        checkView = null
        findViewById<TextView>(R.id.changeNetButton)?.tag = null
        itemList.forEach {
            val view = layoutInflater.inflate(com.laiyue.hu.R.layout.laiyuecom_change_net_item, null, false)
            findViewById<LinearLayout>(R.id.changeNetContainer)?.addView(view)
            it.setCheck(false)
            view.tag = it
            view.findViewById<TextView>(com.laiyue.hu.R.id.changeNetContent)?.let { item ->
                item.text = it.name
            }
            updateCheckState(view, it)
            view.setOnClickListener { itemView ->
                findViewById<TextView>(R.id.changeNetButton).run {
                    // The confirm target is updated before any check, so it follows every tapped
                    // row, usable or not.
                    tag = itemView.tag
                }
                // Tapping the highlighted row again changes nothing.
                if (checkView == itemView) return@setOnClickListener
                val nowItem = itemView.tag
                if (nowItem is TLDCChangeNetItem) {
                    if (!nowItem.isUseful()) {
                        return@setOnClickListener
                    }
                }
                // The previous row is unchecked and redrawn before the new one is marked, keeping
                // at most one row highlighted.
                if (checkView != null) {
                    val tag1 = checkView!!.tag
                    if (tag1 is TLDCChangeNetItem) {
                        tag1.setCheck(false)
                        updateCheckState(checkView!!, tag1)
                    }
                }
                if (nowItem is TLDCChangeNetItem) {
                    // Toggles the item; since rows start unchecked and the previous one was just
                    // cleared, this marks the tapped row as selected.
                    nowItem.setCheck(!nowItem.isCheck())
                    itemView.tag = nowItem
                    checkView = itemView
                    updateCheckState(itemView, nowItem)
                }
            }
        }
    }

    /**
     * Chooses among three looks: an unusable item gets its own style whatever its check state,
     * otherwise checked and unchecked rows differ in border, background, title color and box icon.
     */
    private fun updateCheckState(view: View?, item: TLDCChangeNetItem) {
        if (view == null) return
        val parent: RoundFrameLayout = view.findViewById(com.laiyue.hu.R.id.changeNetItemParent)
        val tag = view.findViewById<RoundTextView>(com.laiyue.hu.R.id.changeNetOnlineView)
        val title = view.findViewById<TextView>(com.laiyue.hu.R.id.changeNetContent)
        val box = view.findViewById<ImageView>(com.laiyue.hu.R.id.changeNetBox)

        if (!item.isUseful()) {
            parent.delegate.setStrokeColor(Color.parseColor("#FFFFFFFF"))
            parent.delegate.setBackgroundColor(Color.parseColor("#FFFFFFFF"))
            tag.delegate.setBackgroundColor(Color.parseColor("#FFFF3B30"))
            title.setTextColor(Color.parseColor("#E6000000"))
            box.setBackgroundResource(com.laiyue.hu.R.mipmap.laiyuecom_box_uncheck_1)
            return
        }

        if (item.isCheck()) {
            parent.delegate.setStrokeColor(Color.parseColor("#FFFF1A76"))
            parent.delegate.setBackgroundColor(Color.parseColor("#FFFFE9F2"))
            tag.delegate.setBackgroundColor(Color.parseColor("#FF62E922"))
            title.setTextColor(Color.parseColor("#FFFF096C"))
            box.setBackgroundResource(com.laiyue.hu.R.mipmap.laiyuecom_box_check_1)
        } else {
            parent.delegate.setStrokeColor(Color.parseColor("#FFFFFFFF"))
            parent.delegate.setBackgroundColor(Color.parseColor("#FFFFFFFF"))
            tag.delegate.setBackgroundColor(Color.parseColor("#FF62E922"))
            title.setTextColor(Color.parseColor("#E6000000"))
            box.setBackgroundResource(com.laiyue.hu.R.mipmap.laiyuecom_box_uncheck_1)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finishTask()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun success(event: EventChangeNet) {
        finish()
        finish()
    }

    /**
     * The confirm button acts on the item in its tag, set by row taps, and calls applyDomain only
     * for a usable item; with no tag it does nothing.
     */
    private fun initCheckButton() {
        findViewById<TextView>(R.id.changeNetButton)?.let {
            it.setOnClickListener {
                if (it.tag == null) {
                    return@setOnClickListener
                }
                val item = it.tag
                if (item is TLDCChangeNetItem) {
                    if (item.isUseful()) {
                        changeNet.applyDomain(item)
                    }
                }
            }
        }
    }
}
