package zyxd.ycm.live.http.api;

import com.jaltavel.baselibrary.bean.TLDCUserStartApp;
import com.jaltavel.baselibrary.bean.TLDCTopicSquareList;
import com.jaltavel.baselibrary.bean.TLDCOrderStateRespond;
import com.jaltavel.baselibrary.bean.TLDCMyTabRes;
import com.jaltavel.baselibrary.bean.TLDCMyVideoCoverList;
import com.jaltavel.baselibrary.bean.TLDCTaskResponds;
import com.jaltavel.baselibrary.bean.TLDCMyPropBean;
import com.jaltavel.baselibrary.bean.TLDCUserRemarkNameInfoRespond;
import com.jaltavel.baselibrary.bean.TLDCCompleteInfoBar;
import com.jaltavel.baselibrary.bean.TLDCLoveStoryNotPassInfo;
import com.jaltavel.baselibrary.bean.TLDCMapLocation;
import com.jaltavel.baselibrary.bean.TLDCRelationList;
import com.jaltavel.baselibrary.bean.TLDCHelloData;
import com.jaltavel.baselibrary.bean.TLDCQuickMatchCfg;
import com.jaltavel.baselibrary.bean.VersionInfo;
import com.jaltavel.baselibrary.bean.TLDCStartMatch;
import com.jaltavel.baselibrary.bean.BeautyConfigBean;
import com.jaltavel.baselibrary.bean.TLDCAccostRequest;
import com.jaltavel.baselibrary.bean.TLDCAddBlack;
import com.jaltavel.baselibrary.bean.TLDCAddHelloContentRequest;
import com.jaltavel.baselibrary.bean.TLDCAliSdkRequest;
import com.jaltavel.baselibrary.bean.TLDCAnchorApprove;
import com.jaltavel.baselibrary.bean.TLDCAppInitRequest;
import com.jaltavel.baselibrary.bean.TLDCAppInitResult;
import com.jaltavel.baselibrary.bean.TLDCAppResLoad;
import com.jaltavel.baselibrary.bean.TLDCBannerList;
import com.jaltavel.baselibrary.bean.TLDCBannerRequest;
import com.jaltavel.baselibrary.bean.TLDCBindAccount;
import com.jaltavel.baselibrary.bean.TLDCBindInvite;
import com.jaltavel.baselibrary.bean.TLDCCallFeeRequest;
import com.jaltavel.baselibrary.bean.TLDCCallRecordList;
import com.jaltavel.baselibrary.bean.TLDCCallVideoJP;
import com.jaltavel.baselibrary.bean.TLDCCancelFollow;
import com.jaltavel.baselibrary.bean.TLDCCertifiInfo;
import com.jaltavel.baselibrary.bean.TLDCChangeContactData;
import com.jaltavel.baselibrary.bean.TLDCChatUpUserList;
import com.jaltavel.baselibrary.bean.TLDCChatUpUserList2;
import com.jaltavel.baselibrary.bean.TLDCCommentDeleteReq;
import com.jaltavel.baselibrary.bean.TLDCCryptolaliaMainData;
import com.jaltavel.baselibrary.bean.TLDCFamilyApplyListData;
import com.jaltavel.baselibrary.bean.TLDCFamilyInviteData;
import com.jaltavel.baselibrary.bean.TLDCIntroduceState;
import zyxd.ycm.live.data.MemorialWall;
import com.jaltavel.baselibrary.bean.TLDCFamilyMemberResponse;
import com.jaltavel.baselibrary.bean.TLDCVoiceConfig;
import com.jaltavel.baselibrary.bean.TLDCVoiceDatingList;
import com.jaltavel.baselibrary.bean.TLDCStarConfigRep;
import com.jaltavel.baselibrary.bean.TLDCCryptolaliaDetailData;
import com.jaltavel.baselibrary.bean.TLDCDelHelloContentRequest;
import com.jaltavel.baselibrary.bean.TLDCDynamicCommentRequest;
import com.jaltavel.baselibrary.bean.TLDCDynamicDeleteRequest;
import com.jaltavel.baselibrary.bean.TLDCDynamicDetailRequest;
import com.jaltavel.baselibrary.bean.TLDCDynamicDetailRespond;
import com.jaltavel.baselibrary.bean.TLDCDynamicFamilyRequest;
import com.jaltavel.baselibrary.bean.TLDCDynamicLikePush;
import com.jaltavel.baselibrary.bean.TLDCDynamicMineRequest;
import com.jaltavel.baselibrary.bean.TLDCDynamicNotifyMsgList;
import com.jaltavel.baselibrary.bean.TLDCDynamicNotifyReq;
import com.jaltavel.baselibrary.bean.TLDCEditHelloContentRequest;
import com.jaltavel.baselibrary.bean.TLDCEditUserDetailInfo;
import com.jaltavel.baselibrary.bean.TLDCEditUserDetailRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyAddRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyApplyListRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyAuditRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyBlackReq;
import com.jaltavel.baselibrary.bean.TLDCFamilyCreateRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyCreateResponse;
import com.jaltavel.baselibrary.bean.TLDCFamilyDelRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyDynamicRespondList;
import com.jaltavel.baselibrary.bean.TLDCFamilyExitRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyHomeResponse;
import com.jaltavel.baselibrary.bean.TLDCFamilyInviteRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyListRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyMemberRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilySquareResponseData;
import com.jaltavel.baselibrary.bean.TLDCFamilySquareTipsResponse;
import com.jaltavel.baselibrary.bean.TLDCFindPicOrVideo;
import com.jaltavel.baselibrary.bean.TLDCFirstPayGiftCheckRes;
import com.jaltavel.baselibrary.bean.TLDCFollow;
import com.jaltavel.baselibrary.bean.TLDCFollowResult;
import com.jaltavel.baselibrary.bean.TLDCGarraVanBean;
import com.jaltavel.baselibrary.bean.TLDCGetGiftRequest;
import com.jaltavel.baselibrary.bean.TLDCGiftFamilyRequest;
import com.jaltavel.baselibrary.bean.TLDCGiftWallVOList;
import com.jaltavel.baselibrary.bean.TLDCGiftWithTab;
import com.jaltavel.baselibrary.bean.TLDCGold;
import com.jaltavel.baselibrary.bean.TLDCGuardRecordList;
import com.jaltavel.baselibrary.bean.TLDCGuardRequest;
import com.jaltavel.baselibrary.bean.TLDCH5menuResult;
import com.jaltavel.baselibrary.bean.TLDCHeart;
import com.jaltavel.baselibrary.bean.TLDCHeartTime;
import com.jaltavel.baselibrary.bean.TLDCHelloCfgReq;
import com.jaltavel.baselibrary.bean.TLDCHelloContentAdviceList;
import com.jaltavel.baselibrary.bean.TLDCHelloContentAdviceListRequest;
import com.jaltavel.baselibrary.bean.TLDCHelloContentList;
import com.jaltavel.baselibrary.bean.TLDCHideRequest;
import com.jaltavel.baselibrary.bean.TLDCHomeFollow;
import com.jaltavel.baselibrary.bean.TLDCHomeMenuReq;
import com.jaltavel.baselibrary.bean.TLDCHomeSearch;
import com.jaltavel.baselibrary.bean.TLDCHomeSearchList;
import com.jaltavel.baselibrary.bean.TLDCHomeTabObjectList;
import com.jaltavel.baselibrary.bean.TLDCHtmlInfo;
import com.jaltavel.baselibrary.bean.TLDCHttpResult;
import com.jaltavel.baselibrary.bean.TLDCHttpResult2;
import com.jaltavel.baselibrary.bean.TLDCImPageInfo;
import com.jaltavel.baselibrary.bean.TLDCImQuestionRequest;
import com.jaltavel.baselibrary.bean.TLDCImSig;
import com.jaltavel.baselibrary.bean.TLDCInteractReq;
import com.jaltavel.baselibrary.bean.TLDCIntimacyBlackRequest;
import com.jaltavel.baselibrary.bean.TLDCIntimacyInfo;
import com.jaltavel.baselibrary.bean.TLDCIntimacyInfoRequest;
import com.jaltavel.baselibrary.bean.TLDCIntimacyInfoRespond;
import com.jaltavel.baselibrary.bean.TLDCIntimacyRequest;
import com.jaltavel.baselibrary.bean.TLDCLikeDynamicRequest;
import com.jaltavel.baselibrary.bean.TLDCLikeReq;
import com.jaltavel.baselibrary.bean.TLDCListResponse;
import com.jaltavel.baselibrary.bean.TLDCLiveAct;
import com.jaltavel.baselibrary.bean.TLDCLoginRequest;
import com.jaltavel.baselibrary.bean.TLDCLoginResponse;
import com.jaltavel.baselibrary.bean.TLDCLongLongRequest;
import com.jaltavel.baselibrary.bean.TLDCLoveNotPassRequest;
import com.jaltavel.baselibrary.bean.TLDCLoveStoryEnterInfoRequest;
import com.jaltavel.baselibrary.bean.TLDCLoveStoryEnterInfoRespond;
import com.jaltavel.baselibrary.bean.TLDCLoveStoryRequest;
import com.jaltavel.baselibrary.bean.TLDCMapLocationReq;
import zyxd.fish.chat.data.bean.TLDCMedalInviteData;
import com.jaltavel.baselibrary.bean.TLDCMedalInviteRequest;
import com.jaltavel.baselibrary.bean.TLDCMediaListRequest;
import com.jaltavel.baselibrary.bean.TLDCModifyInfoRes;
import com.jaltavel.baselibrary.bean.TLDCModifySelfIntroductionReq;
import com.jaltavel.baselibrary.bean.TLDCModifyUserInfo;
import com.jaltavel.baselibrary.bean.TLDCMyDressEditRequest;
import com.jaltavel.baselibrary.bean.TLDCMyHelloContentCfg;
import com.jaltavel.baselibrary.bean.TLDCMyInfo;
import com.jaltavel.baselibrary.bean.TLDCNextUserList;
import com.jaltavel.baselibrary.bean.TLDCNickNameResp;
import com.jaltavel.baselibrary.bean.TLDCNoticeAuthRequest;
import com.jaltavel.baselibrary.bean.TLDCOpenGuardRequest;
import com.jaltavel.baselibrary.bean.TLDCOrderId;
import com.jaltavel.baselibrary.bean.TLDCOrderRequest;
import com.jaltavel.baselibrary.bean.TLDCOrderResponds;
import com.jaltavel.baselibrary.bean.TLDCOrderStateRequest;
import com.jaltavel.baselibrary.bean.TLDCOssRespond;
import com.jaltavel.baselibrary.bean.TLDCPageRequest;
import com.jaltavel.baselibrary.bean.TLDCPageRequest2;
import com.jaltavel.baselibrary.bean.TLDCPaiResult;
import com.jaltavel.baselibrary.bean.TLDCPerfect;
import com.jaltavel.baselibrary.bean.TLDCPerfectNew;
import com.jaltavel.baselibrary.bean.TLDCPerfectRespond;
import com.jaltavel.baselibrary.bean.TLDCPersonInfoCompletion;
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRequest;
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespondList;
import com.jaltavel.baselibrary.bean.TLDCPersonaInfoProgressRequest;
import com.jaltavel.baselibrary.bean.TLDCPersonaRequest;
import com.jaltavel.baselibrary.bean.TLDCPersonaRespond;
import com.jaltavel.baselibrary.bean.TLDCPhoneCodeRequest;
import com.jaltavel.baselibrary.bean.TLDCPicOrVideoList;
import com.jaltavel.baselibrary.bean.TLDCPublishDynamicRequest;
import com.jaltavel.baselibrary.bean.TLDCPublishVoiceReq;
import com.jaltavel.baselibrary.bean.TLDCPushButtonRequest;
import com.jaltavel.baselibrary.bean.TLDCPushNoticeRequest;
import com.jaltavel.baselibrary.bean.TLDCQuickAccostRequest;
import com.jaltavel.baselibrary.bean.TLDCQuickAccostToUserRequest;
import com.jaltavel.baselibrary.bean.TLDCQuickAccostUserManResult;
import com.jaltavel.baselibrary.bean.TLDCQuickAccostUserResult;
import com.jaltavel.baselibrary.bean.TLDCQuickTipsRequest;
import com.jaltavel.baselibrary.bean.TLDCRandomNameRequest;
import com.jaltavel.baselibrary.bean.TLDCRealNameVerifyRequest;
import com.jaltavel.baselibrary.bean.TLDCRechargeData;
import com.jaltavel.baselibrary.bean.TLDCRechargeInfo;
import com.jaltavel.baselibrary.bean.TLDCRecommendListRequest;
import com.jaltavel.baselibrary.bean.TLDCRefreshHello;
import com.jaltavel.baselibrary.bean.TLDCRefreshHello2;
import com.jaltavel.baselibrary.bean.TLDCRelationRequest;
import com.jaltavel.baselibrary.bean.TLDCReport;
import com.jaltavel.baselibrary.bean.TLDCReportRequest;
import com.jaltavel.baselibrary.bean.TLDCRequestDataOne;
import com.jaltavel.baselibrary.bean.TLDCRequestOnlineUserBean;
import com.jaltavel.baselibrary.bean.TLDCRequestUserInfo;
import com.jaltavel.baselibrary.bean.TLDCRequestVideoUpdate;
import com.jaltavel.baselibrary.bean.TLDCResetAccountRequest;
import com.jaltavel.baselibrary.bean.TLDCRespondOnlineUserList;
import com.jaltavel.baselibrary.bean.TLDCRoomConfig;
import com.jaltavel.baselibrary.bean.TLDCRoomSig;
import com.jaltavel.baselibrary.bean.TLDCRoomUserOptReq;
import com.jaltavel.baselibrary.bean.TLDCSayHelloInfo;
import com.jaltavel.baselibrary.bean.TLDCSendChatUpHttpResultV2;
import com.jaltavel.baselibrary.bean.TLDCSendChatUpUser2;
import com.jaltavel.baselibrary.bean.TLDCSendGift;
import com.jaltavel.baselibrary.bean.TLDCSendImMessageRequest;
import com.jaltavel.baselibrary.bean.TLDCSendInviteRequest;
import com.jaltavel.baselibrary.bean.TLDCServerTimeRes;
import com.jaltavel.baselibrary.bean.TLDCSetFriendRemark;
import com.jaltavel.baselibrary.bean.TLDCSettingInfo;
import com.jaltavel.baselibrary.bean.TLDCSpjc;
import com.jaltavel.baselibrary.bean.TLDCStartAppReq;
import com.jaltavel.baselibrary.bean.TLDCStartMatchRequest;
import com.jaltavel.baselibrary.bean.TLDCSwitchConfigRes;
import com.jaltavel.baselibrary.bean.TLDCSwitchImTab;
import com.jaltavel.baselibrary.bean.TLDCTaskInfoRequest;
import com.jaltavel.baselibrary.bean.TLDCTaskInfoResponds;
import com.jaltavel.baselibrary.bean.TLDCTest;
import com.jaltavel.baselibrary.bean.TLDCTipsReq;
import com.jaltavel.baselibrary.bean.TLDCTopicReq;
import com.jaltavel.baselibrary.bean.TLDCTrueWordRequest;
import com.jaltavel.baselibrary.bean.TLDCTvResInfo;
import com.jaltavel.baselibrary.bean.TLDCUploadPersonImage;
import com.jaltavel.baselibrary.bean.TLDCUploadUserAuthData;
import com.jaltavel.baselibrary.bean.TLDCUploadVideoCoverRequest;
import com.jaltavel.baselibrary.bean.TLDCUrlRequest;
import com.jaltavel.baselibrary.bean.TLDCUrlRespond;
import com.jaltavel.baselibrary.bean.TLDCUserAuthInfoRespond;
import com.jaltavel.baselibrary.bean.TLDCUserCoReportReq;
import com.jaltavel.baselibrary.bean.TLDCUserCoReportRes;
import com.jaltavel.baselibrary.bean.TLDCUserId;
import com.jaltavel.baselibrary.bean.TLDCUserIdReq;
import com.jaltavel.baselibrary.bean.TLDCUserInfo;
import com.jaltavel.baselibrary.bean.TLDCUserInfoRequest;
import com.jaltavel.baselibrary.bean.TLDCUserMoney;
import com.jaltavel.baselibrary.bean.TLDCUserSecretPaperReq;
import com.jaltavel.baselibrary.bean.TLDCUserSecretPaperTipsReq;
import com.jaltavel.baselibrary.bean.TLDCVersionCheck;
import com.jaltavel.baselibrary.bean.TLDCVideoCall;
import com.jaltavel.baselibrary.bean.TLDCVideoCall2;
import com.jaltavel.baselibrary.bean.TLDCVideoComeReportRequest;
import com.jaltavel.baselibrary.bean.TLDCVideoComeReportRes;
import com.jaltavel.baselibrary.bean.TLDCVideoConfig;
import com.jaltavel.baselibrary.bean.TLDCVideoConfigInfo;
import com.jaltavel.baselibrary.bean.TLDCVisiterList;
import com.jaltavel.baselibrary.bean.TLDCVoiceOptReq;
import com.jaltavel.baselibrary.bean.TLDCVoiceReq;
import com.jaltavel.baselibrary.bean.TLDCWishListRequest;
import com.jaltavel.baselibrary.bean.TLDCWritePaperReq;
import com.jaltavel.baselibrary.bean.UserInfoBase;
import zyxd.ycm.live.mvp.bean.Code;
import zyxd.ycm.live.mvp.bean.User;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit interface of the app backend behind ApiRequests, TopicSquareRequest and the mvp models: every call is a
 * POST with a JSON body (encrypted by the interceptors) answered in the TLDCHttpResult envelope.
 */
