/*
 * Declares the app's HTTP endpoints as a Retrofit interface, covering emotes, chat messages, gifts
 * and props, family groups, red packets, voice-room mic seats, relationships, wishes and event
 * tracking. Retrofit builds the implementation at runtime: each method maps to a POST on its path,
 * and the @Body argument is serialized by whatever converter the Retrofit instance was built with.
 * Each method returns an RxJava Observable, so nothing is sent until a subscriber attaches.
 * Results come wrapped in TLDCHttpResult or TLDCHttpResult2, and callers must unwrap the same
 * wrapper the method declares. Several request beans are reused across unrelated endpoints, so the
 * fields a caller sets decide what the server receives.
 */
package com.jaltavel.baselibrary.utils.http.api;

import com.jaltavel.baselibrary.bean.BeautyConfigBean;
import com.jaltavel.baselibrary.bean.TLDCActivationReportReq;
import com.jaltavel.baselibrary.bean.TLDCAuctionRelation;
import com.jaltavel.baselibrary.bean.TLDCAuctionRelationLog;
import com.jaltavel.baselibrary.bean.TLDCCollectRequest;
import com.jaltavel.baselibrary.bean.TLDCCryptolaliaDetailData;
import com.jaltavel.baselibrary.bean.TLDCDataLikeRequest;
import com.jaltavel.baselibrary.bean.TLDCEmoteHotImgData;
import com.jaltavel.baselibrary.bean.TLDCEmoteSearchReq;
import com.jaltavel.baselibrary.bean.TLDCEventReportReq;
import com.jaltavel.baselibrary.bean.TLDCFamilyConfigData;
import com.jaltavel.baselibrary.bean.TLDCFamilyGroupSetResponse;
import com.jaltavel.baselibrary.bean.TLDCFamilyHomeResponse;
import com.jaltavel.baselibrary.bean.TLDCFamilyIMPageInfo;
import com.jaltavel.baselibrary.bean.TLDCFamilyMsgFactoryReq;
import com.jaltavel.baselibrary.bean.TLDCFamilyOnlineData;
import com.jaltavel.baselibrary.bean.TLDCFamilyReq;
import com.jaltavel.baselibrary.bean.TLDCFamilyTaskInfo;
import com.jaltavel.baselibrary.bean.TLDCFamilyTaskInfoRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyTaskRewardRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyUserInfo;
import com.jaltavel.baselibrary.bean.TLDCForceRecallRequest;
import com.jaltavel.baselibrary.bean.TLDCGetRedDataResponse;
import com.jaltavel.baselibrary.bean.TLDCGetRedRequest;
import com.jaltavel.baselibrary.bean.TLDCGiftFamilyRequest;
import com.jaltavel.baselibrary.bean.TLDCGiftListInfo;
import com.jaltavel.baselibrary.bean.TLDCGiftRequest;
import com.jaltavel.baselibrary.bean.TLDCGiftWithTab;
import com.jaltavel.baselibrary.bean.TLDCGivePropFamilyRequest;
import com.jaltavel.baselibrary.bean.TLDCGivePropFamilyResponse;
import com.jaltavel.baselibrary.bean.TLDCGivePropRequest;
import com.jaltavel.baselibrary.bean.TLDCGivePropResponse;
import com.jaltavel.baselibrary.bean.TLDCGold;
import com.jaltavel.baselibrary.bean.TLDCHttpResult;
import com.jaltavel.baselibrary.bean.TLDCHttpResult2;
import com.jaltavel.baselibrary.bean.TLDCImPageInfo;
import com.jaltavel.baselibrary.bean.TLDCIntimacyBean;
import com.jaltavel.baselibrary.bean.TLDCLiveAct;
import com.jaltavel.baselibrary.bean.TLDCLongLongRequest;
import com.jaltavel.baselibrary.bean.TLDCMessageYiDunData;
import com.jaltavel.baselibrary.bean.TLDCMicSeatInfo;
import com.jaltavel.baselibrary.bean.TLDCMoreFunctionConfig;
import com.jaltavel.baselibrary.bean.TLDCMoreFunctionRequest;
import com.jaltavel.baselibrary.bean.TLDCNickNameResp;
import com.jaltavel.baselibrary.bean.TLDCPictureStatusReq;
import com.jaltavel.baselibrary.bean.TLDCPictureStatusRsp;
import com.jaltavel.baselibrary.bean.TLDCPointUpload;
import com.jaltavel.baselibrary.bean.TLDCQuickTipsRequest;
import com.jaltavel.baselibrary.bean.TLDCRandomNameRequest;
import com.jaltavel.baselibrary.bean.TLDCRecallPinMessageRequest;
import com.jaltavel.baselibrary.bean.TLDCRedDotRequest;
import com.jaltavel.baselibrary.bean.TLDCRedIdList;
import com.jaltavel.baselibrary.bean.TLDCRedPacketInfo;
import com.jaltavel.baselibrary.bean.TLDCReportBugRequest;
import com.jaltavel.baselibrary.bean.TLDCRequestUserInfo;
import com.jaltavel.baselibrary.bean.TLDCRoomCreateRsp;
import com.jaltavel.baselibrary.bean.TLDCRoomFinishRep;
import com.jaltavel.baselibrary.bean.TLDCRoomIdReq;
import com.jaltavel.baselibrary.bean.TLDCRoomMicInviteReq;
import com.jaltavel.baselibrary.bean.TLDCRoomMicLockReq;
import com.jaltavel.baselibrary.bean.TLDCRoomMicMuteReq;
import com.jaltavel.baselibrary.bean.TLDCRoomMicReq;
import com.jaltavel.baselibrary.bean.TLDCRoomMoreFunctionRsp;
import com.jaltavel.baselibrary.bean.TLDCSendFamilyMessageRequest;
import com.jaltavel.baselibrary.bean.TLDCSendGift;
import com.jaltavel.baselibrary.bean.TLDCSendGiftFamily;
import com.jaltavel.baselibrary.bean.TLDCSendImMessageRequest;
import com.jaltavel.baselibrary.bean.TLDCSendImMessageRequestYIDUN;
import com.jaltavel.baselibrary.bean.TLDCSendInviteRequest;
import com.jaltavel.baselibrary.bean.TLDCSendMessageShortcutReq;
import com.jaltavel.baselibrary.bean.TLDCSendMessageLantaRenReq;
import com.jaltavel.baselibrary.bean.TLDCSendRedRequest;
import com.jaltavel.baselibrary.bean.TLDCSendRedResponse;
import com.jaltavel.baselibrary.bean.TLDCServerTimeRes;
import com.jaltavel.baselibrary.bean.TLDCSetFriendRemark;
import com.jaltavel.baselibrary.bean.TLDCSystemMessageReq;
import com.jaltavel.baselibrary.bean.TLDCSystemMsgDataBody;
import com.jaltavel.baselibrary.bean.TLDCTargetUserIdReq;
import com.jaltavel.baselibrary.bean.TLDCTopicDetail;
import com.jaltavel.baselibrary.bean.TLDCTopicId;
import com.jaltavel.baselibrary.bean.TLDCUserCoReportReq;
import com.jaltavel.baselibrary.bean.TLDCUserId;
import com.jaltavel.baselibrary.bean.TLDCUserIdReq;
import com.jaltavel.baselibrary.bean.TLDCUserInfoRequest;
import com.jaltavel.baselibrary.bean.TLDCUserMoney;
import com.jaltavel.baselibrary.bean.TLDCUserSecretPaperReq;
import com.jaltavel.baselibrary.bean.TLDCVideoShowRespond;
import com.jaltavel.baselibrary.bean.TLDCWishAddRequest;
import com.jaltavel.baselibrary.bean.TLDCWishDeleteRequest;
import com.jaltavel.baselibrary.bean.TLDCWishGift;
import com.jaltavel.baselibrary.bean.TLDCWishListRequest;
import com.jaltavel.baselibrary.bean.TLDCWishListResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * @Description: Retrofit接口
 */
