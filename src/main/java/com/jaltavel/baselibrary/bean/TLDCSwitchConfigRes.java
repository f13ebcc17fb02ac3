package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCSwitchConfigRes {

    private boolean a;
    private boolean l;
    private String pageEntry;
    private String i;
    private String p;
    private String m;
    private List<TLDCConfigPage> myPageConfigs;
    private List<TLDCBannerBean> h;
    private String loveStoryTextLengthLess;
    private C c;
    private boolean j;
    private String d;
    private String f;
    private String g;
    private String e;
    private String loveStoryPicNumLess;
    private String b;
    private String n;
    private String k;
    private String o;
    private boolean showFamily;
    private boolean weChatPayGone;

    public boolean getA() {
        return a;
    }

    public boolean getL() {
        return l;
    }

    public String getPageEntry() {
        return pageEntry;
    }

    public String getI() {
        return i;
    }

    public String getP() {
        return p;
    }

    public String getM() {
        return m;
    }

    public List<TLDCConfigPage> getMyPageConfigs() {
        return myPageConfigs;
    }

    public List<TLDCBannerBean> getH() {
        return h;
    }

    public String getLoveStoryTextLengthLess() {
        return loveStoryTextLengthLess;
    }

    public C getC() {
        return c;
    }

    public boolean getJ() {
        return j;
    }

    public String getD() {
        return d;
    }

    public String getF() {
        return f;
    }

    public String getG() {
        return g;
    }

    public String getE() {
        return e;
    }

    public String getLoveStoryPicNumLess() {
        return loveStoryPicNumLess;
    }

    public String getB() {
        return b;
    }

    public String getN() {
        return n;
    }

    public String getK() {
        return k;
    }

    public String getO() {
        return o;
    }

    /** Whether the family entrance is switched on. */
    public boolean showFamily() {
        return showFamily;
    }

    /** Whether WeChat pay is switched off. */
    public boolean weChatPayGone() {
        return weChatPayGone;
    }

    public static class C {

        private int a;

        public int getA() {
            return a;
        }
    }
}
