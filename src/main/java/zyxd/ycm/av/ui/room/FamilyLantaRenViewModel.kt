/*
 * Issues the family voice room's server requests: entering and leaving, mic seat actions, online
 * users, room details, announcements, auctions and room follows. Most methods wrap one
 * LiveApiService.getApi() call in BaseViewModel's emit and return what emit returns. Others hand
 * the work to coroutine helpers such as UpdateRoomInfoAfterUploadCoroutine,
 * AuctionApproveCoroutine, MicJumpCoroutine and MicKickOffCoroutine. Within this class, only
 * getMoreFunction keeps state: it launches its request and publishes the merged tool list through
 * moreFunctions. The class itself enforces no order between calls.
 */
package zyxd.ycm.av.ui.room

import android.app.Activity

import androidx.lifecycle.MutableLiveData

import app.net.LiveApiService

import com.jaltavel.baselibrary.bean.AuctionBidReq
import com.jaltavel.baselibrary.bean.AuctionEndReq
import com.jaltavel.baselibrary.bean.LiveConfigRsp
import com.jaltavel.baselibrary.bean.RoomCreateData
import com.jaltavel.baselibrary.bean.TLDCAnnouncementReq
import com.jaltavel.baselibrary.bean.TLDCAuctionApplyReq
import com.jaltavel.baselibrary.bean.TLDCAuctionGuestBean
import com.jaltavel.baselibrary.bean.TLDCAuctionRelationRsp
import com.jaltavel.baselibrary.bean.TLDCAuctionUpdateReq
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCHttpResult2
import com.jaltavel.baselibrary.bean.TLDCMicSeatInfo
import com.jaltavel.baselibrary.bean.TLDCMoreFunctionConfig
import com.jaltavel.baselibrary.bean.TLDCMoreFunctionRequest
import com.jaltavel.baselibrary.bean.TLDCRoomCreateRsp
import com.jaltavel.baselibrary.bean.TLDCRoomIdReq
import com.jaltavel.baselibrary.bean.TLDCRoomMicReq
import com.jaltavel.baselibrary.bean.TLDCRoomMoreFunctionRsp
import com.jaltavel.baselibrary.bean.TLDCVoiceOnlineUser
import com.jaltavel.baselibrary.bean.TLDCLantaRenShortcut

import zyxd.ycm.basic.viewmodel.BaseViewModel

/**
 * 家族音聊 ViewModel
 */
class FamilyLantaRenViewModel : BaseViewModel() {

    /**
     * Observers subscribe to this LiveData. The private setter keeps the instance from being
     * replaced outside the class. Within this class, only getMoreFunction sets its value.
     */
    var moreFunctions = MutableLiveData<TLDCRoomMoreFunctionRsp>()
        private set

    /**
     * 退出房间
     */
    fun leaveRoom(roomId: Long) = emit<TLDCHttpResult<Any>>({}) {
        // The bare roomId is wrapped in TLDCRoomIdReq, the same body used by enterRoom,
        // getOnlineUsers, getRoomDetail and several auction calls.
        LiveApiService.getApi().leaveRoom(TLDCRoomIdReq(roomId))
    }

    /**
     * 进入房间
     */
    fun enterRoom(roomId: Long) = emit<TLDCHttpResult<TLDCRoomCreateRsp>> {
        // enterRoom, getOnlineUsers, createRoom and updateAnnouncement pass no error handler; every
        // other call here passes an empty first lambda to emit.
        LiveApiService.getApi().enterRoom(TLDCRoomIdReq(roomId))
    }

