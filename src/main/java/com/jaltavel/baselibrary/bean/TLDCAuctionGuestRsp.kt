/*
 * Packs a guest's auction details into a Parcel and rebuilds them from one, and can build them
 * from a TLDCMicSeatInfo. writeToParcel and CREATOR handle the same twelve values in the same
 * order, and create fills them from the seat's userInfo and auctionInfo.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 连麦嘉宾拍卖信息
 */
data class TLDCAuctionGuestRsp(
    val applicationId: Long,

    val guestUserId: Long,
    val guestUserName: String?,
    val guestUserSex: Int,
    val guestUserAge: Int,
    val guestUserAvatarUrl: String?,

    val relationTypeName: String?,
    val relationNameUrl: String?,

    val giftName: String?,
    val validDays: Int,//有效天数
    val startingBidCount: Int,//起拍数量

    var inAuction: Boolean//是否拍卖中
) : Parcelable {

    /**
     * createFromParcel reads these values back by position, so any field added or reordered here
     * must change there too.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(applicationId)
        parcel.writeLong(guestUserId)
        parcel.writeString(guestUserName)
        parcel.writeInt(guestUserSex)
        parcel.writeInt(guestUserAge)
        parcel.writeString(guestUserAvatarUrl)
        parcel.writeString(relationTypeName)
        parcel.writeString(relationNameUrl)
        parcel.writeString(giftName)
        parcel.writeInt(validDays)
        parcel.writeInt(startingBidCount)
        // The Boolean goes into the Parcel as an Int, 1 or 0, and the != 0 check turns it back on
        // read.
        parcel.writeInt(if (inAuction) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TLDCAuctionGuestRsp> = object : Parcelable.Creator<TLDCAuctionGuestRsp> {
            override fun createFromParcel(parcel: Parcel): TLDCAuctionGuestRsp {
                return TLDCAuctionGuestRsp(
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<TLDCAuctionGuestRsp?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Returns null when info or its userInfo is null. A null auctionInfo still gives an
         * object, with null names and 0 for both counts.
         */
        fun create(info: TLDCMicSeatInfo?): TLDCAuctionGuestRsp? {
            info?.userInfo?.let {
                val auctionInfo = info.auctionInfo
                // Every object built here has applicationId 0 and inAuction true, and
                // relationTypeIcon fills relationNameUrl.
                return TLDCAuctionGuestRsp(0, it.userId, it.userName, it.userSex, it.userAge,
                    it.avatarUrl, auctionInfo?.relationTypeName, auctionInfo?.relationTypeIcon,
                    auctionInfo?.giftName, auctionInfo?.validDays ?: 0,
                    auctionInfo?.startingBidCount ?: 0, true)
            }
            return null
        }
    }
}
