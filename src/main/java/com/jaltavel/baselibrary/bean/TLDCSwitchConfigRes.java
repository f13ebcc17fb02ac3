package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCSwitchConfigRes {

    private boolean a;
    private boolean l;
    private List<TLDCConfigPage> pageEntry;
    private boolean i;
    private boolean p;
    private boolean m;
    private List<TLDCConfigPage> myPageConfigs;
    private List<TLDCBannerBean> h;
    private int loveStoryTextLengthLess;
    private C c;
    private boolean j;
    private boolean d;
    private boolean f;
    private boolean g;
    private boolean e;
    private int loveStoryPicNumLess;
    private boolean b;
    private boolean n;
    private boolean k;
    private boolean o;
    private boolean showFamily;
    private boolean weChatPayGone;

    public boolean getA() {
        return a;
    }

    public boolean getL() {
        return l;
    }

    public List<TLDCConfigPage> getPageEntry() {
        return pageEntry;
    }

    public boolean getI() {
        return i;
    }

    public boolean getP() {
        return p;
    }

    public boolean getM() {
        return m;
    }

    public List<TLDCConfigPage> getMyPageConfigs() {
        return myPageConfigs;
    }

    public List<TLDCBannerBean> getH() {
        return h;
    }

    public int getLoveStoryTextLengthLess() {
        return loveStoryTextLengthLess;
    }

    public C getC() {
        return c;
    }

    public boolean getJ() {
        return j;
    }

    public boolean getD() {
        return d;
    }

    public boolean getF() {
        return f;
    }

    public boolean getG() {
        return g;
    }

    public boolean getE() {
        return e;
    }

    public int getLoveStoryPicNumLess() {
        return loveStoryPicNumLess;
    }

    public boolean getB() {
        return b;
    }

    public boolean getN() {
        return n;
    }

    public boolean getK() {
        return k;
    }

    public boolean getO() {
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
