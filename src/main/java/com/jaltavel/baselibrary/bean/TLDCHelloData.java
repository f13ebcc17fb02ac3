package com.jaltavel.baselibrary.bean;

public class TLDCHelloData {

    private String a;
    private String dialogContent;

    public String getA() {
        return a;
    }

    public String getDialogContent() {
        return dialogContent;
    }
}
