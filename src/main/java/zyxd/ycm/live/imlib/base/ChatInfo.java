package zyxd.ycm.live.imlib.base;

import java.io.Serializable;

/**
 * The conversation a chat page opens on, handed over in an intent as "chat_info": the peer's user
 * id or the group id, the name shown as title, and the type (1 single chat, 2 group chat).
 */
public class ChatInfo implements Serializable {

    private String id;
    private String chatName;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
