package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCGiftList {

    private String b;
    private List<AItem> a;

    public String getB() {
        return b;
    }

    public List<AItem> getA() {
        return a;
    }

    public static class AItem {

        private String d;
        private String a;
        private C c;
        private B b;
        private String e;
        private F f;
        private G g;
        private H h;

        public String getD() {
            return d;
        }

        public String getA() {
            return a;
        }

        public C getC() {
            return c;
        }

        public B getB() {
            return b;
        }

        public String getE() {
            return e;
        }

        public F getF() {
            return f;
        }

        public G getG() {
            return g;
        }

        public H getH() {
            return h;
        }

        public static class C {

        }

        public static class B {

        }

        public static class F {

        }

        public static class G {

        }

        public static class H {

        }
    }
}
