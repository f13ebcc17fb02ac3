/*
 * Shows a single "发现" page in a ViewPager and, above it, a collapsible banner that plays queued
 * items one at a time with a countdown. requestTvData fills itemQueue from the server.
 * playNextItem takes the next item, and updateTvWallViews binds it and expands
 * tvWallContentLayout. Each TLCFTimeEvent counts the current item down until playNextItem moves on
 * or collapses the banner. The isHidden flag changes only when a height animation ends: it is true
 * after an expand from zero and false after a collapse, and it gates both counting and expanding.
 */
package zyxd.ycm.live.ui.main.dynamic

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chat.im.FamilyPagerAdapter
import event.HomeMenuEvent
import app.home.HomeDialogHelper
import app.media.PeriodicCounter
import app.media.StatusBarUtils
import app.request.ApiRequests
import app.request.CallbackAdapter
import app.ui.login.HomeTabStyle
import app.media.ImageLoader
import theme.ThemeUtil
import app.util.dp2px
import app.util.findView
import app.util.invisible
import app.util.postDelay
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.TLDCTvResInfo
import com.jaltavel.baselibrary.bean.TLDCTvResInfoItem
import com.jaltavel.baselibrary.event.TLCFTimeEvent
import com.jaltavel.baselibrary.view.round.RoundLinearLayout
import com.jaltavel.baselibrary.view.tab.XTabLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.LinkedBlockingQueue
import zyxd.ycm.live.R
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogUtil
import app.media.BorderPosition

class FindListIndexFragment : BaseSimpleFragment() {

    /**
     * Screen y of the time badge plus 20dp, passed to the remind dialog when the badge is tapped.
     */
    private var topOffset = 0

    /**
     * Item now shown in the banner; a null value is what lets a fresh data load start playback.
     */
    private var currentItem: TLDCTvResInfoItem? = null

    private var isHidden = false

    /**
     * Uses ttl as the countdown when it is positive, else 5. For example, ttl 8 gives showProgress
     * 8, so the badge reads 8s down to 0s over nine time events before the next item plays. With
     * an empty queue while isHidden is true, it clears currentItem and collapses from 65dp to 0;
     * while isHidden is false, an empty queue leaves currentItem as it is.
     */
    private fun playNextItem() {
        if (itemQueue.isNotEmpty()) {
            // The emptiness check just above keeps take() from waiting on the queue.
            val info = itemQueue.take()
            currentItem = info
            if (info != null) {
                var showProgress = 5
                if (info.ttl > 0) showProgress = currentItem!!.ttl
                currentItem?.showProgress = showProgress
                updateTvWallViews()
            }
        } else if (isHidden) {
            currentItem = null
            isHidden = false
            animateHeight(dp2px(65), 0)
        }
    }

    /**
     * Binds the current item's two icons and four texts into the banner, skipping any view that is
     * not found; sender and receiver text pass through AppUtil.subStringEnd with 6. The expand
     * animation runs only while isHidden is false, so a banner that is already expanded just swaps
     * its content.
     */
    private fun updateTvWallViews() {
        currentItem?.let {
            val userAvatarIv = view?.findViewById<ImageView>(R.id.userAvatarIv)
            userAvatarIv?.let { it1 ->
                ImageLoader.loadRounded(it1, it.icon1, BorderPosition.ALL, 3)
            }
            val homeFraUserTvWallSender = view?.findViewById<TextView>(R.id.homeFraUserTvWallSender)
            homeFraUserTvWallSender?.let {_ ->
                homeFraUserTvWallSender.text = AppUtil.subStringEnd(it.s1,6)
            }
            val homeFraUserTvWallReceiver = view?.findViewById<TextView>(R.id.homeFraUserTvWallReceiver)
            homeFraUserTvWallReceiver?.let { _ ->
                homeFraUserTvWallReceiver.text = AppUtil.subStringEnd(it.s3,6)
            }
            val homeFraUserTvWallSenderDesc = view?.findViewById<TextView>(R.id.homeFraUserTvWallSenderDesc)
            homeFraUserTvWallSenderDesc?.let { _ ->
                homeFraUserTvWallSenderDesc.text = it.s2
            }
            val homeFraUserTvWallGiftName = view?.findViewById<TextView>(R.id.homeFraUserTvWallGiftName)
            homeFraUserTvWallGiftName?.let { _ ->
                homeFraUserTvWallGiftName.text = it.s4
            }
            val homeFraUserTvWallGiftIcon = view?.findViewById<ImageView>(R.id.homeFraUserTvWallGiftIcon)
            homeFraUserTvWallGiftIcon?.let { it1 ->
                ImageLoader.loadUrlWithPlaceholder(
                    it1,
                    it.icon2,
                    com.laiyue.hu.R.mipmap.laiyuecom_lib_iv_bg_gift
                )
            }
        }
        if (isHidden) return

        animateHeight(0, dp2px(65))
    }

    private val fragments =
        java.util.ArrayList<Fragment>()
    private var pageIndex = 0

