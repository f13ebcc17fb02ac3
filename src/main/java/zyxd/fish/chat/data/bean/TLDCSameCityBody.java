package zyxd.fish.chat.data.bean;

public class TLDCSameCityBody {

    private String shortTips;

    public String getShortTips() {
        return shortTips;
    }
}
