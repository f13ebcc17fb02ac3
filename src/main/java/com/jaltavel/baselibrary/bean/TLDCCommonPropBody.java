package com.jaltavel.baselibrary.bean;

public class TLDCCommonPropBody {

    private String title;
    private String content;
    private Hrefs hrefs;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Hrefs getHrefs() {
        return hrefs;
    }

    public static class Hrefs {

    }
}
