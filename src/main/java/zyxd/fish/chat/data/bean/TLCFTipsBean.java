package zyxd.fish.chat.data.bean;

public class TLCFTipsBean {

    public int action;
    public int viewGold;
    public int viewPrice;
    public int viewDays;
    public long goodsId;
    public String shortTips;
    public String content;
}
