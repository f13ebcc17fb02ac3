package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCFamilyHomeResponse {

    private long id;
    private String tx_group_id;
    private String icon;
    private String publicize;
    private String familyRuleUrl;
    private String familyHeadIcon;
    private boolean inRoom;
    private List<TLDCFamilyMemberUser> memberList;
    private int member_count;
    private TLDCFamilyGroupLev familyGroupLevDto;
    private TLDCRoomInfo roomInfo;
    private boolean familyMember;
    private boolean openVisit;
    private List<TLDCMedalListItem> medalList;
    private String name;

    public long getId() {
        return id;
    }

    public String getTx_group_id() {
        return tx_group_id;
    }

    public String getIcon() {
        return icon;
    }

    public String getPublicize() {
        return publicize;
    }

    public String getFamilyRuleUrl() {
        return familyRuleUrl;
    }

    public String getFamilyHeadIcon() {
        return familyHeadIcon;
    }

    public boolean isInRoom() {
        return inRoom;
    }

    public List<TLDCFamilyMemberUser> getMemberList() {
        return memberList;
    }

    public int getMember_count() {
        return member_count;
    }

    public TLDCFamilyGroupLev getFamilyGroupLevDto() {
        return familyGroupLevDto;
    }

    public TLDCRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public boolean getFamilyMember() {
        return familyMember;
    }

    public boolean getOpenVisit() {
        return openVisit;
    }

    public List<TLDCMedalListItem> getMedalList() {
        return medalList;
    }

    public String getName() {
        return name;
    }
}
