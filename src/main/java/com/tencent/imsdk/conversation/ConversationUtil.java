/*
 * Turns IM conversations and their last messages into short preview text, and keeps the extra
 * per-conversation state that the conversation list needs. The preview path runs from
 * getConversationLastContent through startParse, which picks the last element of the last message.
 * It then branches to the text or custom-payload parsers, which match marker substrings in a fixed
 * order. Sorting ranks pinned rows first, then an optional mode, then the newest timestamp, then
 * orderKey. updateConversation copies cached intimacy, same-city and cancellation data onto a
 * conversation. The @-mention helpers persist message sequences per group under the key groupID +
 * "-AtInfo".
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import app.util.RemarkNameCache;

import com.google.gson.Gson;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.ImageElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.SoundElement;
import com.tencent.imsdk.message.TextElement;
import com.tencent.imsdk.message.VideoElement;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.jaltavel.baselibrary.bean.TLDCFamilyGiftUser;
import com.jaltavel.baselibrary.bean.TLDCGiftMsg;
import com.jaltavel.baselibrary.bean.TLDCIntimacyLevelInfo;

import java.util.Arrays;
import java.util.List;

import message.Base64Decoder;

import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.FamilyCache;
import app.media.GsonHelper;
import app.media.KvStore;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat2.ChatUiHelper;
import app.chat2.CustomContentParser;

import zyxd.fish.chat.data.bean.TLCFCallBean;
import zyxd.fish.chat.data.bean.TLCFCustomTipsBean;
import zyxd.fish.chat.data.bean.TLCFMsgCustomInfoBean;
import zyxd.fish.chat.data.bean.TLCFQuestionBean;
import zyxd.fish.chat.data.bean.TLCFTipsBean;
import zyxd.fish.chat.data.bean.TLCFTipsMsgBean;
import zyxd.fish.chat.data.bean.TLDCCardBean;
import zyxd.fish.chat.data.bean.TLDCCardBodyBean;
import zyxd.fish.chat.data.bean.TLDCSweetBodySpace;
import zyxd.fish.chat.data.bean.TLDCSweetSpace;
import zyxd.ycm.live.imlib.base.CallModelTwo;
import zyxd.ycm.live.utils.BusinessHelper;
import zyxd.ycm.live.utils.DataUtil;

//扩展工具类
public class ConversationUtil {

    /**
     * Prefix for flow-error logs written by the sort and mark-as-read code.
     */
    private static final String TAG="ConversationUtil_";



    private static int getAtInfoType(Conversation conversation) {
        List<ConversationAtInfo> atInfoList = conversation.getConversationAtInfoList();
        // A null or empty list means no mentions, so the digest becomes the empty string.
        if (atInfoList == null || atInfoList.isEmpty()) {
            return 0;
        }
        boolean hasAtToMe = false;
        boolean hasAtToAll = false;
        for (ConversationAtInfo info : atInfoList) {
            if (info.getAtType() == 1) {
                hasAtToMe = true;
            }
            else if (info.getAtType() == 2) {
                hasAtToAll = true;
            }
            else if (info.getAtType() == 3) {
                hasAtToAll = true;
                hasAtToMe = true;
                // Type 3 already sets both flags, so no later entry can change the result and the
                // loop can stop early.
                break;
            }
        }
        if (hasAtToAll && hasAtToMe) {
            return 3;
        }

        if (hasAtToAll) {
            return 2;
        }

        if (hasAtToMe) {
            return 1;
        }
        return 0;
    }

    /**
     * Maps the code from getAtInfoType to a bracketed tag shown before the preview. Code 0, or any
     * other value, gives "".
     */
    public static String getConversationAtInfoDigest(Conversation conversation) {
        switch (getAtInfoType(conversation)) {
            case 1:
                return "[有人@我]";
            case 2:
                return "[@所有人]";
            case 3:
                return "[@所有人][有人@我]";
            default:
                return "";
        }
    }

    /**
     * Entry point for the list preview text. When the parsed text still looks like raw JSON (it
     * has both braces and neither "FateAngel" nor "SameCity"), an upgrade hint replaces it, so
     * unknown payloads are never shown as JSON.
     */
    public static String getConversationLastContent(IMConversation conversation) {
        String content=startParse(conversation);
        DebugLog.infoTagged("ConversationUtil",content);
        // SameCity payloads are returned raw by parseCustomContent, so they are excluded here to
        // keep them from being swapped for the hint. A null or empty content skips the check and
        // is returned as is.
        if(!TextUtils.isEmpty(content)&&(content.contains("{")&&(content.contains("}"))&&(!content.contains("FateAngel")))&&(!content.contains("SameCity"))){
            return "对方发来消息，请升级到最新版本查看此消息";
        }
        return content;
    }

    /**
     * 是否是自己发送的消息
     */
    static boolean isSelfSend(IMConversation imConversation) {
        // Without a conversation the message is treated as received.
        if(imConversation==null){
            return false;
        }
        boolean isSelf = false;
        try{
            // getIsSender is used as a cache: 1 means self, 2 means the other side, and 0 or less
            // means not yet known. A known value returns at once without parsing JSON.
            int isSender=imConversation.getIsSender();
            if(isSender>0){
                return isSender==1;
            }else{
                Message message = imConversation.getLastMessage();
                if(message!=null){
                    // When not cached, the sender flag is read from the cloud custom string of the
                    // last message and written back as 1 or 2. Later calls then take the fast
                    // path.
                    String customStr=message.getCloudCustomString();
                    if(!TextUtils.isEmpty(customStr)){
                        TLCFMsgCustomInfoBean msgInfo = ChatUiHelper.parseCustomInfoJson(customStr);
                        if(msgInfo!=null){
                            isSelf=msgInfo.isSender();
                            if(isSelf){
                                imConversation.setIsSender(1);
                            }else{
                                imConversation.setIsSender(2);
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Stays false when there is no last message, no custom string, a failed parse or an
        // exception. Those cases are not cached, so they are parsed again on the next call.
        return isSelf;
    }

    //转换文本内容
    private static String parseTextContent(TextElement textElement) {
        // Replaces known system-text markers with bracketed placeholders. Any other text is
        // returned unchanged, and a null element or null text gives "".
        if (textElement == null) {
            return "";
        }
        DebugLog.info("缩略列表--文字消息= " + textElement.getTextContent());
        String textContent = textElement.getTextContent();
        DebugLog.info("自定义消息内容会话列表,text:" + textContent);
        if (textContent == null) {
            return "";
        }
        // The checks run in order and the first match wins. A text with both the intimacy marker
        // and the risk marker becomes "[恭喜解锁]".
        if (textContent.contains("恭喜你们亲密度已达")) {
            return "[恭喜解锁]";
        }

        if (textContent.contains("系统风险提示#&")) {
            return "[系统风险提示]";
        }
        if (textContent.contains("24小时未处理消息#&")) {
            return "[联系方式请求过期]";
        }
        if (textContent.contains("剩余聊天次数")) {
            return "[提示消息]";
        }


        return textContent;
    }

    /**
     * 转换自定义消息内容
     */
    private static String parseCustomContent(CustomElement customElement, Message message) {
        // Each business type is found by a substring check on the decoded payload, and the first
        // matching branch decides the result. Moving a branch can change which label a payload
        // gets when it contains more than one marker.
        String contentStr = null;

        byte[] data = customElement.getData();

        if (data == null) {
            return "";
        }
        // Decodes the bytes with the platform default charset.
        contentStr = new String(data);
        DebugLog.info("自定义消息内容会话列表,custom:" + contentStr);

        if (contentStr.contains("&FailMsg")) {
            // Keeps only the text before the first "&FailMsg", so "abc&FailMsg..." becomes
            // "[发送失败]abc".
            String tempError = contentStr.split("&FailMsg")[0];
            //提示
            String failedMsg = "[发送失败]" + tempError;

            DebugLog.info("加载聊天页面的消息 失败信息：" + failedMsg);
            return failedMsg;
        }

        // A payload that parses as a call record is labelled only by call type. A called type of 1
        // or 3 means voice, and every other value means video.
        TLCFCallBean callBean = Base64Decoder.parseCallBean(contentStr);
        if (callBean != null) {
            int status = callBean.getCalledType();
            if (status == 1 || status == 3) {
                return "[语音通话]";
            } else {
                return "[视频通话]";
            }
        }

        // An animated-emoji payload shows its subTitle when it has one. If the JSON is invalid or
        // subTitle is empty, the generic label is used.
        if (contentStr.contains("Custom_GIF")) {
            //动画表情
            try {
                JSONObject jsonObject = new JSONObject(contentStr);
                String subTitle = jsonObject.optString("subTitle");
                if (!TextUtils.isEmpty(subTitle)) {
                    return subTitle;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "[动画表情]";
        }

        if (contentStr.contains("Custom_Red_Packet")) {
            //红包消息
            try {
                JSONObject jsonObject = new JSONObject(contentStr);
                String subTitle = jsonObject.optString("content");
                if (!TextUtils.isEmpty(subTitle)) {
                    // If the current user has not read the red packet yet, the label is wrapped in
                    // an HTML font tag so the row can render it in colour. Once read, plain text
                    // is returned.
                    if(message.isSelfRead()){
                        return "[红包]" + subTitle;
                    }

                    return "<font color='#FF6C59'>" + "[红包]" + subTitle+"</font>";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "[红包]";
        }

        if (contentStr.contains("Custom_Live_Invite_Card")) {
            //房间邀请卡片
            try {
                JSONObject jsonObject = new JSONObject(contentStr);
                // getJSONObject throws when "body" is missing, and the catch then falls back to
                // the default invite text.
                JSONObject bodyOb = jsonObject.getJSONObject("body");
                String subTitle = bodyOb.optString("subTitle");
                if (!TextUtils.isEmpty(subTitle)) {
                    return subTitle;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "邀请你加入房间";
        }

        if (contentStr.contains("CustomGiveVip")) {
            //赠送VIP
            try {
                JSONObject jsonObject = new JSONObject(contentStr);
                JSONObject bodyOb = jsonObject.getJSONObject("body");
                String title = bodyOb.optString("title");
                if (!TextUtils.isEmpty(title)) {
                    return title;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "[赠送VIP]";
        }
        
        if (contentStr.contains("CustomGiveProp")) {
            //赠送道具
            try {
                JSONObject jsonObject = new JSONObject(contentStr);
                JSONObject bodyOb = jsonObject.getJSONObject("body");
                String title = bodyOb.optString("title");
                if (!TextUtils.isEmpty(title)) {
                    return title;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "[收到道具]";
        }

        // Both tip-button payload kinds show body.shortMsg. If the body is missing or Gson fails,
        // this branch returns null rather than moving on to the later checks.
        if (contentStr.contains("TipsInteractToUserButton")
                ||contentStr.contains("TipsNotGoldButton")) {

            try{
                DebugLog.info("当前协议内容报错："+contentStr);
                Gson gson=new Gson();
                TLCFTipsMsgBean msgBean=gson.fromJson(contentStr, TLCFTipsMsgBean.class);
                if(msgBean!=null){
                    if(msgBean.body!=null){
                        return msgBean.body.shortMsg;
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }

        if (contentStr.contains("Brainteasers")) {
            return "[脑筋急转弯]";
        }

        if (contentStr.contains("Custom_Exchange_Pictures")) {
            return "[以图换图]";
        }

        if (contentStr.contains("Custom_Card")) {
            //卡片消息
            try {
                // Card payloads show the body subTitle and fall back to "[卡片消息]". A null card from
                // fromJson3 throws, and the catch also leads to the fallback.
                TLDCCardBean cardBean = GsonHelper.INSTANCE.fromJson3(contentStr, TLDCCardBean.class);
                TLDCCardBodyBean bodyBean = cardBean.getBody();
                if (bodyBean != null) {
                    String subTitle = bodyBean.getSubTitle();
                    if (!TextUtils.isEmpty(subTitle)) {
                        return subTitle;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "[卡片消息]";
        }

        if (contentStr.contains("TrueWord")) {
            // 真心话
            return "[真心话]";
        }

        if (contentStr.contains("TacitQA")) {
            // 默契问答
            TLCFQuestionBean mDate = null;
            try {
                mDate = new Gson().fromJson(contentStr, TLCFQuestionBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The question and answer are joined only when an answer is present, so an unanswered
            // quiz or a parse failure shows the generic "[默契问答]".
            if (mDate == null || mDate.body == null || mDate.body.answer==null || mDate.body.answer.equals("")) {
                return "[默契问答]";
            } else {
                return mDate.body.question + mDate.body.answer;
            }
        }

        if (contentStr.contains("Custom_Intimacy")) {
            //甜蜜空间亲密度
            TLDCSweetSpace sweetSpace = new Gson().fromJson(contentStr, TLDCSweetSpace.class);
            TLDCSweetBodySpace bodySpace = sweetSpace.getBody();
            String subTitle = "";
            if (bodySpace != null) {
                subTitle = bodySpace.getSubTitle();
            }
            if (TextUtils.isEmpty(subTitle)) {
                subTitle = "[甜蜜空间]";
            }
            return subTitle;
        }

        if (contentStr.contains("SilkBag")) {
            //升温锦囊领取
            return "[恭喜你们获得一个升温锦囊]";
        }

        // Tip payloads hold separate wording for the sender and the receiver. The short tip is
        // preferred and the full tip is the fallback. A missing body gives "".
        if (contentStr.contains("CustomTips")) {
            DebugLog.info("消息列表--自定义消息= " + contentStr);
            TLCFCustomTipsBean bean = new Gson().fromJson(contentStr, TLCFCustomTipsBean.class);
            if (bean.body == null) return"";
            String showContent = "";
            if (message.isMessageSender()) {
                if (TextUtils.isEmpty(bean.body.senderShortTip)) {
                    showContent = bean.body.senderTips;
                } else {
                    showContent = bean.body.senderShortTip;
                }
            } else {
                if (TextUtils.isEmpty(bean.body.receiverShortTip)) {
                    showContent = bean.body.receiverTips;
                } else {
                    showContent = bean.body.receiverShortTip;
                }
            }
            return showContent;
        }

        if (contentStr.contains("chatGift")) {
            // The gift JSON is unwrapped in two steps, first the "videoGift" value and then its
            // "data" value. It is used only when at least one sender entry exists.
            String giftData = ActivityUtils.getGiftJsonValue(contentStr, "videoGift");
            giftData = ActivityUtils.getGiftJsonValue(giftData, "data");
            if (giftData != null) {
                TLDCGiftMsg giftMsg = GsonHelper.INSTANCE.fromJson3(giftData, TLDCGiftMsg.class);
                List<TLDCFamilyGiftUser> giftUser = giftMsg.getSendGiftUserList();
                if (giftUser != null && (!giftUser.isEmpty())) {
                    // The label reads "送出[name x count]", for example giftName "Rose" and giftNum
                    // 3 give "送出[Rosex3]". The sender's name is put in front only when the sender
                    // is not the current user.
                    String giftDesc = "送出[" + giftMsg.getGiftName() + "x" + giftMsg.getGiftNum() + "]";
                    if (RemarkNameCache.isCurrentUser(ActivityUtils.toLongSafe(giftMsg.getSenderId()))) {
                        return giftDesc;
                    } else {
                        return giftMsg.getSenderName() + giftDesc;
                    }
                }
            }
            return "[收到礼物]";
        }

        if (contentStr.contains("SameCity")) {
            // Same-city payloads are passed through raw. getConversationLastContent relies on the
            // "SameCity" marker to keep them from being replaced.
            return contentStr;
        }

        if (contentStr.contains("系统风险提示#&")) {
            return "[系统风险提示]";
        }

        if (contentStr.contains("恭喜你们亲密度已达")) {
            return "[恭喜解锁]";
        }

        if (contentStr.contains("剩余聊天次数") || contentStr.contains("chatSendPhone")) {
            return "[提示消息]";
        }
        // parseContact returns "" when nothing matches, and the empty result makes the chain move
        // on to the next checks.
        String str = parseContact(contentStr);
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        if (contentStr.contains("chatguard")) {
            // parseGuard always returns here, so no later branch runs once "chatguard" is found.
            return parseGuard(contentStr);
        }

        if (contentStr.contains("\"action\":12")) {
            //节日通知
            str = parseFestival(contentStr);
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
        }

        if (contentStr.contains("\"action\":26")
                || contentStr.contains("\"action\":27")
                || contentStr.contains("\"action\":31")
                || contentStr.contains("chatFirstPay")) {
            //拍一拍
            DebugLog.info("当前的自定义消息的内容--拍一拍--" + contentStr);
            // The pat, first-pay and related actions show the short tips from the parsed model. An
            // empty result falls through.
            str = parsePaiPai(contentStr);
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
        }
        //系统风险提示
        if (contentStr.contains("\"businessID\":\"chatRiskTip\"")
                &&(contentStr.contains("\"action\":34")
                ||contentStr.contains("\"action\":35")
        )) {
            TLCFTipsBean tipsBean= Base64Decoder.parseTipsBean(contentStr);
            if(tipsBean!=null){
                DebugLog.flowError("加载聊天页面的消息 失败信息tips："+tipsBean.shortTips);
                DebugLog.flowError("加载聊天页面的消息 失败信息content："+tipsBean.content);
                return tipsBean.shortTips;
            }

        }
        // The last business parser before the raw-payload fallback. Its non-empty result wins.
        str = CustomContentParser.parse(contentStr);
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        //未匹配到任何业务的自定义消息，直接返回原内容
        return contentStr;
    }

    /**
     * 获取祝福语的节日
     */
    private static String parseFestival(String contentStr) {
        // Needs both the "action" and "businessID" markers before parsing. A missing marker or a
        // parse error gives null, which the caller treats as no match.
        try {
            if (contentStr.contains("action") && contentStr.contains("businessID")) {
                Gson gson = new Gson();
                CallModelTwo model = gson.fromJson(contentStr, CallModelTwo.class);
                return model.getSubTitle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps guard actions 20 to 24 to fixed labels. Any other action gives back the raw payload,
     * which the caller then returns unchanged.
     */
    private static String parseGuard(String contentStr) {
        if (contentStr.contains("\"action\":20")) {
            return "[收到邀请守护]";
        } else if (contentStr.contains("\"action\":21")) {
            return "[收到邀请延长守护]";
        } else if (contentStr.contains("\"action\":22")) {
            return "[守护成功]";
        } else if (contentStr.contains("\"action\":23")) {
            return "[延长守护成功]";
        } else if (contentStr.contains("\"action\":24")) {
            return "[拒绝守护邀请]";
        } else {

            return contentStr;
        }
    }

    /**
     * A contact action label is returned only when the payload also contains "chatcontact". The
     * 24-hour-expiry marker is checked on its own, and no match gives "".
     */
    private static String parseContact(String contentStr) {
        if (contentStr.contains("chatcontact")) {
            if (contentStr.contains("\"action\":9")) {
                return "[邀请填写联系方式]";
            } else if (contentStr.contains("\"action\":10")) {
                return "[交换联系方式]";
            } else if (contentStr.contains("\"action\":11")) {
                return "[查看联系方式]";
            }
        }
        if (contentStr.contains("24小时未处理消息#&")) {
            return "[联系方式请求过期]";
        }
        return "";
    }

    /**
     * 获取拍一拍的文字内容
     */
    private static String parsePaiPai(String contentStr) {
        // Same guards as parseFestival, but reads the short tips field. Null means no usable text.
        try{
            if(contentStr.contains("action")&&contentStr.contains("businessID")){
                Gson gson=new Gson();
                CallModelTwo model=gson.fromJson(contentStr, CallModelTwo.class);
                return model.getShortTips();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Previews only the last message. A null conversation gives "".
     */
    private static String startParse(IMConversation conversation) {
        if(conversation==null){
            return "";
        }
        Message message=conversation.getLastMessage();
        return startParse(message);
    }

    /**
     * Previews a message by its last element. Text and custom elements get parsed, image, voice
     * and video get fixed labels, and a null message, null or empty element list, or any other
     * element type gives "".
     */
    public static String startParse(Message message) {
        if (message == null) {
            return "";
        }
        List<MessageBaseElement> elementList = message.getMessageBaseElements();
        if (elementList == null) {
            return "";
        }
        int elementSize = elementList.size();
        DebugLog.info("当前消息的个数是："+elementSize);
        if (elementSize <= 0) {
            return "";
        }
        // Only the final element decides the preview, so in a message with several elements the
        // earlier ones are ignored.
        MessageBaseElement baseElement = elementList.get(elementSize - 1);
        DebugLog.info("缩略列表--消息类型--baseElement= " + baseElement);
        if (baseElement == null) {
            return "";
        }
        Gson gson = new Gson();
        // The JSON form is built only for the log lines below.
        String json = gson.toJson(baseElement);
        DebugLog.info("自定义消息内容会话列表 start:" + baseElement.getElementType());
        DebugLog.info("自定义消息内容会话列表 start:" + json);
        if (baseElement instanceof TextElement) {
            DebugLog.info("自定义消息内容会话列表 text");
            return parseTextContent((TextElement) baseElement);
        } else if (baseElement instanceof ImageElement) {
            return "[图片]";
        } else if (baseElement instanceof SoundElement) {
            return "[语音]";
        } else if (baseElement instanceof VideoElement) {
            return "[视频]";
        } else if (baseElement instanceof CustomElement) {
            DebugLog.info("自定义消息内容会话列表 custom");
            return parseCustomContent((CustomElement) baseElement, message);
        }
        DebugLog.info("自定义消息内容会话列表 end");

        return "";
    }


    /**
     * Holds the keys that turn on special text colour, each written as businessID + "_" + action.
     * For example businessID "chatConfession" with action 12 gives "chatConfession_12".
     */
    private static final List<String> specialTextColorList = Arrays.asList(
            "chatConfession_12"
    );

    /**
     * 是否有特殊的文字显示颜色
     */
    public static boolean specialTextColor(IMConversation conversation) {
        // Only a custom last element can match. Any null or empty step along the way returns
        // false.
        if (conversation == null) return false;
        Message message = conversation.getLastMessage();
        if (message == null) return false;
        List<MessageBaseElement> baseElements = message.getMessageBaseElements();
        if (baseElements == null) return false;
        int size = baseElements.size();
        if (size <= 0) return false;
        MessageBaseElement baseElement = baseElements.get(size - 1);
        DebugLog.info("缩略列表--消息类型--baseElement= " + baseElement);
        if (baseElement == null) return false;

        if (baseElement instanceof CustomElement) {
            byte[] data = ((CustomElement) baseElement).getData();
            if (data == null) return false;
            try {
                String json = new String(data);
                // optInt gives 0 when "action" is missing or not a number, so such a payload
                // builds a key ending in "_0". Invalid JSON is caught and gives false.
                if (json.contains("businessID") && json.contains("action")) {
                    JSONObject object = new JSONObject(json);
                    int action = object.optInt("action");
                    String permitUnionKey = object.optString("businessID") + "_" + action;
                    return specialTextColorList.contains(permitUnionKey);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 会话列表排序
     *
     * @param conversationList   会话集合
     */
    public static void startSortConversation(List<IMConversation> conversationList, int sortType) {
     // Sorts the list in place. Any exception thrown by sort is logged and not rethrown, so
     // callers cannot tell that sorting failed.
     try{
         conversationList.sort((t0, t1) -> {
             // A null entry on either side compares as equal to everything.
             if (t0 != null && t1 != null) {
                 boolean isTopConversation = t0.isPinned();
                 boolean isTopConversation1 = t1.isPinned();
                 // Pinned conversations always come before unpinned ones, whatever the sort mode.
                 if (!isTopConversation && isTopConversation1) {
                     return 1;
                 }
                 if (isTopConversation && !isTopConversation1) {
                     return -1;
                 }
                 //判断亲密度
                 try {
                     //亲密度和在线优先
                     if (sortType == 2) {
                         // Mode 2 puts higher intimacy first. The arguments are swapped in
                         // Long.compare to get descending order.
                         long intimacyNum = t0.getIntimacyNum();
                         long intimacyNum1 = t1.getIntimacyNum();
                         if (intimacyNum != intimacyNum1) {
                             return Long.compare(intimacyNum1, intimacyNum);
                         }
                     } else if (sortType == 3) {
                         //亲密度和在线优先
                         boolean isOnline = t0.isOnline();
                         // Mode 3 puts online users first, because Boolean.compare orders false
                         // before true and the arguments are swapped.
                         boolean isOnline1 = t1.isOnline();
                         if (isOnline != isOnline1) {
                             return Boolean.compare(isOnline1, isOnline);
                         }
                     } else if (sortType == 4) {
                         //未读优先
                         int sortCompare = sortConversation(t0, t1);
                         if (sortCompare != 0) {
                             return sortCompare;
                         }
                     } else if (sortType == 5) {
                         //已读优先
                         int sortCompare = sortConversation(t1, t0);
                         if (sortCompare != 0) {
                             return sortCompare;
                         }
                     }

                     //如果亲密度一致，比较时间
                     long timeStamp = 0;
                     long timeStamp1 = 0;
                     Message lastMessage0 = t0.getLastMessage();
                     Message lastMessage1 = t1.getLastMessage();
                     if (lastMessage0 != null) {
                         timeStamp = lastMessage0.getTimestamp();
                     }
                     if (lastMessage1 != null) {
                         timeStamp1 = lastMessage1.getTimestamp();
                     }
                     //判断是否为功能化会话
                     if (t0.getFixedType()
                             == ConversationHeadType.ACTIVITY_HELPER) {
                         //活动小助手使用其单独记录的时间
                         timeStamp =
                                 BusinessHelper.getActivityHelperTime();
                     }
                     // Both sides use the same stored helper time, so two helper rows have equal
                     // times and tie here.
                     if (t1.getFixedType()
                             == ConversationHeadType.ACTIVITY_HELPER) {
                         //活动小助手使用其单独记录的时间
                         timeStamp1 =
                                 BusinessHelper.getActivityHelperTime();
                     }
                     //这里时间降序
                     if (timeStamp != 0 || timeStamp1 != 0) {
                         return Long.compare(timeStamp1, timeStamp);
                     }
                 } catch (Exception e) {
                     e.printStackTrace();
                     DebugLog.flowError(TAG+"会话列表排序 异常timeStamp："+e.getMessage());
                 }
                 //都没有时间，将orderKey排序，这里需要尝试捕捉一下异常
                 try {
                     // Higher orderKey first. If it also throws, the pair is treated as equal.
                     return Long.compare(t1.getOrderKey(), t0.getOrderKey());
                 }catch (Exception e){
                     e.printStackTrace();
                     DebugLog.flowError(TAG+"会话列表排序 异常OrderKey："+e.getMessage());
                 }
                 return 0;
             }
             return 0;
         });
     }catch (Exception e){
         e.printStackTrace();
         DebugLog.flowError(TAG+"会话列表排序 异常："+e.getMessage());
     }
    }

    /**
     * Returns Boolean.compare(im1 sent by self, im2 sent by self). Since false orders before true,
     * a conversation whose last message came from the other side sorts first. For example, a peer
     * last message versus a self last message gives -1.
     */
    private static int sortConversation(IMConversation im1,IMConversation im2){
        boolean im1IsSend=false;
        boolean im2IsSend=false;

        try{
            Message msg1=im1.getLastMessage();
            Message msg2=im2.getLastMessage();
            // A message counts as self-sent if the message flag says so or the cached or parsed
            // flag from isSelfSend does. A missing last message counts as not sent.
            if(msg1!=null && (msg1.isMessageSender() || isSelfSend(im1))){
                im1IsSend=true;
            }
            if(msg2!=null && (msg2.isMessageSender() || isSelfSend(im2))){
                im2IsSend=true;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return Boolean.compare(im1IsSend,im2IsSend);
    }

    /**
     * 存储会话@信息
     */
    public static void storeConversationAtInfo(Conversation conversation) {
        // Adds the sequences of @me (type 1) and @all (type 2) entries to the stored list for this
        // group, skipping sequences already stored. A null list does nothing.
        if (conversation.getConversationAtInfoList() != null) {
            // The key must match the one in getConversationAtInfo, or stored sequences will not be
            // found.
            String AtKey = conversation.getGroupID() + "-AtInfo";
            List<Long> atConversationList = DataUtil.getConversationAtSeqs(AtKey);
            List<ConversationAtInfo> conversationAtInfoList = conversation.getConversationAtInfoList();
            boolean needToSave = false;
            for (int i = 0; i < conversationAtInfoList.size(); i++) {
                ConversationAtInfo atInfo = conversationAtInfoList.get(i);
                if (atInfo.getAtType() == 2 || atInfo.getAtType() == 1) {
                    // Deduplicates by sequence, so calling this again with the same entries adds
                    // nothing.
                    if (!atConversationList.contains(atInfo.getAtMessageSequence())) {
                        atConversationList.add(atInfo.getAtMessageSequence());
                        needToSave = true;
                    }
                }
            }
            // Writes only when something new was added, so repeated calls do not rewrite the
            // store.
            if (needToSave) {
                DataUtil.saveConversationAtSeqs(AtKey, atConversationList);
            }
        }
    }
    /**
     * 更新会话
     *
     * @param conversation 会话
     */
    public static TLDCIntimacyLevelInfo updateConversation(IMConversation conversation) {
        // Copies cached intimacy data and local per-user flags onto the conversation and returns
        // the intimacy info, which may be null. A null conversation returns null without any
        // lookup.
        if (conversation == null){
            return null;
        }
        String userId = conversation.getC2cUserID();
        TLDCIntimacyLevelInfo info = GuardManager.getInstance().queryIntimacyInfo(userId);
        FamilyCache cache = FamilyCache.INSTANCE;
        // Both flags are read from the key-value store under keys scoped to this user, and default
        // to false when absent.
        String sameCityKey = cache.buildUserKey("key_same_city", conversation.getC2cUserID());
        KvStore store = KvStore.INSTANCE;
        boolean sameCity = store.getBool(sameCityKey, false);
        conversation.setSameCity(sameCity);
        boolean cancellation = store.getBool(cache.buildUserKey("key_others_cancellation", conversation.getC2cUserID()), false);
        conversation.setCancelAccount(cancellation);
        if (info != null) {
            conversation.setUserCoverIcon(info.getUserCoverIcon()); //封面
            conversation.setAvatar(info.getO()); //头像
            conversation.setNickname(info.getP());//昵称
            conversation.setVip(info.getK());//vip
            conversation.setSVip(info.getL());//svip
            conversation.setHasTalk(info.getI());//真实语音
            conversation.setHasVideo(info.getJ());// 真实视频
            conversation.setIntimacyNum(info.getB());// 亲密度数值
            conversation.setGuardState(info.getE());//守护状态
            conversation.setIntimacyName(info.getC());
            conversation.setIsHide(info.getH());
            conversation.setOnline(info.getM());
            conversation.setHasVideoShow(info.getN());
            String vipType = info.getF();//vip 类型  vip或者svip
            DebugLog.info("隐身状态= " + info.getH());
            DebugLog.info("获取亲密度 " + userId + "_" + vipType);
            // "svip" is tested first because the string "svip" also contains "vip". These checks
            // only ever set a flag to true and never clear what the getters set above.
            if (!TextUtils.isEmpty(vipType)) {
                if (vipType.contains("svip")) {
                    conversation.setSVip(true);
                } else if (vipType.contains("vip")) {
                    conversation.setVip(true);
                }
            }
        } else {
            // Without intimacy info, only guard state and intimacy name are reset. Avatar,
            // nickname and the other fields keep their earlier values.
            conversation.setGuardState(0);
            conversation.setIntimacyName("");
        }
        // Stored even when null, so a later read of the info reflects the latest lookup.
        conversation.setIntimacyLevelInfo(info);
        return info;
    }
    /**
     * Marks the C2C chat with this id as read through the IM SDK. The result arrives later in the
     * callback and is only logged, so callers get no success or failure signal.
     */
    public static void cleanConversationUnreadMessageCount(String conversationId) {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(conversationId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                DebugLog.flowError(TAG + "设置已读成功" + conversationId);
            }

            @Override
            public void onError(int code, String desc) {
                DebugLog.flowError(TAG + "设置已读失败" + conversationId + "  code:" + code + "   desc:" + desc);
            }
        });
    }



    /* 获取已存储的@消息序列 */
    public static List<Long> getConversationAtInfo(Conversation conversation) {
        // Reads the list stored by storeConversationAtInfo under the same groupID + "-AtInfo" key.
        String atKey = conversation.getGroupID() + "-AtInfo";
        return DataUtil.getConversationAtSeqs(atKey);
    }

}
