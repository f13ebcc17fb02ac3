/*
 * Shows one category of dress items in a three-column grid, picking the list by the title argument
 * and filtering it by the type argument. The adapter is built in onCreate, and the grid and
 * observers are set up in initViews. The data comes from a MyDressShowViewModel scoped to the
 * activity. The first Success result is cached in response and turned into the list. Taps on items
 * update the selected flags on that cached response and post both the response and the tapped item
 * back to the shared view model.
 */
package zyxd.ycm.live.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.common.ViewUtils
import com.laiyue.hu.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.TLDCMyDressInfoData
import com.jaltavel.baselibrary.bean.TLDCMyDressInfoResponse
import com.jaltavel.baselibrary.widget.IRecyclerView
import editlabel.MyDressShowViewModel
import app.adapter.DressMultiAdapter
import app.decor.GridSpacingItemDecoration

class MyDressDetailFragment : BaseSimpleFragment() {

    companion object {

        /**
         * Stores both values in the arguments Bundle, so title and type can still be read after
         * the system recreates the fragment.
         */
        fun create(title: String, type: String): MyDressDetailFragment {
            val bundle = Bundle().apply {
                putString("bundle_key_title", title)
                putString("bundle_key_type", type)
            }
            return MyDressDetailFragment().apply {
                arguments = bundle
            }
        }
    }

    private val title by lazy { arguments?.getString("bundle_key_title") }
    private val type by lazy { arguments?.getString("bundle_key_type") }
    /**
     * Taking the provider from requireActivity() means every fragment in the same activity shares
     * this view model instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(
            MyDressShowViewModel::class.java
        )
    }
    private lateinit var adapter: DressMultiAdapter
    /**
     * Holds the first successful response. Later Success results only redraw the list, and a
     * Failure clears this field so the next Success builds the list again.
     */
    private var response: TLDCMyDressInfoResponse? = null


