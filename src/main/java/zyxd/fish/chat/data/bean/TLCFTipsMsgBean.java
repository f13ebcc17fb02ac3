package zyxd.fish.chat.data.bean;

public class TLCFTipsMsgBean {

    public BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String tip;
        /** 1: the tip's button starts a video call; otherwise it opens the gifts. */
        private int buttonType;


        public String shortMsg;

        public String getTip() {
            return tip;
        }

        public int getButtonType() {
            return buttonType;
        }
    }
}
