package zyxd.fish.chat.data.bean;

public class TLDCSameCityBody {

    private String shortTips;
    private String womanHead;
    private String manHead;
    private String content;

    public String getShortTips() {
        return shortTips;
    }

    public String getWomanHead() {
        return womanHead;
    }

    public String getManHead() {
        return manHead;
    }

    public String getContent() {
        return content;
    }
}
