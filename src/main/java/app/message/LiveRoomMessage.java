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