public interface ApiService {

    @POST("core/getSendGiftFamilyMember")
    Observable<TLDCHttpResult<TLDCFamilyMemberResponse>> getSendGiftFamilyMember(@Body TLDCFamilyMemberRequest body);

    @POST("core/familyMemberVisitorList")
    Observable<TLDCHttpResult<TLDCFamilyMemberResponse>> familyMemberVisitorList(@Body TLDCFamilyMemberRequest body);

    @POST("core/familyMemberList")
    Observable<TLDCHttpResult<TLDCFamilyMemberResponse>> familyMemberList(@Body TLDCFamilyMemberRequest body);

    @POST("core/uploadImg")
    Observable<TLDCHttpResult<Object>> uploadImg(@Body TLDCUploadPersonImage body);

    @POST("core/sendGift")
    Observable<TLDCHttpResult<TLDCGold>> sendGift(@Body TLDCSendGift body);

    @POST("core/uploadIntimacyBlacklist")
    Observable<TLDCHttpResult<Object>> uploadIntimacyBlacklist(@Body TLDCIntimacyBlackRequest body);

    @POST("core/firstPayGiftCheck")
    Observable<TLDCHttpResult<TLDCFirstPayGiftCheckRes>> firstPayGiftCheck(@Body TLDCUserId body);

