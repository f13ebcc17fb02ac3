/*
 * Shows the user's dress-up items as three tabbed pages, one MyDressShowFragment per title, in a
 * ViewPager tied to a CenterTabLayout. onCreate builds the views first and only then starts
 * observing the view model's loading state and requesting data for AppConfig.mUserId2, so the
 * loading dialog reacts to the request it has just started. An intent extra picks the starting
 * tab.
 */
package zyxd.ycm.live.page

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.callback.BackCallback
import app.chat.im.FamilyPagerAdapter
import app.media.AppConfig
import com.jaltavel.baselibrary.view.tab.CenterTabLayout
import editlabel.MyDressShowViewModel
import ui.dialog.SvgaLoadingDialog
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.ui.fragment.MyDressShowFragment
import zyxd.ycm.live.utils.AppUtil
import kotlin.math.max

class MyDressShowActivity : BasePage() {

    private val titles = arrayListOf("聊天气泡", "头像框", "入场特效")

    private val fragments = ArrayList<Fragment>()

    /**
     * The JvmName renames the generated getter so it does not clash on the JVM with the explicit
     * getViewModel() below.
     */
    @get:JvmName("lazyViewModel") private val viewModel by lazy { ViewModelProvider(this).get(MyDressShowViewModel::class.java) }
    private fun getViewModel(): MyDressShowViewModel = viewModel

    @get:JvmName("lazyLoadingDialog") private val loadingDialog by lazy { SvgaLoadingDialog(this) }
    private fun getLoadingDialog(): SvgaLoadingDialog = loadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.laiyue.hu.R.layout.laiyuecom_activity_my_dress_show)
        initViews()
        initData()
    }

    private fun initViews() {
        initTitleView()
        initViewPager()
    }

    private fun initData() {
        getViewModel().getLoadingState().observe(this) { isLoading ->
            if (isLoading) {
                showLoadingDialog()
            } else {
                hideLoadingDialog()
            }
        }
        getViewModel().loadUserDressData(AppConfig.mUserId2)
    }

    private fun initViewPager() {
        fragments.clear()
        for (index in titles.indices) {
            fragments.add(MyDressShowFragment.newInstance(titles[index]))
        }
        val adapter = FamilyPagerAdapter(
            supportFragmentManager,
            fragments
        )
        val viewPager = findViewById<ViewPager>(R.id.mViewPager)
        viewPager.adapter = adapter
        // Setting the limit to the fragment count (3) keeps all three pages loaded while swiping.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.addOnPageChangeListener(PageSelectListener())

        val tabIndex = intent.getIntExtra("key_tab_index", 0)
        // 判断传入的索引值是否在有效范围内
        if (tabIndex < titles.size) {
            // Only the upper bound is checked above, and max clamps negatives. So -1 opens tab 0,
            // while 5 is ignored and the pager stays on its first page.
            viewPager.currentItem = max(0, tabIndex)
        }

        findViewById<CenterTabLayout>(R.id.mXTabLayout).setViewPager(viewPager, titles)
    }

    /**
     * 初始化头部
     */
    private fun initTitleView() {
        AppUtil.initBackView(this, "我的装扮", null, 0, false) { type ->
            if (type == BackCallback.TOP_VIEW_BACK) {
                finish()
            }
        }
    }

    /**
     * Only delegates to the base listener, so selecting a page has no extra effect.
     */
    class PageSelectListener : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
        }
    }

    /**
     * 展示loading
     */
    fun showLoadingDialog() {
        getLoadingDialog().show()
    }

    /**
     * 隐藏loading
     */
    fun hideLoadingDialog() {
        // Any exception from dismiss is printed and swallowed instead of propagating out of the
        // activity.
        try {
            getLoadingDialog().dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {

    }
}
