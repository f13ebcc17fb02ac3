/*
 * Describes one chat message: its sender, content, ids, read and ownership flags, timestamps, call
 * type and optional clickable fragments. Each accessor reads or writes exactly one field, and
 * nothing is parsed or derived here. Whoever builds the object must therefore fill related fields
 * consistently.
 */
package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLCFImMsgInfo {

    private String userId; //发送者ID
    private String senderName; // 发送者昵称
    private String gender; // 发送者性别
    private int type; // 消息类型
    private String groupId;
    private String msg; //消息内容
    private String inviteId; //邀请id string
    private boolean isSelf; //是否是自己
    private boolean isReader;//是否已读
    private String msgId; //消息id
    /**
     * timeStamp and msgTimeStamp are set independently, and nothing here keeps them in sync or
     * compares them.
     */
    private long timeStamp; //发送时间戳
    /**
     * This is a long while the sender userId is a String, so checking whether a message comes from
     * this user needs a conversion. isSelf is a separate stored flag and is not derived from
     * either field.
     */
    private long myselfId;
    private long msgTimeStamp; //msg中的time
    /**
     * url and eventType are public yet also have getters and setters. Both routes reach the same
     * field, so a direct write is seen by the getter.
     */
    public String url; // 解析出来的url
    public int eventType;
    private int callType; // 视频类型


    /**
     * msgType and type are two independent int fields, and each setter changes only its own.
     */
    private int msgType; //消息类型
    private String icoUrl;

    /**
     * setContentHrefList stores the list reference as passed, so later changes to that list show
     * up through getContentHrefList; the field is null until it is set.
     */
    private List<TLDCTipsHrefListBean> contentHrefList;// 片段是否可点击，超链接地址

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public List<TLDCTipsHrefListBean> getContentHrefList() {
        return contentHrefList;
    }

    public void setContentHrefList(List<TLDCTipsHrefListBean> contentHrefList) {
        this.contentHrefList = contentHrefList;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }


    public long getMyselfId() {
        return myselfId;
    }

    public void setMyselfId(long myselfId) {
        this.myselfId = myselfId;
    }

    public long getMsgTimeStamp() {
        return msgTimeStamp;
    }

    public void setMsgTimeStamp(long msgTimeStamp) {
        this.msgTimeStamp = msgTimeStamp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public boolean isReader() {
        return isReader;
    }

    public void setReader(boolean reader) {
        isReader = reader;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }


}
