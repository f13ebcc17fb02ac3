/*
 * Holds the state returned when a room is created (room info, mic seats, online and current users,
 * red-packet data and guest counters) and carries it through an Android Parcel. The companion
 * reads fields in the same order writeToParcel writes them, with a 1/0 presence int before each
 * nullable object. Helper methods work out the current user's role from currentUser and roomInfo.
 * They also build updated copies of the seat list and never alter micSeats itself.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable
import app.util.RemarkNameCache

data class TLDCRoomCreateRsp(
    val roomInfo: TLDCRoomInfoRsp?,
    val micSeats: List<TLDCMicSeatInfo>?,
    val onlineUsers: TLDCVoiceOnlineUser?,
    val currentUser: TLDCMicUserInfo?,
    val redPacketUuids: List<String>?,
    val redPacketConfig: TLDCRedPacketConfig?,
    val auctionH5: String,
    val currentGuestCount: Int,
    val currentApplicationCount: Int,
    var guestApplicationStatus: Int
) : Parcelable {





    companion object CREATOR : Parcelable.Creator<TLDCRoomCreateRsp> {
        /**
         * Reads must follow writeToParcel's order exactly: a presence int before each nullable
         * object, and for micSeats a further size int before the elements. redPacketUuids relies
         * on the Parcel string-list encoding to carry null.
         */
        override fun createFromParcel(parcel: Parcel): TLDCRoomCreateRsp = TLDCRoomCreateRsp(
            if (parcel.readInt() == 0) null else TLDCRoomInfoRsp.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map { TLDCMicSeatInfo.CREATOR.createFromParcel(parcel) },
            if (parcel.readInt() == 0) null else TLDCVoiceOnlineUser.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else TLDCMicUserInfo.CREATOR.createFromParcel(parcel),
            parcel.createStringArrayList(),
            if (parcel.readInt() == 0) null else TLDCRedPacketConfig.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readInt(),  // currentGuestCount
            parcel.readInt(),  // currentApplicationCount
            parcel.readInt()   // guestApplicationStatus
        )

        override fun newArray(size: Int): Array<TLDCRoomCreateRsp?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0
    /**
     * Adding or reordering a field here needs the same change in createFromParcel, or every later
     * read is shifted.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (roomInfo != null) out.writeInt(1) else out.writeInt(0)
        roomInfo?.writeToParcel(out, flags)
        if (micSeats != null) out.writeInt(1) else out.writeInt(0)
        if (micSeats != null) {
            out.writeInt(micSeats.size)
            micSeats.forEach { it.writeToParcel(out, flags) }
        }
        if (onlineUsers != null) out.writeInt(1) else out.writeInt(0)
        onlineUsers?.writeToParcel(out, flags)
        if (currentUser != null) out.writeInt(1) else out.writeInt(0)
        currentUser?.writeToParcel(out, flags)
        out.writeStringList(redPacketUuids)
        if (redPacketConfig != null) out.writeInt(1) else out.writeInt(0)
        redPacketConfig?.writeToParcel(out, flags)
        out.writeString(auctionH5)
        out.writeInt(currentGuestCount)
        out.writeInt(currentApplicationCount)
        out.writeInt(guestApplicationStatus)
    }
    /**
     * Ownership is checked first, so an owner who is also admin still gets 2. Admin or host gives
     * 1, and anyone else gets 0.
     */
    fun getRoleType(): Int {
        val imUser: TLDCMicUserInfo? = this.currentUser
        // With no current user, the id falls back to 0L before it is compared with roomInfo's
        // ownerId.
        val isOwner: Boolean = this.isOwner(imUser?.userId ?: 0L)
        val isManage: Boolean = this.currentUser?.isAdmin == true
        val isGuest: Boolean = this.currentUser?.isHost == true
        return if (isOwner) 2 else if (isManage || isGuest) 1 else 0
    }

    fun isOwner(user_id: Long): Boolean {
        return this.roomInfo?.ownerId == user_id
    }

    /**
     * True when any seat's userId is the current user according to RemarkNameCache. A null seat
     * list gives false.
     */
    fun isOnMicOnline(): Boolean {
        return this.micSeats?.let {
            it.firstOrNull { sit ->
                RemarkNameCache.isCurrentUser(sit.userId)
            }
        } != null
    }

    /**
     * A null previous state always counts as a change.
     */
    fun hasRoleChanged(before: TLDCRoomCreateRsp?): Boolean {
        return if(before != null) {
            before.getRoleType() != this.getRoleType()
        }else{
            true
        }
    }

    /**
     * Counts only seats whose status is "taken". A null seat list gives 0.
     */
    fun getSeatCount(): Int {
        return this.micSeats?.filter {
            it.seatStatus == "taken"
        }?.size ?: 0
    }

    /**
     * Returns a new list and leaves micSeats untouched. Example: a user on seatIndex 2 moving to 5
     * has seat 2 reset, and the entry with seatIndex 5 is replaced by micSeatInfo. If no entry has
     * seatIndex 5, only the reset happens.
     */
    fun occupyMicSeat(newSeatIndex: Int, micSeatInfo: TLDCMicSeatInfo): List<TLDCMicSeatInfo> {
        val oldMicSeats = this.micSeats ?: return emptyList()
        val seats = oldMicSeats.toMutableList()
        seats.forEachIndexed { index, item ->
            if(item.userId == micSeatInfo.userId){
                // the user's previous seat is cleared and becomes available again
                seats[index] = item.copy(0L, item.component2(), false, TLDCMicStatus.AVAILABLE.status, null)
            }
        }
        // The position is found in oldMicSeats but written into seats, which works because the
        // copy keeps the same positions.
        val index = oldMicSeats.indexOfFirst {
            seat -> seat.seatIndex == newSeatIndex
        }
        if(index!=-1){
            seats[index] = micSeatInfo
        }
        return seats
    }

    /**
     * Replaces the entry with the same seatIndex by micSeatInfo exactly as given, with no clearing
     * done here. An unmatched index returns an unchanged copy.
     */
    fun removeUserFromMicSeats(micSeatInfo: TLDCMicSeatInfo): List<TLDCMicSeatInfo> {
        val oldMicSeats = this.micSeats ?: return emptyList()
        val seats = oldMicSeats.toMutableList()
        val index = oldMicSeats.indexOfFirst {
                seat -> seat.seatIndex == micSeatInfo.seatIndex
        }
        if(index!=-1){
            seats[index] = micSeatInfo
        }
        return seats
    }

    /**
     * Returns the seatIndex of the first "free" seat, or 1 when none is free or micSeats is null.
     */
    fun findEmptySeatIndex(): Int {
        val emptySeat = this.micSeats?.firstOrNull { it.seatStatus == "free" }
        return emptySeat?.seatIndex ?: 1
    }
}
