/*
 * Shows topic square data as banner pages, where each page item is itself a list of topics shown
 * in a nested RecyclerView. onCreateHolder builds one full-size page view per holder, and
 * onBindView gives that page's RecyclerView a fresh TopicAdapter filled with the page's list.
 */
package app.home2

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.youth.banner.adapter.BannerAdapter
import com.jaltavel.baselibrary.bean.TLDCTopicSquareData
import app.helper.LayoutManagers

/**
 * 主题轮播适配器
 */
class TopicBannerAdapter(
    data: MutableList<MutableList<TLDCTopicSquareData>?>
) : BannerAdapter<MutableList<TLDCTopicSquareData>?, BaseViewHolder>(data) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder? {
        val view = View.inflate(
            parent?.context,
            R.layout.laiyuecom_fragment_recycler_view,
            null
        )
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Inflating with a null parent leaves the view without layout params, so match-parent
        // params are set here to make each page fill the banner.
        view?.layoutParams = params
        return BaseViewHolder(view)
    }

    override fun onBindView(
        holder: BaseViewHolder?,
        data: MutableList<TLDCTopicSquareData>?,
        position: Int,
        size: Int
    ) {
        // A new TopicAdapter is made on every bind, so a recycled page does not keep the previous
        // page's adapter; a null page list skips setList.
        val adapter = TopicAdapter()
        val mRecyclerView: RecyclerView? = holder?.getView(R.id.mRecyclerView)
        mRecyclerView?.apply {
            layoutManager = LayoutManagers.create(holder!!.itemView.context, 2)
            isNestedScrollingEnabled = false
            this.adapter = adapter
            data?.let {
                adapter.setList(it)
            }
        }
    }
}
