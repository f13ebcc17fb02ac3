/*
 * Shows a bottom-sheet search for GIF faces. A typed or tapped keyword is passed, with a page
 * number, to the hosting activity when that activity implements ChatPanelListener, and a page of
 * results comes back in through the public showResults. pageIndex is the shared state that ties
 * this together: runSearch and resetSearch set it to 1, showResults replaces or appends rows
 * depending on it and advances it after each non-empty page, and the load-more footer requests the
 * page it points at. Each search also records the keyword in SearchHistoryCache and rebuilds the
 * tappable history chips. Picking a face sends it through the same listener and closes the dialog.
 */
package app.chat.dialog

import adapters.FaceGifAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.jaltavel.baselibrary.bean.TLDCEmoteHotImgData
import com.jaltavel.baselibrary.view.QMUIFloatLayout
import app.media.ActivityUtils.canRunAction1
import app.helper.LayoutManagers
import app.chat.im.ChatPanelListener
import app.auction.SearchHistoryCache
import ui.dialog.BaseDialog
import app.common.None
import app.common.Some
import app.common.StringUtils
import app.common.ViewUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import zyxd.fish.chat.R
import app.common.onTextChange

/**
 * Gif搜索弹窗
 */
class GifSearchDialog(private val activity: Activity) : BaseDialog(activity) {

    /**
     * Grid adapter that holds the accumulated result pages; resetSearch empties it.
     */
    private val faceAdapter = FaceGifAdapter(R.layout.laiyuecom_holder_item_face_gif)

    private var refreshLayout: SmartRefreshLayout? = null
    private var historyLayout: QMUIFloatLayout? = null
    private var searchInput: EditText? = null
    /**
     * Page to request next: 1 means the answer replaces the list, and any higher value means it is
     * appended.
     */
    private var pageIndex = 1
    private var noDataView: View? = null

    override fun getLayoutId(): Int = R.layout.laiyuecom_dialog_gif_search

    override fun isBottomSheet(): Boolean = true

    override fun onViewCreated() {
        findViewById<View>(R.id.backIv).setOnClickListener { view ->
            onBackClick(view)
        }
        findViewById<View>(R.id.topLayout).setOnClickListener { view ->
            onTopLayoutClick(view)
        }
        
        historyLayout = findViewById(R.id.searchHistoryLayout)
        refreshLayout = findViewById(R.id.mSmartRefreshLayout)
        // Pull-to-refresh stays off, and load-more stays off until showResults receives a
        // non-empty page.
        refreshLayout?.apply {
            setEnableRefresh(false)
            setEnableLoadMore(false)
            setRefreshFooter(ClassicsFooter(context))
            setOnLoadMoreListener { refreshLayout -> onSearchRefresh(refreshLayout) }
        }
        noDataView = findViewById(R.id.noDataTv)
        searchInput = findViewById(R.id.searchInput)
        val clearInput = findViewById<ImageView>(R.id.inputClearIv)
        clearInput?.setOnClickListener {
            searchInput?.setText("")
        }
        searchInput?.setOnEditorActionListener { view, actionId, event ->
            onEditorAction(view, actionId, event)
        }
        searchInput?.let {
            it.onTextChange { text ->
                val emptyInput = (text?.length ?: 0) == 0
                ViewUtils.setVisible(clearInput, !emptyInput)
                if (emptyInput) {
                    resetSearch()
                }
            }
        }

        val searchList = findViewById<RecyclerView>(R.id.searchListView).apply {
            layoutManager = LayoutManagers.gridLayoutManager(this@GifSearchDialog.context, 4)
        }
        searchList.adapter = faceAdapter
        faceAdapter.setOnItemClickListener { adapter, view, position ->
            onFaceItemClick(adapter, view, position)
        }

        // Keyboard and focus go to the search field only once the dialog is actually showing.
        setOnShowListener { dialog ->
            onDialogShow(dialog)
        }
        // 将历史记录显示出来
        refreshHistory()
    }

    private fun onBackClick(v: View) {
        hideKeyboard()
        dismiss()
    }

    private fun onTopLayoutClick(v: View){
        hideKeyboard()
        dismiss()
    }

    /**
     * Load-more re-sends the current trimmed text with pageIndex, which showResults has already
     * moved past the last page it received.
     */
    private fun onSearchRefresh(refreshLayout: RefreshLayout) {
        val input = searchInput?.text?.toString()?.trim() ?: ""
        getInputCallback()?.onInputChange(input, pageIndex)
    }