public interface ApiServiceNew {

    /**
     * 表情收藏查询
     *
     * @param body 请求参数
     */
    @POST("im/emote-collect-list")
    Observable<TLDCHttpResult<List<TLDCEmoteHotImgData>>> collectList(@Body TLDCUserIdReq body);

    /**
     * 表情收藏
     */
    @POST("im/emote-collect")
    Observable<TLDCHttpResult2<Object>> collectGifFace(@Body TLDCCollectRequest body);

    /**
     * 表情取消收藏
     */
    @POST("im/emote-collect-delete")
    Observable<TLDCHttpResult2<Object>> collectDelete(@Body TLDCCollectRequest body);

    /**
     * 表情,搜索接口
     */
    @POST("im/emoteSearch")
    Observable<TLDCHttpResult<List<TLDCEmoteHotImgData>>> getemoteSearch(@Body TLDCEmoteSearchReq body);

    /**
     * 表情,热门接口
     */
    @POST("im/emoteHot")
    Observable<TLDCHttpResult<List<TLDCEmoteHotImgData>>> getemoteHotImg(@Body TLDCEmoteSearchReq body);

    /**
     * 聊天配置信息
     */
    @POST("im/getImPageInfo")
    Observable<TLDCHttpResult<TLDCImPageInfo>> getImpageinfo(@Body TLDCQuickTipsRequest quickTipsRequest);

