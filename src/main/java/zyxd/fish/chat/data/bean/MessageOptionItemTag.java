package zyxd.fish.chat.data.bean;

/**
 * The actions of the message long-press menu and of the family menu, with the title shown.
 */
public enum MessageOptionItemTag {
    REPLY("回复"),
    ADD_EMOTION("添加表情"),
    COPY("复制"),
    REPORT("举报"),
    RECALL("撤回"),
    FORCE_RECALL("强制撤回"),
    FAMILY_HOME("家族主页"),
    FAMILY_RANK("家族排行"),
    FAMILY_SETTING("家族设置"),
    FAMILY_SQUARE("家族广场");

    private final String title;

    MessageOptionItemTag(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
