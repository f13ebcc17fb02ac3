package zyxd.fish.chat.data.bean;

public class TLDCSweetBodySpace {

    private String subTitle;

    public String getSubTitle() {
        return subTitle;
    }
}