    /**
     * 更多功能配置
     */
    @POST("core/moreFunctionConfig")
    Observable<TLDCHttpResult<List<TLDCMoreFunctionConfig>>> moreFunctionConfig(@Body TLDCMoreFunctionRequest body);

    /**
     * 聊天室更多功能配置
     */
    @POST("core/chatRoom/moreFunction")
    Observable<TLDCHttpResult<TLDCRoomMoreFunctionRsp>> roomMoreFunctionConfig(@Body TLDCMoreFunctionRequest body);


    /**
     * 系统推送对话框上报
     */
    @POST("core/userSystemMessageLog")
    Observable<TLDCHttpResult<TLDCSystemMsgDataBody>> userSystemMessageLog(@Body TLDCSystemMessageReq messageReq);


    /**
     * 收集投诉日志
     */
    @POST("open_api/reportBug")
    Observable<TLDCHttpResult<Object>> reportBug(@Body TLDCReportBugRequest body);


    /**
     * 家族发送消息
     */
    @POST("im/family/send-im")
    Observable<TLDCHttpResult<TLDCLiveAct>> sendImMessageFamily(@Body TLDCSendFamilyMessageRequest body);

    /**
     * 单聊发送消息
     */
    @POST("im/sendImMessageV2")
    Observable<TLDCHttpResult<TLDCLiveAct>> sendImMessageV2(@Body TLDCSendImMessageRequest body);

    /**
     * 单聊消息易盾检测
     */
    @POST("im/sendImMessageV2ByYiDun")
    Observable<TLDCHttpResult<TLDCMessageYiDunData>> sendImMessageV2ByYiDun(@Body TLDCSendImMessageRequestYIDUN body);

    /**
     * 家族消息易盾检测
     */
    @POST("im/family/im-yi-dun")
    Observable<TLDCHttpResult<TLDCMessageYiDunData>> sendImMessageV2ByYiDunFamily(@Body TLDCSendImMessageRequestYIDUN body);


    /**
     * 语音房发私信
     */
    @POST("live/message/check")
    Observable<TLDCHttpResult<Object>> sendImMessageRoom(@Body TLDCSendMessageLantaRenReq body);

    /**
     * 私聊快捷房间
     */
    @POST("live/message/shortcut-check")
    Observable<TLDCHttpResult<Object>> sendImMessageShortcutRoom(@Body TLDCSendMessageShortcutReq body);


    /**
     * 上报用户行为
     */
    @POST("statistic/reportUserBehavior")
    Observable<TLDCHttpResult<Object>> uploadPoint(@Body TLDCPointUpload point);

    /**
     * 上报埋点事件
     */
    @POST("data-track/api/track/event")
    Observable<TLDCHttpResult<Object>> uploadPoint2(@Body TLDCEventReportReq body);


    /**
     * 礼物列表和个性标签
     *
     * @param itemRequest body
     */
    @POST("core/itemListWithTab")
    Observable<TLDCHttpResult<TLDCGiftWithTab>> requestGiftListWithTab(@Body TLDCRequestUserInfo itemRequest);

    /**
     * 家族礼物列表和标签
     *
     * @param itemRequest body
     */
    @POST("core/family/giftListWithTab")
    Observable<TLDCHttpResult<TLDCGiftWithTab>> requestFamilyGiftListWithTab(@Body TLDCGiftFamilyRequest itemRequest);


    /**
     * 礼物列表（包含家族）
     *
     * @param userId 用户id
     */
    @POST("core/family/giftList")
    Observable<TLDCHttpResult<TLDCGiftListInfo>> giftList(@Body TLDCGiftRequest body);

