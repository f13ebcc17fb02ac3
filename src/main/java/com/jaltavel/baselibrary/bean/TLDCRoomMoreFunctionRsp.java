package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCRoomMoreFunctionRsp {

    private List tool;
    private List game;
    private List allList;

    public List getTool() {
        return tool;
    }

    public List getGame() {
        return game;
    }

    public List getAllList() {
        return allList;
    }
}
