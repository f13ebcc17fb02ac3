package zyxd.ycm.live.data;

public class MineMenuBean {

    private String title;
    private String icon;
    private String desc;
    private boolean showRed;
    private int type;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }

    public boolean getShowRed() {
        return showRed;
    }

    public int getType() {
        return type;
    }
}
