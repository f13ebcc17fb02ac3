package zyxd.ycm.live.data;

import java.util.List;

/**
 * The push notice on the message page: its text and the options the user can pick; each pick is
 * sent back to the server as it reads.
 */
public class PushNoticeResponse {

    private String content;
    private List<String> buttonList;

    public String getContent() {
        return content;
    }

    public List<String> getButtonList() {
        return buttonList;
    }
}
