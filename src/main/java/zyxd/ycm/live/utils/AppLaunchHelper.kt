/*
 * Opens pages from elsewhere in the app: medal details, label editing, two kinds of dynamic detail
 * pages, and two verification flows. Each launcher packs its arguments into a Bundle or Intent
 * under string keys and starts the activity through ActivityUtils, so these keys must match what
 * the target pages read. The two dynamic launchers post a close event on EventBus before starting,
 * and launchDynamicDetails also refills BusinessHelper.dynamicList. The verification launchers
 * branch on values cached in FamilyCache and do nothing for values other than 1 or 2.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.bean.TLDCMedalTypeVOList
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespond

import org.greenrobot.eventbus.EventBus

import app.home.LoginVerifyRouter
import app.media.FamilyCache
import app.media.Logger

import event.CloseHomeEvent
import event.CloseHomeEvent2

import zyxd.fish.chat.data.bean.TLDCMedalInviteData
import zyxd.ycm.live.data.MemorialWall
import zyxd.ycm.live.ui.activity.ActivityDynamicDetails
import zyxd.ycm.live.ui.activity.DynamicDetailActivity
import zyxd.ycm.live.ui.activity.EditLabelActivity
import zyxd.ycm.live.ui.medal.MedalDetailsActivity

object AppLaunchHelper {

    @JvmStatic
    fun launchMedalDetails(bundleData: TLDCMedalInviteData?, data: MemorialWall?) {
        if (data == null) {
            return
        }
        // A null bundleData skips the launch; inside run, userId, medalType and medalLevel are
        // read from bundleData.
        bundleData?.run {
            // 获取当前勋章
            val medal = data.medalTypeVOList?.find { it.medalType == medalType }
            // Because run is inline, this return leaves launchMedalDetails itself, so no page
            // opens when the medal type is not in the wall's list.
            if (medal == null) {
                return
            }
            // 获取当前等级勋章
            val medalDetails = medal.medalLevelList?.find { it.level == medalLevel }
            // 获取勋章索引
            var medalLevelIndex = 0
            medalDetails?.let {
                medalLevelIndex = medal.medalLevelList?.indexOf(medalDetails) ?: 0
            }

            launchMedalDetailsActivity(
                this.userId,
                medal,
                userName = data.tagUser?.name,
                position = medalLevelIndex
            )
        }
    }

    /**
     * 打开勋章详情页
     */
    private fun launchMedalDetailsActivity(
        userId: Long,
        bundleData: TLDCMedalTypeVOList,
        userName: String?,
        position: Int = 0
    ) {
        // key_bundle_data carries the whole medal with its level list, and key_position picks the
        // level within it.
        val bundle = Bundle()
        bundle.putBoolean("key_medal_type", true)
        bundle.putParcelable("key_bundle_data", bundleData)
        bundle.putLong("key_user_id", userId)
        bundle.putString("key_user_name", userName)
        bundle.putInt("key_position", position)
        ActivityUtils.startActivity(bundle, MedalDetailsActivity::class.java)
    }

    /**
     * 打开设置多标签
     */
    @JvmStatic
    fun launchEditLabelActivity() {
        val bundle = Bundle()
        bundle.putBoolean("key_medal_type", true)
        ActivityUtils.startActivity(bundle, EditLabelActivity::class.java)
    }

    /**
     * 打开图文动态、语音动态
     * @param respondList 动态列表
     * @param respond 动态信息
     * @param userId 动态用户唯一id
     * @param position 当前动态位置
     */
    @JvmStatic
    fun launchDynamicDetails(
        respondList: List<TLDCPersonaDynamicRespond>,
        respond: TLDCPersonaDynamicRespond?,
        userId: Long,
        position: Int,
        canSingleView: Boolean = false
    ) {
        EventBus.getDefault().post(CloseHomeEvent2())
        val bundle = Bundle()
        bundle.putLong("key_user_id", userId)
        bundle.putInt("key_position", position)
        bundle.putParcelable("key_bundle_data", respond)
        // canSingleView is stored under key_dynamic_next here, but under key_dynamic_show_input in
        // toDynamicDetailActivity.
        bundle.putBoolean("key_dynamic_next", canSingleView)
        // The full list goes through the shared BusinessHelper.dynamicList rather than the Bundle.
        // It is cleared first so entries from an earlier launch do not remain, and it is filled
        // before the activity starts.
        val helper = BusinessHelper
        helper.dynamicList.clear()
        helper.dynamicList.addAll(respondList)
        ActivityUtils.startActivity(bundle, ActivityDynamicDetails::class.java)
    }

    /**
     * 打开动态详情页
     */
    @JvmStatic
    fun toDynamicDetailActivity(
        context: Context?,
        dynamic: TLDCPersonaDynamicRespond?,
        canSingleView: Boolean = false
    ) {
        // A null dynamic returns before the close event is posted, so nothing changes.
        dynamic ?: return
        EventBus.getDefault().post(CloseHomeEvent())
        val intent = Intent(context, DynamicDetailActivity::class.java)
        intent.putExtra("dynamicId", dynamic.a)
        intent.putExtra("dynamicUserId", dynamic.p)
        intent.putExtra("dynamicUserInfo", dynamic)
        intent.putExtra("key_dynamic_show_input", canSingleView)
        ActivityUtils.startActivity(intent)
    }

    /**
     * 跳转真人认证
     */
    @JvmStatic
    fun launchRealAuth(activity: Activity?) {
        // Both branches go through LoginVerifyRouter and differ only in the numeric argument; any
        // other value falls through with no action.
        when (FamilyCache.getRealUserAuth()) {
            1 -> {
                LoginVerifyRouter.checkLoginVerifyState(
                    activity,
                    3,
                    false
                )
            }
            2 -> {
                Logger.flowError("三项认证弹框--跳转真人认证页面")
                LoginVerifyRouter.checkLoginVerifyState(
                    activity,
                    15,
                    false
                )
            }
        }
    }

    /**
     * 跳转实名认证
     */
    @JvmStatic
    fun launchRealNameAuth(activity: Activity?) {
        val realNameAuth = FamilyCache.getRealNameAuth()
        // This log is written on every call, before the branch, even when the value matches
        // neither case.
        Logger.flowError("三项认证弹框--跳转实名认证页面")
        when (realNameAuth) {
            1 -> {
                LoginVerifyRouter.checkLoginVerifyState(
                    activity,
                    2,
                    false
                )
            }
            2 -> {
                Logger.flowError("三项认证弹框--女号--跳转支付宝实名认证页面")
                AppUtil.goToRealNameVerifyWoman(activity, "")
            }
        }
    }
}
