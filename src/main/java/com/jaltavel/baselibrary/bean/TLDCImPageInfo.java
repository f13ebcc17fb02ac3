package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCImPageInfo {

    private DynamicOrImageOrVideoCover dynamicOrImageOrVideoCover;
    private boolean n1;
    private boolean p1;
    private boolean o1;
    private int h;
    private long r1;
    private long e;
    private boolean q;
    private int t1;
    private int i1;
    private boolean svipA;
    private boolean vipA;
    private String tName;
    private String reportH5;
    private String f;
    private TLDCGuardInfo guardInfo;
    private boolean mixedFlow;
    private long callReportTime;
    private String z;
    private boolean payWarn;
    private long payUserId;
    private String p;
    private String l;
    private long d;
    private String riskTip;
    private boolean online;
    private String g;
    private String refutesRumors;
    private long r;
    private boolean guardLogo;
    private String qipaoA;
    private String qipaoB;
    private int guardNum;
    private String headboxA;
    private String headboxB;
    private String userCoverIcon;
    private String tagUserCoverIcon;
    private String riskTipsUrl;
    private String job;
    private int height;
    private int k;
    private List<String> topicList;
    private boolean v1;
    private String tagVersion;

    public DynamicOrImageOrVideoCover getDynamicOrImageOrVideoCover() {
        return dynamicOrImageOrVideoCover;
    }

    public boolean getN1() {
        return n1;
    }

    public boolean getP1() {
        return p1;
    }

    public boolean getO1() {
        return o1;
    }

    public int getH() {
        return h;
    }

    public long getR1() {
        return r1;
    }

    public long getE() {
        return e;
    }

    public boolean getQ() {
        return q;
    }

    public void setQ(boolean q) {
        this.q = q;
    }

    public int getT1() {
        return t1;
    }

    public void setT1(int t1) {
        this.t1 = t1;
    }

    public int getI1() {
        return i1;
    }

    public void setI1(int i1) {
        this.i1 = i1;
    }

    public boolean isSvipA() {
        return svipA;
    }

    public boolean getVipA() {
        return vipA;
    }

    public String getTName() {
        return tName;
    }

    public String getReportH5() {
        return reportH5;
    }

    public String getF() {
        return f;
    }

    public TLDCGuardInfo getGuardInfo() {
        return guardInfo;
    }

    public boolean getMixedFlow() {
        return mixedFlow;
    }

    public long getCallReportTime() {
        return callReportTime;
    }

    public String getZ() {
        return z;
    }

    public boolean isPayWarn() {
        return payWarn;
    }

    public long getPayUserId() {
        return payUserId;
    }

    public String getP() {
        return p;
    }

    public String getL() {
        return l;
    }

    public long getD() {
        return d;
    }

    public String getRiskTip() {
        return riskTip;
    }

    public boolean isOnline() {
        return online;
    }

    public String getG() {
        return g;
    }

    public String getRefutesRumors() {
        return refutesRumors;
    }

    /** The intimacy with the other user, in °C. */
    public long getR() {
        return r;
    }

    public void setR(long r) {
        this.r = r;
    }

    public boolean getGuardLogo() {
        return guardLogo;
    }

    /** My avatar frame on this chat page (A is me, B the other user, as with qipaoA/qipaoB). */
    public String getHeadboxA() {
        return headboxA;
    }

    public String getHeadboxB() {
        return headboxB;
    }

    /** The corner icon over my avatar. */
    public String getUserCoverIcon() {
        return userCoverIcon;
    }

    /** The tag icon over the other user's avatar. */
    public String getTagUserCoverIcon() {
        return tagUserCoverIcon;
    }

    public String getQipaoA() {
        return qipaoA;
    }

    public String getQipaoB() {
        return qipaoB;
    }

    public int getGuardNum() {
        return guardNum;
    }

    public String getRiskTipsUrl() {
        return riskTipsUrl;
    }

    /**
     * The chat header's media: a dynamics (type 3 is a video shown by its thumb), b image URLs,
     * c video URLs.
     */

    public String getJob() {
        return job;
    }

    public int getHeight() {
        return height;
    }

    public int getK() {
        return k;
    }

    public List<String> getTopicList() {
        return topicList;
    }

    public static class DynamicOrImageOrVideoCover {

        private List<Dynamic> a;
        private List<String> b;
        private List<String> c;

        public List<Dynamic> getA() {
            return a;
        }

        public List<String> getB() {
            return b;
        }

        public List<String> getC() {
            return c;
        }

        public static class Dynamic {

            private int type;
            private String thumb;
            private String mediaArr;

            public int getType() {
                return type;
            }

            public String getThumb() {
                return thumb;
            }

            public String getMediaArr() {
                return mediaArr;
            }
        }
    }

    public boolean getV1() {
        return v1;
    }

    public String getTagVersion() {
        return tagVersion;
    }

    /** Official accounts (customer service, secretary). */
    private boolean official;

    public boolean isOfficial() {
        return official;
    }
    /** The user is banned for good; the chat closes. */
    private boolean removeUser;
    /** Replies offered in the quick reply row. */
    private List<String> quickReplyTextList;
    /** The intimacy (°C) that unlocks sending pictures. */
    private int u;
    /** The Q&A game entry of the chat. */
    private QaEntry j1;

    public boolean isRemoveUser() {
        return removeUser;
    }

    public List<String> getQuickReplyTextList() {
        return quickReplyTextList;
    }

    public int getU() {
        return u;
    }

    public QaEntry getJ1() {
        return j1;
    }

    public void setJ1(QaEntry j1) {
        this.j1 = j1;
    }

    /** a: the entry is shown; b, c, d: the question sent when it is tapped. */
    public static class QaEntry {
        private boolean a;
        private String b;
        private int c;
        private String d;

        public boolean getA() {
            return a;
        }

        public String getB() {
            return b;
        }

        public int getC() {
            return c;
        }

        public String getD() {
            return d;
        }
    }
}
