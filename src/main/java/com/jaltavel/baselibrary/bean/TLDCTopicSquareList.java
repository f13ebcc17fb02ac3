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
        private String title;
        private String wishNum;
        private String storyNum;

        public ImgList getImgList() {
            return imgList;
        }

        public String getTitle() {
            return title;
        }

        public String getWishNum() {
            return wishNum;
        }

        public String getStoryNum() {
            return storyNum;
        }

        public static class ImgList {

            private boolean nullOrEmpty;

            public boolean isNullOrEmpty() {
                return nullOrEmpty;
            }
        }
    }
}