    /**
     * 家族送礼
     */
    @POST("core/family/sendGift")
    Observable<TLDCHttpResult<TLDCGold>> sendGiftFamily(@Body TLDCSendGiftFamily sendGift);

    /**
     * (单人)
     *
     * @param body body
     * @return body
     */
    @POST("core/sendGift")
    Observable<TLDCHttpResult<TLDCGold>> sendGift(@Body TLDCSendGift body);

    /**
     * 聊天室送礼
     */
    @POST("core/chatRoom/sendGift")
    Observable<TLDCHttpResult<TLDCGold>> sendGiftLantaRen(@Body TLDCSendGiftFamily sendGift);


    /**
     * 聊天房配置
     */
    @POST("core/family/config")
    Observable<TLDCHttpResult<TLDCFamilyConfigData>> familyImPageConfig(@Body TLDCGiftRequest body);

    /**
     * 获取用户背包中的金币数量
     */
    @POST("core/userPackage")
    Observable<TLDCHttpResult<TLDCUserMoney>> getUserPackage(@Body TLDCUserId body);

    /**
     * 清除背包红点
     *
     * @param body 请求参数
     */
    @POST("core/cleanUserPackageRedDot")
    Observable<TLDCHttpResult2<Object>> cleanUserPackageRedDot(@Body TLDCRedDotRequest body);

    /**
     * 聊天加亲密度
     */
    @POST("core/intimacy/sign")
    Observable<TLDCHttpResult2<Object>> intimacySign(@Body TLDCLongLongRequest body);

    /**
     * 获取亲密度
     */
    @POST("core/intimacy/get")
    Observable<TLDCHttpResult2<TLDCIntimacyBean>> getIntimacy(@Body TLDCLongLongRequest body);


    /**
     * 激活上报
     */
    @POST("open_api/activation/report")
    Observable<TLDCHttpResult<Object>> activationReport(@Body TLDCActivationReportReq activationReportReq);

    /**
     * 家族历史红包列表
     */
    @POST("core/family/history-red-list-info")
    Observable<TLDCHttpResult<List<TLDCRedPacketInfo>>> familyHistoryRedList(@Body TLDCFamilyReq body);

    /**
     * 上报埋点数据
     */
    @POST("data-track/api/track/event")
    Observable<Object> trackEvent(@Body HashMap<String, Object> body);

    /**
     * 语音房发送邀请
     */
    @POST("live/share")
    Observable<TLDCHttpResult<Object>> sendLiveInvite(@Body TLDCSendInviteRequest body);


    /**
     * 家族列表邀请
     */
    @POST("core/family/familyInvite")
    Observable<TLDCHttpResult<Object>> sendFamilyInvite(@Body TLDCSendInviteRequest body);

    /**
     * 踢下麦
     */
    @POST("live/mic/kick-off")
    Observable<TLDCHttpResult<TLDCMicSeatInfo>> micRoomMicKickOff(@Body TLDCRoomMicReq body);

    /**
     * 房间麦麦克风静音未静音操作
     */
    @POST("live/mic/mute")
    Observable<TLDCHttpResult<Object>> micRoomMicMute(@Body TLDCRoomMicMuteReq body);

    /**
     * 房间麦麦克风锁定解锁麦位
     */
    @POST("live/mic/lock")
    Observable<TLDCHttpResult<Object>> micRoomMicLock(@Body TLDCRoomMicLockReq body);

    /**
     * 抱上麦
     */
    @POST("live/mic/take")
    Observable<TLDCHttpResult<TLDCMicSeatInfo>> micRoomTak(@Body TLDCRoomMicReq body);

    /**
     * 下麦
     */
    @POST("live/mic/take-off")
    Observable<TLDCHttpResult<TLDCMicSeatInfo>> micRoomMicOff(@Body TLDCRoomIdReq body);

    /**
     * 开麦
     */
    @POST("live/mic/unmute")
    Observable<TLDCHttpResult<Object>> micUnMute(@Body TLDCRoomIdReq body);

    /**
     * 闭麦
     */
    @POST("live/mic/mute")
    Observable<TLDCHttpResult<Object>> micMute(@Body TLDCRoomIdReq body);

