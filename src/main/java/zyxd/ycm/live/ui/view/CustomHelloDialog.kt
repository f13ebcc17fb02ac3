/*
 * Lets the user pick greetings from three tabs of a TLDCMyHelloContentCfg (voice list a1, text
 * list c1, album list b1) and passes the chosen ids to a CustHelloListener. show stores the
 * config, builds the dialog with one click handler per tab and for send, opens on the voice tab,
 * then sets the send button's dimming. All tabs share one RecyclerView (helloDialogRl) and one
 * empty-state TextView (helloDialogJump), swapping adapter and layout manager on every tab click.
 * Item clicks flip the d flag on list entries, and refreshSendButton recomputes the button's alpha
 * from the a1 and c1 selections, so it needs show to have set helloConfig and dialog first.
 */
package zyxd.ycm.live.ui.view

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.HelloDialogHi2Adapter
import app.adapter.HelloDialogPhotoAdapter
import app.helper.DialogManager
import app.home.AppState
import app.home.EditHelloManager
import app.media.ActivityUtils
import app.media.Logger
import app.media.ToastUtil
import app.common.ViewUtils
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCMyHelloContentCfg
import com.jaltavel.baselibrary.bean.TLDCUserHelloContentVoV3
import decoration.SpaceItemDecoration
import ui.dialog.CommonDialog
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.CustHelloListener
import zyxd.ycm.live.utils.MFGT

/**
 * 自定义招呼弹框.
 */
class CustomHelloDialog {
    /**
     * The dialog currently built by show; only show assigns it, and dismiss closes it without
     * clearing the reference.
     */
    var dialog: CommonDialog? = null
        private set
    /**
     * Kept by show so refreshSendButton can read the current voice and text selections outside the
     * click lambdas.
     */
    private var helloConfig: TLDCMyHelloContentCfg? = null
    /**
     * getChoseId reads the selected id from a list; every caller treats an empty result as nothing
     * chosen.
     */
    private val choseHelper = EditHelloManager()

    /**
     * Type numbering here is 0 text, 1 voice, 2 album, unlike updateTabs (1 voice, 2 text, 3
     * album); an unknown type shows the voice prompt but its click does nothing.
     */
    private fun showEmptyState(activity: Activity?, list: RecyclerView?, emptyView: TextView?, type: Int) {
        if (activity == null || list == null || emptyView == null) return

        Logger.info(title + "空页面UI")
        list.visibility = View.GONE
        emptyView.visibility = View.VISIBLE

        emptyView.text = when (type) {
            0 -> "点击添加文字招呼"
            1 -> "点击去录制语音招呼"
            2 -> "点击去上传相册招呼"
            else -> "点击去录制语音招呼"
        }

        // Setting a new listener replaces the previous one, so only the tab shown last decides
        // which editor opens.
        emptyView.setOnClickListener {
            when (type) {
                0 -> {
                    Logger.info(title + "跳转--文字招呼")
                    MFGT.gotoEditHelloHiAt(activity)
                }

                1 -> {
                    Logger.info(title + "跳转--语音招呼")
                    MFGT.gotoEditHelloVoiceAt(activity)
                }

                2 -> {
                    Logger.info(title + "跳转--相册招呼")
                    MFGT.gotoEditHelloPhotoAt(activity)
                }
            }
        }
    }

