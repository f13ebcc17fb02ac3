package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCChatUpUserList {

    private List<TLDCChatUpUser> a;

    public List<TLDCChatUpUser> getA() {
        return a;
    }
}
