package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCRoomMoreFunctionRsp {

    private List<TLDCMoreFunctionConfig> tool;
    private List<TLDCMoreFunctionConfig> game;
    private List<TLDCMoreFunctionConfig> allList;

    public List<TLDCMoreFunctionConfig> getTool() {
        return tool;
    }

    public void setTool(List<TLDCMoreFunctionConfig> tool) {
        this.tool = tool;
    }

    public List<TLDCMoreFunctionConfig> getGame() {
        return game;
    }

    public List<TLDCMoreFunctionConfig> getAllList() {
        return allList;
    }
}
