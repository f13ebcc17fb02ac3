/*
 * Declares live-room and profile HTTP calls as Retrofit suspend functions, all sent as POST and
 * most with a request body, and keeps one shared implementation in the companion. Callers get the
 * service through getApi, which builds it once with XRetrofitHelper.createApis and then reuses it.
 * setApi swaps that instance. Because each function returns the body type directly, a 2xx response
 * yields the decoded body, and a non-2xx status or an I/O failure throws, so callers run these
 * calls in a coroutine and catch errors there. Several auction methods share a path and body type
 * with another method.
 */
package app.net

import com.jaltavel.baselibrary.bean.AuctionBidReq
import com.jaltavel.baselibrary.bean.AuctionEndReq
import com.jaltavel.baselibrary.bean.DailyPageReq
import com.jaltavel.baselibrary.bean.GiftHistoryDayPageReq
import com.jaltavel.baselibrary.bean.GiftHistoryDayReq
import com.jaltavel.baselibrary.bean.LiveConfigRsp
import com.jaltavel.baselibrary.bean.ResetDataReq
import com.jaltavel.baselibrary.bean.RoomCreateReq
import com.jaltavel.baselibrary.bean.RoomDataDailyPageRep
import com.jaltavel.baselibrary.bean.RoomDataDailyRep
import com.jaltavel.baselibrary.bean.RoomDataDayInfoDetailRep
import com.jaltavel.baselibrary.bean.RoomDataInfoRep
import com.jaltavel.baselibrary.bean.RoomInfoUpdateReq
import com.jaltavel.baselibrary.bean.TLDCAnnouncementReq
import com.jaltavel.baselibrary.bean.TLDCAuctionApplyReq
import com.jaltavel.baselibrary.bean.TLDCAuctionGuestBean
import com.jaltavel.baselibrary.bean.TLDCAuctionRelationRsp
import com.jaltavel.baselibrary.bean.TLDCAuctionUpdateReq
import com.jaltavel.baselibrary.bean.TLDCBannerReq
import com.jaltavel.baselibrary.bean.TLDCBlacklistRep
import com.jaltavel.baselibrary.bean.TLDCCommonBannerList
import com.jaltavel.baselibrary.bean.TLDCEditUserDetailInfo
import com.jaltavel.baselibrary.bean.TLDCEditUserDetailRequest
import com.jaltavel.baselibrary.bean.TLDCFamilyReq
import com.jaltavel.baselibrary.bean.TLDCFamilyRequest
import com.jaltavel.baselibrary.bean.TLDCGiftWallVOList
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCHttpResult2
import com.jaltavel.baselibrary.bean.TLDCMicSeatInfo
import com.jaltavel.baselibrary.bean.TLDCModifyInfoRes
import com.jaltavel.baselibrary.bean.TLDCModifyUserInfo
import com.jaltavel.baselibrary.bean.TLDCMoreFunctionRequest
import com.jaltavel.baselibrary.bean.TLDCMyDressInfoResponse
import com.jaltavel.baselibrary.bean.TLDCOnlyOneMatchReq
import com.jaltavel.baselibrary.bean.TLDCOnlyOneMatchRsp
import com.jaltavel.baselibrary.bean.TLDCPersonaRequest
import com.jaltavel.baselibrary.bean.TLDCPersonaRespond
import com.jaltavel.baselibrary.bean.TLDCRoomBackListReq
import com.jaltavel.baselibrary.bean.TLDCRoomBackListRsp
import com.jaltavel.baselibrary.bean.TLDCRoomCreateRsp
import com.jaltavel.baselibrary.bean.TLDCRoomIdReq
import com.jaltavel.baselibrary.bean.TLDCRoomMicReq
import com.jaltavel.baselibrary.bean.TLDCRoomMoreFunctionRsp
import com.jaltavel.baselibrary.bean.TLDCRoomUserMuteRsp
import com.jaltavel.baselibrary.bean.TLDCRoomUserOptReq
import com.jaltavel.baselibrary.bean.TLDCUpdateDressInfoRequest
import com.jaltavel.baselibrary.bean.TLDCUpdateFamilyDressInfoRequest
import com.jaltavel.baselibrary.bean.TLDCUserIdReq
import com.jaltavel.baselibrary.bean.TLDCVoiceOnlineUser
import com.jaltavel.baselibrary.bean.TLDCLantaRenListData
import com.jaltavel.baselibrary.bean.TLDCLantaRenListRequest
import com.jaltavel.baselibrary.bean.TLDCLantaRenShortcut
import com.jaltavel.baselibrary.utils.http.XRetrofitHelper
import retrofit2.http.Body
import retrofit2.http.POST

