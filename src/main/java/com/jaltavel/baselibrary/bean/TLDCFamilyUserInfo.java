package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCFamilyUserInfo {

    private int isFollow;
    private String tagUserName;
    private String tagUserHeadImg;
    private int tagUserSex;
    private List<TLDCIconCfgItem> iconCfg;
    private String familyIdentityIcon;
    private boolean tagUserIsVip;
    private boolean tagUserIsSvip;
    private int tagUserAge;
    private boolean tagUserIsUserAuth;
    private int tagUserHeight;
    private int tagUserFansNum;
    private boolean tagUserFansNumSwitch;
    private String rank;
    private String completeGift;
    private String giftTotal;
    private int relationshipTargetUserCount;
    private boolean voiceLiveHost;
    private boolean voiceLiveOwner;
    private boolean voiceLiveAdmin;
    private boolean canChangeViceFamilyHead;
    private int tagUserFamilyRole;
    private boolean canChangeFamilyElder;
    private boolean canBanSpeak;
    private boolean banSpeak;
    private boolean canBlack;
    private boolean familyBlack;
    private boolean black;
    private boolean canDeleteMember;
    private boolean muted;
    private boolean banned;
    private long forbidTime;
    private int totalScore;

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getTagUserName() {
        return tagUserName;
    }

    public String getTagUserHeadImg() {
        return tagUserHeadImg;
    }

    public int getTagUserSex() {
        return tagUserSex;
    }

    public List<TLDCIconCfgItem> getIconCfg() {
        return iconCfg;
    }

    public String getFamilyIdentityIcon() {
        return familyIdentityIcon;
    }

    public boolean getTagUserIsVip() {
        return tagUserIsVip;
    }

    public boolean getTagUserIsSvip() {
        return tagUserIsSvip;
    }

    public int getTagUserAge() {
        return tagUserAge;
    }

    public boolean getTagUserIsUserAuth() {
        return tagUserIsUserAuth;
    }

    public int getTagUserHeight() {
        return tagUserHeight;
    }

    public int getTagUserFansNum() {
        return tagUserFansNum;
    }

    public boolean getTagUserFansNumSwitch() {
        return tagUserFansNumSwitch;
    }

    public String getRank() {
        return rank;
    }

    public String getCompleteGift() {
        return completeGift;
    }

    public String getGiftTotal() {
        return giftTotal;
    }

    public int getRelationshipTargetUserCount() {
        return relationshipTargetUserCount;
    }

    public boolean isVoiceLiveHost() {
        return voiceLiveHost;
    }

    public boolean isVoiceLiveOwner() {
        return voiceLiveOwner;
    }

    public boolean isVoiceLiveAdmin() {
        return voiceLiveAdmin;
    }

    public boolean getCanChangeViceFamilyHead() {
        return canChangeViceFamilyHead;
    }

    public int getTagUserFamilyRole() {
        return tagUserFamilyRole;
    }

    public boolean getCanChangeFamilyElder() {
        return canChangeFamilyElder;
    }

    public boolean getCanBanSpeak() {
        return canBanSpeak;
    }

    public boolean isBanSpeak() {
        return banSpeak;
    }

    public boolean getCanBlack() {
        return canBlack;
    }

    public boolean getFamilyBlack() {
        return familyBlack;
    }

    public boolean isBlack() {
        return black;
    }

    public boolean getCanDeleteMember() {
        return canDeleteMember;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isBanned() {
        return banned;
    }

    public long getForbidTime() {
        return forbidTime;
    }

    public int getTotalScore() {
        return totalScore;
    }
}
