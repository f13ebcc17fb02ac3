package com.jaltavel.baselibrary.bean;

import java.util.List;

/**
 * The call gift panel: b the user's coin balance, a the gifts.
 */
public class TLDCGiftList {

    private String b;
    private List<AItem> a;

    public String getB() {
        return b;
    }

    public List<AItem> getA() {
        return a;
    }

    /**
     * One gift: a id, b price, c name, d the counts offered, e gift type, f image path prefix,
     * g image version, h new-tag image name.
     */
    public static class AItem {

        private String a;
        private String b;
        private String c;
        private List<Integer> d;
        private int e;
        private String f;
        private String g;
        private String h;

        public String getA() {
            return a;
        }

        public String getB() {
            return b;
        }

        public String getC() {
            return c;
        }

        public List<Integer> getD() {
            return d;
        }

        public int getE() {
            return e;
        }

        public String getF() {
            return f;
        }

        public String getG() {
            return g;
        }

        public String getH() {
            return h;
        }
    }
}