interface LiveApiService {
    companion object ApiHolder {
        private var instance: LiveApiService? = null
        fun getApi(): LiveApiService {
            // The lock is the XRetrofitHelper class object, so concurrent first calls still create
            // only one proxy, and any other code that locks that class waits here too.
            return synchronized(XRetrofitHelper::class.java) {
                (instance ?: XRetrofitHelper.createApis(LiveApiService::class.java).also {
                    instance = it
                }) as LiveApiService
            }
        }

        /**
         * Passing null drops the cached proxy so the next getApi builds a new one, and a non-null
         * value is returned unchanged by later getApi calls.
         */
        fun setApi(api: LiveApiService?) {
            instance = api
        }
    }

    /**
     * The payload is itself a TLDCHttpResult, so callers unwrap two levels to reach its content.
     */
    @POST("core/version-380/update-dress")
    suspend fun updateDress(
        @Body
        request: TLDCUpdateDressInfoRequest,
    ): TLDCHttpResult<TLDCHttpResult<Any>>

    /**
     * Any as the type argument means the payload is not read into a specific class. This call and
     * unfollowRoom both send only a TLDCRoomIdReq.
     */
    @POST("live/follow")
    suspend fun followRoom(
        @Body
        request: TLDCRoomIdReq,
    ): TLDCHttpResult<Any>

    /**
     * removeAuctionHost, approveAuctionHost, rejectAuctionHost and pinAuctionHost all send
     * TLDCAuctionUpdateReq and differ only in path.
     */
    @POST("live/auction/host/remove")
    suspend fun removeAuctionHost(
        @Body
        request: TLDCAuctionUpdateReq,
    ): TLDCHttpResult<Any>

    /**
     * getAuctionGuestInfo posts to this same path with the same request and result types.
     */
    @POST("live/auction/guest/list")
    suspend fun getAuctionGuestList(
        @Body
        request: TLDCRoomIdReq,
    ): TLDCHttpResult<TLDCAuctionGuestBean>

    @POST("live/auction/start")
    suspend fun startAuction(
        @Body
        request: TLDCRoomIdReq,
    ): TLDCHttpResult<Any>

    /**
     * placeAuctionBid posts to this same path with the same request and result types.
     */
    @POST("live/auction/bid")
    suspend fun bidAuction(
        @Body
        request: AuctionBidReq,
    ): TLDCHttpResult<Any>

    /**
     * syncRoom, createRoom and getRoomDetail decode into TLDCHttpResult2, while enterRoom uses
     * TLDCHttpResult around the same payload type, so callers read these results through different
     * wrappers.
     */
    @POST("live/sync")
    suspend fun syncRoom(
        @Body
        request: TLDCRoomIdReq,
    ): TLDCHttpResult2<TLDCRoomCreateRsp>

    @POST("core/version-380/update-family-dress")
    suspend fun updateFamilyDress(
        @Body
        request: TLDCUpdateFamilyDressInfoRequest,
    ): TLDCHttpResult<Any>

    /**
     * applyAuctionList posts to this same path and returns the same type.
     */
    @POST("live/auction/host/application/list")
    suspend fun getAuctionHostApplications(
        @Body request: TLDCRoomIdReq,
    ): TLDCHttpResult<TLDCAuctionGuestBean>

    @POST("live/auction/relation/config")
    suspend fun getAuctionRelationConfig(): TLDCHttpResult<TLDCAuctionRelationRsp>

    /**
     * getDailyStats, getDailyDetail and getGiftRecords each take a different request type, so one
     * request object cannot be reused across the three.
     */
    @POST("live/stats/daily/detail")
    suspend fun getDailyDetail(@Body request: GiftHistoryDayReq): TLDCHttpResult<RoomDataDayInfoDetailRep>

    /**
     * Like getAuctionRelationConfig, this call and getLiveConfig, getShortcutList and
     * getRoomShortcuts take no arguments and post an empty body.
     */
    @POST("live/stats/weekly")
    suspend fun getWeeklyStats(): TLDCHttpResult<RoomDataInfoRep>

