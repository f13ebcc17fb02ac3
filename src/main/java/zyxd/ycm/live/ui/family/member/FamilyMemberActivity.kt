package zyxd.ycm.live.ui.family.member

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.auction.FamilyUserInfoHelper
import app.chat.im.FamilyPagerAdapter
import app.common.ViewUtils
import app.media.AppConfig
import app.media.StatusBarUtils
import app.media.ToastUtil
import app.request.ApiRequests
import app.request.CallbackAdapter
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCFamilyExitRequest
import com.jaltavel.baselibrary.bean.TLDCFamilyMemberUser
import com.jaltavel.baselibrary.event.TLCFChatPageEventRsp
import com.jaltavel.baselibrary.utils.http.CallbackObjectStrIntInt
import com.jaltavel.baselibrary.view.tab.XTabLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.R

/**
 * 家族成员 of family "key_group_id": members and visitors. With "key_is_mention" it picks one
 * member to @ (answers 273), with "key_is_gift" the members to send a gift to (answers 274 with
 * "key_user_ids"); otherwise heads and vice heads can select members and remove them.
 */
class FamilyMemberActivity : BaseSimpleActivity(), FamilyMemberFragment.SelectionListener, CallbackObjectStrIntInt {

    private var groupId = 0L
    private val pages = ArrayList<Fragment>()
    private var editMode = false
    private val userInfoHelper by lazy { FamilyUserInfoHelper(this).apply { setFamilyId(groupId) } }

    fun isMentionMode(): Boolean = intent.getBooleanExtra("key_is_mention", false)

    fun isGiftPage(): Boolean = intent.getBooleanExtra("key_is_gift", false)

    /** The members selected on any tab so far. */
    fun getFamilyUsers(): List<TLDCFamilyMemberUser> = pages.flatMap { page ->
        (page as FamilyMemberFragment).adapter.data.filterIsInstance<TLDCFamilyMemberUser>().filter { it.isSelect }
    }

    fun showMemberInfo(userId: Long) {
        userInfoHelper.loadUserInfo(userId)
    }

    override fun attachLayoutRes(): Int = com.laiyue.hu.R.layout.laiyuecom_activity_family_member

    override fun initViews() {
        StatusBarUtils.applyStatusBarHeight(findViewById<View>(R.id.stateBar))
        findViewById<View>(R.id.backIv).setOnClickListener { finish() }
        groupId = intent.getLongExtra("key_group_id", 0L)
        val picking = isMentionMode() || isGiftPage()
        val titles = arrayListOf("成员")
        // A page the system recreated already holds the tabs it restored (the pager's adapter tags
        // them by position); those are the ones shown, so the page keeps them and is their listener again.
        val restored = { i: Int -> (supportFragmentManager.findFragmentByTag("android:switcher:${com.laiyue.hu.R.id.memberViewPager}:$i") as? FamilyMemberFragment)?.also { it.listener = this } }
        pages.add(restored(0) ?: FamilyMemberFragment.newInstance(isGiftPage(), 0, groupId, if (isGiftPage()) 2 else 0, this))
        if (!picking) {
            titles.add("游客")
            pages.add(restored(1) ?: FamilyMemberFragment.newInstance(false, 1, groupId, 0, this))
        }
        val pager = findViewById<ViewPager>(com.laiyue.hu.R.id.memberViewPager)
        pager.adapter = FamilyPagerAdapter(supportFragmentManager, pages)
        pager.offscreenPageLimit = pages.size
        val tabs = findViewById<XTabLayout>(com.laiyue.hu.R.id.memberTabLayout)
        tabs.setViewPager(pager, titles)
        ViewUtils.setVisible(tabs, pages.size > 1)

        val manageTv = findViewById<TextView>(com.laiyue.hu.R.id.memberManageTv)
        // Only the head and vice heads manage members.
        ViewUtils.setVisible(manageTv, !picking && (AppConfig.mRole == 1 || AppConfig.mRole == 2))
        manageTv.setOnClickListener {
            editMode = !editMode
            ViewUtils.setText(manageTv, if (editMode) "完成" else "管理")
            (pages[0] as FamilyMemberFragment).updateSelectMode(editMode)
            pager.currentItem = 0
            onSelectionChanged()
        }
        findViewById<TextView>(com.laiyue.hu.R.id.memberActionTv).setOnClickListener {
            val selected = getFamilyUsers()
            if (selected.isEmpty()) return@setOnClickListener
            if (isGiftPage()) {
                setResult(274, Intent().putExtra("key_user_ids", selected.map { it.userId }.toLongArray()))
                finish()
            } else {
                removeMembers(selected)
            }
        }
        onSelectionChanged()
    }

    override fun onSelectionChanged() {
        val count = getFamilyUsers().size
        val action = findViewById<TextView>(com.laiyue.hu.R.id.memberActionTv) ?: return
        ViewUtils.setVisible(action, isGiftPage() || editMode)
        ViewUtils.setText(action, (if (isGiftPage()) "确定" else "移出家族") + if (count > 0) "($count)" else "")
    }

    private fun removeMembers(users: List<TLDCFamilyMemberUser>) {
        showLoadingDialog()
        var left = users.size
        users.forEach { user ->
            addDisposable(ApiRequests.exitFamily(TLDCFamilyExitRequest(AppConfig.mUserId2, user.userId, groupId), true, object : CallbackAdapter() {
                override fun onFail(msg: String?, code: Int, flag: Int) {
                    super.onFail(msg, code, flag)
                    ToastUtil.showMessage(msg)
                    if (--left == 0) done()
                }

                override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                    super.onSuccess(obj, msg, code, flag)
                    if (--left == 0) done()
                }
            }))
        }
    }

    private fun done() {
        hideLoadingDialog()
        (pages[0] as FamilyMemberFragment).refreshList(true)
    }

    /** A member's role changed (or the member was put out) from the profile dialog: the list shows it. */
    override fun onCallback(data: Any?, msg: String?, code: Int, request: Int) {
        if (code == 0) (pages[0] as FamilyMemberFragment).refreshList(true)
    }

    /** The answer to 家族拉黑 (75) from the main page: the member leaves the list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatPageEvent(event: TLCFChatPageEventRsp) {
        if (event.flag == 75 && event.code == 0) (pages[0] as FamilyMemberFragment).refreshList(true)
    }
}