    /**
     * 接受邀请
     */
    @POST("live/mic/accept-invite")
    Observable<TLDCHttpResult<Object>> micRoomAcceptInvite(@Body TLDCRoomMicReq body);

    /**
     * 邀请上麦
     */
    @POST("live/mic/invite")
    Observable<TLDCHttpResult<Object>> micRoomInvite(@Body TLDCRoomMicInviteReq body);

    /**
     * 主持人邀请上麦
     */
    @POST("live/auction/host/invite")
    Observable<TLDCHttpResult<Object>> micRoomHostInvite(@Body TLDCRoomMicInviteReq body);


    /**
     * 麦位心跳
     */
    @POST("live/mic/heartbeat")
    Observable<TLDCHttpResult<List<Object>>> heartbeat(@Body TLDCRoomIdReq body);

    /**
     * 房间内上麦 跳转座位
     */
    @POST("live/mic/jump")
    Observable<TLDCHttpResult<TLDCMicSeatInfo>> micRoomJump(@Body TLDCRoomMicReq body);

    /**
     * 进房间
     */
    @POST("live/enter")
    Observable<TLDCHttpResult<TLDCRoomCreateRsp>> enterRoom(@Body TLDCRoomIdReq body);

    /**
     * 销毁房间
     */
    @POST("/live/destroy")
    Observable<TLDCHttpResult<TLDCRoomFinishRep>> destroyRoom(@Body TLDCRoomIdReq body);

    /**
     * 退房间
     */
    @POST("live/exit")
    Observable<TLDCHttpResult<TLDCRoomFinishRep>> exitRoom(@Body TLDCRoomIdReq body);

    /*
     * 房间同步数据
     * */
    @POST("live/sync")
    Observable<TLDCHttpResult<TLDCRoomCreateRsp>> roomSync(@Body TLDCRoomIdReq body);

    /*
     * 客户端时间同步
     * */
    @POST("/core/serverInfo")
    Observable<TLDCHttpResult<TLDCServerTimeRes>> requestServerTime(@Body Object body);


    /**
     * 获取用户预览信息
     *
     * @param body userId
     * @return 用户预览信息
     */
    @POST("core/userSummary")
    Observable<TLDCHttpResult<TLDCVideoShowRespond>> videoShow(@Body TLDCLongLongRequest body);

    /**
     * 设置通话记录 设置取消
     */
    @POST("core/intimacy/task")
    Observable<TLDCHttpResult2<Object>> sendMissedCallSysMsg(@Body TLDCSetFriendRemark body);


    /**
     * 获取单条密语
     */
    @POST("core/secretPaper/getOneUserSecretPaper")
    Observable<TLDCHttpResult<TLDCCryptolaliaDetailData>> getOneUserSecretPaper(@Body TLDCUserSecretPaperReq body);


    /**
     * 获取当前用户配饰拍品等级关系
     */
    @POST("live/relationship/get-wearing-relation")
    Observable<TLDCHttpResult<TLDCAuctionRelation>> queryAuctionRelationMain(@Body TLDCTargetUserIdReq body);

    /**
     * 穿戴配制
     */
    @POST("live/relationship/wear")
    Observable<TLDCHttpResult2<Object>> wearRelationship(@Body TLDCAuctionRelationLog body);

    /**
     * 脱下配制
     */
    @POST("live/relationship/unwear")
    Observable<TLDCHttpResult2<Object>> unWearRelationship(@Body TLDCAuctionRelationLog body);


    /**
     * Posts a TLDCUserCoReportReq to the versioned invite path exactly as written, and keeps the
     * numeric segment in the path verbatim. The payload is declared as Object, so any response
     * data is not mapped to a typed bean and callers can in practice only check the wrapper's
     * status.
     */
    @POST("core/version-380/invite")
    Observable<TLDCHttpResult<Object>> personalityTestInvite(@Body TLDCUserCoReportReq body);

    /*
     *  上报互动游戏分享
     * */
    @POST("core/dataLike")
    Observable<TLDCHttpResult<Object>> dataLike(@Body TLDCDataLikeRequest requestData);


    /**
     * Sends a TLDCForceRecallRequest to the family group recall path and gets back a
     * TLDCHttpResult2 with an untyped payload. Callers must unwrap the second wrapper type here,
     * not TLDCHttpResult, or the generic types will not line up.
     */
    @POST("im/family/groupMsgRecall")
    Observable<TLDCHttpResult2<Object>> forceRecall(@Body TLDCForceRecallRequest recallRequest);

