/*
 * Holds one relationship between a user and a target user, along with display data for its type,
 * icons, day count and wearing state, and serializes itself to a Parcel by hand. writeToParcel and
 * Creator.createFromParcel must handle the same fields in the same order with the same types. The
 * nullable targetUserId is preceded by an int flag. The remaining methods build display strings
 * and give owner-only text when userId equals AppConfig.mUserId2.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable
import app.media.AppConfig

/**
 * 关系对象
 */
data class TLDCAuctionRelation(
    val userId: Long,              // 用户id（关系拥有者的用户id）
    val userAvatarUrl: String?,    // 用户头像（关系拥有者的头像）
    val userName: String?,         // 用户昵称（关系拥有者的昵称）
    val userSex: Int = 0,          // 用户性别（关系拥有者的性别）1-男，2-女
    val userAge: Int = 0,          // 用户年龄（关系拥有者的年龄）20岁
    val targetUserId: Long? = 0,     // 对方的用户id
    val targetUserName: String? = null, // 对方用户昵称
    val targetUserSex: Int = 0,     // 对方用户性别 1-男，2-女
    val targetUserAvatarUrl: String? = null, // 对方用户头像
    val relationshipId: Long = 0,    // 关系ID
    val relationTypeName: String = "", // 关系名称（如“兄妹”）
    val relationTypeCategory: Int = 1, // 关系去处，1-情侣，2-亲情，4-姐弟
    val relationTypeIcon: String? = null, // 关系图标url
    val relationTypeIconPopup: String? = null, // 弹出的关系图标url
    val companionDays: Int = 0,  // 相伴天数
    val remainingHours: Int = 0, // 剩余小时
    val isWearing: Boolean = false, // 是否在佩戴中
    var source: Int = 0, // 来源，0-关系空间 1-拍拍房
    val type: Int = 0 // 查看方式，2-从家族用户标签打开
) : Parcelable {
    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them, so a
     * mismatch shifts every later field.
     */
    class Creator : Parcelable.Creator<TLDCAuctionRelation> {
        override fun createFromParcel(parcel: Parcel): TLDCAuctionRelation {
            // targetUserId reads its flag first: 0 yields null, and anything else means a long
            // follows. relationTypeName uses !!, so a null string in the parcel throws. isWearing
            // is true for any nonzero int.
            return TLDCAuctionRelation(
                userId = parcel.readLong(),
                userAvatarUrl = parcel.readString(),
                userName = parcel.readString(),
                userSex = parcel.readInt(),
                userAge = parcel.readInt(),
                targetUserId = parcel.readInt().let { hasValue ->
                    if (hasValue == 0) null else parcel.readLong()
                },
                targetUserName = parcel.readString(),
                targetUserSex = parcel.readInt(),
                targetUserAvatarUrl = parcel.readString(),
                relationshipId = parcel.readLong(),
                relationTypeName = parcel.readString()!!,
                relationTypeCategory = parcel.readInt(),
                relationTypeIcon = parcel.readString(),
                relationTypeIconPopup = parcel.readString(),
                companionDays = parcel.readInt(),
                remainingHours = parcel.readInt(),
                isWearing = parcel.readInt() != 0,
                source = parcel.readInt(),
                type = parcel.readInt()
            )
        }

        /**
         * Returns an array of nulls, which the Parcel machinery fills in.
         */
        override fun newArray(size: Int): Array<TLDCAuctionRelation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TLDCAuctionRelation> = Creator()
    }

    /**
     * Returns 0, since no file descriptors or other special objects are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(userId)
        dest.writeString(userAvatarUrl)
        dest.writeString(userName)
        dest.writeInt(userSex)
        dest.writeInt(userAge)
        // 先写入是否存在的标记，再写入值
        if (targetUserId == null) {
            // Flag 0 means null, and no long is written after it.
            dest.writeInt(0)
        } else {
            // Flag 1 tells the reader that a long follows.
            dest.writeInt(1)
            dest.writeLong(targetUserId)
        }
        dest.writeString(targetUserName)
        dest.writeInt(targetUserSex)
        dest.writeString(targetUserAvatarUrl)
        dest.writeLong(relationshipId)
        dest.writeString(relationTypeName)
        dest.writeInt(relationTypeCategory)
        dest.writeString(relationTypeIcon)
        dest.writeString(relationTypeIconPopup)
        dest.writeInt(companionDays)
        dest.writeInt(remainingHours)
        // The Boolean is stored as 1 or 0, matching the != 0 check on read.
        dest.writeInt(if (isWearing) 1 else 0)
        dest.writeInt(source)
        dest.writeInt(type)
    }

    /**
     * 根据条件返回相应的按钮文本
     * userId: 表示用户ID，与当前登录用户的ID比较。
     * source: 表示操作来源，可能的值为：
     * 0: 跳转到去我的关系空间
     * 1: 跳转去拍拍房
     * targetUserId: 表示目标用户ID，用于判断是否有佩戴状态。
     * isWearing: 布尔值，表示当前目标用户是否处于佩戴状态。
     */
    fun getButtonText(): String {
        // Only the relationship owner gets source-dependent text. Every other viewer falls through
        // to the default "去拍拍房获取".
        return if(userId == AppConfig.mUserId2) {
            // Example: with source 1, targetUserId 5 and isWearing true, the result is "取消佩戴". A
            // targetUserId of null or 0 counts as nobody wearing it. Unlisted source values give
            // the default.
            when (source) {
                0 ->  "去我的关系空间"
                1 -> // 跳转去拍拍房
                    if (targetUserId == null || targetUserId == 0L) {
                        // 无人佩戴，显示默认文案
                        "去拍拍房获取"
                    } else {
                        // 有人佩戴
                        if (isWearing) "取消佩戴" else "佩戴"
                    }

                else -> "去拍拍房获取"
            }
        } else {
            "去拍拍房获取"
        }
    }

    /**
     * 返回相伴天数（如 "已相伴100天"）。
     */
    fun companionDays(): String {
        // For example, companionDays 100 gives "已相伴100天".
        return "已相伴${companionDays}天"
    }

    /**
     * 返回剩余时间（如 "剩余4天0小时"）。
     */
    fun remainingDaysHours(validDays: Long): String {
        // validDays is split as hours: /24 gives days and %24 gives hours, so 100 becomes
        // "剩余4天4小时". A non-owner or a value of 0 or less yields an empty string.
        return if( userId==AppConfig.mUserId2 && validDays>0) "剩余${validDays/24}天${validDays%24}小时" else ""
    }

}
