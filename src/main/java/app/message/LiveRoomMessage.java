package app.message;

public class LiveRoomMessage {

    private int msgType;
    private String senderName;
    private String senderId;
    private boolean giftMsg;
    private int ckFlag;
    private String msg;
    private int userLevel;
    private boolean atmosphere;

    public int getMsgType() {
        return msgType;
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
}
