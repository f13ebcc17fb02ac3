/*
 * Builds a dialog with a tab strip over a ViewPager of guest pages for a room, choosing the pages
 * by whether the room is in mic mode and whether a seat position was passed in. Tab titles come
 * from getTitles, which reads counts kept in the companion object and in LantaRenOnlineDialog.
 * Other code changes those counts through the setters, and the guest pages call back so that
 * updateTabs redraws the titles. Selecting a page reloads it, refreshFragments reloads every page,
 * and the action button sends a seat update through SingleClickListener.
 */
package zyxd.ycm.av.ui.guest

import app.chat.im.FamilyPagerAdapter
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.jaltavel.baselibrary.callback.Callback
import app.binding.DialogLantaRenOnlineBinding
import app.common.otherwise
import app.common.AsyncExecutor
import app.ext.setTextSafe
import app.common.setVisible
import app.common.yes
import app.room.listener.RoomEventListener
import display.ScreenUtil2
import ext.setTabTitle
import ext.setupWithTitles
import zyxd.ycm.av.ui.online.LantaRenOnlineDialog
import zyxd.ycm.av.ui.online.LantaRenOnlineFragment
import zyxd.ycm.basic.core.BaseVBDialogFragment

class LantaRenGuestDialog(
    val listener: RoomEventListener,
    val position: Int,
    private val roomId: Long,
    private val isMicMode: Boolean
) :
    BaseVBDialogFragment<DialogLantaRenOnlineBinding>() {

    /**
     * Holds the pages in tab order. It is cleared and refilled in onViewCreated, so each pager
     * index matches the same index in getTitles.
     */
    private val fragments = ArrayList<Fragment>()

    override fun getWindowStyle() = 1

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        val tabTitles = getTitles()
        fragments.clear()

        val dismissCallback = Callback {
            dismiss()
        }

        // Given to each guest page so that one change refreshes both the tab counts and the invite
        // button on every guest page.
        val updateUICallback = Callback {
            // 刷新上面的显示数量
            updateTabs()
            // 刷新各嘉宾页面的按钮状态
            fragments.forEach {
                if (it is LantaRenGuestFragment) {
                    it.updateInviteButton()
                }
            }
        }

        // 如果是 主麦模式
        isMicMode.yes {
            // 只需要添加一个 LantaRenGuestFragment
            fragments.add(
                LantaRenGuestFragment(
                    2,
                    position,
                    roomId,
                    isMicMode,
                    listener,
                    updateUICallback
                )
            )
        }.otherwise {
            // 只有当前没有被抱的位置时，才允许有上麦行为
            if (position < 0) {
                // Outside mic mode with a negative position, the first page is the type 0 guest
                // page, which matches the apply title.
                fragments.add(
                    LantaRenGuestFragment(
                        0,
                        position,
                        roomId,
                        isMicMode,
                        listener,
                        updateUICallback
                    )
                )
            } else {// 如果当前有被抱的位置，就打开在线用户界面
                // With a position of 0 or more, for example 3, the first page lists online users
                // instead, and dismissCallback lets that page close this dialog.
                fragments.add(
                    LantaRenOnlineFragment(
                        false,
                        roomId,
                        position,
                        listener,
                        dismissCallback
                    )
                )
            }
            // Outside mic mode there are always two pages, and the second is the type 1 guest
            // page, which matches the manage title.
            fragments.add(
                LantaRenGuestFragment(
                    1,
                    position,
                    roomId,
                    isMicMode,
                    listener,
                    updateUICallback
                )
            )
        }

        val adapter = FamilyPagerAdapter(childFragmentManager, fragments)
        // The limit equals the page count, so no page is torn down while swiping, and the
        // callbacks into each fragment keep working.
        viewBinding.viewPager.offscreenPageLimit = fragments.size
        viewBinding.viewPager.adapter = adapter

        // 将 TabLayout 与 ViewPager 绑定
        viewBinding.tabLayout.setupWithTitles(viewBinding.viewPager, tabTitles)
        // Shown only outside mic mode with a position of at most 0. For example, -1 shows it and 2
        // hides it.
        viewBinding.actionButton.setVisible(!isMicMode && position <= 0)
        // SingleClickListener drops clicks that come within 800 ms of the last recorded one.
        viewBinding.actionButton.setOnClickListener(SingleClickListener(viewBinding.actionButton, 800, this))
        viewBinding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(pos: Int) {
                // The index pos lines up with fragments because the adapter was built from the
                // same list.
                val frag = fragments[pos]
                if (frag is LantaRenOnlineFragment) {
                    frag.loadOnlineUsers()
                } else if (frag is LantaRenGuestFragment) {
                    frag.reloadAll()
                }
            }
        })
        // 设置顶部标题
        updateTabs()
    }


    // 刷新所有 Fragment 状态
    fun refreshFragments() {
        // Each page is tried against both types, so only the reload that matches its type runs.
        fragments.forEach {
            (it as? LantaRenGuestFragment)?.reloadAll()
            (it as? LantaRenOnlineFragment)?.loadOnlineUsers()
        }
    }

    // 设置 Tab 标题
    private fun updateTabs() {
        try {
            val tabTitles = getTitles()
            // Titles are set only for tabs that exist; getOrNull passes null for any tab beyond
            // the end of the list.
            for (i in 0 until viewBinding.tabLayout.tabCount) {
                viewBinding.tabLayout.getTabAt(i).setTabTitle(tabTitles.getOrNull(i))
            }
            // The text is always set but shown only in mic mode with myPosition above 0. For
            // example, 3 shows （你在第3位）.
            viewBinding.positionText.setTextSafe("（你在第${myPosition}位）")
            viewBinding.positionText.setVisible(isMicMode && myPosition > 0)
        } catch (e: Throwable) {
            // 界面未就绪时忽略
        }
    }

    /**
     * Returns one title in mic mode and two otherwise, in the same order as the pages. A count is
     * added only when it is above zero, so guestApplyCount 4 gives 嘉宾申请(4) and 0 gives 嘉宾申请.
     */
    private fun getTitles(): ArrayList<String> {
        val titles = arrayListOf<String>()
        isMicMode.yes {
            titles.add("所有嘉宾")
        }.otherwise {
            // 如果目前有位置了，就把申请按钮换成在线用户按钮
            if (position >= 0) {
                // This pairs with the online users page that onViewCreated adds for a position of
                // 0 or more.
                titles.add(
                    AsyncExecutor.choose(
                            LantaRenOnlineDialog.onlineCount > 0,
                            "在线用户(${
                                LantaRenOnlineDialog.onlineCount
                            })",
                            "在线用户"
                        )
                )
            } else {
                titles.add(
                    AsyncExecutor.choose(
                        guestApplyCount > 0,
                        "嘉宾申请($guestApplyCount)",
                        "嘉宾申请"
                    )
                )
            }
            titles.add(AsyncExecutor.choose(guestManageCount > 0, "嘉宾管理($guestManageCount)", "嘉宾管理"))
        }
        return titles
    }

    /**
     * Height is 70% of the screen, truncated. For example, 1920 px gives 1344.
     */
    override fun getDialogHeight(): Int = (ScreenUtil2.getScreenHeight() * 0.7f).toInt()

    override fun createViewBinding(): DialogLantaRenOnlineBinding {
        return DialogLantaRenOnlineBinding.inflate(layoutInflater)
    }

    /**
     * These counts are shared by every dialog instance. A new value appears in the titles only the
     * next time updateTabs runs.
     */
    companion object GuestCountSetter {
        private var guestApplyCount = 0
        private var guestManageCount = 0
        private var myPosition = 0
        fun setGuestApplyCount(value: Int) {
            guestApplyCount = value
        }

        fun setGuestManageCount(value: Int) {
            guestManageCount = value
        }

        fun setMyPosition(value: Int) {
            myPosition = value
        }
    }
}
