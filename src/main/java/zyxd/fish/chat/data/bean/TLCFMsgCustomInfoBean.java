package zyxd.fish.chat.data.bean;

import java.util.List;

public class TLCFMsgCustomInfoBean {

    private int sex;
    private String headbox;
    private String violationContent;
    private boolean click;
    private int income;
    private long incomeUserId;
    private int showVer;
    private long sendUserId;
    private boolean svip;
    private boolean vip;
    private int hideLev;
    private String qipao;
    private int treasure;
    private String familyIdentityIcon;
    private int charm;
    private int age;
    private String nickName;
    private int role;
    private String uuid;
    private List<com.jaltavel.baselibrary.bean.TLDCIconCfgItem> iconCfg;
    private boolean sender;
    private boolean isOutTime;
    private int status;
    private String readPacketMsg;
    private String extInfo;
    private boolean isTop;
    private TLCFFateAngelBean extInfoTips;
    private long intimacy;
    private boolean isPayUser;
    private long timeout;
    private long c;
    private long shortcutId;
    private long groupId;
    private List<Long> tagUserIdList;
    private TLCFReplyData replayData;

    public TLCFMsgCustomInfoBean() {
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHeadbox() {
        return headbox;
    }

    public void setHeadbox(String headbox) {
        this.headbox = headbox;
    }

    public String getViolationContent() {
        return violationContent;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public void setIncomeUserId(long incomeUserId) {
        this.incomeUserId = incomeUserId;
    }

    public int getShowVer() {
        return showVer;
    }

    public void setShowVer(int showVer) {
        this.showVer = showVer;
    }

    public long getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(long sendUserId) {
        this.sendUserId = sendUserId;
    }

    public boolean isSvip() {
        return svip;
    }

    public void setSvip(boolean svip) {
        this.svip = svip;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public int getHideLev() {
        return hideLev;
    }

    public void setHideLev(int hideLev) {
        this.hideLev = hideLev;
    }

    public String getQipao() {
        return qipao;
    }

    public void setQipao(String qipao) {
        this.qipao = qipao;
    }

    public int getTreasure() {
        return treasure;
    }

    public void setTreasure(int treasure) {
        this.treasure = treasure;
    }

    public String getFamilyIdentityIcon() {
        return familyIdentityIcon;
    }

    public void setFamilyIdentityIcon(String familyIdentityIcon) {
        this.familyIdentityIcon = familyIdentityIcon;
    }

    public int getCharm() {
        return charm;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<com.jaltavel.baselibrary.bean.TLDCIconCfgItem> getIconCfg() {
        return iconCfg;
    }

    public void setIconCfg(List<com.jaltavel.baselibrary.bean.TLDCIconCfgItem> iconCfg) {
        this.iconCfg = iconCfg;
    }

    public boolean isSender() {
        return sender;
    }

    public boolean isOutTime() {
        return isOutTime;
    }

    public void setOutTime(boolean isOutTime) {
        this.isOutTime = isOutTime;
    }

    public int getIncome() {
        return income;
    }

    public long getIncomeUserId() {
        return incomeUserId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setReadPacketMsg(String readPacketMsg) {
        this.readPacketMsg = readPacketMsg;
    }

    public String getReadPacketMsg() {
        return readPacketMsg;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public boolean isTop() {
        return isTop;
    }

    public TLCFFateAngelBean getExtInfoTips() {
        return extInfoTips;
    }

    public void setExtInfoTips(TLCFFateAngelBean extInfoTips) {
        this.extInfoTips = extInfoTips;
    }

    public long getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(long intimacy) {
        this.intimacy = intimacy;
    }

    public boolean isPayUser() {
        return isPayUser;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getC() {
        return c;
    }

    public long getShortcutId() {
        return shortcutId;
    }

    public void setShortcutId(long shortcutId) {
        this.shortcutId = shortcutId;
    }

    public List<Long> getTagUserIdList() {
        return tagUserIdList;
    }

    public TLCFReplyData getReplayData() {
        return replayData;
    }

    public void setReplayData(TLCFReplyData replayData) {
        this.replayData = replayData;
    }

    public void setViolationContent(String violationContent) {
        this.violationContent = violationContent;
    }

    public void setTop(boolean isTop) {
        this.isTop = isTop;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setC(long c) {
        this.c = c;
    }

    /** The family the message was sent in (0 outside family chats). */
    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