    @POST("live/get-config")
    suspend fun getLiveConfig(): TLDCHttpResult<LiveConfigRsp>

    @POST("live/update-announcement")
    suspend fun updateAnnouncement(
        @Body
        request: TLDCAnnouncementReq,
    ): TLDCHttpResult<Any>

    /**
     * getRoomShortcuts returns the same list type from a different path.
     */
    @POST("live/message/shortcut-list")
    suspend fun getShortcutList(): TLDCHttpResult<List<TLDCLantaRenShortcut>>

    /**
     * The blacklist comes wrapped in TLDCRoomBackListRsp. unbanUser acts on it with a different
     * request type, TLDCRoomUserOptReq.
     */
    @POST("live/admin/banned-users")
    suspend fun getBannedUsers(
        @Body
        request: TLDCRoomBackListReq,
    ): TLDCHttpResult<TLDCRoomBackListRsp>

    @POST("live/update-config")
    suspend fun updateRoomConfig(
        @Body
        request: RoomInfoUpdateReq,
    ): TLDCHttpResult<Any>

    @POST("core/chatRoom/moreFunction")
    suspend fun getMoreFunction(
        @Body
        request: TLDCMoreFunctionRequest,
    ): TLDCHttpResult<TLDCRoomMoreFunctionRsp>

    /**
     * takeMic, jumpMic, takeOffMic, kickOffMic and requestMicSeat all decode a TLDCMicSeatInfo
     * reply.
     */
    @POST("live/mic/take-off")
    suspend fun takeOffMic(
        @Body
        request: TLDCRoomIdReq,
    ): TLDCHttpResult<TLDCMicSeatInfo>

    /**
     * getMatchInfo and getMatchResult share TLDCOnlyOneMatchReq and TLDCOnlyOneMatchRsp but use
     * different paths.
     */
    @POST("core/match/info")
    suspend fun getMatchInfo(
        @Body
        request: TLDCOnlyOneMatchReq,
    ): TLDCHttpResult<TLDCOnlyOneMatchRsp>

    /**
     * The request type is TLDCRoomUserMuteRsp, the same type that adminMuteMic and adminUnmuteMic
     * send.
     */
    @POST("live/mic/kick-off")
    suspend fun kickOffMic(
        @Body
        request: TLDCRoomUserMuteRsp,
    ): TLDCHttpResult<TLDCMicSeatInfo>

    @POST("core/family/gift-wall")
    suspend fun getGiftWall(
        @Body
        request: TLDCUserIdReq,
    ): TLDCHttpResult<List<TLDCGiftWallVOList>>

    @POST("live/unfollow")
    suspend fun unfollowRoom(
        @Body
        request: TLDCRoomIdReq,
    ): TLDCHttpResult<Any>

    @POST("core/commonBannerList")
    suspend fun getCommonBannerList(
        @Body
        request: TLDCBannerReq,
    ): TLDCHttpResult<TLDCCommonBannerList>

    @POST("live/online-users")
    suspend fun getOnlineUsers(
        @Body
        request: TLDCRoomIdReq,
    ): TLDCHttpResult<TLDCVoiceOnlineUser>

    /**
     * unmuteMic and muteMic send only a room id, unlike adminMuteMic and adminUnmuteMic, which
     * send a TLDCRoomUserMuteRsp.
     */
    @POST("live/mic/unmute")
    suspend fun unmuteMic(
        @Body
        request: TLDCRoomIdReq,
    ): TLDCHttpResult<Any>

    /**
     * getUserDressInfo and getFamilyDressInfo decode the same TLDCMyDressInfoResponse, one from a
     * user id and the other from a TLDCFamilyRequest.
     */
    @POST("core/version-380/user-dress-info")
    suspend fun getUserDressInfo(
        @Body
        request: TLDCUserIdReq,
    ): TLDCHttpResult<TLDCMyDressInfoResponse>

    @POST("live/admin/unmute-mic")
    suspend fun adminUnmuteMic(
        @Body request: TLDCRoomUserMuteRsp,
    ): TLDCHttpResult<Any>

    @POST("live/admin/unban")
    suspend fun unbanUser(
        @Body request: TLDCRoomUserOptReq,
    ): TLDCHttpResult<Any>

