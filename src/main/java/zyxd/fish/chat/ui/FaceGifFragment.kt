/*
 * A fragment that shows a four-column grid of GIF stickers fetched page by page from
 * RequestManagerNew.getEmoJiGif, and sends a tapped one through ChatPanelListener.onFaceGifSend.
 * canCollect, fixed in newInstance, selects between two modes. In collect mode, a long press
 * reports the sticker id, TLDCGifCollectEvent either removes an item or reloads the list, and
 * every resume reloads from page 1. In the other mode, the list loads only while empty, and
 * load-more is enabled after a non-empty page. pageIndex is shared across the load path:
 * refreshGifs resets it to 1, loadGifs sends it, and showGifList both uses it to choose between
 * replacing and appending and advances it.
 */
package zyxd.fish.chat.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.chat.im.ChatPanelListener

import app.helper.LayoutManagers

import app.media.ActivityUtils

import app.common.ViewUtils

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.TLDCEmoteHotImgData
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.XRequestBack

import adapters.FaceGifAdapter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLDCGifCollectEvent

class FaceGifFragment : BaseSimpleFragment() {
    private val viewCache = mutableMapOf<Int, View>()
    private val gifAdapter = FaceGifAdapter(R.layout.laiyuecom_holder_item_face_gif)
    private var chatHandle: ChatPanelListener? = null
    /**
     * Set only by newInstance. It is read in initViews, onResume and the event handler, and is
     * also sent with each request.
     */
    private var canCollect: Boolean = false
    private val emptyTv: TextView
        get() = findCachedView(R.id.emptyTv) as TextView
    private val emptyIv: ImageView
        get() = findCachedView(R.id.emptyIv) as ImageView
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * The 1-based number of the next page to request.
     */
    private var pageIndex = 1

    override fun initViews(view: View) {
        // Load-more starts disabled; showGifList turns it on only in non-collect mode, after a
        // page comes back non-empty.
        refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)?.apply {
            this.setEnableRefresh(false)
            this.setEnableLoadMore(false)
            this.setRefreshFooter(ClassicsFooter(this.context))
            // Requests page pageIndex, which showGifList appends because the index is then above
            // 1.
            this.setOnLoadMoreListener {
                loadGifs()
            }
        }
        view.findViewById<RecyclerView>(R.id.mRecyclerView).run {
            this.layoutManager = LayoutManagers.gridLayoutManager(this@FaceGifFragment.context, 4)
            this.adapter = gifAdapter
            gifAdapter.setOnItemClickListener { _, _, position ->
                if (ActivityUtils.canRunAction1(1000)) {
                    val gif: TLDCEmoteHotImgData = gifAdapter.getItem(position)
                    chatHandle?.onFaceGifSend(gif)
                }
            }
        }
        // The long-press listener is registered only if canCollect is already true when the view
        // is created; returning true consumes the press.
        if (canCollect) {
            gifAdapter.setOnItemLongClickListener { _, view, position ->
                val gif = gifAdapter.getItem(position)
                chatHandle?.onFaceGifLongClick(gif.id, view)
                true
            }
        }
    }

    /**
     * 收藏表情或删除表情
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGifCollectEvent(gifCollectEvent: TLDCGifCollectEvent) {
        // Events are ignored in non-collect mode.
        if (!canCollect) return
        // A removal drops the first local item with a matching id without a request, and does
        // nothing if no item matches. Any other event reloads from page 1.
        if (gifCollectEvent.isRemove) {
            //用户删除表情，删除本地收藏表情
            gifAdapter.data.firstOrNull { it.id == gifCollectEvent.id }?.let {
                gifAdapter.remove(it)
            }
        } else {
            //用户收藏表情,重新请求接口获取新收藏的表情表情列表
            refreshGifs()
        }
    }

    /**
     * Resets to page 1 and clears the no-more-data flag, so paging can resume after an earlier
     * empty page; the fetch that follows then replaces the list.
     */
    private fun refreshGifs() {
        pageIndex = 1
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.resetNoMoreData()
        loadGifs()
    }

    override fun onResume() {
        super.onResume()
        // Collect mode reloads on every resume; the other mode fetches only while the adapter is
        // empty.
        if (canCollect) {
            refreshGifs()
        }else{
            refreshIfEmpty()
        }
    }

    fun refreshIfEmpty(){
        if (gifAdapter.data.isEmpty()){
            refreshGifs()
        }
    }

    private fun loadGifs() {
        addDisposable(RequestManagerNew.getEmoJiGif(object : XRequestBack() {
            override fun onSuccess(t: Any?, msg: String, code: Int, requestCode: Int) {
                super.onSuccess(t, msg, code, requestCode)
                // Any result that is not a List becomes null, which showGifList treats as an empty
                // page.
                val data = t as? List<TLDCEmoteHotImgData>
                showGifList(data)
            }

            override fun onFail(msg: String, code: Int, requestCode: Int) {
                super.onFail(msg, code, requestCode)
                // pageIndex is left unchanged, so the next load-more requests the same page again.
                ViewUtils.show(emptyTv)
                ViewUtils.show(emptyIv)
                refreshLayout?.finishLoadMore()
            }
        }, canCollect, pageIndex))
    }

    private fun showGifList(list: List<TLDCEmoteHotImgData>?) {
        // E.g. the first response after a refresh arrives with pageIndex 1 and replaces the list;
        // after a non-empty page pageIndex is 2, so the next response is appended, and a null
        // later page adds nothing.
        if (pageIndex > 1) {
            list?.let { gifAdapter.addData(it) }
        } else {
            gifAdapter.setList(list)
        }
        // The empty views follow the adapter's whole contents, not just this page.
        ViewUtils.setVisible(emptyTv, gifAdapter.data.isEmpty())
        ViewUtils.setVisible(emptyIv, gifAdapter.data.isEmpty())
        // A non-empty page finishes the load and enables load-more only outside collect mode. A
        // null or empty page marks no more data, which blocks further load-more until refreshGifs
        // resets it.
        if (list != null && list.isNotEmpty()) {
            refreshLayout?.setEnableLoadMore(canCollect.not())
            refreshLayout?.finishLoadMore()
        } else {
            refreshLayout?.finishLoadMoreWithNoMoreData()
        }
        // The index advances only after a non-empty page, so an empty reply leaves it where it
        // was.
        if (!list.isNullOrEmpty()) {
            pageIndex++
        }
    }

    fun findCachedView(id: Int): View? {
        // view is null before the view is created and after it is destroyed; lookups then return
        // null and cache nothing.
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }

    override fun attachLayoutRes(): Int = R.layout.laiyuecom_fragment_chat_face

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy; the next view fills the cache again on
        // lookup.
        viewCache.clear()
    }

    companion object {
        /**
         * Stores the handler and the mode flag on the new instance before returning it.
         */
        fun newInstance(chatHandle: ChatPanelListener?, canCollect: Boolean): FaceGifFragment {
            FaceGifFragment().apply {
                this.chatHandle = chatHandle
                this.canCollect = canCollect
                return this
            }
        }
    }
}
