package zyxd.fish.chat.data.bean;

/** Asks the chat page to send (or resend) a message: the message, its content and the send code. */
public class TLDCSendMessageEvent {

    private final TLCFMsgBean message;
    private final String content;
    private final int sendCode;

    public TLDCSendMessageEvent(TLCFMsgBean message, String content, int sendCode) {
        this.message = message;
        this.content = content;
        this.sendCode = sendCode;
    }

    public TLCFMsgBean getMessage() {
        return message;
    }

    public String getContent() {
        return content;
    }

    public int getSendCode() {
        return sendCode;
    }
}