    @POST("core/sendImMessageV2")
    Observable<TLDCHttpResult<TLDCLiveAct>> sendImMessageV2(@Body TLDCSendImMessageRequest body);

    @POST("core/uploadLocation")
    Observable<TLDCHttpResult<Object>> uploadLocation(@Body TLDCMapLocationReq body);

    @POST("core/follow")
    Observable<TLDCHttpResult<TLDCFollowResult>> follow(@Body TLDCFollow body);

    @POST("core/getCallRecordList")
    Observable<TLDCHttpResult<Object>> getCallRecordList(@Body TLDCHomeFollow body);

    @POST("core/uploadLoveStoryInfo")
    Observable<TLDCHttpResult<Object>> uploadLoveStoryInfo(@Body TLDCLoveStoryRequest body);

    @POST("core/getQuickAccostUserMan")
    Observable<TLDCHttpResult<TLDCQuickAccostUserManResult>> getQuickAccostUserMan(@Body TLDCTest body);

    @POST("core/requestIntimacy")
    Observable<TLDCHttpResult<Object>> requestIntimacy(@Body TLDCRequestUserInfo body);

    @POST("core/requestDaySign")
    Observable<TLDCHttpResult<Object>> requestDaySign(@Body TLDCH5menuResult body);

    @POST("core/getchatuplist")
    Observable<TLDCHttpResult<TLDCChatUpUserList>> getchatuplist(@Body TLDCTest body);

