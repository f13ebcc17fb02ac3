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
        private long a;
        private String c;
        private int d;
        private String h;
        private boolean k;
        private boolean l;
        private boolean m;
        private int o;

        public String getG() {
            return g;
        }

        public long getA() {
            return a;
        }

        public String getC() {
            return c;
        }

        public int getD() {
            return d;
        }

        public String getH() {
            return h;
        }

        public boolean getK() {
            return k;
        }

        public boolean getL() {
            return l;
        }

        public void setL(boolean l) {
            this.l = l;
        }

        public boolean getM() {
            return m;
        }

        public void setM(boolean m) {
            this.m = m;
        }

        public int getO() {
            return o;
        }
    }
}
