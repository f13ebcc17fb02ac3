// Stand-in for the Tencent IM SDK internal result of a friend-info query for one user.
package com.tencent.imsdk.relationship;

public class FriendInfoResult {
    private final String userID;
    private final FriendInfo friendInfo;

    FriendInfoResult(String userID, FriendInfo friendInfo) {
        this.userID = userID;
        this.friendInfo = friendInfo;
    }

    public String getUserID() {
        return userID;
    }

    public FriendInfo getFriendInfo() {
        return friendInfo;
    }
}
