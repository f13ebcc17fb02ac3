package com.jaltavel.baselibrary.bean;

import java.util.List;

/** The users on a voice room's ban list. */
public class TLDCRoomBackListRsp {

    private List<TLDCBlacklistRep> users;

    public List<TLDCBlacklistRep> getUsers() {
        return users;
    }
}
