/*
 * Shows the user's text greetings, fetched through EditHelloManager into mHelloContentList and
 * rendered by HelloHiAdapter. It also lets the user add, edit or delete them in the overlay
 * editHelloHiDialog. In normal mode the add button opens the dialog with save/close buttons, and a
 * row's edit button opens it with keep/delete buttons. Each successful request closes the dialog,
 * hides the keyboard and reloads the list. When the isHand extra is true, the add button instead
 * calls MFGT.gotoEditHelloHiAt with autoInput, and the list keeps only items whose b is 1 plus a
 * fixed system entry. Tapping a row then binds it through bindInvite. onCreate reads the extras
 * before initView so the title, adapter and click handlers see the right mode.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Checkable
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.common.AsyncExecutor
import app.common.ViewUtils

import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.bean.TLDCAddHelloContentRequest
import com.jaltavel.baselibrary.bean.TLDCDelHelloContentRequest
import com.jaltavel.baselibrary.bean.TLDCEditHelloContentRequest
import com.jaltavel.baselibrary.bean.TLDCHelloContentListV3
import com.jaltavel.baselibrary.bean.TLDCUserHelloContentVoV3

import app.adapter.HelloHiAdapter
import app.home.EditHelloManager
import app.media.ActivityUtils
import app.media.AnalyticsHelper
import app.media.ConnectivityHelper
import app.media.Logger
import app.media.ToastUtil
import app.request.CallbackAdapter

import kotlinx.android.synthetic.main.laiyuecom_activity_edit_hi.*

import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.SoftManager
import zyxd.ycm.live.utils.showToast

class EditHelloHiActivity : BasePage() {

    /**
     * Prefix for every Logger line written by this screen.
     */
    private val TAG: String = "自定义招呼--文字招呼页面"
    /**
     * Set from the intent in onCreate before mAdapter is first used; the lazy adapter receives
     * this value once, at creation.
     */
    private var isHand = false
    /**
     * Handed to the adapter at creation; getHelloList clears and refills it in place and then
     * calls notifyDataSetChanged instead of assigning a new list.
     */
    private val mHelloContentList: MutableList<TLDCUserHelloContentVoV3> = mutableListOf()
    private val mAdapter by lazy {
        HelloHiAdapter(mHelloContentList, isHand)
    }
    /**
     * Snapshot of the input text taken when the dialog opens; editHiClose compares the current
     * text to it to decide whether to warn before closing.
     */
    private var editTxt = ""
    /**
     * Limit from the list response (c2); both counters start at 0, so before the first response 0
     * >= 0 and the add button only shows the limit toast.
     */
    private var maxNumTxt = 0
    private var numTxt = 0
    private var maxNumTip = ""
    /**
     * Row index from the last child click; editHello, editHiKeep and editHiDelete all read it to
     * pick the item.
     */
    private var position = 0
    private val editHelloManager = EditHelloManager()
    private val mSoftManager by lazy {
        SoftManager(this).init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.laiyue.hu.R.layout.laiyuecom_activity_edit_hi)
        // With autoInput, the add button is clicked by code 300 ms after creation, once the views
        // are set up; the safe call skips it if the view is gone.
        isHand = intent.getBooleanExtra("isHand", false)
        val autoInput = intent.getBooleanExtra("autoInput", false)
        if (isHand) {
            ViewUtils.setText(addHelloHiBtn, "去添加文字打招呼语")
        }
        if (autoInput) {
            AsyncExecutor.runDelayed(300L) {
                addHelloHiBtn?.performClick()
            }
        }
        initData()
        initView()
        clickView()
    }

    private fun initData() {
        // Offline start shows the error view with a retry action instead of requesting the list.
        if (!ConnectivityHelper.isNetworkConnected(this)) {
            editHelloManager.showErrorView(this, 0, 0, mHelloContentList) {
                Logger.debugInfo("${TAG}自定义文字招呼--无网络重试")
                getHelloList()
            }
        } else {
            getHelloList()
        }
    }

    override fun onNetChange(net: Boolean?) {
        super.onNetChange(net)
        // Only an explicit false shows the error view; true or null changes nothing here.
        if (net == false) {
            editHelloManager.showErrorView(this, 0, 0, mHelloContentList) {
                getHelloList()
            }
        }
    }

    private fun initView() {
        val title = if (isHand) "拍一拍招呼" else "文字招呼"
        AppUtil.initBackView(this, title, 0, false, null)
        initRl()
    }

    private fun initRl() {
        editHiRl.adapter = mAdapter
        editHiRl.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        editHiRl.setHasFixedSize(true)
        editHiRl.isNestedScrollingEnabled = false
        // Row taps only act in isHand mode. The item's a value is sent as a string to bindInvite,
        // and the selection moves at once without waiting for the response.
        mAdapter.setOnItemClickListener { _, _, position ->
            if (isHand) {
                updateInteractHelloId(mAdapter.getItem(position).a.toString())
                mAdapter.setSelectedPosition(position)
                mAdapter.notifyDataSetChanged()
            }
        }
        mAdapter.setOnItemChildClickListener { _, view, position ->
            Logger.debugInfo("${TAG}文字招呼编辑= $position")
            // Stored before editHello runs, because editHello and the keep/delete handlers index
            // the list with it.
            this.position = position
            when (view.id) {
                com.laiyue.hu.R.id.helloHiEdit -> {
                    editHello()
                }
            }
        }
    }

    private fun clickView() {
        //添加文字招呼点击事件
        addHelloHiBtn.setOnClickListener {
            if (isHand) {
                MFGT.gotoEditHelloHiAt(this, autoInput = true)
            } else {
                AnalyticsHelper.trackEvent(this, "click_AddText_InSalutation_InHomepage")
                Logger.debugInfo("${TAG}文字招呼最大值= ${maxNumTxt}_当前数量= $numTxt")
                // Example: with maxNumTxt 5 and numTxt 5 the toast shows the server tip, or a
                // built-in message if the tip is empty, and no dialog opens.
                if (numTxt >= maxNumTxt) {
                    ToastUtil.showMessage(if (!TextUtils.isEmpty(maxNumTip)) maxNumTip else "文字招呼最多可添加${maxNumTxt}条")
                    return@setOnClickListener
                }
                // Opens the dialog in add mode: save and close are shown, and the keep/delete row
                // is hidden.
                editHelloHiDialog.visibility = View.VISIBLE
                editHiSave.visibility = View.VISIBLE
                editHiClose.visibility = View.VISIBLE
                editHiKeepLin.visibility = View.GONE
                editHiTxt.setText("")
                // editTxt becomes empty, so any typed text counts as unsaved when closing.
                editTxt = editHiTxt.text.toString()
            }
        }

        //关闭弹窗
        closeDialogIv?.let { closeView ->
            closeView.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                //防止800毫秒内重复点击
                if (currentTimeMillis - ViewUtils.getLastClickTime(closeView) > 800L || closeView is Checkable) {
                    ViewUtils.setLastClickTime(closeView, currentTimeMillis)
                    try {
                        ViewUtils.hide(editHelloHiDialog)
                    } catch (e: Throwable) {
                        LogUtils.e("singleClick", e, false)
                    }
                }
            }
        }
        // Tapping the background hides the dialog without the unsaved-text check.
        backgroundTv.setOnClickListener {
            ViewUtils.hide(editHelloHiDialog)
        }

        //关闭弹话编辑窗
        editHiClose.setOnClickListener {
            AnalyticsHelper.trackEvent(this, "click_Cancel_InTextSalutationBox")
            // Warns only if the text differs from the snapshot taken when the dialog opened.
            if (editTxt != editHiTxt.text.toString()) {
                DialogHelper().showCloseDialog2(this, "文字内容暂未保存,离开将丢失", "坚持离开", "继续编辑") {
                    // Only result 1 closes the dialog; any other result leaves it open for
                    // editing.
                    if (it == 1) {
                        editHelloHiDialog.visibility = View.GONE
                        editHiSave.visibility = View.VISIBLE
                        editHiClose.visibility = View.VISIBLE
                        editHiKeepLin.visibility = View.GONE
                        doSoftKeyBoardListener()
                    }
                }
            } else {
                editHelloHiDialog.visibility = View.GONE
                editHiSave.visibility = View.VISIBLE
                editHiClose.visibility = View.VISIBLE
                editHiKeepLin.visibility = View.GONE
                doSoftKeyBoardListener()
            }
        }


        //保存
        editHiSave.setOnClickListener {
            // Disables the save button for 2000 ms to avoid duplicate add requests.
            ActivityUtils.setClickableDelayed(editHiSave, 2000)
            AnalyticsHelper.trackEvent(this, "click_Save_InTextSalutationBox")
            val request = TLDCAddHelloContentRequest(CacheData.mUserId, 2, editHiTxt.text.toString(), 0, 0, 0)
            editHelloManager.addHelloContent(this, request) {
                // The list is reloaded only when the callback reports 1.
                if (it == 1) {
                    Logger.debugInfo("${TAG}保存文字招呼成功")
                    addHiSuccess()
                }
            }
        }

        //保持
        editHiKeep.setOnClickListener {
            // Edits the item at the last child-clicked position, replacing its text with the
            // input.
            val contentId = mHelloContentList[position].a
            val request = TLDCEditHelloContentRequest(CacheData.mUserId, contentId, editHiTxt.text.toString(), 0)
            editHelloManager.editHelloContent(this, request) {
                if (it == 1) {
                    Logger.debugInfo("${TAG}编辑--保存文字招呼成功")
                    addHiSuccess()
                }
            }
        }

        //删除
        editHiDelete.setOnClickListener {
            DialogHelper().showCloseDialog2(this, "删除文字招呼，会降低回复 率，确认删除吗？", "坚持删除", "取消") {
                if (it == 1) {
                    // The size check guards an empty list; the item is still chosen by position.
                    if (mHelloContentList.size > 0) {
                        val contentId = mHelloContentList[position].a
                        val request = TLDCDelHelloContentRequest(CacheData.mUserId, contentId, 0)
                        // The list is reloaded whenever this callback fires; its argument is not
                        // checked.
                        editHelloManager.delHelloContent(this, request) {
                            Logger.debugInfo("${TAG}删除文字招呼成功")
                            addHiSuccess()
                        }
                    }
                }
            }
        }
        // Runs last, after all listeners on the dialog views are attached.
        initEdit()
    }

    private fun editHello() {
        // Throttled to one edit per 1000 ms.
        if (ActivityUtils.canRunAction18(1000)) {
            // Items whose b is 0 do not open the edit dialog.
            if (mHelloContentList[position].b == 0) {
                return
            }
            Logger.debugInfo("${TAG}编辑文字招呼")
            editHelloHiDialog.visibility = View.VISIBLE
            // Copies the text from the row's displayed TextView, not from the list item.
            val holder = mAdapter.getViewByPosition(position, com.laiyue.hu.R.id.helloHiTxt) as TextView
            editHiTxt.setText(holder.text)
            editHiSave.visibility = View.GONE
            editHiClose.visibility = View.GONE
            editHiKeepLin.visibility = View.VISIBLE
            editTxt = editHiTxt.text.toString()
        }
    }

    private fun getHelloList() {
        editHelloManager.myHelloContentListV3(this, object : CallbackAdapter() {
            override fun onSuccess(responseObject: Any?, msg: String?, identity: Int, mark: Int) {
                super.onSuccess(responseObject, msg, identity, mark)
                Logger.debugInfo("${TAG}招呼列表请求成功= $responseObject")
                // Reset first so a null response leaves the count at 0 while keeping the old list.
                numTxt = 0//当前文字条数
                responseObject?.let {
                    it as TLDCHelloContentListV3
                    maxNumTxt = it.c2//最大文字条数
                    maxNumTip = it.c3//最大文字条数提示
                    // A non-empty c1 replaces the list; an empty one clears it, adding only the
                    // system entry in isHand mode.
                    if (it.c1.size > 0) {
                        mHelloContentList.clear()
                        if (isHand) {
                            mHelloContentList.addAll(it.c1.filter { it.b == 1 })
                            // The system entry is appended last with b = 1, so it is always
                            // selectable in isHand mode.
                            mHelloContentList.add(TLDCUserHelloContentVoV3(b = 1, c = "系统随机拍一拍招呼语"))
                            // The preselected row is the one whose c equals the response's d; if
                            // none matches, the selection is left unchanged.
                            val selectItem = mHelloContentList.find { item -> item.c == it.d }
                            if (selectItem != null) {
                                mAdapter.setSelectedPosition(mHelloContentList.indexOf(selectItem))
                            }
                        } else {
                            mHelloContentList.addAll(it.c1)
                        }
                        // Counts all of c1, not the filtered list. Example: 3 items with 2 having
                        // b = 1 gives 3 rows (2 + system) and numTxt 3.
                        numTxt = it.c1.size
                    } else {
                        mHelloContentList.clear()
                        if (isHand) {
                            mHelloContentList.add(TLDCUserHelloContentVoV3(b = 1, c = "系统随机拍一拍招呼语"))
                        }
                    }
                }
                // Called after every successful response, with the current list, before the
                // adapter is refreshed.
                editHelloManager.showErrorView(this@EditHelloHiActivity, 1, 0, mHelloContentList, null)
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Shared end step for add, edit and delete: close the dialog, hide the keyboard, reload the
     * list.
     */
    private fun addHiSuccess() {
        editHelloHiDialog.visibility = View.GONE
        doSoftKeyBoardListener()
        getHelloList()
    }

    private fun doSoftKeyBoardListener() {
        mSoftManager.hideKeyboard(editHiTxt)
    }

    private fun initEdit() {
        // Keeps the first filter already on the field, which must exist or indexing fails. The
        // added filter strips newlines from inserted text, keeping greetings on one line.
        editHiTxt.filters = arrayOf(
            editHiTxt.filters[0],
            InputFilter { source, _, _, _, _, _ -> source.toString().replace("\n", "") })
        editHiTxt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Counter is shown against a fixed 30 and is updated on every change.
                editHiLength.text = "${editHiTxt.length()}/30"
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**设置互动招呼语
     * */
    private fun updateInteractHelloId(id: String) {
        // The toast appears only on success; nothing is shown here on failure.
        editHelloManager.bindInvite(this, id, object : CallbackAdapter() {
            override fun onSuccess(responseObject: Any?, msg: String?, identity: Int, mark: Int) {
                super.onSuccess(responseObject, msg, identity, mark)
                showToast(this@EditHelloHiActivity, "设置成功")
            }
        })
    }

}
