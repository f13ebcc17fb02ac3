package zyxd.ycm.live.data;

public class MineMenuBean {

    private String title;
    private String icon;
    private String desc;
    private boolean showRed;
    private int type;

    public MineMenuBean(String title, String icon, String desc, boolean showRed, int type) {
        this.title = title;
        this.icon = icon;
        this.desc = desc;
        this.showRed = showRed;
        this.type = type;
    }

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
