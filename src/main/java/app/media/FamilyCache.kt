/*
 * Persists per-user family, gold, auth, switch and app-resource values in KvStore and reads them
 * back with defaults. Most keys embed AppConfig.mUserId2 at call time, so each logged-in user has
 * separate entries. noticeCountKey and the push-switch key instead embed values fixed when the
 * object initializes. App resources are parsed once from JSON and kept in cachedAppRes, which
 * getBroadcastUrl, getChatResources, getImClearDay and getImClearIntimacy share.
 */
package app.media

import com.jaltavel.baselibrary.bean.TLDCAppResLoad
import com.jaltavel.baselibrary.bean.TLDCAuthPageEntrance
import com.jaltavel.baselibrary.bean.TLDCChatResource
import com.jaltavel.baselibrary.bean.TLDCFamilyGroupEntrance
import com.jaltavel.baselibrary.bean.TLDCFamilyGroupSetResponse
import com.jaltavel.baselibrary.bean.TLDCFamilyIMPageInfo
import app.common.None
import app.common.Some
import app.common.StringUtils

/** 家族相关缓存信息 */
object FamilyCache {

    /**
     * Computed once at object initialization, so it keeps that day's date for the rest of the
     * process.
     */
    private val todayDate = DateUtils.formatTime(System.currentTimeMillis(), DateUtils.getDateFormat("yyyy-MM-dd"))

    /**
     * Both the date and AppConfig.mUserId2 are captured here once, so later changes to either do
     * not alter the key used by the notice-count methods.
     */
    private val noticeCountKey = "key_family_show_notice_count_${todayDate}_${AppConfig.mUserId2}"

    /**
     * 家族公会内容
     */
    @JvmStatic
    fun saveFamilyContent(value: String) {
        KvStore.putMsgString("key_family_content_${AppConfig.mUserId2}", value)
    }

    @JvmStatic
    fun getFamilyContent(): String? {
        return KvStore.getMsgString("key_family_content_${AppConfig.mUserId2}")
    }

    /**
     * 家族入口信息
     */
    @JvmStatic
    fun saveFamilyGroupEntrance(entrance: TLDCFamilyGroupEntrance?) {
        // A null entrance is ignored and leaves any stored value in place.
        entrance ?: return
        KvStore.putParcelable("key_family_group_entrance_${AppConfig.mUserId2}", entrance)
    }

    @JvmStatic
    fun getFamilyGroupEntrance(): TLDCFamilyGroupEntrance {
        return KvStore.getParcelable(
            "key_family_group_entrance_${AppConfig.mUserId2}",
            TLDCFamilyGroupEntrance::class.java
        ) ?: TLDCFamilyGroupEntrance()
    }

    fun isFamilyMember(): Boolean {
        // Any familyId other than 0 counts as membership. With nothing stored, the answer depends
        // on the default instance's familyId.
        return getFamilyGroupEntrance().familyId != 0L
    }

    /** 家族设置 */
    fun saveFamilyGroupSet(response: TLDCFamilyGroupSetResponse?) {
        // Unlike saveFamilyGroupEntrance, a null argument is not ignored: a default response is
        // stored, overwriting the previous one.
        KvStore.putParcelable(
            "key_family_group_set_${AppConfig.mUserId2}",
            response ?: TLDCFamilyGroupSetResponse()
        )
    }

    fun getFamilyGroupSet(): TLDCFamilyGroupSetResponse {
        return KvStore.getParcelable(
            "key_family_group_set_${AppConfig.mUserId2}",
            TLDCFamilyGroupSetResponse::class.java
        ) ?: TLDCFamilyGroupSetResponse()
    }

    /** 是否 是否家人礼物 */
    fun setFamilyHasGift(hasGift: Boolean) {
        KvStore.putBool("key_family_has_gift_${AppConfig.mUserId2}", hasGift)
    }

    @JvmStatic
    fun hasFamilyGift(): Boolean {
        return KvStore.getBool("key_family_has_gift_${AppConfig.mUserId2}", false)
    }

    /** 是否家人免打扰 */
    fun setFamilyNoDisturbing(noDisturbing: Boolean) {
        KvStore.putBool("key_family_no_disturbing_${AppConfig.mUserId2}", noDisturbing)
    }

    @JvmStatic
    fun isFamilyNoDisturbing(): Boolean {
        return KvStore.getBool("key_family_no_disturbing_${AppConfig.mUserId2}", false)
    }

    /** 通知数 */
    fun getNoticeCount(): Int {
        // -1 signals that no count has been saved under this day's key, which keeps it distinct
        // from a stored 0.
        return KvStore.getInt(noticeCountKey, -1)
    }

    fun setNoticeCount(count: Int) {
        KvStore.putInt(noticeCountKey, count)
    }

    fun clearNoticeCount() {
        KvStore.remove(noticeCountKey)
    }

    /** 我的金币 */
    @JvmStatic
    fun getGold(): Long {
        return KvStore.getLong("key_my_gold_${AppConfig.mUserId2}")
    }

    @JvmStatic
    fun saveGold(gold: Long) {
        KvStore.putLong("key_my_gold_${AppConfig.mUserId2}", gold)
    }

    fun deductGold(amount: Int) {
        val oldNum = getGold()
        // Deducts only when the balance covers the amount. For example, 100 minus 30 stores 70,
        // while 20 minus 30 leaves 20 untouched and reports nothing.
        if (oldNum >= amount.toLong()) {
            saveGold(oldNum - amount)
        }
    }

