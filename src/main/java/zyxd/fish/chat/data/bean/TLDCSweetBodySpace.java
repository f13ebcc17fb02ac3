package zyxd.fish.chat.data.bean;

public class TLDCSweetBodySpace {

    private String subTitle;
    private String title;
    private String content;
    private String imgUrl;

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
