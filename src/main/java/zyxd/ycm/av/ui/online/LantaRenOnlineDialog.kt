/*
 * Shows a dialog with a tabbed pager holding one or two LantaRenOnlineFragment pages for a room.
 * The second page is added only when the host activity is a FamilyLantaRenActivity whose
 * canManageRoom returns true. Tab titles come from buildTabTitles, which reads the shared counters
 * onlineCount and micSeatCount, so callers update those counters and then call refreshTabTitles.
 * The other refresh methods act on the fragments list, which is filled in onViewCreated and stays
 * empty before that, so earlier calls do nothing.
 */
package zyxd.ycm.av.ui.online

import android.view.View
import androidx.fragment.app.Fragment
import app.chat.im.FamilyPagerAdapter
import app.binding.DialogLantaRenOnlineBinding
import ext.setTabTitle
import ext.setupWithTitles
import app.room.listener.RoomEventListener
import display.ScreenUtil2
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity
import zyxd.ycm.basic.core.BaseVBDialogFragment

class LantaRenOnlineDialog(
    private val listener: RoomEventListener,
    private val roomId: Long,
    private val roomType: Int,
    private val initialTab: Int,
) : BaseVBDialogFragment<DialogLantaRenOnlineBinding>() {

    /**
     * Index 0 is the page built with false; index 1, if present, is the page built with true.
     */
    private val fragments = ArrayList<Fragment>()

    private fun buildTabTitles(): ArrayList<String> {
        val titles = ArrayList<String>()
        // A count of zero or less leaves the number off, so onlineCount 5 adds "(5)" to the title
        // and 0 adds nothing.
        titles.add(
            if (onlineCount > 0) "在线用户(" + onlineCount + ")" else {
                "在线用户"
            }
        )
        // The mic seat tab is only shown to users who can manage the room
        when {
            isFamilyRoomActive() -> titles.add(
                if (micSeatCount > 0) "\u9ea6\u4f4d\u7ba1\u7406(" + micSeatCount + ")"
                else "\u9ea6\u4f4d\u7ba1\u7406",
            )
            else -> null
        }
        return titles
    }

    private fun isFamilyRoomActive(): Boolean {
        // The safe cast gives null when the dialog is detached or hosted elsewhere, and null
        // compared with true yields false.
        val roomActivity = activity as? FamilyLantaRenActivity
        return roomActivity?.canManageRoom() == true
    }

    override fun onViewCreated(dialogView: View) {
        super.onViewCreated(dialogView)

        val titles = buildTabTitles()
        // Clearing first stops pages from piling up if the view is created again on the same
        // instance.
        fragments.clear()
        fragments.add(
            LantaRenOnlineFragment(
                false,
                roomId,
                roomType,
                listener,
                { dismiss() },
            ),
        )
        if (isFamilyRoomActive()) {
            fragments.add(
                LantaRenOnlineFragment(
                    true,
                    roomId,
                    roomType,
                    listener,
                    { dismiss() },
                ),
            )
        }
        val adapter = FamilyPagerAdapter(childFragmentManager, fragments)
        // Setting the limit to the page count keeps every page retained.
        viewBinding.viewPager.offscreenPageLimit = fragments.size
        viewBinding.viewPager.adapter = adapter
        viewBinding.tabLayout.setupWithTitles(viewBinding.viewPager, titles)
        viewBinding.viewPager.currentItem = initialTab
    }

    fun refreshOnlineFragments() {
        for (fragment in fragments) {
            val online = fragment as? LantaRenOnlineFragment ?: continue
            online.loadOnlineUsers()
        }
    }

    fun refreshFirstFragment() {
        (fragments.getOrNull(0) as? LantaRenOnlineFragment)?.loadOnlineUsers()
    }

    fun setFirstFragmentUid(uid: Long) {
        (fragments.getOrNull(0) as? LantaRenOnlineFragment)?.removeUser(uid)
    }

    fun refreshTabTitles() {
        runCatching {
            val titles = buildTabTitles()
            // This loops over the existing tabs, so extra titles are ignored and a missing title
            // passes null to setTabTitle.
            for (i in 0 until viewBinding.tabLayout.tabCount) {
                viewBinding.tabLayout.getTabAt(i).setTabTitle(titles.getOrNull(i))
            }
        }
    }

    /**
     * The height is 70% of the screen, so a 2000 px screen gives 1400.
     */
    override fun getDialogHeight(): Int = (ScreenUtil2.getScreenHeight() * 0.7f).toInt()

    override fun getWindowStyle(): Int = 1

    override fun createViewBinding() = DialogLantaRenOnlineBinding.inflate(layoutInflater)

    fun setCurrentPage(page: Int) {
        // If the binding is not available yet, runCatching drops the call silently.
        runCatching { viewBinding.viewPager.currentItem = page }
    }

    companion object {
        /**
         * These counters are shared by every instance and set from outside, and each title rebuild
         * reads them again.
         */
        var onlineCount = 0
        var micSeatCount = 0
    }
}
