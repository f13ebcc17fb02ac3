/*
 * Hosts a menu screen. initViews sets up an IRecyclerView that never scrolls by itself and binds
 * topicAdapter to it, then wires a second, two-column grid to the base class's menu adapter. Each
 * resume reloads the menu list. setMenuList then splits the result: topicAdapter gets only
 * selected config types, while the base class receives the full list plus one appended entry.
 */
package zyxd.ycm.live.ui.main.dynamic

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helper.LayoutManagers
import app.home2.HomeMenuAdapter
import app.util.dp2px
import app.util.findView
import decoration.GridSpacingDecoration
import com.jaltavel.baselibrary.bean.TLDCHomeMenuRes
import com.jaltavel.baselibrary.widget.IRecyclerView
import zyxd.ycm.live.R
import zyxd.ycm.live.ui.main.BaseMainFragment

/**
 * 动态
 */
class FindListFragment : BaseMainFragment() {

    companion object {
        /**
         * 创建一个新的实例
         */
        fun createFragment(): FindListFragment {
            return FindListFragment()
        }
    }

    /**
     * Skips all setup once topicAdapter reports any header layout. Otherwise it lays out
     * topicRecyclerView as a two-column grid with 10dp spacing, a 16dp decoration argument and the
     * base class's menuAdapter().
     */
    private fun setupRecyclerView() {
        if (topicAdapter.headerLayoutCount != 0) {
            return
        }
        val recyclerView: RecyclerView? = findView(com.laiyue.hu.R.id.topicRecyclerView)
        recyclerView?.apply {
            layoutManager = LayoutManagers.grid(context, 2) // Fixed grid span count
            val spacing = dp2px(10)
            addItemDecoration(
                GridSpacingDecoration(
                    2,   // Fixed grid span count
                    spacing,
                    0,
                    dp2px(16)
                )
            )
            adapter = menuAdapter()
        }
    }

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_fragment_find_list_ui_lele
    }

    override fun initViews(view: View) {
        super.initViews(view)
        val mIRecyclerView = requireView().findViewById<IRecyclerView>(R.id.mIRecyclerView)
        mIRecyclerView.setIsEnableOverScrollBounce(false)
        mIRecyclerView.setIsEnablePureScrollMode(true)
        val recyclerView = mIRecyclerView.recyclerView
        if (recyclerView != null) {
            recyclerView.isNestedScrollingEnabled = false
        }

        // Both scroll checks return false, so this list never scrolls on its own; pure scroll mode
        // with bounce off and disabled nested scrolling go with it.
        val layoutManager = object : LinearLayoutManager(
            mIRecyclerView.context,
            RecyclerView.VERTICAL,
            false
        ) {
            override fun canScrollVertically() = false
            override fun canScrollHorizontally() = false
        }
        mIRecyclerView.setLayoutManager(layoutManager)
        mIRecyclerView.setup()
        mIRecyclerView.setAdapter(topicAdapter)
        topicAdapter.setOnItemClickListener(this)
        // Runs after topicAdapter is attached to the list above, so the header check inside
        // setupRecyclerView sees the adapter as configured here.
        setupRecyclerView()
    }

    override fun setMenuList(list: List<TLDCHomeMenuRes>) {
        // newDatas copies the incoming list and gets an extra entry built from 1001 and "动态广场"
        // appended; only this extended copy reaches super.setMenuList.
        val newDatas: MutableList<TLDCHomeMenuRes> = ArrayList()
        newDatas.addAll(list)
        newDatas.add(TLDCHomeMenuRes(1001, "动态广场"))
        // topicAdapter is filled from the original list, not newDatas, keeping only config types
        // 9, 3, 4, 8 and 10. For example, types [3, 5, 9] leave two entries, and an empty input
        // leaves topicAdapter empty.
        topicAdapter.setList(
            list.filter { menu ->
                menu.configType == 9 ||
                menu.configType == 3 ||
                menu.configType == 4 ||
                menu.configType == 8 ||
                menu.configType == 10
            }
        )
        requireView().findViewById<IRecyclerView>(R.id.mIRecyclerView).placeholderView?.hide()
        super.setMenuList(newDatas)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // onPageResume runs before loadMenuList on every resume, so the menus are fetched again
        // each time the page comes back.
        onPageResume()
        loadMenuList()
    }
}
