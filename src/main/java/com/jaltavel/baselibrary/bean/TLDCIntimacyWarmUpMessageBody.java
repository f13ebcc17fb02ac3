package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCIntimacyWarmUpMessageBody {

    private List<TLDCUserDTO> userList;
    private List<TLDCHelloCfgDTO> helloCfgList;

    public List<TLDCUserDTO> getUserList() {
        return userList;
    }

    public List<TLDCHelloCfgDTO> getHelloCfgList() {
        return helloCfgList;
    }
}