    /**
     * 加载更多功能
     *
     * @param request 请求参数
     * @param onlySettings 是否在列表前添加"房间设置"按钮
     */
    fun getMoreFunction(
        request: TLDCMoreFunctionRequest,
        onlySettings: Boolean
    ) {
        // setValue is the block's last step, so if the request throws first, moreFunctions keeps
        // its previous value and observers see no change.
        launch(onError = {}) {
            val data = LiveApiService.getApi().getMoreFunction(request)
            //需要时先把"房间设置"按钮添加到列表中
            val tools = mutableListOf<TLDCMoreFunctionConfig>()
            // With onlySettings true, the locally built settings entry (id 104, sort 0) comes
            // first. For example, server tools [A, B] become [settings, A, B], and with false they
            // stay [A, B].
            if (onlySettings) {
                tools.add(
                    TLDCMoreFunctionConfig(
                        id = 104,
                        isEffect = true,
                        isHidden = true,
                        isUse = true,
                        link = "https://resource.example/server/public/other/1762312170470_av_ic_room_set.png",
                        name = "房间设置",
                        sort = 0,
                        extra = ""
                    )
                )
            }
            //添加其它按钮
            data.data.tool?.let {
                // The server's tools keep their own order after any settings entry.
                tools.addAll(it)
            }
            // The response's tool field is replaced with the new list, so a null tool from the
            // server becomes either an empty list or a list holding only the settings entry.
            data.data.tool = tools
            // LiveData.setValue is meant for the main thread, unlike postValue, so this line
            // depends on launch running the block there.
            moreFunctions.setValue(data.data)
        }
    }

    /**
     * 获取直播配置信息
     */
    fun getLiveConfig() = emit<TLDCHttpResult<LiveConfigRsp>>({}) {
        LiveApiService.getApi().getLiveConfig()
    }

    /**
     * 申请上麦
     */
    fun requestMicSeat(
        userId: Long,
        seatNum: Int
    ) = emit<TLDCHttpResult<TLDCMicSeatInfo>>({}) {
        // The two arguments are packed into TLDCRoomMicReq in the order given.
        val request = TLDCRoomMicReq(userId, seatNum)
        LiveApiService.getApi().requestMicSeat(request)
    }

    /**
     * 获取用户的麦位信息
     */
    fun requestMicSeatByUser(userId: Long, roomId: Long) = emit<TLDCHttpResult<TLDCMicSeatInfo>>({}) {
        // This body is a plain map, so the keys "userId" and "roomId" are the field names sent and
        // must match what the server expects.
        LiveApiService.getApi().requestMicSeatByUser(mapOf("userId" to userId, "roomId" to roomId))
    }

    /**
     * 将用户抱下麦
     */
    fun kickFromMic(userId: Long) = emit<TLDCHttpResult<Any>>({}){
        // Only the target user's id is sent, under the key "userId".
        LiveApiService.getApi().kickFromMic(mapOf("userId" to userId))
    }

    /**
     * 换麦位
     */
    fun moveMicSeat(userId: Long, micId: Long) = emit<TLDCHttpResult<Any>>({}){
        // The map carries both the user and the destination "micId", so the server learns who
        // moves and where.
        LiveApiService.getApi().moveMicSeat(mapOf("userId" to userId, "micId" to micId))
    }

    /**
     * 获取麦位信息
     */
    fun getMicSeatInfo(userId: Long) = emit<TLDCHttpResult<TLDCMicSeatInfo>>({}){
        // The seat is looked up by user id alone. No room id is sent.
        LiveApiService.getApi().getMicSeatInfo(mapOf("userId" to userId))
    }

    /**
     * 下麦
     */
    fun leaveMic(userId: Long) = emit<TLDCHttpResult<Any>>({}) {
        // The user id goes in the map under the key "userId".
        LiveApiService.getApi().leaveMic(mapOf("userId" to userId))
    }

    /**
     * 邀请上麦
     */
    fun inviteToMic(userId: Long, audienceUserId: Long) = emit<TLDCHttpResult<Any>>({}){
        // Both the inviting "userId" and the invited "audienceUserId" go in one map.
        LiveApiService.getApi().inviteToMic(mapOf("userId" to userId, "audienceUserId" to audienceUserId))
    }

    /**
     * 在线用户列表
     */
    fun getOnlineUsers(roomId: Long) = emit<TLDCHttpResult<TLDCVoiceOnlineUser>> {
        // The response is typed as TLDCVoiceOnlineUser wrapped in TLDCHttpResult.
        LiveApiService.getApi().getOnlineUsers(TLDCRoomIdReq(roomId))
    }

