package zyxd.ycm.live.ui.main.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewUtils
import app.home.MineDialogGirlHelper
import app.media.ActivityUtils
import app.media.StatusBarUtils
import app.mine.MineMenuAdapter
import app.request.ApiRequests
import app.request.CallbackAdapter
import app.ui.login.MenuTypes.MenuType
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.TLDCPersonaRespond
import com.jaltavel.baselibrary.bean.TLDCUserMoney
import com.laiyue.hu.R
import event.HomeMenuEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.MineMenuBean
import zyxd.ycm.live.page.MyDressShowActivity
import zyxd.ycm.live.ui.activity.DailyRewardActivity
import zyxd.ycm.live.ui.activity.DynamicSelfActivity
import zyxd.ycm.live.ui.activity.SettingActivity
import zyxd.ycm.live.ui.activity.VipMemberCenterActivity
import zyxd.ycm.live.ui.activity.VisiterActivity
import zyxd.ycm.live.ui.medal.MedalListActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT

/**
 * The "mine" tab: the user's own card (avatar, nickname, id), coins (to the wallet) and visitors,
 * and the menu to the user's moments, VIP centre, wallet, income, props, dress-up, medals,
 * relations, visitors, verification centre, tasks, profile, customer service and settings.
 */
class MineFragment : BaseSimpleFragment() {

    private val menuAdapter = MineMenuAdapter(MineMenuAdapter.getLayoutRes())

    override fun attachLayoutRes(): Int = R.layout.laiyuecom_fragment_mine