    @POST("core/getDailyMatchList")
    Observable<TLDCHttpResult<TLDCChatUpUserList2>> getDailyMatchList(@Body TLDCRequestDataOne body);

    @POST("core/getBannerList")
    Observable<TLDCHttpResult<TLDCBannerList>> getBannerList(@Body TLDCBannerRequest body);

    @POST("core/dynamicDetailRequest")
    Observable<TLDCHttpResult<TLDCDynamicDetailRespond>> dynamicDetailRequest(@Body TLDCDynamicDetailRequest body);

    @POST("core/requestFamilyGiftListWithTab")
    Observable<TLDCHttpResult<TLDCGiftWithTab>> requestFamilyGiftListWithTab(@Body TLDCGiftFamilyRequest body);

    @POST("core/requestGiftListWithTab")
    Observable<TLDCHttpResult<TLDCGiftWithTab>> requestGiftListWithTab(@Body TLDCRequestUserInfo body);

    @POST("core/getCallFee")
    Observable<TLDCHttpResult<Object>> getCallFee(@Body TLDCCallFeeRequest body);

    @POST("core/saveOrderGift")
    Observable<TLDCHttpResult<TLDCOrderResponds>> saveOrderGift(@Body TLDCOrderRequest body);

    @POST("core/userPropLog")
    Observable<TLDCHttpResult<zyxd.ycm.live.data.PropListResponse>> userPropLog(@Body TLDCPageRequest2 body);

    @POST("core/familyGroupStoryList")
    Observable<TLDCHttpResult<TLDCFamilyDynamicRespondList>> familyGroupStoryList(@Body TLDCDynamicFamilyRequest body);

    @POST("core/addBlackList")
    Observable<TLDCHttpResult<Object>> addBlackList(@Body TLDCAddBlack body);

    @POST("core/removeBlackList")
    Observable<TLDCHttpResult<Object>> removeBlackList(@Body TLDCAddBlack body);

    @POST("core/openGuard")
    Observable<TLDCHttpResult<Object>> openGuard(@Body TLDCOpenGuardRequest body);

    @POST("core/getdynamicPlaza")
    Observable<TLDCHttpResult<TLDCPersonaDynamicRespondList>> getdynamicPlaza(@Body TLDCDynamicMineRequest body);

    @POST("core/videoComeReport")
    Observable<TLDCHttpResult<TLDCVideoComeReportRes>> videoComeReport(@Body TLDCVideoComeReportRequest body);

    @POST("core/getImSig")
    Observable<TLDCHttpResult<TLDCImSig>> getImSig(@Body User body);

    @POST("core/getIntimacy")
    Observable<TLDCHttpResult<TLDCIntimacyInfo>> getIntimacy(@Body TLDCIntimacyRequest body);

    @POST("core/requestIntimacyInfoListV2")
    Observable<TLDCHttpResult<TLDCIntimacyInfoRespond>> requestIntimacyInfoListV2(@Body TLDCIntimacyInfoRequest body);

    @POST("core/getEditDetailInfo")
    Observable<TLDCHttpResult<TLDCEditUserDetailInfo>> getEditDetailInfo(@Body TLDCEditUserDetailRequest body);

    @POST("core/videoPre")
    Observable<TLDCHttpResult<List<TLDCGarraVanBean>>> videoPre(@Body TLDCPageRequest body);

    @POST("core/videoPreGet")
    Observable<TLDCHttpResult<TLDCGarraVanBean>> videoPreGet(@Body TLDCUserIdReq body);

    @POST("core/vipGet")
    Observable<TLDCHttpResult<Object>> vipGet(@Body TLDCUserId body);

    @POST("core/getaddHelloContent")
    Observable<TLDCHttpResult<Object>> getaddHelloContent(@Body TLDCAddHelloContentRequest body);

    @POST("core/addRemarkName")
    Observable<TLDCHttpResult<Object>> addRemarkName(@Body TLDCSetFriendRemark body);

    @POST("core/getRelationList")
    Observable<TLDCHttpResult<TLDCRelationList>> getRelationList(@Body TLDCRelationRequest body);

    @POST("core/onlineUserList")
    Observable<TLDCHttpResult<TLDCRespondOnlineUserList>> onlineUserList(@Body TLDCRequestOnlineUserBean body);

    @POST("core/getUserInfo")
    Observable<TLDCHttpResult<TLDCUserInfo>> getUserInfo(@Body TLDCUserInfoRequest body);

    @POST("core/weekCallDetail")
    Observable<TLDCHttpResult<Object>> weekCallDetail(@Body TLDCBannerRequest body);

    @POST("core/aliYunCSSubmitAuth")
    Observable<TLDCHttpResult<TLDCMapLocation>> aliYunCSSubmitAuth(@Body TLDCAliSdkRequest body);

    @POST("core/saveOrders")
    Observable<TLDCHttpResult<TLDCOrderResponds>> saveOrders(@Body TLDCOrderRequest body);

    @POST("core/appInit")
    Observable<TLDCHttpResult<TLDCAppInitResult>> appInit(@Body TLDCAppInitRequest body);

    @POST("core/getHtmlUrl")
    Observable<TLDCHttpResult<TLDCHtmlInfo>> getHtmlUrl(@Body TLDCUserId body);

    @POST("core/getPersonaHome")
    Observable<TLDCHttpResult<TLDCPersonaRespond>> getPersonaHome(@Body TLDCPersonaRequest body);

    @POST("core/getImageList")
    Observable<TLDCHttpResult<TLDCPicOrVideoList>> getImageList(@Body TLDCFindPicOrVideo body);

    @POST("core/getSyncUserStartApp")
    Observable<TLDCHttpResult2<TLDCUserStartApp>> getSyncUserStartApp(@Body TLDCStartAppReq body);

    @POST("core/getUserPackage")
    Observable<TLDCHttpResult<TLDCUserMoney>> getUserPackage(@Body TLDCUserId body);

    @POST("core/applyLogout")
    Observable<TLDCHttpResult<Object>> applyLogout(@Body TLDCResetAccountRequest body);

    @POST("core/getLoveStoryEnterInfo")
    Observable<TLDCHttpResult<TLDCLoveStoryEnterInfoRespond>> getLoveStoryEnterInfo(@Body TLDCLoveStoryEnterInfoRequest body);

    @POST("core/requestQuestion")
    Observable<TLDCHttpResult<Object>> requestQuestion(@Body TLDCImQuestionRequest body);

    @POST("core/backgroundWaitQuickMatch")
    Observable<TLDCHttpResult<Object>> backgroundWaitQuickMatch(@Body TLDCLongLongRequest body);

    @POST("core/getLoveStoryNotPassInfo")
    Observable<TLDCHttpResult<TLDCLoveStoryNotPassInfo>> getLoveStoryNotPassInfo(@Body TLDCLoveNotPassRequest body);

