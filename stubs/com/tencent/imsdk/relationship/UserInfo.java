// Stand-in for the Tencent IM SDK internal user profile (nickname, role, gender, custom fields).
package com.tencent.imsdk.relationship;

import java.util.HashMap;

public class UserInfo {
    private final HashMap<String, byte[]> customUserInfo = new HashMap<>();
    private String userID;
    private String nickname;
    private int role;
    private int gender;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /** The profile's custom fields (key to UTF-8 value). */
    public HashMap<String, byte[]> getCustomUserInfoString() {
        return customUserInfo;
    }
}