    /**
     * Reuses TLDCLongLongRequest, the same request bean that intimacySign, getIntimacy and
     * videoShow take. The server reads only the fields this endpoint expects, so callers must fill
     * the bean for this path and not copy it from another call.
     */
    @POST("im/family/group-imPageInfo")
    Observable<TLDCHttpResult<TLDCFamilyIMPageInfo>> familyImPageInfo(@Body TLDCLongLongRequest longLongRequest);


    /**
     * Posts a family message-factory request and ignores the response payload (Object inside
     * TLDCHttpResult2). Success or failure can only be read from the wrapper.
     */
    @POST("core/family/msg-factory")
    Observable<TLDCHttpResult2<Object>> familyMsgFactory(@Body TLDCFamilyMsgFactoryReq familyMsgFactoryReq);

    /**
     * Unlike most family calls, this one takes TLDCUserInfoRequest, not TLDCUserIdReq or
     * TLDCFamilyReq, and returns a typed TLDCFamilyUserInfo payload.
     */
    @POST("core/family/group-userInfo")
    Observable<TLDCHttpResult<TLDCFamilyUserInfo>> familyUserInfo(@Body TLDCUserInfoRequest userInfoRequest);

    /**
     * Shares TLDCFamilyReq with familyHistoryRedList, so a single bean type carries the family
     * identifier for both joining and reading the red-packet history.
     */
    @POST("core/family/join-family")
    Observable<TLDCHttpResult<Object>> familyJoin(@Body TLDCFamilyReq familyReq);

    /**
     * Sends TLDCUserIdReq, the same type used by collectList and familyGroupSetting. The payload
     * is Object, so a sign result that the server might return is not mapped.
     */
    @POST("core/family/sign")
    Observable<TLDCHttpResult<Object>> familySign(@Body TLDCUserIdReq userIdReq);

    /**
     * Uses the same TLDCUserIdReq body as familySign, but returns a typed
     * TLDCFamilyGroupSetResponse. Swapping the two methods would still compile, because only the
     * path differs.
     */
    @POST("core/family/group-setting")
    Observable<TLDCHttpResult<TLDCFamilyGroupSetResponse>> familyGroupSetting(@Body TLDCUserIdReq userIdReq);

    /**
     * Takes a raw HashMap, so the converter serializes each entry as a top-level field named by
     * its key. The compiler checks neither key names nor value types, and a misspelled key reaches
     * the server unnoticed.
     */
    @POST("core/family/group-get")
    Observable<TLDCHttpResult<TLDCFamilyHomeResponse>> familyGroupGet(@Body HashMap<String, Object> body);

    /**
     * Pairs a typed TLDCSendRedRequest with a typed TLDCSendRedResponse, unlike familyGetRed,
     * which uses its own request and response beans.
     */
    @POST("core/family/send-red")
    Observable<TLDCHttpResult<TLDCSendRedResponse>> familySendRed(@Body TLDCSendRedRequest sendRedRequest);

    /**
     * Uses request and response types of its own, kept separate from the send-red call above. Both
     * go through TLDCHttpResult, so they unwrap the same way.
     */
    @POST("core/family/get-red")
    Observable<TLDCHttpResult<TLDCGetRedDataResponse>> familyGetRed(@Body TLDCGetRedRequest getRedRequest);

    /**
     * The role update is a free-form HashMap whose keys are sent as JSON field names, and it
     * answers with TLDCHttpResult2<Object>. As with familyGroupGet, the field names must match the
     * server's exactly.
     */
    @POST("core/family/upd-member-role")
    Observable<TLDCHttpResult2<Object>> familyUpdateRole(@Body HashMap<String, Object> updateRoleRequestInfo);

    /**
     * Sends a TLDCRedIdList and returns a List<TLDCRedPacketInfo>, the same element type
     * familyHistoryRedList returns. Both calls feed the same red-packet bean, whether they look up
     * chosen ids or read a family's history.
     */
    @POST("core/family/get-red-list-info")
    Observable<TLDCHttpResult<List<TLDCRedPacketInfo>>> getFamilyRedListInfo(@Body TLDCRedIdList body);