    /**
     * The fragments check makes this run once, although both initViews and the menu event call it.
     * offscreenPageLimit equals the page count, so every page stays alive. The tab indicator gets
     * a zero color and zero height.
     */
    private fun setupViewPager() {
        if (fragments.isNotEmpty()) return
        val tabs = arrayListOf("发现")
        fragments.add(FindListFragment.createFragment())
        val adapter = FamilyPagerAdapter(childFragmentManager, fragments)
        requireView().findViewById<ViewPager>(R.id.mViewPager).adapter = adapter
        requireView().findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = fragments.size
        requireView().findViewById<ViewPager>(R.id.mViewPager)
            .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    pageIndex = position
                }
            })
        val xTabLayout = findView<XTabLayout>(com.laiyue.hu.R.id.mXTabLayout)
        xTabLayout?.setIndicatorColor(0)
        xTabLayout?.setIndicatorHeight(0f)
        xTabLayout?.setupWithViewPager(
            requireView().findViewById<ViewPager>(R.id.mViewPager),
            tabs
        )
    }

    /**
     * Reads the badge's position on screen, so it is called through post after layout. If the view
     * is missing, location stays zero and topOffset is just 20dp.
     */
    private fun updateTimeOffset() {
        val location = IntArray(2)
        view?.findViewById<RoundLinearLayout>(R.id.homeFraUserTvWallTimeParent)
            ?.getLocationOnScreen(location)
        topOffset = location[1] + dp2px(20)
    }

    /**
     * Fetches only when ThemeUtil.isEnabled(). A success replaces the whole queue with the
     * response items in order, so unplayed items from the previous response are dropped. The item
     * on screen keeps playing, and playback starts only if no item is current. A null result or a
     * null list leaves the queue empty.
     */
    private fun requestTvData() {
        if (ThemeUtil.isEnabled()) {
            addDisposable(ApiRequests.loadTvNotify(object : CallbackAdapter() {
                override fun onSuccess(result: Any?, msg: String?, flag: Int, requestId: Int) {
                    val resInfo: TLDCTvResInfo? = result as? TLDCTvResInfo

                    itemQueue.clear()

                    // 把新的数据全部放入队列
                    resInfo?.let { info ->
                        info.a?.forEach { item ->
                            itemQueue.put(item)
                        }
                    }

                    // 开始播放队列中的下一条
                    if (currentItem == null) playNextItem()
                }
            }))
        }
    }

    /**
     * Unbounded queue, so put never blocks; it is read only in playNextItem and cleared on each
     * successful load.
     */
    private val itemQueue = LinkedBlockingQueue<TLDCTvResInfoItem>()


    /**
     * Registers the counter key that onTimeEvent reads for its refresh interval. The offset
     * measurement is deferred with post so the badge is laid out first.
     */
    override fun initViews(view: View) {
        StatusBarUtils.applyStatusBarHeight(findView<View>(com.laiyue.hu.R.id.stateBar))
        PeriodicCounter.register("key_time_dynamic_tv_wall")
        this.view?.findViewById<ImageView>(R.id.topBackgroundIv)
            ?.setImageResource(HomeTabStyle().topBackgroundRes())
        this.view?.findViewById<RoundLinearLayout>(R.id.homeFraUserTvWallTimeParent)
            ?.setOnClickListener { DialogUtil.showTvRemind(activity, topOffset) }
        this.view?.findViewById<RoundLinearLayout>(R.id.homeFraUserTvWallTimeParent)
            ?.post { updateTimeOffset() }
        setupViewPager()
    }

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_fragment_find_list_index_uilele
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reacts only to position 1: it makes sure the pager exists, shows the audit dialog and, when
     * isHidden is false, loads banner data one second later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        if (event.position == 1) {
            setupViewPager()
            HomeDialogHelper.showAuditDialog(activity)
            if (!isHidden) postDelay(1000L) { requestTvData() }
        }
    }

    /**
     * Each event first shows the current value and only then decrements it, and only while
     * isHidden is true; once the value drops below zero, the next item plays. Separately, a fresh
     * load happens whenever the counter for key_time_dynamic_tv_wall is a multiple of 60,
     * including zero.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TLCFTimeEvent) {
        currentItem?.let {
            val content = "${it.showProgress}s"

            // 先更新视图再执行改变进度，更新视图的时候会取当前的进度去渲染，这样会先显示满
            view?.findViewById<TextView>(R.id.homeFraUserTvWallTime)?.apply {
                visibility = View.VISIBLE
                text = content
            }

            if (it.showProgress >= 0 && isHidden) it.showProgress = it.showProgress - 1
            if (it.showProgress < 0) playNextItem()
        }

        // 刷新间隔为1分钟
        if (PeriodicCounter.getCount("key_time_dynamic_tv_wall") % 60 == 0) {
            requestTvData()
        }
    }

    /**
     * Animates tvWallContentLayout's height linearly over one second by writing its layout params
     * back on each frame. If the layout is missing nothing resizes, but isHidden still updates at
     * the end: true when starting from 0, false otherwise.
     */
    private fun animateHeight(startHeight: Int, endHeight: Int) {
        // startHeight 和 endHeight 的值，0 代表要隐藏掉，非零值则表示要显示
        val params = view?.findViewById<FrameLayout>(R.id.tvWallContentLayout)?.layoutParams

        val valueAnimator = ValueAnimator.ofFloat(startHeight.toFloat(), endHeight.toFloat())
        valueAnimator.duration = 1000L
        valueAnimator.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Float
            params?.height = animatedValue.toInt()
            view?.findViewById<FrameLayout>(R.id.tvWallContentLayout)?.layoutParams =
                params
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit
            override fun onAnimationCancel(animation: Animator) = Unit
            override fun onAnimationRepeat(animation: Animator) = Unit

            override fun onAnimationEnd(animation: Animator) {
                isHidden = startHeight == 0
            }
        })
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.start()
    }
}
