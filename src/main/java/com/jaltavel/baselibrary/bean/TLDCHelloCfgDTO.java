package com.jaltavel.baselibrary.bean;

public class TLDCHelloCfgDTO {

    private boolean checked;
    private String content;

    public boolean isChecked() {
        return checked;
    }

    public String getContent() {
        return content;
    }
}