    /**
     * Despite the method name, this posts to the family get-task path and maps no typed payload
     * (Object). Any reward detail would have to be read from an untyped structure.
     */
    @POST("core/family/get-task")
    Observable<TLDCHttpResult<Object>> getFamilyTaskReward(@Body TLDCFamilyTaskRewardRequest body);

    /**
     * givePropFamily and givePropChatRoom share request and response types and differ only in
     * path. The compiler cannot catch a call to the wrong one, so the caller must choose by
     * context, family versus chat room.
     */
    @POST("core/family/giveProp")
    Observable<TLDCHttpResult2<TLDCGivePropFamilyResponse>> givePropFamily(@Body TLDCGivePropFamilyRequest givePropRequest);

    /**
     * Same body and TLDCHttpResult2<TLDCGivePropFamilyResponse> result as givePropFamily, posted
     * to the chat-room path. This mirrors how sendGiftLantaRen reuses TLDCSendGiftFamily for the
     * chat-room gift path.
     */
    @POST("core/chatRoom/giveProp")
    Observable<TLDCHttpResult2<TLDCGivePropFamilyResponse>> givePropChatRoom(@Body TLDCGivePropFamilyRequest givePropRequest);

    /**
     * The non-family prop call uses its own TLDCGivePropRequest and TLDCGivePropResponse, so its
     * result cannot be handled by code written for the family or chat-room variants.
     */
    @POST("core/giveProp")
    Observable<TLDCHttpResult2<TLDCGivePropResponse>> giveProp(@Body TLDCGivePropRequest givePropRequest);

    /**
     * The body is a Map<String, Long>, so every value must be a Long. A family id held in another
     * numeric type must be boxed as Long before it is put in the map, or the call will not
     * compile.
     */
    @POST("core/family/online-user")
    Observable<TLDCHttpResult<TLDCFamilyOnlineData>> getFamilyOnlineUser(@Body Map<String, Long> familyIdReq);

    /**
     * Returns a typed TLDCFamilyTaskInfo list result, while getFamilyTaskReward on the related
     * get-task path returns only Object. The two calls also use different request beans.
     */
    @POST("core/family/task-list")
    Observable<TLDCHttpResult<TLDCFamilyTaskInfo>> getFamilyTaskInfo(@Body TLDCFamilyTaskInfoRequest body);

    /**
     * Returns a list of TLDCPictureStatusRsp inside TLDCHttpResult. The list is the response as
     * parsed; nothing in this interface ties its order or size to the request.
     */
    @POST("im/getPictureMsgStatus")
    Observable<TLDCHttpResult<List<TLDCPictureStatusRsp>>> getPictureMsgStatus(@Body TLDCPictureStatusReq body);


    /**
     * The path begins with a slash, so Retrofit resolves it against the host root and drops any
     * path segment of the base URL. destroyRoom and requestServerTime do the same. The relative
     * paths elsewhere are appended to the base URL's path.
     */
    @POST("/im/family/withdraw-msg")
    Observable<TLDCHttpResult2<Object>> recallPinMessage(@Body TLDCRecallPinMessageRequest recallPinMessageRequest);

    @POST("core/beauty/get-tencent-config")
    Observable<TLDCHttpResult<BeautyConfigBean>> getTencentConfig();

    /**
     * 增加心愿
     */
    @POST("core/wish/add")
    Observable<TLDCHttpResult2<Object>> wishGiftAdd(@Body TLDCWishAddRequest body);

    /**
     * 随机名字
     */
    @POST("login/genName")
    Observable<TLDCHttpResult<TLDCNickNameResp>> randomNickName(@Body TLDCRandomNameRequest body);

    /**
     * 获取礼物墙
     */
    @POST("core/wish/list/get")
    Observable<TLDCHttpResult2<List<TLDCWishListResponse>>> wishListGet(@Body TLDCWishListRequest body);

    /**
     * 删除礼物墙
     */
    @POST("core/wish/delete")
    Observable<TLDCHttpResult2<Object>> wishGiftDelete(@Body TLDCWishDeleteRequest body);

    /**
     * 礼物 墙获取用户设置的心愿
     */
    @POST("core/wish/gift/get")
    Observable<TLDCHttpResult2<TLDCWishGift>> wishGiftGet();

    /**
     * 获取话题详情
     */
    @POST("core/getTopic")
    Observable<TLDCHttpResult<TLDCTopicDetail>> getTopic(@Body TLDCTopicId requestData);


}
