/*
 * Shows menu entries as banner pages, each page's list bound into its own HomeMenuAdapter inside
 * the inflated RecyclerView. Only the adapter built for page 0 is kept, so banner strings,
 * callback, search text and refresh state from updateList, search and setRefreshing reach that
 * page alone. items and callback are cached so that a later bind of page 0 gets them too.
 */
package app.menu

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.helper.LayoutManagers
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.youth.banner.adapter.BannerAdapter
import com.jaltavel.baselibrary.bean.TLDCHomeMenuRes

class MenuBannerAdapter(
    data: List<List<TLDCHomeMenuRes>>,
    private val onItemClickListener: OnItemClickListener,
) :
    BannerAdapter<List<TLDCHomeMenuRes>, BaseViewHolder>(data) {
    private val items = ArrayList<String>()

    private var menuAdapter: HomeMenuAdapter? = null

    private var callback: (() -> Unit)? = null

    /**
     * A null list clears the cache and stores the callback, but the kept page-0 adapter still
     * shows its previous banners.
     */
    fun updateList(list: List<String>?, callback: () -> Unit) {
        this.callback = callback
        items.clear()
        if (list == null) return
        items.addAll(list)
        menuAdapter?.setBanners(list, callback)
    }

    override fun onBindView(
        holder: BaseViewHolder?,
        data: List<TLDCHomeMenuRes>?,
        position: Int,
        size: Int,
    ) {
        // A new adapter is made on every bind, and when page 0 binds again it replaces the one
        // held in the field.
        val menuAdapter = HomeMenuAdapter(true)
        holder?.getView<RecyclerView>(R.id.mRecyclerView)?.run {
            layoutManager = LayoutManagers.create(context, 2)
            adapter = menuAdapter
        }
        menuAdapter.setList(data)
        if (position == 0) {
            this.menuAdapter = menuAdapter
            menuAdapter.setBanners(items, callback)
        }
        menuAdapter.setOnItemClickListener(onItemClickListener)
    }


    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val inflate = View.inflate(parent?.context, R.layout.laiyuecom_fragment_recycler, null)
        // -1 is MATCH_PARENT for both sides, so each page fills the banner.
        val params = ViewGroup.LayoutParams(-1, -1)
        inflate?.layoutParams = params
        return BaseViewHolder(inflate)
    }

    fun reset() {
        items.clear()
        callback = null
        menuAdapter?.clearBanners()
    }
    fun search(contentText: String?) {
        menuAdapter?.setContentText(contentText)
    }
    fun setRefreshing(refreshing: Boolean) {
        menuAdapter?.setVideoFreeVisible(refreshing)
    }
}
