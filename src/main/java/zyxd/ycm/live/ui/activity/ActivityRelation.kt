/*
 * Shows the relation lists as pages in a ViewPager with a tab bar. The "user_relation" extra picks
 * one of two layouts: value 4 gives a single 黑名单 page with the tabs hidden, and any other value
 * gives four pages. The page list and the title list are built in the same order, because the tab
 * bar, the page listener and the back-bar title all read both lists by page position. Theme checks
 * then restyle the tabs. The starting page is set last, and then the back bar is wired up.
 */
package zyxd.ycm.live.ui.activity

import android.content.Intent
import android.widget.TextView
import app.callback.BackCallback
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chat.im.FamilyPagerAdapter
import app.common.gone
import app.media.StatusBarUtils
import theme.ThemeUtil
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.view.tab.XTabLayout
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.main.chat.IntimateItemFragment
import zyxd.ycm.live.ui.relation.RelationShipActivity
import zyxd.ycm.live.utils.AppUtil

/**
 * @Des:亲密度页面
 */
class ActivityRelation : BaseSimpleActivity() {

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_relation
    }

    override fun initViews() {
        StatusBarUtils.applyStatusBarHeight(findViewById(R.id.stateBar))
        // This value both chooses the layout and serves as the start page index in the four-page
        // layout, e.g. 2 opens the third page.
        val defaultCurrent = intent.getIntExtra("user_relation", 0)
        val list = ArrayList<Fragment>()
        if (defaultCurrent == 4) {
                list.add(IntimateItemFragment.newInstance(4, true))
        } else {
            list.add(IntimateItemFragment.newInstance(1, true))
            list.add(IntimateItemFragment.newInstance(2, true))
            list.add(IntimateItemFragment.newInstance(3, true))
            // GuardActivity goes into a List<Fragment>, so it is a Fragment, and it is the fourth
            // page.
            list.add(GuardActivity())
        }
        val adapter = FamilyPagerAdapter(supportFragmentManager, list)
        findViewById<ViewPager>(R.id.mIntimateViewPager).adapter = adapter
        // The limit equals the page count, so every page stays alive while swiping instead of
        // being rebuilt.
        findViewById<ViewPager>(R.id.mIntimateViewPager).offscreenPageLimit = list.size
        // pageTitle must match list in size and order, because the tab bar and onPageSelected
        // index it by page position.
        val pageTitle: ArrayList<String>
        val backTitleText: String?
        if (defaultCurrent == 4) {
            pageTitle = arrayListOf("黑名单")
            backTitleText = "黑名单"
            findViewById<XTabLayout>(R.id.mIntimateXTabLayout).gone()
        } else {
            // The fourth title depends on the cached sex: 0 gives "守护我的", and any other value
            // gives "我守护的".
            val sex = if (CacheData.mSex == 0) {
                "守护我的"
            } else {
                "我守护的"
            }
            pageTitle = arrayListOf(
                "好友",
                "我喜欢的",
                "喜欢我的",
                sex
            )
            // getOrNull returns null for an index outside 0..3, so a bad extra leaves the back bar
            // without a title instead of throwing.
            backTitleText = pageTitle.getOrNull(defaultCurrent)
        }
        findViewById<XTabLayout>(R.id.mIntimateXTabLayout)
            .setViewPager(
                findViewById<ViewPager>(R.id.mIntimateViewPager),
                pageTitle
            )
        findViewById<ViewPager>(R.id.mIntimateViewPager).addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val fragment = list[position]
                // Only IntimateItemFragment pages reload when selected; the GuardActivity page is
                // left as it is.
                if (fragment is IntimateItemFragment) fragment.refresh()
                findViewById<TextView>(com.laiyue.hu.R.id.topViewTitle).text = pageTitle[position]
            }
        })
        //温馨、友好、简约三套皮肤，xtablayout未选中的tab添加背景，选中的去掉背景
        if (ThemeUtil.isWarmTheme() || ThemeUtil.isFriendlyTheme() || ThemeUtil.isSimpleTheme()) {
            findViewById<XTabLayout>(R.id.mIntimateXTabLayout)?.apply {
                // Selected tabs get background resource 0, which clears the background; unselected
                // tabs get the unselected-tab drawable.
                tabSelectListener = { selected, _, customView, _, _ ->
                    val tvTitle = customView?.findViewById<TextView>(com.laiyue.hu.R.id.tv_tab_title)
                    if (selected) {
                        tvTitle?.setBackgroundResource(0)
                    } else {
                        tvTitle?.setBackgroundResource(com.laiyue.hu.R.drawable.laiyuecom_bg_main_tab_unselected_ui12)
                    }
                }
            }
        }
        //简约文字颜色
        if (ThemeUtil.isSimpleTheme()) {
            findViewById<XTabLayout>(R.id.mIntimateXTabLayout)?.apply {
                setTextSelectColor(getColor(com.laiyue.hu.R.color.main_color2))
                setTextUnselectColor(getColor(com.laiyue.hu.R.color.color_8C8B99))
            }
        }
        // The start page is set only after the adapter, tabs and listener exist. In the
        // single-page layout, ViewPager clamps index 4 to page 0.
        findViewById<ViewPager>(R.id.mIntimateViewPager)
            .currentItem = defaultCurrent
        // The relation tabs lead on to the user's own relationship space.
        AppUtil.initBackView(this, backTitleText, 0, false, if (defaultCurrent == 4) null else "关系空间") {
            // The right icon opens RelationShipActivity and leaves this page open; any other
            // callback value closes this page.
            if (it == BackCallback.TOP_VIEW_RIGHT_ICON) startActivity(Intent(this, RelationShipActivity::class.java)) else finish()
        }
    }

}
