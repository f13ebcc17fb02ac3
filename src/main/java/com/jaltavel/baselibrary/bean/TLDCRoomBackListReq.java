package com.jaltavel.baselibrary.bean;

public class TLDCRoomBackListReq {

}