    // 家族消息页面信息缓存
    fun saveFamilyIMPageInfo(bean: TLDCFamilyIMPageInfo, pageId: Long) {
        // Serialization or storage errors are only printed, so the caller cannot tell that the
        // save failed.
        try {
            KvStore.putString(
                "key_family_im_page_info_${pageId}",
                GsonHelper.toJsonMaybeNulls(bean)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getFamilyIMPageInfo(pageId: Long): TLDCFamilyIMPageInfo? {
        try {
            // The key uses pageId only, not the user id. Any read or parse exception is printed
            // and null is returned.
            val json = KvStore.getString(
                "key_family_im_page_info_${pageId}"
            )
            if (StringUtils.isNotEmpty(json)) {
                return GsonHelper.fromJson3(json, TLDCFamilyIMPageInfo::class.java)
            } else {
                None
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun saveAppRes(appResLoad: TLDCAppResLoad) {
        // Nothing is written when broadcastResources is null or empty, so a previously stored
        // value remains.
        appResLoad.broadcastResources?.let { resources ->
            if (resources.isNotEmpty()) {
                KvStore.putString("key_cache_app_res_download", GsonHelper.toJsonMaybeNulls(appResLoad))
                Some(Unit)
            } else {
                None
            }
        }
    }

    private var cachedAppRes: TLDCAppResLoad? = null

    private fun loadAppRes(): TLDCAppResLoad? {
        // 优先使用内存缓存，再读取持久化缓存
        if (cachedAppRes == null) {
            try {
                val json = KvStore.getString("key_cache_app_res_download")
                cachedAppRes = GsonHelper.fromJson3(json, TLDCAppResLoad::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return cachedAppRes
    }

    /** 根据广播类型获取地址 */
    fun getBroadcastUrl(broadcastType: Int): String? {
        // Returns the first resource whose broadcastType matches, or null if none matches or no
        // resources are loaded.
        return loadAppRes()?.broadcastResources?.firstOrNull { it.broadcastType == broadcastType }?.url
    }

    /** 获取资源列表 */
    @JvmStatic
    fun getChatResources(): List<TLDCChatResource>? {
        return loadAppRes()?.chatResourceList
    }

    /** 是否审核用户 */
    fun isReviewUser(): Boolean {
        return KvStore.getBool("key_is_review_user", false)
    }

    /** 权限弹窗开关 */
    fun isPermissionDialogSwitch(): Boolean {
        return KvStore.getBool("key_switch_config_permission_dialog", true)
    }

    /** 推送开关（按日期区分） */
    fun isPushSwitch(): Boolean {
        // The key includes todayDate as it stood at initialization, so a value saved under an
        // earlier date is not found and the default false applies.
        return KvStore.getBool("key_push_switch${todayDate}", false)
    }

    fun setPushSwitch(isPush: Boolean) {
        KvStore.putBool("key_push_switch${todayDate}", isPush)
    }

    fun setPermissionDialogSwitch(isPermission: Boolean) {
        KvStore.putBool("key_switch_config_permission_dialog", isPermission)
    }

    /** 保存用户认证状态 */
    fun saveAuthEntrance(entrance: TLDCAuthPageEntrance?) {
        entrance?.let {
            KvStore.putInt("key_show_real_user_auth", it.showRealUserAuth)
            KvStore.putInt("key_show_tel_auth", it.showTelAuth)
            KvStore.putInt("key_show_real_name_auth", it.showRealNameAuth)
        }
    }

    /** 获取用户认证状态 */
    fun getRealUserAuth(): Int {
        return KvStore.getInt("key_show_real_user_auth", 0)
    }

    fun getTelAuth(): Int {
        return KvStore.getInt("key_show_tel_auth", 0)
    }

    fun getRealNameAuth(): Int {
        return KvStore.getInt("key_show_real_name_auth", 0)
    }

    /**
     * 用户特殊的key, 规则    ${key}${当前用户id}${userId}
     */
    @JvmStatic
    fun buildUserKey(key: String, userId: Any): String {
        // Example: key "k", current user 5 and userId 9 give "k59", because the parts are joined
        // without a separator.
        return "${key}${AppConfig.mUserId2}${userId}"
    }

    //获取消息清理长度
    fun getConversationClearLength(): Int {
        return KvStore.getInt("key_home_conversation_clear_length", 99999)
    }

    //更新消息清理长度
    fun setConversationClearLength(maxLength: Int) {
        KvStore.putInt("key_home_conversation_clear_length", maxLength)
    }

    //获取视频首页开发状态
    fun isHomeVideoShow(): Boolean {
        return KvStore.getBool("key_home_index_video_show", false)
    }

    //更新视频首页开发状态
    fun setHomeVideoShow(isShow: Boolean) {
        KvStore.putBool("key_home_index_video_show", isShow)
    }

    @JvmStatic
    fun getImClearDay(): Int {
        // Falls back to 3 only when no app resources can be loaded; otherwise the stored
        // imClearDay is returned.
        val json = loadAppRes() ?: return 3
        return json.imClearDay
    }

    @JvmStatic
    fun getImClearIntimacy(): Int {
        // Falls back to 30 only when no app resources can be loaded.
        val json = loadAppRes() ?: return 30
        return json.imClearIntimacy
    }

    fun setLantaRenEntrance(isShow: Boolean) {
        KvStore.putBool("key_voice_room_entrance_switch", isShow)
    }

    fun isLantaRenEntrance(): Boolean {
        return KvStore.getBool("key_voice_room_entrance_switch", false)
    }
}
