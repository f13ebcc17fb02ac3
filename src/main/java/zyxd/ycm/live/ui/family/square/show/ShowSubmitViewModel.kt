/*
 * Holds the show submission form as LiveData and validates it. The request is immutable: each
 * setter copies the current value with one field changed and stores it back, so observers of
 * getCreateReq see every edit, and a null request stays null. setRoomType keeps the separate
 * roomType LiveData and the request's roomType in step. submit reads the current request and
 * reports the result through its callback.
 */
package zyxd.ycm.live.ui.family.square.show

import androidx.lifecycle.MutableLiveData
import com.jaltavel.baselibrary.bean.RoomShowCreateReq
import com.jaltavel.baselibrary.bean.TLDCRoomTypeEnum
import app.media.TimeUtils
import zyxd.ycm.basic.viewmodel.BaseViewModel

class ShowSubmitViewModel : BaseViewModel() {
    // 创建一个可变的 MutableLiveData，确保它是私有的
    private val roomType: MutableLiveData<TLDCRoomTypeEnum> = MutableLiveData(TLDCRoomTypeEnum.FULL_SCREEN_CHAT)

    /**
     * Start and end times default to 30 and 60 minutes after the view model is created, so an
     * untouched form has an end half an hour after its start.
     */
    private val createReq: MutableLiveData<RoomShowCreateReq?> = MutableLiveData(
        RoomShowCreateReq(
            showStartTime = TimeUtils.formatDateTime(System.currentTimeMillis() + 30 * 60 * 1000),
            showEndTime = TimeUtils.formatDateTime(System.currentTimeMillis() + 60 * 60 * 1000)
        )
    )

    /**
     * Runs its checks in order: request present, name, start time, end time, then start against
     * end. The callback is called exactly once, with false and the message of the first failing
     * check, or with true and null.
     */
    fun submit(callback: (complete: Boolean, e: String?) -> Unit) {
        val req = createReq.value ?: run {
            callback(false, "请填写完整信息")
            return
        }
        if (req.showName.isNullOrBlank()) {
            callback(false, "请填写节目名称")
            return
        }
        if (req.showStartTime.isNullOrBlank()) {
            callback(false, "请填写节目开始时间")
            return
        }
        if (req.showEndTime.isNullOrBlank()) {
            callback(false, "请填写节目结束时间")
            return
        }

        //校验开始时间和结束时间
        val start = req.showStartTime
        val end = req.showEndTime
        val compareDateStrings = TimeUtils.compareDateStrings(start, end)
        // A compareDateStrings result of 1 or more is treated as start after end and rejected; any
        // lower result, including equal times if the helper returns 0, is accepted.
        if (compareDateStrings >= 1) {
            callback(false, "节目开始时间不能大于结束时间")
            return
        }
        callback(true, null)
    }

    // 设置房间类型
    fun setRoomType(fullRoomType: TLDCRoomTypeEnum) {
        this.roomType.value = fullRoomType
        this.createReq.value = this.createReq.value?.copy(roomType = fullRoomType)
    }

    // 提供对 roomType 的访问
    fun getRoomType(): MutableLiveData<TLDCRoomTypeEnum> {
        return roomType
    }

    // 提供对 createReq 的访问
    fun getCreateReq(): MutableLiveData<RoomShowCreateReq?> {
        return createReq
    }

    fun setShowStartTime(time: String) {
        createReq.value = createReq.value?.copy(showStartTime = time)
    }

    fun setShowEndTime(time: String) {
        createReq.value = createReq.value?.copy(showEndTime = time)
    }

    fun setShowName(s: String?) {
        createReq.value = createReq.value?.copy(showName = s)

    }

}
