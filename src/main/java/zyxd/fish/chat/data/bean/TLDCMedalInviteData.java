package zyxd.fish.chat.data.bean;

/**
 * An invitation to look at a medal: whose medal wall, which medal type and which level of it.
 */
public class TLDCMedalInviteData {

    private long userId;
    private int medalType;
    private int medalLevel;

    public TLDCMedalInviteData(long userId, int medalType, int medalLevel) {
        this.userId = userId;
        this.medalType = medalType;
        this.medalLevel = medalLevel;
    }

    public long getUserId() {
        return userId;
    }

    public int getMedalType() {
        return medalType;
    }

    public int getMedalLevel() {
        return medalLevel;
    }
}
