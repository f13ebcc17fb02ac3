// Stand-in for the Tencent IM SDK internal friend record: the friend's profile and the friend-level
// custom fields (both as the relay's /im/profile answers them).
package com.tencent.imsdk.relationship;

import java.util.HashMap;

public class FriendInfo {
    private final UserInfo userInfo;
    private final HashMap<String, byte[]> friendCustomInfo;

    FriendInfo(UserInfo userInfo, HashMap<String, byte[]> friendCustomInfo) {
        this.userInfo = userInfo;
        this.friendCustomInfo = friendCustomInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public HashMap<String, byte[]> getFriendCustomInfo() {
        return friendCustomInfo;
    }
}