    override fun initViews(view: View) {
        StatusBarUtils.applyStatusBarHeight(view.findViewById(R.id.stateBar))
        view.findViewById<View>(R.id.mineUserLayout).setOnClickListener {
            MFGT.goToPersonaHomePage3Own(activity, CacheData.mUserId)
        }
        view.findViewById<View>(R.id.editInfoTv).setOnClickListener { MFGT.gotoEditActivity(activity, false) }
        view.findViewById<View>(R.id.coinTv).setOnClickListener { openMenu(MenuType.RECHARGE) }
        view.findViewById<View>(R.id.visitorTv).setOnClickListener { openMenu(MenuType.VISITOR) }
        val recyclerView = view.findViewById<RecyclerView>(R.id.mineMenuRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = menuAdapter
        menuAdapter.setList(createMenus())
        menuAdapter.setOnItemClickListener { _, _, position -> openMenu(menuAdapter.getItem(position).type) }
    }

    override fun onResume() {
        super.onResume()
        showUser()
        loadWallet()
        loadProfile()
    }

    private fun createMenus(): List<MineMenuBean> {
        fun icon(res: Int) = "android.resource://" + requireContext().packageName + "/" + res
        return listOf(
            MineMenuBean("我的动态", icon(R.mipmap.laiyuecom_app_ic_dynamic_msg), null, false, MenuType.DYNAMIC),
            MineMenuBean("会员中心", icon(R.mipmap.laiyuecom_app_ic_vip_member_tab_crown), null, false, MenuType.VIP),
            MineMenuBean("我的钱包", icon(R.mipmap.laiyuecom_app_home_gold_ic), null, false, MenuType.RECHARGE),
            MineMenuBean("我的收益", icon(R.mipmap.laiyuecom_app_ic_like_coin), null, false, MenuType.INCOME),
            MineMenuBean("我的道具", icon(R.mipmap.laiyuecom_icon_bag), null, false, MenuType.PROP),
            MineMenuBean("我的装扮", icon(R.mipmap.laiyuecom_app_ic_mydress_placeholder), null, false, MenuType.DRESS),
            MineMenuBean("我的勋章", icon(R.mipmap.laiyuecom_app_ic_medal_def_icon), null, false, MenuType.MEDAL),
            MineMenuBean("我的关系", icon(R.mipmap.laiyuecom_av_ic_app_relation), null, false, MenuType.RELATION),
            MineMenuBean("亲密关系", icon(R.mipmap.laiyuecom_chat_ic_intimacy_guard), null, false, MenuType.INTIMATE),
            MineMenuBean("谁看过我", icon(R.mipmap.laiyuecom_app_ic_verify_person), null, false, MenuType.VISITOR),
            MineMenuBean("认证中心", icon(R.mipmap.laiyuecom_app_ic_verify_name), null, false, MenuType.VERIFY),
            MineMenuBean("举报中心", icon(R.mipmap.laiyuecom_my_icon_report_ui7), null, false, MenuType.REPORT),
            MineMenuBean("任务中心", icon(R.mipmap.laiyuecom_app_ic_family_task_more), null, false, MenuType.TASK),
            MineMenuBean("编辑资料", icon(R.mipmap.laiyuecom_app_ic_edit_info_camera), null, false, MenuType.EDIT_INFO),
            MineMenuBean("联系客服", icon(R.mipmap.laiyuecom_app_ic_vip_member_tab_chat), null, false, MenuType.SERVICE),
            MineMenuBean("设置", icon(R.mipmap.laiyuecom_av_app_ic_setting_open), null, false, MenuType.SETTING)
        ).filter { BusinessHelper.checkMenuShow(it.type) }
    }

    private fun openMenu(type: Int) {
        val activity = activity ?: return
        when (type) {
            MenuType.DYNAMIC -> startActivity(Intent(activity, DynamicSelfActivity::class.java))
            MenuType.VIP -> startActivity(Intent(activity, VipMemberCenterActivity::class.java))
            MenuType.TASK -> startActivity(Intent(activity, DailyRewardActivity::class.java))
            MenuType.EDIT_INFO -> MFGT.gotoEditActivity(activity, false)
            MenuType.SERVICE -> AppUtil.startCustomerWeb(activity)
            MenuType.SETTING -> startActivity(Intent(activity, SettingActivity::class.java))
            MenuType.RECHARGE -> ActivityUtils.startActivityByName(activity, null, "RechargeActivity")
            MenuType.INCOME -> ActivityUtils.startActivityByName(activity, null, "MyInComeActivity")
            MenuType.PROP -> ActivityUtils.startActivityByName(activity, null, "ActivityMyProp")
            MenuType.DRESS -> startActivity(Intent(activity, MyDressShowActivity::class.java).putExtra("key_tab_index", 0))
            MenuType.MEDAL -> com.blankj.utilcode.util.ActivityUtils.startActivity(
                Bundle().apply { putLong("key_user_id", CacheData.mUserId) }, MedalListActivity::class.java)
            MenuType.RELATION -> MFGT.gotoActivityRelation(activity, 0)
            MenuType.INTIMATE -> MFGT.gotoIntimateActivity(activity, 0)
            MenuType.VISITOR -> startActivity(Intent(activity, VisiterActivity::class.java))
            MenuType.VERIFY -> ActivityUtils.startActivityByName(activity, null, "VerifyCentreActivity")
            MenuType.REPORT -> ActivityUtils.startActivityByName(activity, null, "ReportCentreActivity")
        }
    }

    private fun showUser() {
        val root = view ?: return
        BusinessHelper.loadCircleAvatar(root.findViewById<ImageView>(R.id.avatarIv), CacheData.mAvatar)
        ViewUtils.setText(root.findViewById<TextView>(R.id.nickTv), CacheData.mNick)
        ViewUtils.setText(root.findViewById<TextView>(R.id.userIdTv), "ID：" + CacheData.mUserId)
    }

    private fun loadWallet() {
        ApiRequests.getUserPackage2(null, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, what: Int) {
                val money = data as? TLDCUserMoney ?: return
                val root = view ?: return
                ViewUtils.setText(root.findViewById<TextView>(R.id.coinTv), "金币 " + money.a)
                ViewUtils.setText(root.findViewById<TextView>(R.id.visitorTv), "访客 " + money.c)
            }
        })
    }

    /** The age (from the birthday) and the signature, as the own page shows them. */
    private fun loadProfile() {
        ApiRequests.getPersonaHome2(CacheData.mUserId, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, what: Int) {
                val persona = data as? TLDCPersonaRespond ?: return
                val root = view ?: return
                val sign = persona.t1
                ViewUtils.setText(root.findViewById<TextView>(R.id.ageSignTv),
                    persona.c.toString() + "岁" + if (sign.isNullOrEmpty()) "" else " · $sign")
            }
        })
    }

    /** Opening the tab (nav key 4) reloads the wallet's figures and shows the "mine" popups to women. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        if (event.index == 4) loadWallet()
        if (event.index == 4 && ActivityUtils.getGenderCode() == 0) {
            activity?.let { MineDialogGirlHelper.showVideoDialog(it) }
        }
    }
}
