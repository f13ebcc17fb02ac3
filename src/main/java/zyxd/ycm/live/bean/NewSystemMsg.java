package zyxd.ycm.live.bean;

public class NewSystemMsg {

    private String type;
    private String desc;
    private String imgJumpUrl;
    private String imgUrl;
    private String msgId;
    private int random;
    private long timeStamp;
    private int unReadState;

    public NewSystemMsg() {
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgJumpUrl(String imgJumpUrl) {
        this.imgJumpUrl = imgJumpUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setRandom(int random) {
        this.random = random;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUnReadState(int unReadState) {
        this.unReadState = unReadState;
    }
}
