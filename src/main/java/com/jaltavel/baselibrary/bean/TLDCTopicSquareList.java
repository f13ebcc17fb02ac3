package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCTopicSquareList {

    private List a;
    private B b;

    public List getA() {
        return a;
    }

    public B getB() {
        return b;
    }

    public static class B {

        private ImgList imgList;

        public ImgList getImgList() {
            return imgList;
        }

        public static class ImgList {

            private boolean nullOrEmpty;

            public boolean isNullOrEmpty() {
                return nullOrEmpty;
            }
        }
    }
}