    @POST("core/quickAccostToUserByMan")
    Observable<TLDCHttpResult<Object>> quickAccostToUserByMan(@Body TLDCSendChatUpUser2 body);

    @POST("core/getPerfectInfoBar")
    Observable<TLDCHttpResult<TLDCCompleteInfoBar>> getPerfectInfoBar(@Body TLDCUserId body);

    @POST("core/versionCheck")
    Observable<TLDCHttpResult<VersionInfo>> versionCheck(@Body TLDCVersionCheck body);

    @POST("core/randomNickName")
    Observable<TLDCHttpResult<TLDCNickNameResp>> randomNickName(@Body TLDCRandomNameRequest body);

    @POST("core/getRechargeInfo")
    Observable<TLDCHttpResult<TLDCRechargeInfo>> getRechargeInfo(@Body TLDCRechargeData body);

    @POST("core/requestServerTime")
    Observable<TLDCHttpResult<TLDCServerTimeRes>> requestServerTime(@Body TLDCTest body);

    @POST("core/getHomeTableList")
    Observable<TLDCHttpResult<TLDCHomeTabObjectList>> getHomeTableList(@Body TLDCUserId body);

    @POST("core/getUserInfoBase")
    Observable<TLDCHttpResult<UserInfoBase>> getUserInfoBase(@Body TLDCWishListRequest body);

    @POST("core/cancelFollow")
    Observable<TLDCHttpResult<Object>> cancelFollow(@Body TLDCCancelFollow body);

    @POST("core/rejectGuard")
    Observable<TLDCHttpResult<Object>> rejectGuard(@Body TLDCPersonaRequest body);

    @POST("core/getQuickAccostUser")
    Observable<TLDCHttpResult<Object>> getQuickAccostUser(@Body TLDCTest body);

    @POST("core/getQuickAccostUserManV2")
    Observable<TLDCHttpResult<Object>> getQuickAccostUserManV2(@Body TLDCQuickAccostRequest body);

    @POST("core/commitComment")
    Observable<TLDCHttpResult<Object>> commitComment(@Body TLDCDynamicCommentRequest body);

    @POST("core/getReportInfo")
    Observable<TLDCHttpResult<Object>> getReportInfo(@Body TLDCReportRequest body);

    @POST("core/dynamicInteractNotify")
    Observable<TLDCHttpResult<TLDCDynamicNotifyMsgList>> dynamicInteractNotify(@Body TLDCDynamicNotifyReq body);

    @POST("core/sendHuaWeiAuthor")
    Observable<TLDCHttpResult<Object>> sendHuaWeiAuthor(@Body TLDCRequestDataOne body);

    @POST("core/deleteComment")
    Observable<TLDCHttpResult<Object>> deleteComment(@Body TLDCCommentDeleteReq body);

    @POST("core/completeBaseInfo")
    Observable<TLDCHttpResult<TLDCPerfectRespond>> completeBaseInfo(@Body TLDCPerfectNew body);

    @POST("core/sendAutoHelloInfo")
    Observable<TLDCHttpResult<TLDCImPageInfo>> sendAutoHelloInfo(@Body TLDCSendChatUpHttpResultV2 body);

    @POST("core/getdelHelloContent")
    Observable<TLDCHttpResult<Object>> getdelHelloContent(@Body TLDCDelHelloContentRequest body);

    @POST("core/requestUserRemarkName")
    Observable<TLDCHttpResult<TLDCUserRemarkNameInfoRespond>> requestUserRemarkName(@Body TLDCIntimacyInfoRequest body);

    @POST("core/getTelCode")
    Observable<TLDCHttpResult<com.jaltavel.baselibrary.bean.TLDCPhoneCodeRespond>> getTelCode(@Body TLDCPhoneCodeRequest body);

    @POST("core/getBarrageNotifyContent")
    Observable<TLDCHttpResult<TLDCTvResInfo>> getBarrageNotifyContent(@Body TLDCUserId body);

    @POST("core/getTVNotifyContent")
    Observable<TLDCHttpResult<TLDCTvResInfo>> getTVNotifyContent(@Body TLDCUserId body);

    @POST("core/delVisitor")
    Observable<TLDCHttpResult<Object>> delVisitor(@Body TLDCUserId body);

    @POST("core/getSecretPaper")
    Observable<TLDCHttpResult<TLDCCryptolaliaDetailData>> getSecretPaper(@Body HashMap<String, Object> body);

    @POST("core/getUserCommonPropList")
    Observable<TLDCHttpResult<TLDCMyPropBean>> getUserCommonPropList(@Body TLDCPageRequest2 body);

    @POST("core/robQuickMatchOrder")
    Observable<TLDCHttpResult<Object>> robQuickMatchOrder(@Body TLDCLongLongRequest body);

    @POST("core/sendFamilyInvite")
    Observable<TLDCHttpResult<Object>> sendFamilyInvite(@Body TLDCSendInviteRequest body);

    @POST("core/getlikeDynamic")
    Observable<TLDCHttpResult<Object>> getlikeDynamic(@Body TLDCLikeDynamicRequest body);

    @POST("core/getUserData")
    Observable<TLDCHttpResult<Object>> getUserData(@Body TLDCPersonaRequest body);

    @POST("core/requestPersonaDynamic")
    Observable<TLDCHttpResult<TLDCPersonaDynamicRespondList>> requestPersonaDynamic(@Body TLDCPersonaDynamicRequest body);

    @POST("core/getUserExpiredGiftList")
    Observable<TLDCHttpResult<TLDCMyPropBean>> getUserExpiredGiftList(@Body TLDCPageRequest2 body);

    @POST("core/sendMissedCallSysMsg")
    Observable<TLDCHttpResult2<TLDCServerTimeRes>> sendMissedCallSysMsg(@Body TLDCLongLongRequest body);

    @POST("core/requestDynamicMine")
    Observable<TLDCHttpResult<TLDCPersonaDynamicRespondList>> requestDynamicMine(@Body TLDCDynamicMineRequest body);

    @POST("core/interact")
    Observable<TLDCHttpResult<TLDCPaiResult>> interact(@Body TLDCAccostRequest body);

    @POST("core/interact")
    Observable<TLDCHttpResult<Object>> interact(@Body TLDCInteractReq body);

    @POST("core/geteditHelloContent")
    Observable<TLDCHttpResult<Object>> geteditHelloContent(@Body TLDCEditHelloContentRequest body);

    @POST("core/sendTrueWord")
    Observable<TLDCHttpResult<TLDCMedalInviteData>> sendTrueWord(@Body TLDCTrueWordRequest body);

    @POST("core/editMyDressShow")
    Observable<TLDCHttpResult<Object>> editMyDressShow(@Body TLDCMyDressEditRequest body);

    @POST("core/getUserAuthInfo")
    Observable<TLDCHttpResult<TLDCUserAuthInfoRespond>> getUserAuthInfo(@Body TLDCH5menuResult body);

