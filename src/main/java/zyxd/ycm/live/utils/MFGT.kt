/*
 * Central navigation helper for the app's screens. Each method first returns quietly on a null
 * Activity or Context, then opens one screen. It does so either with an Intent carrying named
 * extras or by passing a HashMap of extras to ActivityUtils helpers, some of which take an extra
 * boolean. Extras travel by string key, so renaming a key here leaves the receiving screen without
 * that value. Some methods do extra work before navigating, such as posting a CloseHomeEvent,
 * clearing video matching, finishing the current topic page, showing a toast or requesting
 * permissions.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import org.greenrobot.eventbus.EventBus
import app.chat2.ActivityRouter
import app.common.StringUtils
import event.CloseHomeEvent
import app.helper.ActivityTracker
import app.media.AppConfig
import app.media.ActivityUtils
import app.media.Logger
import app.media.PermissionHelper
import app.media.ToastUtil
import app.util.RemarkNameCache
import com.jaltavel.baselibrary.bean.TLDCSendRemind
import com.jaltavel.baselibrary.bean.TLDCTopicSquareData
import java.io.Serializable
import java.util.HashMap
import zyxd.fish.chat.ui.system.SystemActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.activity.ActivityCall
import zyxd.ycm.live.ui.activity.ActivityRelation
import zyxd.ycm.live.ui.activity.ActivityRemark
import zyxd.ycm.live.ui.activity.DynamicDetailActivity
import zyxd.ycm.live.ui.activity.DynamicTopicSquareActivity
import zyxd.ycm.live.ui.activity.EditHelloActivity
import zyxd.ycm.live.ui.activity.EditHelloHiActivity
import zyxd.ycm.live.ui.activity.EditHelloPhotoActivity
import zyxd.ycm.live.ui.activity.EditHelloVoiceActivity
import zyxd.ycm.live.ui.activity.EditMyInfoActivity
import zyxd.ycm.live.ui.activity.HelpActivity
import zyxd.ycm.live.ui.activity.IntimateActivity
import zyxd.ycm.live.ui.activity.PersonaHomePage3Own
import zyxd.ycm.live.ui.activity.RechargeActivity
import zyxd.ycm.live.ui.activity.SearchActivity
import zyxd.ycm.live.ui.activity.SendRemindActivity
import zyxd.ycm.live.ui.activity.TopicDetailsActivity
import zyxd.ycm.live.ui.activity.UserBaseInfoActivity
import zyxd.ycm.live.ui.activity.VideoEndActivity
import zyxd.ycm.live.ui.activity.VisualSettingActivity
import zyxd.ycm.live.ui.dating.VideoDatingActivity
import zyxd.ycm.live.ui.main.MainActivity
import zyxd.ycm.live.ui.videoshow.VideoShowActivity
import zyxd.ycm.live.web.ComplaintActivityWebView
import zyxd.ycm.live.web.MyWebPageTwo

object MFGT {

    @JvmStatic
    fun gotoTopicDetailsAt(
        activity: Activity?, topicData: TLDCTopicSquareData?,
    ) {
        if (activity == null) {
            return
        }

        val intent = Intent(activity, TopicDetailsActivity::class.java)
        // The safe cast stores a null extra when topicData is null or not Serializable.
        intent.putExtra("topic_data", topicData as? Serializable)

        val localClassName = activity.localClassName

        // Opening a topic from a topic details screen finishes that screen first, so details pages
        // do not pile up. The match is by substring of the local class name.
        if (localClassName.contains("TopicDetailsActivity")) {
            activity.finish()
        }
        activity.startActivity(intent)
    }

    /**
     * 开启邀请活动
     */
    private fun startInvitePage(activity: Activity?, url: String) {
        // A null activity or empty URL is dropped without any log line.
        if (activity == null || TextUtils.isEmpty(url)) return
        Logger.info("邀请的链接:$url")
        ActivityUtils.openWebPage(activity, url, "", false, false)
    }

    /**
     * 跳转我的主页
     */
    fun goToPersonaHomePage3Own(activity: Activity?, mUserId: Long) {
        if (activity == null) return

        // The map is handed to ActivityUtils, which carries the value under the key "userId".
        val bundle = HashMap<String, Any>()
        bundle["userId"] = mUserId
        ActivityUtils.startActivityWithExtras(activity,
            PersonaHomePage3Own::class.java,
            bundle)
    }

    fun gotoActivityRelation(context: Context?, relation: Int) {
        if (context == null) return
        val intent = Intent(context, ActivityRelation::class.java)
        intent.putExtra("user_relation", relation)
        context.startActivity(intent)
    }

    /**
     * 跳转视频通话
     */
    fun gotoCallActivity(
        activity: FragmentActivity?,
        anchorAvatar: String,
        anchorNick: String,
        id: Long,
        type: Int,
        soundNum: Long,
        chatSex: Int,
        orderid: String,
        feeTime: Int,
    ) {

        if (activity == null) return

        // Navigation is skipped when a call is already active or when id equals
        // AppConfig.mUserId2. The user gets no feedback in either case.
        if (ActivityTracker.isInCall()) {
            return
        }

        if (id == AppConfig.mUserId2) {
            return
        }

        // The camera and microphone permissions are requested first. The call screen opens only
        // when the callback reports 1, and any other result drops the request.
        PermissionHelper.requestPermissionsIfNeeded(activity, {
            if (it == 1) {
                // Video matching is switched off before the call screen starts.
                VideoDatingActivity.helper.setMatching(false)
                val intent = Intent(activity, ActivityCall::class.java)
                intent.putExtra("user_avatar", anchorAvatar)
                intent.putExtra("user_nick", anchorNick)
                intent.putExtra("user_id", id)
                intent.putExtra("video_type", type)
                intent.putExtra("video_fee_time", feeTime)
                intent.putExtra("soundnum", soundNum)
                intent.putExtra("chatsex", chatSex)
                intent.putExtra("orderid", orderid)
                activity.startActivity(intent)
            }
        }, android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
    }

    /**
     * 动态转换详情
     */
    fun gotoDynamicDetailAt(activity: Activity?, dynamicId: String, userId: Long) {
        if (activity == null) return
        // CloseHomeEvent is posted on the default EventBus before the detail screen is started.
        EventBus.getDefault().post(CloseHomeEvent())
        val intent = Intent(activity, DynamicDetailActivity::class.java)
        intent.putExtra("dynamicId", dynamicId)
        intent.putExtra("dynamicUserId", userId)
        activity.startActivity(intent)
    }

    fun gotoEditActivity(activity: Activity?, isEdit: Boolean) {
        if (activity == null) return
        // isEdit is passed as the third argument of startActivityFinish, where most other callers
        // pass a fixed false.
        ActivityUtils.startActivityFinish(activity, EditMyInfoActivity::class.java, isEdit)
    }

    fun gotoEditHelloAt(activity: Activity?) {
        if (activity == null) return
        ActivityUtils.startActivityFinish(activity, EditHelloActivity::class.java, false)
    }

    fun gotoEditHelloPhotoAt(activity: Activity?) {
        if (activity == null) return
        ActivityUtils.startActivityFinish(activity, EditHelloPhotoActivity::class.java, false)
    }

    fun gotoEditHelloVoiceAt(activity: Activity?) {
        if (activity == null) return
        ActivityUtils.startActivityFinish(activity, EditHelloVoiceActivity::class.java, false)
    }

    /**
     * 跳转编辑个人招呼
     */
    fun gotoEditHelloHiAt(
        activity: Activity?, isHand: Boolean = false,
        autoInput: Boolean = false,
    ) {
        if (activity == null) {
            return
        }

        val bundle = HashMap<String, Any>()
        bundle["isHand"] = isHand
        bundle["autoInput"] = autoInput
        // Both flags go in as Boolean extras, and the trailing false is the same fixed argument
        // used by the other editor entries.
        ActivityUtils.startActivityWithExtrasFinish(activity,
            EditHelloHiActivity::class.java,
            bundle,
            false)
    }

    /**
     * 跳转充值界面
     */
    fun gotoEtcActivity(context: Context?) {
        if (context == null) return
        context.startActivity(Intent(context, RechargeActivity::class.java))
    }

    /**
     * 跳转帮助列表
     */
    fun gotoHelpActivity(context: Context?) {
        if (context == null) return
        context.startActivity(Intent(context, HelpActivity::class.java))
    }

    fun gotoHomeActivity(context: Context?) {
        if (context == null) return

        val it = Intent(context, MainActivity::class.java)
        // This is the only method here that catches a failure of startActivity. It only prints it.
        try {
            context.startActivity(it)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun gotoInfoActivity(activity: Activity?) {
        if (activity == null) return
        activity.startActivity(Intent(activity, UserBaseInfoActivity::class.java))
    }

    fun gotoIntimateActivity(activity: Activity?, index: Int) {
        if (activity == null) return
        val bundle = HashMap<String, Any>()
        bundle["intimate_index"] = index
        // The index goes through unchanged under "intimate_index".
        ActivityUtils.startActivityWithExtrasFinish(activity,
            IntimateActivity::class.java,
            bundle,
            false)
    }

    fun gotoRemarkActivity(
        activity: Activity?,
        userId: String,
        name: String,
        remarkName: String,
        type: String,
    ) {
        if (activity == null) return
        val bundle = HashMap<String, Any>()
        bundle["userid"] = userId
        bundle["name"] = name
        bundle["remarkname"] = remarkName
        bundle["type"] = type
        // All four values are Strings, and this helper takes no trailing boolean.
        ActivityUtils.startActivityWithExtras(activity, ActivityRemark::class.java, bundle)
    }

    fun gotoReportWebView(activity: Activity?, url: String?, title: String, type: Int) {
        // A null or empty URL is ignored. orDefault converts the nullable URL to a non-null value
        // for the map.
        if (activity == null || StringUtils.isEmpty(url)) return
        val bundle = HashMap<String, Any>()
        bundle["myWebUrl"] = StringUtils.orDefault(url)
        bundle["myWebTitle"] = title
        bundle["myWebType"] = type
        ActivityUtils.startActivityWithExtrasFinish(activity,
            ComplaintActivityWebView::class.java,
            bundle,
            false)
    }

    fun gotoSearchActivity(context: Context?) {
        context ?: return
        val it = Intent(context, SearchActivity::class.java)
        context.startActivity(it)
    }

    fun gotoSendRemindAt(activity: Activity?, list: List<TLDCSendRemind>?) {
        if (activity == null) {
            Logger.info("跳转提醒谁看页面--activity为null")
            return
        }
        val intent = Intent(activity, SendRemindActivity::class.java)
        intent.putExtra("Friend_list", list as? Serializable)
        // The result comes back to this activity under request code 20002, and the list becomes
        // null if it is not Serializable.
        activity.startActivityForResult(intent, 20002)
    }

    /**
     * 跳转系统消息
     */
    fun gotoSystemNoticeActivity(context: Context?) {
        if (context == null) return
        context.startActivity(Intent(context, SystemActivity::class.java))
    }

    /**
     * 跳转用户资料页
     */
    fun gotoUserInfoActivity(context: Context?, uid: Long) {
        context ?: return
        // context is only null-checked. Navigation goes through ActivityRouter with the user id as
        // a string.
        ActivityRouter.dispatchAction(12, null, uid.toString())
    }

    fun gotoVideoCoverAt(activity: Activity?) {
        if (activity == null) return
        val bundle = HashMap<String, Any>()
        // The cover URL is read from CacheData at call time, not passed in.
        bundle["coverurl"] = CacheData.videoConverUrl
        ActivityUtils.startActivityWithExtras(activity, VideoShowActivity::class.java, bundle)
    }

    fun gotoVideoEndAt(activity: Activity?, roomId: String) {
        if (activity == null) return
        //跳转通话结束页携参
        val bundle = HashMap<String, Any>()
        // The toast appears on each call before navigating. Unlike the other callers, this one
        // passes true as the last argument.
        ToastUtil.showMessage("通话结束")
        Logger.infoTagged("跳转通话结束页携参", "room_id= $roomId")
        bundle["room_id"] = roomId
        ActivityUtils.startActivityWithExtrasFinish(activity,
            VideoEndActivity::class.java,
            bundle,
            true)
    }

    fun gotoVisualSettingActivity(context: Context?) {
        context ?: return
        val it = Intent(context, VisualSettingActivity::class.java)
        context.startActivity(it)
    }

    fun gotoWebAgentActivity(context: Context?, type: Int) {
        if (context == null) return
        val intent = Intent(context, MyWebPageTwo::class.java)
        // Only the type is passed, under the same "myWebType" key that gotoReportWebView uses.
        intent.putExtra("myWebType", type)
        context.startActivity(intent)
    }

    fun gotoUserInfoActivity(context: Context?, uid: Long, sex: Int) {
        // When isGenderMatch returns true the method returns without navigating. Otherwise it
        // delegates to the two-argument overload.
        if (RemarkNameCache.isGenderMatch(sex))
            return
        gotoUserInfoActivity(context, uid)
    }

    @JvmStatic
    fun gotoInvitePage(activity: FragmentActivity?) {
        // The URL is read from AppConfig.inviteUrl on each call, and an empty value makes this a
        // no-op.
        startInvitePage(activity, AppConfig.inviteUrl)
    }

    fun gotoTopicSquareAt(activity: Activity?) {
        if (activity == null) {
            return
        }
        // The trailing false is passed the same way as in the other editor entries.
        ActivityUtils.startActivityFinish(activity, DynamicTopicSquareActivity::class.java, false)
    }
}
