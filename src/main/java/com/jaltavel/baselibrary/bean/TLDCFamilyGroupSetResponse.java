package com.jaltavel.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** The family settings the current user may see and change (cached between visits). applyType: 0 anyone joins, 1 by approval. */
public class TLDCFamilyGroupSetResponse implements Parcelable {

    private String icon;
    private int lastNameApproveStatus;
    private int lastPublicizeApproveStatus;
    private int lastIconApproveStatus;
    private int lastNoticeApproveStatus;
    private boolean canVisitorSpeak;
    private boolean isOpenVisit;
    private boolean canAuditApply;
    private int applyNum;
    private boolean canChangeFamilyName;
    private boolean canChangeFamilyPublicize;
    private boolean canChangeFamilyIcon;
    private boolean canChangeFamilyNotice;
    private boolean canChangeApplyRequire;
    private boolean canOpenFamily;
    private boolean canBanSpeak;
    private boolean canDissolveFamily;
    private String familyReportUrl;
    private String name;
    private String publicize;
    private String notice;
    private int applyType;

    public TLDCFamilyGroupSetResponse() {
    }

    protected TLDCFamilyGroupSetResponse(Parcel in) {
        icon = in.readString();
        lastNameApproveStatus = in.readInt();
        lastPublicizeApproveStatus = in.readInt();
        lastIconApproveStatus = in.readInt();
        lastNoticeApproveStatus = in.readInt();
        canVisitorSpeak = in.readInt() == 1;
        isOpenVisit = in.readInt() == 1;
        canAuditApply = in.readInt() == 1;
        applyNum = in.readInt();
        canChangeFamilyName = in.readInt() == 1;
        canChangeFamilyPublicize = in.readInt() == 1;
        canChangeFamilyIcon = in.readInt() == 1;
        canChangeFamilyNotice = in.readInt() == 1;
        canChangeApplyRequire = in.readInt() == 1;
        canOpenFamily = in.readInt() == 1;
        canBanSpeak = in.readInt() == 1;
        canDissolveFamily = in.readInt() == 1;
        familyReportUrl = in.readString();
        name = in.readString();
        publicize = in.readString();
        notice = in.readString();
        applyType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeInt(lastNameApproveStatus);
        dest.writeInt(lastPublicizeApproveStatus);
        dest.writeInt(lastIconApproveStatus);
        dest.writeInt(lastNoticeApproveStatus);
        dest.writeInt(canVisitorSpeak ? 1 : 0);
        dest.writeInt(isOpenVisit ? 1 : 0);
        dest.writeInt(canAuditApply ? 1 : 0);
        dest.writeInt(applyNum);
        dest.writeInt(canChangeFamilyName ? 1 : 0);
        dest.writeInt(canChangeFamilyPublicize ? 1 : 0);
        dest.writeInt(canChangeFamilyIcon ? 1 : 0);
        dest.writeInt(canChangeFamilyNotice ? 1 : 0);
        dest.writeInt(canChangeApplyRequire ? 1 : 0);
        dest.writeInt(canOpenFamily ? 1 : 0);
        dest.writeInt(canBanSpeak ? 1 : 0);
        dest.writeInt(canDissolveFamily ? 1 : 0);
        dest.writeString(familyReportUrl);
        dest.writeString(name);
        dest.writeString(publicize);
        dest.writeString(notice);
        dest.writeInt(applyType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TLDCFamilyGroupSetResponse> CREATOR = new Creator<TLDCFamilyGroupSetResponse>() {
        @Override
        public TLDCFamilyGroupSetResponse createFromParcel(Parcel in) {
            return new TLDCFamilyGroupSetResponse(in);
        }

        @Override
        public TLDCFamilyGroupSetResponse[] newArray(int size) {
            return new TLDCFamilyGroupSetResponse[size];
        }
    };

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLastNameApproveStatus() {
        return lastNameApproveStatus;
    }

    public int getLastPublicizeApproveStatus() {
        return lastPublicizeApproveStatus;
    }

    public int getLastIconApproveStatus() {
        return lastIconApproveStatus;
    }

    public int getLastNoticeApproveStatus() {
        return lastNoticeApproveStatus;
    }

    public boolean getCanVisitorSpeak() {
        return canVisitorSpeak;
    }

    public void setCanVisitorSpeak(boolean canVisitorSpeak) {
        this.canVisitorSpeak = canVisitorSpeak;
    }

    public boolean isOpenVisit() {
        return isOpenVisit;
    }

    public void setOpenVisit(boolean isOpenVisit) {
        this.isOpenVisit = isOpenVisit;
    }

    public boolean getCanAuditApply() {
        return canAuditApply;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public boolean getCanChangeFamilyName() {
        return canChangeFamilyName;
    }

    public boolean getCanChangeFamilyPublicize() {
        return canChangeFamilyPublicize;
    }

    public boolean getCanChangeFamilyIcon() {
        return canChangeFamilyIcon;
    }

    public boolean getCanChangeFamilyNotice() {
        return canChangeFamilyNotice;
    }

    public boolean getCanChangeApplyRequire() {
        return canChangeApplyRequire;
    }

    public boolean getCanOpenFamily() {
        return canOpenFamily;
    }

    public boolean getCanBanSpeak() {
        return canBanSpeak;
    }

    public boolean getCanDissolveFamily() {
        return canDissolveFamily;
    }

    public String getFamilyReportUrl() {
        return familyReportUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublicize() {
        return publicize;
    }

    public void setPublicize(String publicize) {
        this.publicize = publicize;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getApplyType() {
        return applyType;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }
}
