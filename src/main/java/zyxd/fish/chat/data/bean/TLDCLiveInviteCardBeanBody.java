package zyxd.fish.chat.data.bean;

public class TLDCLiveInviteCardBeanBody {

    private String title;
    private String subTitle;
    private String bottomButtonText;
    private int isShowBottom;
    private String icon;
    private long tagUserId;
    private long userId;
    private long commonLongId;
    private String roomId;
    private int jumpType;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getBottomButtonText() {
        return bottomButtonText;
    }

    public int getIsShowBottom() {
        return isShowBottom;
    }

    public String getIcon() {
        return icon;
    }

    public long getTagUserId() {
        return tagUserId;
    }

    public long getUserId() {
        return userId;
    }

    public long getCommonLongId() {
        return commonLongId;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getJumpType() {
        return jumpType;
    }
}
