package zyxd.fish.chat.data.bean;

public class TLDCGiveVipBeanBody {

    private long commonLongId;
    private int medalLevel;
    private int jumpType;
    private String jumpUrl;
    private long tagUserId;
    private long userId;
    private int medalType;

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
}
