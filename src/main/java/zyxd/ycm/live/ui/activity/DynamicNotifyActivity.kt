/*
 * Shows interaction notifications as three swipeable pages (likes, comments, @ mentions) under a
 * row of custom tab headers, and keeps the headers in step with the page. onCreate inflates the
 * layout and calls initView, which sets the ViewPager2 adapter before the page callback and
 * TabLayoutMediator are attached, then wires header clicks. Both header clicks and page scrolls go
 * to one of three update methods. Each one highlights the selected title and hides that page's red
 * dot. It also shows the other pages' dots when DynamicNotifyManager's userMoney reports counts m
 * (likes), n (comments) or o (@) above zero. The code here never hides a dot for a page that is
 * not selected.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.adapter.PagerFragmentAdapter
import app.home.DynamicNotifyManager
import app.media.Logger
import com.google.android.material.tabs.TabLayoutMediator
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCUserMoney
import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.ui.fragment.NotifyAitFragment
import zyxd.ycm.live.ui.fragment.NotifyCommentFragment
import zyxd.ycm.live.ui.fragment.NotifyLikesFragment
import zyxd.ycm.live.utils.AppUtil

/**
 * 互动通知页面
 */
class DynamicNotifyActivity : BasePage() {
    private val TAG = "互动通知管理页_"
    /**
     * Set by initViewPage and used as the ViewPager2 adapter, so it must exist before
     * TabLayoutMediator.attach runs.
     */
    private var mAdapter: PagerFragmentAdapter? = null
    /**
     * Last position reported by onPageScrolled.
     */
    private var mTagPos = 0
    /**
     * Page order here must match the tab indices 0 = likes, 1 = comments, 2 = @ used by the click
     * handlers and the mediator.
     */
    private var mFragments: MutableList<Fragment> = ArrayList()

    /**
     * Each header jumps to its page and refreshes the header state directly. The page-change
     * callback also reacts when currentItem changes, so the update may run more than once.
     */
    private fun initClick() {
        //点赞
        findViewById<FrameLayout>(id.notifyLikeTab).setOnClickListener {
            findViewById<ViewPager2>(id.dynamicNotifyVP).currentItem = 0
            updateLike()
        }
        //评论
        findViewById<FrameLayout>(id.notifyCommentTab).setOnClickListener {
            findViewById<ViewPager2>(id.dynamicNotifyVP).currentItem = 1
            updateComment()
        }
        //@
        findViewById<FrameLayout>(id.notifyAitTab).setOnClickListener {
            findViewById<ViewPager2>(id.dynamicNotifyVP).currentItem = 2
            updateAit()
        }
    }

    fun initData() {

    }

