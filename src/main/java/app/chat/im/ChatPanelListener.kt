/*
 * Defines the callback contract between the chat panel's views and the page that hosts them:
 * input, emotes, gifts, family features, message lists and navigation. Every member has a default
 * body, so an implementer overrides only the events it handles. Unhandled events are dropped,
 * except that canSendMessage answers true and getMsgBean answers null. Some calls differ only in
 * their parameter types, so a caller picks among them by the argument types it passes. Default
 * argument values declared here are the ones every caller gets through this interface.
 */
package app.chat.im

import android.graphics.Bitmap
import android.view.View
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.TLDCAuctionRelation
import com.jaltavel.baselibrary.bean.TLDCEmoteHotImgData
import com.jaltavel.baselibrary.bean.TLDCFamilyGiftUser
import com.jaltavel.baselibrary.bean.TLDCFamilyMentionInfo
import com.jaltavel.baselibrary.bean.TLDCFamilyUserInfo
import com.jaltavel.baselibrary.bean.TLDCGift
import com.jaltavel.baselibrary.bean.TLDCGold
import com.jaltavel.baselibrary.bean.TLDCMoreFunctionConfig
import com.jaltavel.baselibrary.bean.TLDCMoreFunctionData
import com.jaltavel.baselibrary.bean.TLDCMoreFunctionRequest
import com.jaltavel.baselibrary.bean.TLDCWishListResponse
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLCFReplyData
import zyxd.fish.chat.data.bean.TLDCSpeakEvent

/**
 * 聊天面板事件监听器
 */
interface ChatPanelListener {

    /**
     * The message object and its id are both nullable, so a handler must cope with either one
     * being absent.
     */
    fun onMessageStatusChange(msg: TLCFMsgBean?, msgId: String?, status: Int) {}

    fun onLikeClick(likeId: Long, like: Boolean) {}

    fun onUserOptClick(customerId: Long, user: TLDCFamilyUserInfo?) {}

    fun onMessageSendResult(message: V2TIMMessage?, name: String?, result: Int) {
        // 默认空实现，需要处理时覆写
    }

    fun onImageClick() {}

    fun onExchangePicturesClick() {}

    fun onBlurBitmapLoadSuccess(bitmap: Bitmap?) {}

    fun onFaceGifSend(emoteHotImgData: TLDCEmoteHotImgData?) {}

    fun onTruthSend() {}

    fun onFaceGifLongClick(msgType: String?, view: View?) {}

    fun onFaceSearchClick() {}

    fun onHeartRest() {}

    /**
     * Receives the current text together with a cost value in one call, so a handler never has to
     * look up the cost separately.
     */
    fun onInputChange(text: String, vipChatCost: Int) {}

    fun onMoreMessageLoad() {}

    fun onMorePersonalityTest(vipTextType: String?) {}

    fun onRefreshEmo() {}

    fun onGotoEmotePage() {}

    fun onGotoMentionNotifyPage() {}

    fun onGotoCommon() {}

    fun onGotoAudio() {}

    fun onGotoImage() {}

    fun onQuickEmoteSend(faceName: String?) {}

    fun onEmoteDelete() {}

    fun hidePanel() {}

    fun gotoMentionFamilyMemberPage() {}

    fun onQuickHelloClick(text: String, categoryId: Int) {}

    fun showInput() {}

    fun onCallClick() {}

    fun onQuickSendClick(message: String?) {}

    fun onRefreshCate(id: Long) {}

    fun onKeyboardAreaChange() {}

    fun onPositionNotify(position: Int) {}

    fun onMessageDelete(list: MutableList<TLCFMsgBean>?) {}

    fun onLongClick(duration: Long) {}

    fun enterNoticeDetail() {}

    fun onFamilyGiftWallClick(userInfo: TLDCFamilyGiftUser) {}

    fun onFamilyLiveClick() {}

    fun onFamilyInviteClick() {}

    fun onFamilyApplyClick() {}

    fun onFamilyUserSelect(sendUserList: ArrayList<TLDCFamilyGiftUser?>) {}

    fun onGiftPanelShow() {}

    fun onGiftPanelHide() {}

    /**
     * Kotlin does not let an override redeclare defaults, so callers that omit fromCache always
     * get false, whatever the implementer writes.
     */
    fun showMoreMenuBadge(functionList: MutableList<TLDCMoreFunctionConfig?>?, fromCache: Boolean = false) {}

    fun onAtUserObject(mentionInfo: TLDCFamilyMentionInfo, needConvertText: Boolean) {}

    fun sendCustomMessage(messageStr: String) {}

    /**
     * The mention list itself is non-null and may be empty, while its elements may be null, so a
     * handler must skip null entries.
     */
    fun sendMentionMessage(text: String?, mentionList: MutableList<TLDCFamilyMentionInfo?>, replyData: TLCFReplyData? = null) {}

    fun requestMoreFunction(request: TLDCMoreFunctionRequest) {}

    fun onToolbarBackClick() {}

    fun onUnreadMentionClick() {}

    /** 是否可以发言 */
    fun canSendMessage(): Boolean  {
        // 默认可发送，外部按需覆写
        return true

    }

    fun onBottomPanelClick(position: Int)  {}

    fun onUserAvatarClick()  {}

    fun onMoreClick()  {}

    /**
     * Has the same name as the three-argument onSendClick further down; the argument types the
     * caller passes decide which one runs.
     */
    fun onSendClick(text: String?, replyData: TLCFReplyData?)  {}

    fun onIntimacyClick()  {}

    /**
     * Every parameter after action has a default, so a call giving only action receives params
     * null, id 0, text "" and extra null.
     */
    fun launchPage(action: Int, params: String? = null, id: Int? = 0, text: String? = "", extra: String? = null)  {}

    fun onWishListLoadSuccess(list: List<TLDCWishListResponse>?)  {}

    fun onFaceClick(face: String) {}

    fun onFaceDelete() {}

    /**
     * This overload takes a list position; the next one takes a list of users, and the compiler
     * picks between them by argument type.
     */
    fun onGiftClick(position: Int) {}

    fun onGiftClick(user: List<TLDCFamilyGiftUser>) {}

    fun onGiftSendSuccess(gold: TLDCGold?, gift: TLDCGift?, count: Int) {}

    fun onHideMessageReply() {}

    fun onListHeightDistanceSuccess(height: Int) {}

    fun onMemorialWallClick() {}

    fun onMoreFuncSend(functionData: TLDCMoreFunctionData) {}

    fun onNoticeClick() {}

    fun onOperationClick() {}

    fun onQAClick() {}

    fun onRankPageClick() {}

    fun onRedPacketClick() {}

    fun onRelationTagClick(relation: TLDCAuctionRelation) {}

    fun onSendClick(text: String, mentionList: List<TLDCFamilyMentionInfo>, data: TLCFReplyData?) {}

    fun onShowHeartRestDialog() {}

    fun onShowMessageReply() {}

    fun onTaskEntranceClick() {}

    fun onVoiceTouch(isDown: Boolean, event: TLDCSpeakEvent) {}

    fun onWishClick() {}

    /**
     * A call without msg passes the empty string, not null.
     */
    fun sendChatPageEvent(type: Int, msg: String = "") {}

    /**
     * Returns null unless an implementer overrides it, so callers must handle a missing message
     * bean.
     */
    fun getMsgBean(): TLCFMsgBean? = null
}