    /**
     * Each call rebuilds the dialog from scratch for the given config.
     */
    fun show(
        context: Activity, helloList: TLDCMyHelloContentCfg,
        liveRoomListener: CustHelloListener,
    ) {

        try {
            // Closes a dialog left from an earlier call before building a new one; any exception
            // while closing is printed and ignored.
            if (dialog != null) {
                if (dialog!!.isShowing) DialogManager.getInstance().dismissSafely(dialog)
                dialog = null
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // If the activity is no longer running, nothing is shown and the earlier dialog reference
        // has already been dropped.
        if (!AppUtil.isActivityRunning(context)) return
        this.helloConfig = helloList

        dialog = CommonDialog.Builder(
            context
        ).setContentView(getLayoutId())
            .setOnClickListener(R.id.helloDialogClose) { v: View? -> dismiss() }
            .setOnClickListener(R.id.helloDialogLl1) { v: View? ->
                updateTabs(1, dialog, context)
                // The lambdas read the dialog property at click time, by which point it holds the
                // built dialog.
                setupVoiceList(helloList, dialog, context)
            }
            .setOnClickListener(R.id.helloDialogLl2) { v: View? ->
                updateTabs(2, dialog, context)
                // The text tab reuses the same RecyclerView as the voice tab, so its adapter and
                // layout manager are replaced here.
                val list = dialog?.getView<RecyclerView>(R.id.helloDialogRl)
                val emptyView = dialog?.getView<TextView>(R.id.helloDialogJump)

                val curList = helloList.c1
                Logger.printError(title + "文字招呼= " + curList)
                // The adapter is created even when the list is empty; it is then never attached.
                val helloDialogTextAdapter = HelloDialogHi2Adapter(curList, 0)
                if (curList != null && curList.isNotEmpty()) {
                    list?.visibility = View.VISIBLE
                    emptyView?.visibility = View.GONE
                    list?.let {
                        it.adapter = helloDialogTextAdapter
                        it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    }
                    bindItemClick(helloDialogTextAdapter, curList)
                } else { // 空页面UI
                    showEmptyState(context, list, emptyView, 0)
                }
            }
            .setOnClickListener(R.id.helloDialogLl3) { v: View? ->
                updateTabs(3, dialog, context)
                val list = dialog?.getView<RecyclerView>(R.id.helloDialogRl)
                val emptyView = dialog?.getView<TextView>(R.id.helloDialogJump)

                val curList = helloList.b1
                Logger.printError(title + "相册招呼= " + curList)
                val helloDialogPhotoAdapter = HelloDialogPhotoAdapter(curList)
                if (curList != null && curList.isNotEmpty()) {
                    Logger.info(title + "图片招呼= " + curList)
                    list?.visibility = View.VISIBLE
                    emptyView?.visibility = View.GONE
                    list?.let {
                        it.adapter = helloDialogPhotoAdapter
                        it.layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
                        // The spacing decoration is added at most once and is never removed, so it
                        // stays attached after switching back to the voice or text tab.
                        if (it.itemDecorationCount == 0) {
                            it.addItemDecoration(
                                SpaceItemDecoration(
                                    AppUtil.dip2px(
                                        context, 2f
                                    ), 0
                                )
                            )
                        }
                    }
                    // Album picks flip d in b1; b1 is not checked by refreshSendButton, so this
                    // call does not change the button's dimming for album picks.
                    helloDialogPhotoAdapter.setOnItemClickListener { _, _, position ->
                        val currentItem = curList[position]
                        for (item in curList) {
                            if (currentItem.a == item.a) {
                                item.d = !item.d
                            } else {
                                item.d = false
                            }
                        }
                        refreshSendButton()
                        helloDialogPhotoAdapter.notifyDataSetChanged()
                    }
                } else { // 空页面UI
                    showEmptyState(context, list, emptyView, 2)
                }
            }
            .setOnClickListener(R.id.helloDialogSend) { v: View? ->
                if (ActivityUtils.canRunAction8(1000)) {
                    val bid1: String = choseHelper.getChoseId(helloList.a1)
                    val bid2: String = choseHelper.getChoseId(helloList.c1)
                    val bid3: String = choseHelper.getChoseId(helloList.b1)
                    // Album alone is not enough: with bid1 "", bid2 "" and bid3 set, the toast
                    // shows and nothing is sent.
                    if (TextUtils.isEmpty(bid1) && TextUtils.isEmpty(bid2)) {
                        ToastUtil.showMessage("语音和文字招呼至少选择一项哦~")
                    } else {
                        // The dialog closes only after a successful hand-off to the listener.
                        liveRoomListener.SendMessage2(bid1, bid2, bid3)
                        dismiss()
                    }
                }
            }
            .setCancelable(true)
            .also {
                // Bottom, full-width placement applies only to the layout used when the risk check
                // is on.
                if (!AppState.isRiskCheckDisabled()) {
                    it.fromBottom().fullWidth()
                }
            }.show()

        // The voice tab is selected first, matching the default highlight set by updateTabs(1).
        updateTabs(1, dialog, context)
        setupVoiceList(helloList, dialog, context)

        if (AppState.isRiskCheckDisabled()) {
            // Only the alternate layout chosen by getLayoutId gets this close-button update.
            ViewUtils.updateCloseView(dialog?.findViewById(R.id.helloDialogClose))
        }

        // Runs after the dialog exists so the send view can be found; a config with preselected
        // items starts enabled.
        refreshSendButton()
    }

    private fun getLayoutId(): Int {
        return if (AppState.isRiskCheckDisabled()) R.layout.laiyuecom_hello_custom_dialog_ui7
        else R.layout.laiyuecom_hello_custom_dialog
    }

    /**
     * Shared by the voice and text tabs. For items with a = 5 and 7, clicking 5 when its d is
     * false sets 5 true and 7 false, and clicking 5 again leaves both false; items with equal a
     * values flip together.
     */
    private fun bindItemClick(helloDialogTextAdapter: HelloDialogHi2Adapter, curList: MutableList<TLDCUserHelloContentVoV3>) {
        helloDialogTextAdapter.setOnItemClickListener { _, _, position ->
            val currentItem = curList[position]
            for (item in curList) {
                if (currentItem.a == item.a) {
                    item.d = !item.d
                } else {
                    item.d = false
                }
            }
            refreshSendButton()
            helloDialogTextAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 1.语音、 2.文字、 3.相册
     */
    private fun updateTabs(type: Int, dialog: CommonDialog?, context: Activity?) {
        // Type 1 highlights voice, 2 text, and every other value the album tab.
        if (context == null || dialog == null) return
        val label1 = dialog.getView<TextView>(R.id.helloDialogVoice)
        val line1 = dialog.getView<TextView>(R.id.helloDialogLine1)
        val label2 = dialog.getView<TextView>(R.id.helloDialogHi)
        val line2 = dialog.getView<TextView>(R.id.helloDialogLine2)
        val label3 = dialog.getView<TextView>(R.id.helloDialogPhoto)
        val line3 = dialog.getView<TextView>(R.id.helloDialogLine3)
        val colorBlack = context.getColor(R.color.color_666666)
        // The selected tab label gets main_color2 and the others color_666666, whatever the
        // variable names suggest.
        val colorWhite = context.getColor(R.color.main_color2)
        when (type) {
            1 -> {
                label1.setTextColor(colorWhite)
                label2.setTextColor(colorBlack)
                label3.setTextColor(colorBlack)
                line1.visibility = View.VISIBLE
                line2.visibility = View.GONE
                line3.visibility = View.GONE
                ViewUtils.setBold(label1)
                ViewUtils.setBold(label2, false)
                ViewUtils.setBold(label3, false)
            }
            2 -> {
                label1.setTextColor(colorBlack)
                label2.setTextColor(colorWhite)
                label3.setTextColor(colorBlack)
                line1.visibility = View.GONE
                line2.visibility = View.VISIBLE
                line3.visibility = View.GONE
                ViewUtils.setBold(label2)
                ViewUtils.setBold(label1, false)
                ViewUtils.setBold(label3, false)
            }
            else -> {
                label1.setTextColor(colorBlack)
                label2.setTextColor(colorBlack)
                label3.setTextColor(colorWhite)
                line1.visibility = View.GONE
                line2.visibility = View.GONE
                line3.visibility = View.VISIBLE
                ViewUtils.setBold(label3)
                ViewUtils.setBold(label2, false)
                ViewUtils.setBold(label1, false)
            }
        }
    }

    /**
     * Dimming is purely visual: the button stays clickable, and the send handler repeats the same
     * check before sending.
     */
    private fun refreshSendButton() {
        var enable = true
        // Precondition: show must already have stored helloConfig. A missing a1 or c1 list counts
        // as nothing chosen.
        val bid1: String = helloConfig?.a1?.let { choseHelper.getChoseId(it) } ?: ""
        val bid2: String = helloConfig?.c1?.let { choseHelper.getChoseId(it) } ?: ""
        val send = dialog?.getView<TextView>(R.id.helloDialogSend)
        // Alpha is 0.3 only when neither a voice nor a text greeting is chosen, for example bid1
        // "" and bid2 "".
        if (TextUtils.isEmpty(bid1) && TextUtils.isEmpty(bid2)) {
            enable = false
        }
        if (enable) {
            send?.alpha = 1f
        } else {
            send?.alpha = 0.3f
        }
    }

    /**
     * Fills the shared list with the voice greetings a1 using adapter mode 1, or shows the voice
     * empty prompt.
     */
    private fun setupVoiceList(voiceList: TLDCMyHelloContentCfg?, dialog: CommonDialog?, context: Activity?) {
        if (context == null || dialog == null) return
        val curList = voiceList?.a1
        Logger.printError(title + "语音招呼= " + curList)
        val helloDialogVoiceAdapter = HelloDialogHi2Adapter(curList, 1)
        val list: RecyclerView? = dialog.getView<RecyclerView>(R.id.helloDialogRl)
        val emptyView: TextView? = dialog.getView<TextView>(R.id.helloDialogJump)
        if (curList != null && curList.isNotEmpty()) {
            list?.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
            list?.let {
                it.adapter = helloDialogVoiceAdapter
                it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
            bindItemClick(helloDialogVoiceAdapter, curList)
        } else { // 空页面UI
            showEmptyState(context, list, emptyView, 1)
        }
    }

    /**
     * Leaves the dialog reference set; the next show checks isShowing before closing it again.
     */
    fun dismiss() {
        DialogManager.getInstance().dismissSafely(dialog)
    }

    /**
     * Prefix for every log line in this dialog; it is set when the instance is created, so it is
     * ready before any method runs.
     */
    private val title = "自定义招呼弹框"
}