    private fun initAdapter() {
        // The second constructor argument depends on the title. An unknown title gets the same
        // value as the chat title.
        adapter = when (title) {
            "聊天气泡" -> DressMultiAdapter(mutableListOf(), 1)
            "入场特效" -> DressMultiAdapter(
                mutableListOf(),
                3
            )
            "头像框" -> DressMultiAdapter(mutableListOf(), 2)
            else -> DressMultiAdapter(mutableListOf(), 1)
        }
        val footerView = LayoutInflater.from(context).inflate(
            R.layout.laiyuecom_holder_my_dress_footer_item,
            view?.findViewById<IRecyclerView>(zyxd.ycm.live.R.id.recyclerView), false
        )
        adapter.addFooterView(footerView)

        // The tap does nothing until a response is cached and the item is a TLDCMyDressInfoData.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            val tldcMyDressData = item as? TLDCMyDressInfoData
            val response = response
            if (response != null && tldcMyDressData != null) {
                if (tldcMyDressData.userStatus != -1) {
                    markSelected(response, tldcMyDressData)
                }
            }
        }
    }


    override fun initViews(view: View) {
        initRecyclerView()
        observeViewModel()
    }


    /**
     * Builds the adapter before initViews runs, because initRecyclerView and the observers use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initAdapter()
    }

    private fun observeViewModel() {
        // Shows a full-size stretched image in the placeholder only while loading is true. A false
        // value does not hide it here; applyDressList or a Failure changes the placeholder later.
        viewModel.getLoadingState().observe(viewLifecycleOwner) {
            var phView = view?.findViewById<IRecyclerView>(zyxd.ycm.live.R.id.recyclerView)?.placeholderView
            if (it) {
                if (phView != null) {
                    var iv = ImageView(context)
                    iv.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    iv.scaleType = ImageView.ScaleType.FIT_XY
                    iv.setImageResource(R.mipmap.laiyuecom_app_ic_mydress_placeholder)
                    phView.showLoading(iv)
                }
            }
        }
        viewModel.result.observe(viewLifecycleOwner) { dressLoadState ->
            when (dressLoadState) {
                is MyDressShowViewModel.DressLoadState.Success -> {
                    // Once a response is cached, later Success results only call
                    // notifyDataSetChanged. The list is not rebuilt, so any flags changed by
                    // markSelected show up on the next bind.
                    val response = response
                    if (response != null) {
                        adapter.notifyDataSetChanged()
                    } else {
                        this.response = dressLoadState.response
                        applyDressList(dressLoadState.response)
                    }
                }
                is MyDressShowViewModel.DressLoadState.Failure -> {
                    response = null
                    view?.findViewById<IRecyclerView>(zyxd.ycm.live.R.id.recyclerView)?.placeholderView?.showError()
                }

                else -> {
                }
            }
        }
    }

    private fun initRecyclerView() {
        val recyclerView = view?.findViewById<IRecyclerView>(zyxd.ycm.live.R.id.recyclerView)
        if (recyclerView != null) {
            recyclerView.setIsEnableLoadMore(false)
            recyclerView.setIsEnableRefresh(false)
            val spanCount = 3
            val gridLayoutManager = GridLayoutManager(requireActivity(), spanCount)
            // An item whose view type is 1000 takes all three columns, and any other item takes
            // one.
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (adapter.getItemViewType(position) == 1000) spanCount else 1
                }
            }
            recyclerView.setLayoutManager(gridLayoutManager)
            recyclerView.setItemDivider(
                GridSpacingItemDecoration(
                    spanCount,
                    ViewUtils.dp(10), false
                )
            )
            // setup() runs after the layout manager and divider are set and before the adapter is
            // attached.
            recyclerView.setup()
            recyclerView.setAdapter(adapter)
        }
    }

    /**
     * Does nothing for a null response or an unknown title, so the list and placeholder stay as
     * they are.
     */
    private fun applyDressList(response: TLDCMyDressInfoResponse?) {
        if (response == null) return

        // If type matches the compared string, the list keeps items whose userStatus is not 0.
        // Otherwise it keeps only items with userStatus 0. For example, statuses [0, 1, 2] give
        // [1, 2] in the first case and [0] in the second.
        val isGet = type == "已拥有"

        val dressInfoList = when (title) {
            "聊天气泡" -> response.chatDressList
            "入场特效" -> response.familyDressList
            "头像框" -> response.headDressList
            else -> return
        }?.filter { if (isGet) it.userStatus != 0 else it.userStatus == 0 }

        adapter.setList(dressInfoList)

        val recyclerView = view?.findViewById<IRecyclerView>(zyxd.ycm.live.R.id.recyclerView)

        // The trailing item is added only when the filtered list has items, so an empty category
        // shows the empty placeholder.
        if (adapter.data.isEmpty()) {
            recyclerView?.placeholderView?.showEmpty()
        } else {
            // trailing item with status -1, ignored by the click handler
            adapter.addData(TLDCMyDressInfoData("", 0L, "", "", "", 0L, 0, "", -1, "", null, 0, null))
            recyclerView?.placeholderView?.hide()
        }
    }

    /**
     * Marks as selected every item in the title's list whose icon equals the tapped icon, and
     * clears the flag on all others. It then posts the whole response and the tapped item. An
     * unknown title changes nothing and posts nothing.
     */
    private fun markSelected(
        response: TLDCMyDressInfoResponse,
        tldcMyDressData: TLDCMyDressInfoData
    ) {
        when (title) {
            "聊天气泡" -> {
                response.chatDressList?.forEach {
                    it.selected = it.icon == tldcMyDressData.icon
                }
                viewModel.postResponse(response)
                viewModel.postChatDress(tldcMyDressData)
            }

            "入场特效" -> {

                response.familyDressList?.forEach {
                    it.selected = it.icon == tldcMyDressData.icon
                }
                viewModel.postResponse(response)
                viewModel.postFamilyDress(tldcMyDressData)
            }

            "头像框" -> {
                response.headDressList?.forEach {
                    it.selected = it.icon == tldcMyDressData.icon
                }

                viewModel.postResponse(response)
                viewModel.postHeadDress(tldcMyDressData)
            }
        }
    }


    /**
     * Sets the given item's userStatus on every entry with the same icon. Every other entry with
     * status 2 drops to 1. For example, statuses [2, 1, 1] with the third icon passed at status 2
     * become [1, 1, 2].
     */
    fun updateDressStatus(dressInfoData: TLDCMyDressInfoData) {
        adapter.data.forEachIndexed { index, it ->
            if (it.userStatus == 2 && it.icon != dressInfoData.icon) {
                it.userStatus = 1
                adapter.notifyItemChanged(index)
            }
            if (it.icon == dressInfoData.icon) {
                it.userStatus = dressInfoData.userStatus
                adapter.notifyItemChanged(index)
            }
        }
    }


    /**
     * The inflated layout must contain the recyclerView id that this class looks up.
     */
    override fun attachLayoutRes(): Int {
        return R.layout.laiyuecom_fragment_my_dress_detail
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
