/*
 * Carries the end-of-room result (owner flag, room info, stats and top contributors) through an
 * Android Parcel. Each field is written in a fixed order that createFromParcel reads back the same
 * way.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable

data class TLDCRoomFinishRep(
    var isOwner: Boolean = false, // 默认false，不是房主
    val roomInfo: TLDCRoomInfoRsp?,
    val stats: TLDCRoomFinishStats?,
    val topContributors: List<TLDCTopContributors>?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<TLDCRoomFinishRep> {
        /**
         * Each nullable field is preceded by a 1/0 presence int, and topContributors adds a size
         * int before its elements.
         */
        override fun createFromParcel(parcel: Parcel): TLDCRoomFinishRep   = TLDCRoomFinishRep(
            isOwner = parcel.readInt() != 0, // 直接读取并转换
            roomInfo = if (parcel.readInt() == 0) null else TLDCRoomInfoRsp.CREATOR.createFromParcel(parcel),
            stats = if (parcel.readInt() == 0) null else TLDCRoomFinishStats.CREATOR.createFromParcel(parcel),
            topContributors = if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map { TLDCTopContributors.CREATOR.createFromParcel(parcel) }
        )

        override fun newArray(size: Int): Array<TLDCRoomFinishRep?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0
    /**
     * isOwner is always written first, even at its default false, so the reader can take the first
     * int unconditionally.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {

        out.writeInt(if (isOwner) 1 else 0) // Boolean 转为 Int 写入

        if (roomInfo != null) out.writeInt(1) else out.writeInt(0)
        roomInfo?.writeToParcel(out, flags)
        if (stats != null) out.writeInt(1) else out.writeInt(0)
        stats?.writeToParcel(out, flags)
        if (topContributors != null) out.writeInt(1) else out.writeInt(0)
        if (topContributors != null) {
            out.writeInt(topContributors.size)
            topContributors.forEach { it.writeToParcel(out, flags) }
        }
    }
}
