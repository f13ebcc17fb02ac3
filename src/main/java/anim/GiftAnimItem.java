package anim;

public class GiftAnimItem {

    private int giftCount;
    private String giftImg;
    private String senderLog;
    private long senderId;
    private long giftId;
    private String senderName;
    private String giftName;
    private String imagUrl;
    private long l;
    private String key;
    private int userInLiveType;
    private String anchorNick;

    public GiftAnimItem(String senderLog, long senderId, long giftId, String senderName, String giftName, String imagUrl, long l, String key, int userInLiveType, String anchorNick) {
        this.senderLog = senderLog;
        this.senderId = senderId;
        this.giftId = giftId;
        this.senderName = senderName;
        this.giftName = giftName;
        this.imagUrl = imagUrl;
        this.l = l;
        this.key = key;
        this.userInLiveType = userInLiveType;
        this.anchorNick = anchorNick;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }
}
