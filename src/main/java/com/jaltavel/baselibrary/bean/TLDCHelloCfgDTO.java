package com.jaltavel.baselibrary.bean;

public class TLDCHelloCfgDTO {

    private boolean checked;
    private String content;
    private long id;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }
}