    @POST("core/modifySelfIntroduction")
    Observable<TLDCHttpResult<Object>> modifySelfIntroduction(@Body TLDCModifySelfIntroductionReq body);

    @POST("core/setVideoConfig")
    Observable<TLDCHttpResult<Object>> setVideoConfig(@Body TLDCVideoConfig body);

    @POST("core/getcertifiInfo")
    Observable<TLDCHttpResult<TLDCCertifiInfo>> getcertifiInfo(@Body TLDCH5menuResult body);

    @POST("core/modifyUserInfo")
    Observable<TLDCHttpResult<TLDCModifyInfoRes>> modifyUserInfo(@Body TLDCModifyUserInfo body);

    @POST("core/requestMyDressShow")
    Observable<TLDCHttpResult<com.jaltavel.baselibrary.bean.TLDCMyDressRespond>> requestMyDressShow(@Body TLDCMyInfo body);

    @POST("core/switchConfig")
    Observable<TLDCHttpResult<TLDCSwitchConfigRes>> switchConfig(@Body TLDCUserId body);

    @POST("core/myHelloContentCfg")
    Observable<TLDCHttpResult<TLDCMyHelloContentCfg>> myHelloContentCfg(@Body TLDCHelloCfgReq body);

    @POST("core/userHeart")
    Observable<TLDCHttpResult<TLDCHeartTime>> userHeart(@Body TLDCHeart body);

    @POST("core/sendDynamicImg")
    Observable<TLDCHttpResult<Object>> sendDynamicImg(@Body TLDCPublishDynamicRequest body);

    @POST("core/recalledLogout")
    Observable<TLDCHttpResult<Object>> recalledLogout(@Body TLDCTest body);

    @POST("core/familySign")
    Observable<TLDCHttpResult2<Object>> familySign(@Body TLDCUserIdReq body);

    @POST("core/getGift")
    Observable<TLDCHttpResult<TLDCGiftWallVOList>> getGift(@Body TLDCGetGiftRequest body);

    @POST("core/uploadVideoCover")
    Observable<TLDCRefreshHello> uploadVideoCover(@Body TLDCUploadVideoCoverRequest body);

    @POST("core/useVideoCover")
    Observable<TLDCRefreshHello> useVideoCover(@Body TLDCRequestUserInfo body);

    @POST("core/pushNotice")
    Observable<TLDCHttpResult2<zyxd.ycm.live.data.PushNoticeResponse>> pushNotice(@Body TLDCPushNoticeRequest body);

    @POST("core/writePaper")
    Observable<TLDCHttpResult<Object>> writePaper(@Body TLDCWritePaperReq body);

    @POST("core/appResLoad")
    Observable<TLDCHttpResult<TLDCAppResLoad>> appResLoad();

    @POST("core/getHomeBanner")
    Observable<TLDCHttpResult<Object>> getHomeBanner(@Body TLDCHomeMenuReq body);

    @POST("core/buyStar")
    Observable<TLDCHttpResult<Object>> buyStar(@Body TLDCUserIdReq body);

    @POST("core/bindInvite")
    Observable<TLDCHttpResult<Object>> bindInvite(@Body TLDCBindInvite body);

    @POST("core/removeRoomBlackList")
    Observable<TLDCHttpResult<TLDCUserMoney>> removeRoomBlackList(@Body TLDCRoomUserOptReq body);

    @POST("core/addRoomBlackList")
    Observable<TLDCHttpResult<Object>> addRoomBlackList(@Body TLDCRoomUserOptReq body);

    @POST("core/addFamilyBlack")
    Observable<TLDCHttpResult<Object>> addFamilyBlack(@Body TLDCFamilyBlackReq body);

    @POST("core/familyGroupInviteList")
    Observable<TLDCHttpResult<TLDCFamilyInviteData>> familyGroupInviteList(@Body TLDCFamilyInviteRequest body);

    @POST("core/getPersonaInfoProgress")
    Observable<TLDCHttpResult<TLDCPersonInfoCompletion>> getPersonaInfoProgress(@Body TLDCPersonaInfoProgressRequest body);

    @POST("core/getAllVoice")
    Observable<TLDCHttpResult<TLDCVoiceDatingList>> getAllVoice(@Body TLDCVoiceReq body);

    @POST("core/voiceDelete")
    Observable<TLDCHttpResult<Object>> voiceDelete(@Body TLDCVoiceOptReq body);

    @POST("core/userMediaList")
    Observable<TLDCHttpResult<Object>> userMediaList(@Body TLDCMediaListRequest body);

    @POST("core/rejectQuickMatch")
    Observable<TLDCHttpResult<Object>> rejectQuickMatch(@Body TLDCUserId body);

    @POST("core/commonUseCancel")
    Observable<TLDCHttpResult<Object>> commonUseCancel(@Body TLDCOrderId body);

    @POST("core/roomMuteUser")
    Observable<TLDCHttpResult<Object>> roomMuteUser(@Body TLDCRoomUserOptReq body);

    @POST("core/roomUnMuteUser")
    Observable<TLDCHttpResult<TLDCUserMoney>> roomUnMuteUser(@Body TLDCRoomUserOptReq body);

    @POST("core/roomKickUser")
    Observable<TLDCHttpResult<Object>> roomKickUser(@Body TLDCRoomUserOptReq body);

    @POST("core/roomRemoveAdmin")
    Observable<TLDCHttpResult<Object>> roomRemoveAdmin(@Body TLDCRoomUserOptReq body);

    @POST("core/roomSetAdmin")
    Observable<TLDCHttpResult<TLDCUserMoney>> roomSetAdmin(@Body TLDCRoomUserOptReq body);

    @POST("core/updateVideoCover")
    Observable<TLDCRefreshHello> updateVideoCover(@Body TLDCRequestVideoUpdate body);

    @POST("core/delVideoCover")
    Observable<TLDCRefreshHello> delVideoCover(@Body TLDCRequestUserInfo body);

    @POST("core/sendLiveInvite")
    Observable<TLDCHttpResult<Object>> sendLiveInvite(@Body TLDCSendInviteRequest body);

    @POST("core/getVoiceConfig")
    Observable<TLDCHttpResult<List<TLDCVoiceConfig>>> getVoiceConfig(@Body TLDCUserIdReq body);

    @POST("core/setVoiceSign")
    Observable<TLDCHttpResult<Object>> setVoiceSign(@Body TLDCVoiceOptReq body);

    @POST("core/publishVoice")
    Observable<TLDCHttpResult<Object>> publishVoice(@Body TLDCPublishVoiceReq body);

    @POST("core/getSelfVoice")
    Observable<TLDCHttpResult<TLDCVoiceDatingList>> getSelfVoice(@Body TLDCVoiceReq body);

    @POST("core/dataVoiceLike")
    Observable<TLDCHttpResult<Object>> dataVoiceLike(@Body TLDCLikeReq body);

