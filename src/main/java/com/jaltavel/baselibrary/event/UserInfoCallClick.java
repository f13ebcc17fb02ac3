package com.jaltavel.baselibrary.event;

public class UserInfoCallClick {


    public UserInfoCallClick() {
    }
}
