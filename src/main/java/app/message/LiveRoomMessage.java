package app.message;

public class LiveRoomMessage {

    private int type;
    private String senderName;
    private String senderId;
    private boolean giftMsg;
    private int ckFlag;
    private String msg;
    private int userLevel;
    private boolean atmosphere;
    private String gameId;
    private int choice;
    private boolean opponent;
    private boolean played;
    private int userAvatarLevel;
    private long time;

    public LiveRoomMessage() {
    }

    /** A chat, system (no sender name) or gift line of the call page's message list. */
    public LiveRoomMessage(String senderId, String senderName, String msg, int userLevel, int userAvatarLevel, boolean giftMsg, int ckFlag, boolean atmosphere, int type, long time) {
        this.senderId = senderId;
        this.senderName = senderName;
        this.msg = msg;
        this.userLevel = userLevel;
        this.userAvatarLevel = userAvatarLevel;
        this.giftMsg = giftMsg;
        this.ckFlag = ckFlag;
        this.atmosphere = atmosphere;
        this.type = type;
        this.time = time;
    }

    public int getMsgType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderId() {
        return senderId;
    }

    public boolean isGiftMsg() {
        return giftMsg;
    }

    public int getCkFlag() {
        return ckFlag;
    }

    public String getMsg() {
        return msg;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public boolean isAtmosphere() {
        return atmosphere;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getChoice() {
        return choice;
    }

    public void setChoice(int choice) {
        this.choice = choice;
    }

    public boolean isOpponent() {
        return opponent;
    }

    public void setOpponent(boolean opponent) {
        this.opponent = opponent;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }
}