    @POST("core/getUserReport")
    Observable<TLDCHttpResult<TLDCUserCoReportRes>> getUserReport(@Body TLDCUserCoReportReq body);

    @POST("core/newlogin")
    Observable<TLDCHttpResult<TLDCLoginResponse>> newlogin(@Body TLDCLoginRequest body);

    @POST("core/familyCreatePre")
    Observable<TLDCHttpResult<Object>> familyCreatePre(@Body TLDCUserIdReq body);

    @POST("core/familyAddPre")
    Observable<TLDCHttpResult<Object>> familyAddPre(@Body HashMap<String, Object> body);

    @POST("core/familyCreate")
    Observable<TLDCHttpResult<TLDCFamilyCreateResponse>> familyCreate(@Body TLDCFamilyCreateRequest body);

    @POST("core/familyExit")
    Observable<TLDCHttpResult2<Object>> familyExit(@Body TLDCFamilyExitRequest body);

    @POST("core/familyGroupGet")
    Observable<TLDCHttpResult<TLDCFamilyHomeResponse>> familyGroupGet(@Body HashMap<String, Object> body);

    @POST("core/familyApplyList")
    Observable<TLDCHttpResult<TLDCListResponse<TLDCFamilyApplyListData>>> familyApplyList(@Body TLDCFamilyApplyListRequest body);

    @POST("core/familyAuditApply")
    Observable<TLDCHttpResult<Object>> familyAuditApply(@Body TLDCFamilyAuditRequest body);

    @POST("core/familyGroupList")
    Observable<TLDCHttpResult<TLDCFamilySquareResponseData>> familyGroupList(@Body TLDCFamilyListRequest body);

    @POST("core/familyGroupSetUpdate")
    Observable<TLDCHttpResult2<Object>> familyGroupSetUpdate(@Body HashMap<String, Object> body);

    @POST("core/familyDel")
    Observable<TLDCHttpResult2<Object>> familyDel(@Body TLDCFamilyDelRequest body);

    @POST("core/familyGroupAddList")
    Observable<TLDCHttpResult<TLDCFamilySquareTipsResponse>> familyGroupAddList(@Body TLDCTipsReq body);

    @POST("core/familyGroupAdd")
    Observable<TLDCHttpResult<Object>> familyGroupAdd(@Body TLDCFamilyAddRequest body);

    @POST("core/familyForbid")
    Observable<TLDCHttpResult<Object>> familyForbid(@Body TLDCFamilyBlackReq body);

    @POST("core/getStarConfig")
    Observable<TLDCHttpResult<TLDCStarConfigRep>> getStarConfig(@Body TLDCUserIdReq body);

    @POST("core/getUserSecretPaper")
    Observable<TLDCHttpResult<List<TLDCCryptolaliaDetailData>>> getUserSecretPaper(@Body TLDCUserIdReq body);

    @POST("core/secretPaperMain")
    Observable<TLDCHttpResult<TLDCCryptolaliaMainData>> secretPaperMain(@Body TLDCUserIdReq body);

    @POST("core/deletePaper")
    Observable<TLDCHttpResult<Object>> deletePaper(@Body TLDCUserSecretPaperReq body);

    @POST("core/secretPaperGetTips")
    Observable<TLDCHttpResult<Object>> secretPaperGetTips(@Body TLDCUserSecretPaperTipsReq body);

    @POST("core/intimacyMedal")
    Observable<TLDCHttpResult<MemorialWall>> intimacyMedal(@Body TLDCWishListRequest body);

    @POST("core/switchImTab")
    Observable<TLDCHttpResult<com.jaltavel.baselibrary.bean.TLDCSwitchImTab>> switchImTab(@Body TLDCUserId body);

    @POST("core/getwechatAuthorTwo")
    Observable<TLDCHttpResult<Object>> getwechatAuthorTwo(@Body TLDCBannerRequest body);

    @POST("core/updateInteractHelloId")
    Observable<TLDCHttpResult<Object>> updateInteractHelloId(@Body TLDCBindInvite body);

    @POST("core/updateChatV2")
    Observable<TLDCHttpResult<Object>> updateChatV2(@Body TLDCFollow body);

    @POST("core/intimacyMedalInvite")
    Observable<TLDCHttpResult<Object>> intimacyMedalInvite(@Body TLDCMedalInviteRequest body);

    @POST("core/noticeAuth")
    Observable<TLDCHttpResult<Object>> noticeAuth(@Body TLDCNoticeAuthRequest body);

    @POST("core/myHelloContentListV3")
    Observable<TLDCHttpResult<com.jaltavel.baselibrary.bean.TLDCHelloContentListV3>> myHelloContentListV3(@Body TLDCUserId body);

    @POST("core/requestTask")
    Observable<TLDCHttpResult<TLDCTaskResponds>> requestTask(@Body TLDCUserId body);

    @POST("core/getmyVideoCoverList")
    Observable<TLDCHttpResult<TLDCMyVideoCoverList>> getmyVideoCoverList(@Body TLDCTest body);

    @POST("core/myTab")
    Observable<TLDCHttpResult<TLDCMyTabRes>> myTab(@Body TLDCUserId body);

    @POST("core/orderState")
    Observable<TLDCHttpResult<TLDCOrderStateRespond>> orderState(@Body TLDCOrderStateRequest body);

    @POST("core/updateSayHello")
    Observable<TLDCHttpResult<Object>> updateSayHello(@Body TLDCSayHelloInfo body);

    @POST("core/introduceCheck")
    Observable<TLDCHttpResult<TLDCIntroduceState>> introduceCheck(@Body TLDCUserId body);

    @POST("core/updateStealth")
    Observable<TLDCHttpResult<Object>> updateStealth(@Body TLDCHideRequest body);

    @POST("core/pushButton")
    Observable<TLDCHttpResult<Object>> pushButton(@Body TLDCPushButtonRequest body);

    @POST("core/topicList")
    Observable<TLDCHttpResult<TLDCTopicSquareList>> topicList(@Body TLDCTopicReq body);

    @POST("core/connectCall")
    Observable<TLDCHttpResult<TLDCUserId>> connectCall(@Body TLDCVideoCall body);

    @POST("core/checkVideoCall")
    Observable<TLDCHttpResult<TLDCCallVideoJP>> checkVideoCall(@Body TLDCSpjc body);

    @POST("core/getCallInfo")
    Observable<TLDCHttpResult<TLDCRoomSig>> getCallInfo(@Body TLDCVideoCall body);

    @POST("core/submitAnchorApprove")
    Observable<TLDCHttpResult<Object>> submitAnchorApprove(@Body TLDCAnchorApprove body);

    @POST("core/submitRealNameVerify")
    Observable<TLDCHttpResult<Object>> submitRealNameVerify(@Body TLDCRealNameVerifyRequest body);