    /**
     * 初始化顶部页签
     */
    private fun initTabLayout() {
        // onPageScrolled fires many times during a swipe, and position is the leftmost visible
        // page. Swiping from likes toward comments at offset 0.6 still reports 0, so the headers
        // switch only once page 1 reaches the left edge.
        findViewById<ViewPager2>(id.dynamicNotifyVP).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                Logger.infoTagged(TAG, "vp2--registerOnPageChangeCallback--$position")
                when (position) {
                    0 -> {
                        updateLike()
                    }

                    1 -> {
                        updateComment()
                    }

                    else -> {
                        updateAit()
                    }
                }
                mTagPos = position
            }
        })
        // Reuses the existing header FrameLayouts as the tab custom views. attach() needs the
        // adapter already set, which is why initViewPage runs before this method.
        TabLayoutMediator(findViewById(id.dynamicNotifyTab), findViewById<ViewPager2>(id.dynamicNotifyVP)) { tab, position ->
            Logger.info(TAG + "联动位置= " + position)
            when (position) {
                0 -> {
                    tab.setCustomView(findViewById<FrameLayout>(id.notifyLikeTab))
                }

                1 -> {
                    tab.setCustomView(findViewById<FrameLayout>(id.notifyCommentTab))
                }

                2 -> {
                    tab.setCustomView(findViewById<FrameLayout>(id.notifyAitTab))
                }
            }
        }.attach()
    }

    private fun initViewPage() {
        // Any earlier fragments are dropped, so after this method the list always holds exactly
        // the three pages in tab order.
        if (mFragments.isNotEmpty()) {
            mFragments.clear()
        }
        if (mFragments.size <= 0) {
            mFragments.add(NotifyLikesFragment.newInstance(0))//点赞
            mFragments.add(NotifyCommentFragment.newInstance(1))//评论
            mFragments.add(NotifyAitFragment.newInstance(2))//@
        }
        mAdapter = PagerFragmentAdapter(this, mFragments)
        val viewPager = findViewById<ViewPager2>(id.dynamicNotifyVP)
        viewPager.adapter = mAdapter
        //允许左右滑动
        viewPager.isUserInputEnabled = true
    }

    private fun updateAit() {
        findViewById<TextView>(id.notifyTitleLike)?.setTextColor(getColor(R.color.color_666666))
        findViewById<TextView>(id.notifyTitleComment)?.setTextColor(getColor(R.color.color_666666))
        findViewById<TextView>(id.notifyTitleAit)?.setTextColor(getColor(R.color.main_color2))
        // If getInstance returns null, money stays null and every count reads as 0. Then no dots
        // are shown, and only the selected page's dot is hidden.
        var money: TLDCUserMoney? = null
        DynamicNotifyManager.getInstance()?.let {
            money = it.userMoney
        }
        if ((money?.m ?: 0L) > 0L) {
            findViewById<View>(id.notifyRedLike)?.visibility = View.VISIBLE
        }
        if ((money?.n ?: 0L) > 0L) {
            findViewById<View>(id.notifyRedComment)?.visibility = View.VISIBLE
        }
        findViewById<View>(id.notifyRedAit)?.visibility = View.GONE
    }

    private fun updateComment() {
        findViewById<TextView>(id.notifyTitleLike)?.setTextColor(getColor(R.color.color_666666))
        findViewById<TextView>(id.notifyTitleComment)?.setTextColor(getColor(R.color.main_color2))
        findViewById<TextView>(id.notifyTitleAit)?.setTextColor(getColor(R.color.color_666666))
        var money: TLDCUserMoney? = null
        DynamicNotifyManager.getInstance()?.let {
            money = it.userMoney
        }
        if ((money?.m ?: 0L) > 0L) {
            findViewById<View>(id.notifyRedLike)?.visibility = View.VISIBLE
        }
        findViewById<View>(id.notifyRedComment)?.visibility = View.GONE
        if ((money?.o ?: 0L) > 0L) {
            findViewById<View>(id.notifyRedAit)?.visibility = View.VISIBLE
        }
    }

    private fun updateLike() {
        findViewById<TextView>(id.notifyTitleLike)?.setTextColor(getColor(R.color.main_color2))
        findViewById<TextView>(id.notifyTitleComment)?.setTextColor(getColor(R.color.color_666666))
        findViewById<TextView>(id.notifyTitleAit)?.setTextColor(getColor(R.color.color_666666))
        var money: TLDCUserMoney? = null
        DynamicNotifyManager.getInstance()?.let {
            money = it.userMoney
        }
        findViewById<View>(id.notifyRedLike)?.visibility = View.GONE
        if ((money?.n ?: 0L) > 0L) {
            findViewById<View>(id.notifyRedComment)?.visibility = View.VISIBLE
        }
        if ((money?.o ?: 0L) > 0L) {
            findViewById<View>(id.notifyRedAit)?.visibility = View.VISIBLE
        }
    }

    /**
     * The order matters: the adapter is set first, the tab mediator is attached next, and the
     * click handlers are wired last.
     */
    fun initView() {
        Logger.infoTagged(TAG, "初始化消息")
        AppUtil.initBackView(this, "互动通知", 0, false, null)
        initViewPage()
        initTabLayout()
        initClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.laiyuecom_activity_dynamic_notify)
        initData()
        initView()
    }
}
