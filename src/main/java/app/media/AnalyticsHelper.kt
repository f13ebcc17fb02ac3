/*
 * Sends analytics events to the Umeng SDK through MobclickAgent and, for enum-described events,
 * also builds a fuller record for the app's own server. The trackEvent variants differ only in the
 * context they use and the property map they attach. uploadEventWithProps first fires the Umeng
 * event, then merges device, channel, version, environment, user, page, time and caller fields
 * into one nested map for RequestManagerNew. User values are read from AppConfig at each call, not
 * cached.
 */
package app.media

import android.content.Context
import app.common.Option
import app.common.None
import app.common.Some
import app.common.ViewUtils
import ext.orDefault
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import com.umeng.analytics.MobclickAgent
import com.jaltavel.baselibrary.track.TrackAgent
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import event.TrackEventEnum

object AnalyticsHelper {

    /**
     * 获取用户参数
     * */
    @JvmStatic
    fun getUserParams(): HashMap<String, Any> {
        // A new map is built on each call, so callers may add their own keys without affecting
        // later events.
        val userParams = hashMapOf<String, Any>()
        userParams["sex"] = AppConfig.mSex // 性别
        return userParams
    }

    /**
     * 添加用户识别
     * */
    @JvmStatic
    fun signInProfile() {
        val userId = AppConfig.mUserId
        // A zero id is skipped, so no profile sign-in is sent for it.
        if (userId != 0L) {
            MobclickAgent.onProfileSignIn(userId.toString())
        }
    }

    /**
     * 有context参数的统计方法
     */
    @JvmStatic
    fun trackEvent(context: Context?, id: String) {
        // A null context ends the call without logging or sending anything.
        context ?: return

        Logger.info("统计事件：$id")

        val property: MutableMap<String, Any> = HashMap()
        // Every event from this overload carries the same single property, the string "1" under
        // "num".
        property["num"] = "1"

        MobclickAgent.onEventObject(context, id, property)
    }

    /**
     * 带用户参数的统计方法
     */
    @JvmStatic
    fun trackEvent(id: String) {
        val map = getUserParams()
        Logger.info("统计事件：$id${map}")
        MobclickAgent.onEventObject(ViewUtils.getContext(),id,map)
    }

    /**
     * 带自定义参数的统计方法
     * */
    @JvmStatic
    fun trackEventWithMap(id: String,map: Map<String, Any>) {
        Logger.info("统计事件：$id${map}")
        MobclickAgent.onEventObject(ViewUtils.getContext(),id,map)
    }

    @JvmStatic
    fun uploadEventWithProps(eventEm: TrackEventEnum, eventMap: HashMap<String, Any>?){
        // The Umeng event is sent before and outside runCatching, so it goes out even if building
        // or uploading the server record below throws; any such exception is swallowed by
        // runCatching.
        trackEvent(Utils.getApp(), eventEm.umengId)
        runCatching {
            //组合埋点
            val fullEventMap = HashMap<String, Any>()

            // 系统相关
            fullEventMap["platform"] = "Android"
            fullEventMap["deviceType"] = "mobile"
            fullEventMap["deviceId"] = TrackAgent.getId()
            fullEventMap["deviceModel"] = DeviceUtils.getModel()
            fullEventMap["osVersion"] = DeviceUtils.getSDKVersionName()
            fullEventMap["networkType"] = NetworkUtils.getNetworkType().name

            // 渠道相关
            fullEventMap["channelId"] = DeviceChecker.getCHANNEL()

            // 应用版本
            fullEventMap["appVersion"] = AppUtils.getAppVersionName()


            // 应用包名
            fullEventMap["packageName"] = AppUtils.getAppPackageName()

            // 环境相关
            val environment: Option<String> =
                if (DeviceChecker.envType != 1 && DeviceChecker.isTestEnv) None else Some("production")
            // The value is "test" only when envType is not 1 and isTestEnv is true; for example
            // envType 1 gives "production" whatever isTestEnv says.
            fullEventMap["environment"] = when (environment) {
                is Some<String> -> environment.value
                None -> "test"
            }
            // 用户相关
            fullEventMap["userId"] = AppConfig.mUserId

            // 当前页面名称
            fullEventMap["pageName"] = (ActivityUtils.getTopActivity()?.javaClass?.simpleName).orDefault()

            // 时间
            fullEventMap["eventTime"] = System.currentTimeMillis()
            // 事件类型
            fullEventMap["eventType"] = eventEm.eventType
            // 事件名称
            fullEventMap["eventName"] = eventEm.eventName
            // 拓展字段相关
            val properties = HashMap<String, Any>()
            // Caller entries are copied first and installFirst is written after them, so a caller
            // key of that name is replaced; a null eventMap leaves properties holding just
            // installFirst.
            eventMap?.let {
                eventMap.forEach { (key, value) ->
                    properties[key] = value
                }
            }

            // 首次安装
            properties["installFirst"] = AppConfig.installFirst
            // 拓展字段属性
            fullEventMap["properties"] = properties

            // 上传到服务端
            RequestManagerNew.trackEventAndToServer(fullEventMap)
        }
    }

    @JvmStatic
    fun uploadEvent(eventEm: TrackEventEnum){
        uploadEventWithProps(eventEm,null)
    }

    @JvmStatic
    fun signOutProfile() {
        MobclickAgent.onProfileSignOff()
    }

    /**
     * Codes 1, 2 and 4 get their own labels; any other value, such as 3 or 0, gets the fallback
     * label.
     */
    fun getLoginTypeName(loginType: Int) : String{
        return when (loginType) {
            1 -> "手机登录"
            2 -> "微信登录"
            4 -> "一键登录"
            else -> "继续登录"
        }
    }
}
