package zyxd.ycm.live.bean;

public class NewSystemMsg {

    private int type;
    private String desc;
    private String imgJumpUrl;
    private String imgUrl;
    private long msgId;
    private String random;
    private long timeStamp;
    private int unReadState;

    public NewSystemMsg() {
    }

    public void setType(int type) {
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

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUnReadState(int unReadState) {
        this.unReadState = unReadState;
    }
}