    /**
     * AuctionEndReq is used only here, while closeAuction sends just a room id to a different
     * path.
     */
    @POST("live/auction/end")
    suspend fun endAuction(@Body request: AuctionEndReq): TLDCHttpResult<Any>

    @POST("live/list")
    suspend fun getLantaRenList(
        @Body
        request: TLDCLantaRenListRequest,
    ): TLDCHttpResult<TLDCLantaRenListData>

    @POST("core/homePageInfo")
    suspend fun getHomePageInfo(
        @Body
        request: TLDCPersonaRequest,
    ): TLDCHttpResult<TLDCPersonaRespond>

    @POST("core/userInfoEditCfg")
    suspend fun getUserInfoEditConfig(
        @Body
        request: TLDCEditUserDetailRequest,
    ): TLDCHttpResult<TLDCEditUserDetailInfo>

    @POST("live/mic/mute")
    suspend fun muteMic(
        @Body
        request: TLDCRoomIdReq,
    ): TLDCHttpResult<Any>

    @POST("live/admin/reset-room-data")
    suspend fun resetRoomData(
        @Body request: ResetDataReq,
    ): TLDCHttpResult<Any>

    @POST("live/stats/daily")
    suspend fun getDailyStats(@Body request: DailyPageReq): TLDCHttpResult<RoomDataDailyRep>

    @POST("live/admin/mute-mic")
    suspend fun adminMuteMic(
        @Body request: TLDCRoomUserMuteRsp,
    ): TLDCHttpResult<Any>

    @POST("live/auction/host/approve")
    suspend fun approveAuctionHost(
        @Body request: TLDCAuctionUpdateReq,
    ): TLDCHttpResult<Any>

    /**
     * The payload is decoded as MutableList<Int>, so callers can change the list in place.
     */
    @POST("core/match/config")
    suspend fun getMatchConfig(
        @Body request: TLDCUserIdReq,
    ): TLDCHttpResult<MutableList<Int>>

    @POST("live/auction/host/reject")
    suspend fun rejectAuctionHost(
        @Body request: TLDCAuctionUpdateReq,
    ): TLDCHttpResult<Any>

    @POST("core/version-380/family-dress-info")
    suspend fun getFamilyDressInfo(
        @Body
        request: TLDCFamilyRequest,
    ): TLDCHttpResult<TLDCMyDressInfoResponse>

    @POST("core/modifyUserInfo")
    suspend fun modifyUserInfo(
        @Body
        request: TLDCModifyUserInfo,
    ): TLDCHttpResult<TLDCModifyInfoRes>

    @POST("live/auction/host/pin")
    suspend fun pinAuctionHost(
        @Body request: TLDCAuctionUpdateReq,
    ): TLDCHttpResult<Any>

    @POST("live/auction/relation/apply")
    suspend fun applyAuctionRelation(
        @Body request: TLDCAuctionApplyReq,
    ): TLDCHttpResult<Any>

    @POST("live/mic/take")
    suspend fun takeMic(
        @Body
        request: TLDCRoomMicReq,
    ): TLDCHttpResult<TLDCMicSeatInfo>

    @POST("core/match/result")
    suspend fun getMatchResult(
        @Body request: TLDCOnlyOneMatchReq,
    ): TLDCHttpResult<TLDCOnlyOneMatchRsp>

    @POST("live/stats/daily/gift/records")
    suspend fun getGiftRecords(@Body request: GiftHistoryDayPageReq): TLDCHttpResult<RoomDataDailyPageRep>

    @POST("live/auction/relation/cancel")
    suspend fun cancelAuctionRelation(
        @Body request: TLDCRoomIdReq,
    ): TLDCHttpResult<Any>

    @POST("live/create")
    suspend fun createRoom(
        @Body
        request: RoomCreateReq,
    ): TLDCHttpResult2<TLDCRoomCreateRsp>

    /**
     * The payload is a plain MutableList of TLDCBlacklistRep, unlike getBannedUsers, whose list
     * comes wrapped in TLDCRoomBackListRsp.
     */
    @POST("core/family/group-member-black-list")
    suspend fun getFamilyBlacklist(
        @Body
        request: TLDCFamilyReq,
    ): TLDCHttpResult<MutableList<TLDCBlacklistRep>>

