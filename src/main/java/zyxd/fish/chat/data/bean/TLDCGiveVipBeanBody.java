package zyxd.fish.chat.data.bean;

public class TLDCGiveVipBeanBody {

    private long commonLongId;
    private int medalLevel;
    private int jumpType;
    private String jumpUrl;
    private long tagUserId;
    private long userId;
    private int medalType;
    private String title;
    private String subTitle;
    private String icon;
    private String bottomButtonText;
    private int isShowBottom;

    public long getCommonLongId() {
        return commonLongId;
    }

    public int getMedalLevel() {
        return medalLevel;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public long getTagUserId() {
        return tagUserId;
    }

    public long getUserId() {
        return userId;
    }

    public int getMedalType() {
        return medalType;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getIcon() {
        return icon;
    }

    public String getBottomButtonText() {
        return bottomButtonText;
    }

    public int getIsShowBottom() {
        return isShowBottom;
    }
}
