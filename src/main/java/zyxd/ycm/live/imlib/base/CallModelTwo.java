package zyxd.ycm.live.imlib.base;

/**
 * 自定义消息的通用字段，用于会话列表的摘要（节日祝福的副标题、拍一拍的简短提示）
 */
public class CallModelTwo {

    private String subTitle;
    private String shortTips;

    public String getSubTitle() {
        return subTitle;
    }

    public String getShortTips() {
        return shortTips;
    }
}
