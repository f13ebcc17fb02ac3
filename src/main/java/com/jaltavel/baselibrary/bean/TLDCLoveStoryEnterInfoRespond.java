package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCLoveStoryEnterInfoRespond {

    private List<TLDCLoveStoryEnterInfoDetail> b;

    public List<TLDCLoveStoryEnterInfoDetail> getB() {
        return b;
    }
}
