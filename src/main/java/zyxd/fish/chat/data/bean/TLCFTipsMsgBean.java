package zyxd.fish.chat.data.bean;

public class TLCFTipsMsgBean {

    public Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {
        private String tip;


        public String shortMsg;

        public String getTip() {
            return tip;
        }
    }
}