    @POST("core/callToUser")
    Observable<TLDCHttpResult<TLDCRoomConfig>> callToUser(@Body TLDCVideoCall2 body);

    @POST("core/disconnectCall")
    Observable<TLDCHttpResult<TLDCFollowResult>> disconnectCall(@Body TLDCVideoCall body);

    @POST("core/cancelCall")
    Observable<TLDCHttpResult<Object>> cancelCall(@Body TLDCVideoCall body);

    @POST("core/rejectCall")
    Observable<TLDCHttpResult<Object>> rejectCall(@Body TLDCVideoCall body);

    @POST("core/getImPageInfo")
    Observable<TLDCHttpResult<TLDCImPageInfo>> getImPageInfo(@Body TLDCQuickTipsRequest body);

    @POST("core/sendTaskReward")
    Observable<TLDCHttpResult<TLDCTaskInfoResponds>> sendTaskReward(@Body TLDCTaskInfoRequest body);

    @POST("core/setContactDetails")
    Observable<TLDCHttpResult<Object>> setContactDetails(@Body TLDCChangeContactData body);

    @POST("core/uploadUserAuthData")
    Observable<TLDCHttpResult<TLDCRefreshHello2>> uploadUserAuthData(@Body TLDCUploadUserAuthData body);

    @POST("core/getPersonaPage")
    Observable<TLDCHttpResult<TLDCPersonaRespond>> getPersonaPage(@Body TLDCPersonaRequest body);

    @POST("core/resetAccount")
    Observable<TLDCHttpResult<Object>> resetAccount(@Body TLDCResetAccountRequest body);

    @POST("core/sendTaskResult")
    Observable<TLDCHttpResult<TLDCTaskInfoResponds>> sendTaskResult(@Body TLDCTaskInfoRequest body);

    @POST("core/startMatch")
    Observable<TLDCHttpResult<TLDCStartMatch>> startMatch(@Body TLDCStartMatchRequest body);

    @POST("core/autoSayHello")
    Observable<TLDCHttpResult<Object>> autoSayHello(@Body TLDCSayHelloInfo body);

    @POST("core/getBeautyConfig")
    Observable<TLDCHttpResult<BeautyConfigBean>> getBeautyConfig();

    @POST("core/uploadUserInfo")
    Observable<TLDCHttpResult<TLDCPerfectRespond>> uploadUserInfo(@Body TLDCPerfect body);

    @POST("core/cancelQuickMatch")
    Observable<TLDCRefreshHello> cancelQuickMatch(@Body TLDCTest body);

    @POST("core/deleteDynamic")
    Observable<TLDCHttpResult<Object>> deleteDynamic(@Body TLDCDynamicDeleteRequest body);

    @POST("core/getPrefixLink")
    Observable<TLDCHttpResult<TLDCUrlRespond>> getPrefixLink(@Body TLDCUrlRequest body);

    @POST("core/getQuickMatchConfig")
    Observable<TLDCHttpResult<TLDCQuickMatchCfg>> getQuickMatchConfig(@Body TLDCTest body);

    @POST("core/getNextUserList")
    Observable<TLDCHttpResult<TLDCNextUserList>> getNextUserList(@Body TLDCTest body);

    @POST("core/getOssInfo")
    Observable<TLDCHttpResult<TLDCOssRespond>> getOssInfo(@Body TLDCTest body);

    @POST("core/getRecommendList")
    Observable<TLDCRefreshHello> getRecommendList(@Body TLDCRecommendListRequest body);

    @POST("core/getMyDynamic")
    Observable<TLDCHttpResult<TLDCPersonaDynamicRespondList>> getMyDynamic(@Body TLDCDynamicMineRequest body);

    @POST("core/getPersonaDynamic")
    Observable<TLDCHttpResult<TLDCPersonaDynamicRespondList>> getPersonaDynamic(@Body TLDCPersonaDynamicRequest body);

    @POST("core/getHelloContentAdviceList")
    Observable<TLDCHttpResult<TLDCHelloContentAdviceList>> getHelloContentAdviceList(@Body TLDCHelloContentAdviceListRequest body);

    @POST("core/addHelloContent")
    Observable<TLDCHttpResult<Object>> addHelloContent(@Body TLDCAddHelloContentRequest body);

    @POST("core/delHelloContent")
    Observable<TLDCHttpResult<Object>> delHelloContent(@Body TLDCDelHelloContentRequest body);

    @POST("core/editHelloContent")
    Observable<TLDCHttpResult<Object>> editHelloContent(@Body TLDCEditHelloContentRequest body);

    @POST("core/myHelloContentList")
    Observable<TLDCHttpResult<TLDCHelloContentList>> myHelloContentList(@Body TLDCRequestUserInfo body);

    @POST("core/quickAccostToUser")
    Observable<TLDCHttpResult<TLDCHelloData>> quickAccostToUser(@Body TLDCQuickAccostToUserRequest body);

    @POST("core/uploadVoiceSign")
    Observable<TLDCHttpResult<TLDCRefreshHello2>> uploadVoiceSign(@Body TLDCDelHelloContentRequest body);

    @POST("core/bannerList")
    Observable<TLDCHttpResult<TLDCBannerList>> bannerList(@Body TLDCBannerRequest body);

    @POST("core/likeDynamic")
    Observable<TLDCHttpResult<TLDCRefreshHello2>> likeDynamic(@Body TLDCLikeDynamicRequest body);

    @POST("core/login")
    Observable<TLDCHttpResult<TLDCLoginResponse>> login(@Body TLDCLoginRequest body);

    @POST("core/visiterList")
    Observable<TLDCHttpResult<TLDCVisiterList>> visiterList(@Body TLDCHomeFollow body);

    @POST("core/guardList")
    Observable<TLDCHttpResult<TLDCGuardRecordList>> guardList(@Body TLDCGuardRequest body);

    @POST("core/callRecordList")
    Observable<TLDCHttpResult<TLDCCallRecordList>> callRecordList(@Body TLDCHomeFollow body);

    @POST("core/sendVerifyCode")
    Observable<TLDCHttpResult<Object>> sendVerifyCode(@Body Code body);

    @POST("core/bindAccount")
    Observable<TLDCHttpResult<Object>> bindAccount(@Body TLDCBindAccount body);

    @POST("core/reportReasonList")
    Observable<TLDCHttpResult<List<String>>> reportReasonList();

    @POST("core/submitReport")
    Observable<TLDCHttpResult<Object>> submitReport(@Body TLDCReport body);

    @POST("core/searchUser")
    Observable<TLDCHttpResult<TLDCHomeSearchList>> searchUser(@Body TLDCHomeSearch body);

    @POST("core/getSettingInfo")
    Observable<TLDCHttpResult<TLDCSettingInfo>> getSettingInfo(@Body User body);

    @POST("core/getVisualConfigInfo")
    Observable<TLDCHttpResult<TLDCVideoConfigInfo>> getVisualConfigInfo(@Body User body);

}
