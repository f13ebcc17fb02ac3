package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCCommonPropBody {

    private String title;
    private String content;
    private String contentV1;
    private String name;
    private int num;
    private String picUrl;
    private List<TLDCTipsHrefListBean> hrefs;
    private int type;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getContentV1() {
        return contentV1;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public List<TLDCTipsHrefListBean> getHrefs() {
        return hrefs;
    }

    public int getType() {
        return type;
    }
}
