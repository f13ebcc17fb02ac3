/*
 * Holds the form state for creating a voice room and sends it to the server. Room type and
 * notification choice start from per-user KvStore values, defaulting to full-screen chat and
 * notifications on; this class only reads those keys. Each setter replaces the RoomCreateData in
 * roomCreateLive with a changed copy, validateRoomInfo checks that copy, and createRoom and
 * fetchRoomCreateConfig call LiveApiService. Setters assign LiveData.value, so they must run on
 * the main thread.
 */
package zyxd.ycm.av.ui.create

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.media.AppConfig
import app.media.KvStore
import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.LiveConfigRsp
import com.jaltavel.baselibrary.bean.RoomCreateData
import com.jaltavel.baselibrary.bean.RoomCreateReq
import com.jaltavel.baselibrary.bean.TLDCHttpResult2
import com.jaltavel.baselibrary.bean.TLDCRoomCreateRsp
import com.jaltavel.baselibrary.bean.TLDCRoomTypeEnum
import zyxd.ycm.basic.viewmodel.BaseViewModel

/**
 * 语音房创建页面ViewModel
 * 负责房间信息管理、房间创建等业务逻辑
 */
class FamilyVoiceCreateViewModel : BaseViewModel() {

    /**
     * Reads the same KvStore key as roomCreateLive.roomType; only setRoomType updates both, so
     * they match only while type changes go through it.
     */
    private val roomTypeLive: MutableLiveData<TLDCRoomTypeEnum> =
        MutableLiveData(
            TLDCRoomTypeEnum.fromType(
                KvStore.getString(
                    "key_voice_room_type_" + AppConfig.mUserId2,
                    TLDCRoomTypeEnum.FULL_SCREEN_CHAT.type
                )
            )
        )
    private val roomCreateLive: MutableLiveData<RoomCreateData> = MutableLiveData(
        RoomCreateData(
            roomType = TLDCRoomTypeEnum.fromType(
                KvStore.getString(
                    "key_voice_room_type_" + AppConfig.mUserId2,
                    TLDCRoomTypeEnum.FULL_SCREEN_CHAT.type
                )
            ),
            roomNotification = KvStore.getBool(
                "key_voice_room_notification_" + AppConfig.mUserId2,
                true
            )
        )
    )

    private val liveConfigLive = MutableLiveData<LiveConfigRsp?>()


    fun setRoomNotification(notification: Boolean) {
        // Copying keeps the other fields; if the value were null it stays null and the change is
        // dropped.
        roomCreateLive.value = roomCreateLive.value?.copy(roomNotification = notification)
    }

    fun setRoomAvatar(roomAvatar: String) {
        roomCreateLive.value = roomCreateLive.value?.copy(roomAvatar = roomAvatar)
    }

    fun setRoomCover(roomAvatar: String) {
        roomCreateLive.value = roomCreateLive.value?.copy(roomCover = roomAvatar)
    }


    /**
     * 设置房间类型
     */
    fun setRoomType(roomType: TLDCRoomTypeEnum) {
        roomTypeLive.value = roomType
        roomCreateLive.value = roomCreateLive.value?.copy(roomType = roomType)
    }

    /**
     * 创建房间
     * 提交房间信息到服务器创建房间
     */
    fun createRoom(req: RoomCreateReq): LiveData<TLDCHttpResult2<TLDCRoomCreateRsp>> {
        // The request runs inside emit, and its result reaches callers through the returned
        // LiveData.
        return emit {
            LiveApiService.getApi().createRoom(req)
        }
    }

    /**
     * 验证房间信息
     */
    fun validateRoomInfo(callback: (success: Boolean, message: String?) -> Unit) {
        val createInfo = roomCreateLive.value

        // Checks run in order and the callback fires once, with the first failure message or with
        // true and null.
        if (createInfo == null) {
            callback(false, "请填写完整信息")
            return
        }

        // Only the name is required; avatar, cover and type are not checked here.
        if (createInfo.roomName.isNullOrBlank()) {
            callback(false, "请输入房间名称")
            return
        }

        callback(true, null)
    }

    fun fetchRoomCreateConfig() {
        launch {
            val result = LiveApiService.getApi().getLiveConfig()
            // On failure liveConfigLive keeps its previous value, which is null until a call
            // succeeds.
            if (result.isSuccess()) {
                getLiveConfigLive().value = result.data
            }
        }
    }


    fun getLiveConfigLive(): MutableLiveData<LiveConfigRsp?> {
        return liveConfigLive
    }

    fun getRoomCreateLive(): MutableLiveData<RoomCreateData> {
        return roomCreateLive
    }


    fun getRoomTypeLive(): MutableLiveData<TLDCRoomTypeEnum> {
        return roomTypeLive
    }


    fun setRoomName(roomName: String) {
        roomCreateLive.value = roomCreateLive.value?.copy(roomName = roomName)
    }
}
