package com.jaltavel.baselibrary.bean;

public class TLDCHomeUserMediaBean {

    private String path;
    private int type;

    public TLDCHomeUserMediaBean(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }
}