    /**
     * 麦位静音/解除静音
     */
    fun setMicMute(mic: Long, isMute: Boolean) = emit<TLDCHttpResult<Any>>({}){
        // The map mixes a Boolean and a Long, so its values are typed Any.
        LiveApiService.getApi().setMicMute(mapOf("isMute" to isMute, "mic" to mic))
    }

    /**
     * 获取房间详情
     */
    fun getRoomDetail(roomId: Long) = emit<TLDCHttpResult2<TLDCRoomCreateRsp>>({}){
        // This result comes wrapped in TLDCHttpResult2, unlike every other method here, so callers
        // must unwrap a different type.
        LiveApiService.getApi().getRoomDetail(TLDCRoomIdReq(roomId))
    }

    /**
     * 获取常用列表
     */
    fun getRoomShortcuts() = emit<TLDCHttpResult<List<TLDCLantaRenShortcut>>>({}){
        // No arguments are sent. The response is a list of TLDCLantaRenShortcut entries.
        LiveApiService.getApi().getRoomShortcuts()
    }

    /**
     * 上麦
     */
    fun takeMic(roomId: Long, num: Int) = emit<TLDCHttpResult<TLDCMicSeatInfo>>({}) {
        // The request body is TLDCRoomMicReq built from roomId and the seat number.
        LiveApiService.getApi().takeMic(TLDCRoomMicReq(roomId, num))
    }

    /**
     * 创建房间
     *
     * @param context 上下文
     * @param req     房间配置信息
     */
    fun createRoom(
        context: Activity,
        type: Long,
        req: RoomCreateData
    ) = emit<TLDCHttpResult<Any>> {
        // context and type are only forwarded to UpdateRoomInfoAfterUploadCoroutine; this method makes no
        // request of its own.
        UpdateRoomInfoAfterUploadCoroutine(req, context, type)()
    }

    /**
     * 更新公告信息
     */
    fun updateAnnouncement(req: TLDCAnnouncementReq) = emit<TLDCHttpResult<Any>> {
        // The announcement request is forwarded unchanged.
        LiveApiService.getApi().updateAnnouncement(req)
    }

    /**
     * 用户申请拍卖
     */
    fun auctionApply(req: TLDCAuctionApplyReq) = emit<TLDCHttpResult<Any>>({}) {
        // The apply request is forwarded unchanged.
        LiveApiService.getApi().auctionApply(req)
    }

    /**
     * 获取拍卖嘉宾信息
     */
    fun getAuctionGuest(roomId: Long) = emit<TLDCHttpResult<TLDCAuctionGuestBean>>({}, {
        // The request block is passed inside the parentheses rather than as a trailing lambda,
        // which Kotlin treats the same way.
        LiveApiService.getApi().applyAuctionList(TLDCRoomIdReq(roomId))
    })

    /**
     * 心动值清零
     */
    fun clearHeartValue(roomId: Long) = emit<TLDCHttpResult<Any>>({}) {
        // The helper's return value, typed TLDCHttpResult<Any>, becomes the block's result.
        clearHeartValueCoroutine(roomId)
    }

    /**
     * 同意嘉宾申请
     */
    fun agreeAuction(req: TLDCAuctionUpdateReq) = emit<TLDCHttpResult<Any>>({}) {
        // The trailing parentheses call the new object's invoke operator, so constructing it alone
        // would send nothing.
        AuctionApproveCoroutine(req)()
    }

    /**
     * 开始拍卖
     */
    fun startAuction(req: TLDCAuctionUpdateReq) = emit<TLDCHttpResult<Any>>({}){
        // Only req.roomId is read here. Every other field of req is left out of the request.
        LiveApiService.getApi().startAuction(TLDCRoomIdReq(req.roomId))
    }

    /**
     * 拍卖出价
     */
    fun placeAuctionBid(req: AuctionBidReq) = emit<TLDCHttpResult<Any>>({}) {
        // The bid request is forwarded unchanged.
        LiveApiService.getApi().placeAuctionBid(req)
    }

