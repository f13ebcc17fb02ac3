/*
 * Shows a paged screen whose tabs come from a server config loaded through the view model.
 * initViews sets up the status bar and back button, puts the placeholder into loading with retry,
 * then calls loadData. loadData observes matchConfig and either shows the empty or error state or
 * passes the code list to updateTabs. updateTabs builds fragments and titles and binds them to the
 * pager and tab layout, which then reports tab changes back to swap the back icon.
 */
package zyxd.ycm.live.ui.onlyone

import app.chat.im.FamilyPagerAdapter
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.jaltavel.baselibrary.view.tab.OnlyOneTabLayout
import com.jaltavel.baselibrary.widget.PlaceholderView
import app.media.StatusBarUtils
import zyxd.ycm.basic.viewmodel.BaseVMActivity
import zyxd.ycm.live.R

class OnlyOneActivity : BaseVMActivity<OnlyOneViewModel>(), OnlyOneTabLayout.OnTabChangeListener {

    override fun attachLayoutRes(): Int = com.laiyue.hu.R.layout.laiyuecom_activity_only_one

    override fun getViewModelClass(): Class<OnlyOneViewModel> = OnlyOneViewModel::class.java

    override fun initViews() {
        StatusBarUtils.applyStatusBarHeight(findViewById<View?>(R.id.stateBar))

        findViewById<ImageView?>(R.id.backIv)?.setOnClickListener {
            finish()
        }

        val placeholderView = findViewById<PlaceholderView>(R.id.mPlaceholderView)
        placeholderView.apply {
            showLoading(false)
            // Retrying from the placeholder runs the same request again as the first load.
            setOnPlaceholderListener {
                loadData()
            }
        }

        loadData()
    }

    override fun showError(message: String?) {
        super.showError(message)
        findViewById<PlaceholderView?>(R.id.mPlaceholderView)?.showError(message)
    }

    /**
     * Values 1 and 2 of i get the persona-home back icon; any other value, including 0, gets the
     * black back icon.
     */
    override fun onTabChanged(i: Int) {
        val backIv = findViewById<ImageView?>(R.id.backIv)
        when (i) {
            1, 2 -> backIv?.setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_persona_home_back)
            else -> backIv?.setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_av_app_black_back_icon)
        }
    }

    /**
     * Builds fragments and titles in step, so index n of both lists is the same tab; unknown codes
     * are skipped, e.g. [3, 9, 1] gives two tabs, 最合拍 then 同生缘.
     */
    private fun updateTabs(tabList: List<Int>) {
        val fragments = ArrayList<Fragment>()
        val tabNames: MutableList<String> = mutableListOf()
        for (item in tabList) {
            when (item) {
                1 -> {
                    fragments.add(CohabitationFragment())
                    tabNames.add("同生缘")
                }

                2 -> {
                    fragments.add(YourMatchesFragment())
                    tabNames.add("夫妻相")
                }

                3 -> {
                    fragments.add(MostCompatibleFragment())
                    tabNames.add("最合拍")
                }

                4 -> {
                    fragments.add(NearbyTaFragment())
                    tabNames.add("附近的Ta")
                }
            }
        }
        val pagerAdapter = FamilyPagerAdapter(
            supportFragmentManager,
            fragments
        )
        val mVp = findViewById<ViewPager?>(R.id.mViewPager)
        mVp?.adapter = pagerAdapter
        // The limit equals the page count, so every tab's fragment stays alive while switching.
        mVp?.offscreenPageLimit = fragments.size
        mVp?.currentItem = 0
        val tabLayout = findViewById<OnlyOneTabLayout?>(R.id.mXTabLayout)
        // Titles are passed in fragment order to match each pager page.
        tabLayout?.setupWithViewPager(findViewById(R.id.mViewPager), tabNames)
        tabLayout?.setOnTabChangeListener(this)
    }

    private fun loadData() {
        viewModel.matchConfig().observe(this) {
            val placeholderView = findViewById<PlaceholderView?>(R.id.mPlaceholderView)
            if (it.isSuccess()) {
                // A successful but empty list shows the empty state and builds no tabs.
                if (it.data.isEmpty()) {
                    placeholderView?.showEmpty()
                } else {
                    placeholderView?.hide()
                    updateTabs(it.data)
                }
            } else {
                placeholderView?.showError(it.msg)
            }
        }
    }
}
