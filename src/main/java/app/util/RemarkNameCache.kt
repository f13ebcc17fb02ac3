/*
 * Reads per-account remark names from KvStore and compares ids and genders with the current user's
 * AppConfig values; userInfo is a shared mutable field exposed to Java.
 */
package app.util

import app.media.AppConfig
import app.media.KvStore
import com.jaltavel.baselibrary.bean.TLDCUserInfo

object RemarkNameCache {
    @JvmField
    var userInfo: TLDCUserInfo? = null

    fun getRemarkName(userid: Any): String {
        // 本地保存备注名
        val key = "key_remark_name_cache_" + AppConfig.mUserId2 + "_" + userid
        return KvStore.getString(key, "")
    }

    fun isMale(): Boolean {
        return AppConfig.mSex2 == 1
    }

    @JvmStatic
    fun isCurrentUser(userId: Long): Boolean {
        return AppConfig.mUserId2 == userId
    }

    @JvmStatic
    fun isGenderMatch(gender: Int): Boolean {
        return AppConfig.mSex2 == gender
    }
}
