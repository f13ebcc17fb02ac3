package zyxd.ycm.live.data;

public class IntimateBean {

    private Relation relation;
    private String conversation;
    private String p0;

    public IntimateBean(String p0, String conversation) {
        this.p0 = p0;
        this.conversation = conversation;
    }

    public Relation getRelation() {
        return relation;
    }

    public String getConversation() {
        return conversation;
    }

    public static class Relation {

        private String g;

        public String getG() {
            return g;
        }
    }
}