    /**
     * Only the search action starts a search, but true is returned for every action, so no action
     * falls through to default handling.
     */
    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            runSearch()
            hideKeyboard()
        }
        return true
    }

    private fun onFaceItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Clicks are ignored unless canRunAction1(1000) allows them; an accepted click sends the
        // face, clears the field and results, hides the keyboard, then closes.
        if (canRunAction1(1000)) {
            val face = faceAdapter.getItem(position)
            getInputCallback()?.onFaceGifSend(face)
            searchInput?.setText("")
            resetSearch()
            hideKeyboard()
            dismiss()
        }
    }

    private fun onDialogShow(dialog: DialogInterface) {
        searchInput?.run {
            KeyboardUtils.showSoftInput(this)
            isSelected = true
            requestFocus()
        }
    }

    private fun hideKeyboard() {
        searchInput?.run {
            KeyboardUtils.hideSoftInput(this)
            isSelected = false
            clearFocus()
        }
    }

    /**
     * 执行搜索
     */
    private fun runSearch() {
        // Order matters: resetting first puts pageIndex back to 1 and empties the list, so the
        // request below asks for page 1 and its answer replaces rather than appends. Example:
        // after two loaded pages pageIndex is 3, and a new search still sends page 1.
        resetSearch()
        refreshLayout?.resetNoMoreData()
        val input = searchInput?.text?.toString()?.trim() ?: ""
        getInputCallback()?.onInputChange(input, pageIndex)
        // The trimmed keyword is handed to the cache with no blank check here, and the chips are
        // rebuilt right after so the new entry appears.
        val searchCache = SearchHistoryCache
        searchCache.addSearchKeyword(input)
        refreshHistory()
    }

    @SuppressLint("InflateParams")
    private fun refreshHistory() {
        // Chips are rebuilt from scratch on every call, one inflated view per stored keyword, in
        // the order the cache returns them.
        historyLayout?.removeAllViews()
        val copyList = SearchHistoryCache.getSearchHistory().toMutableList()
        for (t in copyList) {
            // Inflated with no parent, so the item root's own layout attributes are not applied.
            val view = activity.getLayoutInflater().inflate(R.layout.laiyuecom_layout_gif_search_history_item, null)
            // Tapping a chip puts its text in the field with the cursor at the end, then searches
            // it as if it were typed.
            view?.setOnClickListener {
                searchInput?.let { input -> ViewUtils.setText(input, t) }
                searchInput?.setSelection(t.length)
                runSearch()
            }
            ViewUtils.setText(view.findViewById(R.id.textTv), t)
            historyLayout?.addView(view)
        }
    }

    /**
     * Null when the activity does not implement ChatPanelListener, in which case searches and face
     * picks reach no one.
     */
    private fun getInputCallback(): ChatPanelListener? {
        return activity as? ChatPanelListener
    }

    /**
     * 重置搜索
     */
    fun resetSearch() {
        faceAdapter.setList(emptyList())
        refreshLayout?.setEnableLoadMore(false)
        pageIndex = 1
    }

    /**
     * 显示搜索结果
     */
    fun showResults(faces: List<TLDCEmoteHotImgData>?) {
        // A pageIndex above 1 means this is a load-more answer, so rows are appended; a null page
        // appends nothing.
        if (pageIndex > 1) {
            if (faces != null) faceAdapter.addData(faces)
        } else {
            faceAdapter.setList(faces)
        }
        val hasData = !faces.isNullOrEmpty()
        val input = searchInput?.text?.toString()?.trim() ?: ""
        // The empty view appears only for a non-blank query whose first page is empty; an empty
        // later page just ends paging and keeps the rows already shown.
        if (StringUtils.isNotEmpty(input) && !hasData && pageIndex <= 1) {
            ViewUtils.show(noDataView)
        } else {
            ViewUtils.hide(noDataView)
        }

        // A non-empty page enables load-more and finishes the footer normally. An empty or null
        // page marks no more data, so the footer stops loading until runSearch calls
        // resetNoMoreData.
        val optResult = if (hasData) {
            refreshLayout?.setEnableLoadMore(true)
            Some(refreshLayout?.finishLoadMore())
        } else {
            None
        }
        when (optResult) {
            is Some -> optResult.value
            None -> refreshLayout?.finishLoadMoreWithNoMoreData()
        }
        // Advance only after real data. For example, page 1 with 20 faces makes pageIndex 2, and
        // an empty page 2 then leaves it at 2.
        if (hasData) {
            pageIndex++
        }
    }

}
