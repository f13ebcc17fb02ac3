package com.jaltavel.baselibrary.bean;

import java.util.List;

/**
 * 我的自定义招呼：a1/a2/a3 语音招呼列表、上限、上限提示；b1/b2/b3 相册招呼；c1/c2/c3 文字招呼；
 * a/b/c/d 语音、相册、文字、手绘瞬间各自的状态描述
 */
public class TLDCHelloContentListV3 {
    private List<TLDCUserHelloContentVoV3> a1;
    private int a2;
    private String a3;
    private List<TLDCUserHelloContentVoV3> b1;
    private int b2;
    private String b3;
    private List<TLDCUserHelloContentVoV3> c1;
    private int c2;
    private String c3;
    private String a;
    private String b;
    private String c;
    private String d;

    public List<TLDCUserHelloContentVoV3> getA1() {
        return a1;
    }

    public int getA2() {
        return a2;
    }

    public String getA3() {
        return a3;
    }

    public List<TLDCUserHelloContentVoV3> getB1() {
        return b1;
    }

    public int getB2() {
        return b2;
    }

    public String getB3() {
        return b3;
    }

    public List<TLDCUserHelloContentVoV3> getC1() {
        return c1;
    }

    public int getC2() {
        return c2;
    }

    public String getC3() {
        return c3;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }
}