    @POST("live/mic/jump")
    suspend fun jumpMic(
        @Body
        request: TLDCRoomMicReq,
    ): TLDCHttpResult<TLDCMicSeatInfo>

    /**
     * enterRoom and leaveRoom both send only a TLDCRoomIdReq, and enterRoom's payload is the
     * TLDCRoomCreateRsp type that createRoom also returns.
     */
    @POST("live/enter")
    suspend fun enterRoom(
        @Body
        request: TLDCRoomIdReq,
    ): TLDCHttpResult<TLDCRoomCreateRsp>

    /**
     * Same path and types as getAuctionHostApplications.
     */
    @POST("live/auction/host/application/list")
    suspend fun applyAuctionList(@Body request: TLDCRoomIdReq): TLDCHttpResult<TLDCAuctionGuestBean>

    /**
     * Same path and types as applyAuctionRelation.
     */
    @POST("live/auction/relation/apply")
    suspend fun auctionApply(@Body request: TLDCAuctionApplyReq): TLDCHttpResult<Any>

    /**
     * Same path and types as cancelAuctionRelation.
     */
    @POST("live/auction/relation/cancel")
    suspend fun cancelAuctionApply(@Body request: TLDCRoomIdReq): TLDCHttpResult<Any>

    @POST("live/auction/close")
    suspend fun closeAuction(@Body request: TLDCRoomIdReq): TLDCHttpResult<Any>

    @POST("live/auction/guest/list")
    suspend fun getAuctionGuestInfo(@Body request: TLDCRoomIdReq): TLDCHttpResult<TLDCAuctionGuestBean>

    @POST("live/auction/relation/config")
    suspend fun getAuctionRelation(): TLDCHttpResult<TLDCAuctionRelationRsp>

    @POST("live/auction/host/pin")
    suspend fun pauseAuction(@Body request: TLDCAuctionUpdateReq): TLDCHttpResult<Any>

    @POST("live/auction/host/reject")
    suspend fun resumeAuction(@Body request: TLDCAuctionUpdateReq): TLDCHttpResult<Any>

    @POST("live/auction/host/remove")
    suspend fun updateAuction(@Body request: TLDCAuctionUpdateReq): TLDCHttpResult<Any>

    @POST("live/auction/bid")
    suspend fun placeAuctionBid(@Body request: AuctionBidReq): TLDCHttpResult<Any>

    @POST("live/detail")
    suspend fun getRoomDetail(@Body request: TLDCRoomIdReq): TLDCHttpResult2<TLDCRoomCreateRsp>

    @POST("live/shortcuts")
    suspend fun getRoomShortcuts(): TLDCHttpResult<List<TLDCLantaRenShortcut>>

    @POST("live/leave")
    suspend fun leaveRoom(@Body request: TLDCRoomIdReq): TLDCHttpResult<Any>

    @POST("live/mic/request")
    suspend fun requestMicSeat(@Body request: TLDCRoomMicReq): TLDCHttpResult<TLDCMicSeatInfo>

    /** Body keys: userId, roomId. */
    @POST("live/mic/request-by-user")
    suspend fun requestMicSeatByUser(@Body request: Map<String, Long>): TLDCHttpResult<TLDCMicSeatInfo>

    /** Body key: userId. */
    @POST("live/mic/seat-info")
    suspend fun getMicSeatInfo(@Body request: Map<String, Long>): TLDCHttpResult<TLDCMicSeatInfo>

    /** Body key: userId. */
    @POST("live/mic/kick")
    suspend fun kickFromMic(@Body request: Map<String, Long>): TLDCHttpResult<Any>

    /** Body key: userId. */
    @POST("live/mic/leave")
    suspend fun leaveMic(@Body request: Map<String, Long>): TLDCHttpResult<Any>

    /** Body keys: userId, audienceUserId. */
    @POST("live/mic/invite-user")
    suspend fun inviteToMic(@Body request: Map<String, Long>): TLDCHttpResult<Any>

    /** Body keys: userId, micId. */
    @POST("live/mic/move")
    suspend fun moveMicSeat(@Body request: Map<String, Long>): TLDCHttpResult<Any>

    /** Body keys: isMute, mic. */
    @POST("live/mic/set-mute")
    suspend fun setMicMute(@Body request: Map<String, @JvmSuppressWildcards Any>): TLDCHttpResult<Any>
}
