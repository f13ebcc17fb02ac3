package zyxd.ycm.live.bean;

public class TextSpecialStyle {

    private String color;
    private boolean bold;
    private String content;
    private boolean underLine;
    private int textSize;

    public TextSpecialStyle() {
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isUnderLine() {
        return underLine;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isBold() {
        return bold;
    }
}