    /**
     * 撤回拍卖申请
     */
    fun cancelAuctionApply(roomId: Long) = emit<TLDCHttpResult<Any>>({}) {
        // The apply is withdrawn for the room given by roomId.
        LiveApiService.getApi().cancelAuctionApply(TLDCRoomIdReq(roomId))
    }

    /**
     * 获取拍卖关系配置
     */
    fun getAuctionRelation() = emit<TLDCHttpResult<TLDCAuctionRelationRsp>>({}) {
        // No arguments are sent.
        LiveApiService.getApi().getAuctionRelation()
    }

    /**
     * 结束拍卖
     */
    fun endAuction(req: AuctionEndReq) = emit<TLDCHttpResult<Any>>({}) {
        // The end request is forwarded unchanged.
        LiveApiService.getApi().endAuction(req)
    }

    /**
     * 获取拍卖嘉宾详情
     */
    fun getAuctionGuestInfo(roomId: Long) = emit<TLDCHttpResult<TLDCAuctionGuestBean>>({}) {
        // The request body is the room id wrapped in TLDCRoomIdReq.
        LiveApiService.getApi().getAuctionGuestInfo(TLDCRoomIdReq(roomId))
    }

    /**
     * 暂停拍卖
     */
    fun pauseAuction(req: TLDCAuctionUpdateReq) = emit<TLDCHttpResult<Any>>({}) {
        // Unlike startAuction, the whole update request is sent here.
        LiveApiService.getApi().pauseAuction(req)
    }

    /**
     * 恢复拍卖
     */
    fun resumeAuction(req: TLDCAuctionUpdateReq) = emit<TLDCHttpResult<Any>>({}) {
        // The whole update request is sent.
        LiveApiService.getApi().resumeAuction(req)
    }

    /**
     * 更新拍卖
     */
    fun updateAuction(req: TLDCAuctionUpdateReq) = emit<TLDCHttpResult<Any>>({}) {
        // The whole update request is sent.
        LiveApiService.getApi().updateAuction(req)
    }

    /**
     * 关闭拍卖
     */
    fun closeAuction(roomId: Long) = emit<TLDCHttpResult<Any>>({}) {
        // Only the room id is sent.
        LiveApiService.getApi().closeAuction(TLDCRoomIdReq(roomId))
    }

    /**
     * 跳麦
     */
    fun jumpMic(roomId: Long, index: Int) = emit<TLDCHttpResult<TLDCMicSeatInfo>>({}) {
        // As with the other helper classes here, the object is built and then invoked at once.
        MicJumpCoroutine(roomId, index)()
    }

    /**
     * 自己下麦
     */
    fun takeOffMic(roomId: Long) = emit<TLDCHttpResult<TLDCMicSeatInfo>>({}) {
        // The helper receives only roomId.
        micOffCoroutine(roomId)
    }

    /**
     * 管理员将用户抱下麦
     */
    fun kickOffMic(roomId: Long, userId: Long) = emit<TLDCHttpResult<TLDCMicSeatInfo>>({}) {
        // The helper receives both the room and the target user, then is invoked at once.
        MicKickOffCoroutine(roomId, userId)()
    }

    /**
     * 管理员禁麦/解除禁麦
     */
    fun adminMuteMic(roomId: Long, userId: Long, mute: Boolean) = emit<TLDCHttpResult<Any>>({}) {
        // If mute is true, micMuteCoroutine runs; if false, micUnMuteCoroutine runs. Both take the
        // same roomId and userId.
        if (mute) micMuteCoroutine(roomId, userId) else micUnMuteCoroutine(roomId, userId)
    }

    /**
     * 自己闭麦/开麦
     */
    fun muteSelf(roomId: Long, mute: Boolean) = emit<TLDCHttpResult<Any>>({}) {
        // The two branches call differently named helpers, and each takes only roomId.
        if (mute) micMuteRoomIdCoroutine(roomId) else micUnmute(roomId)
    }

    /**
     * 关注/取消关注房间，following 为请求前的状态
     */
    fun followRoom(following: Boolean, roomId: Long) = emit<TLDCHttpResult<Any>>({}) {
        // The flag goes to roomFollow as given, so true, meaning currently following, reaches it
        // as true.
        roomFollow(following, roomId)
    }

}
