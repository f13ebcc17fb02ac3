// Stand-in for the Tencent IM SDK (V2TIM) friendship manager: the friend list and remarks kept by
// the internal RelationshipManager, in memory for the logged-in user.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.relationship.RelationshipManager;

import java.util.ArrayList;
import java.util.List;

public class V2TIMFriendshipManager {
    static final V2TIMFriendshipManager INSTANCE = new V2TIMFriendshipManager();
    private static final int ERR_ALREADY_FRIENDS = 30515, ERR_NOT_FRIENDS = 31704, ERR_NOT_LOGIN = 6014;

    private static boolean loggedOut(Object callback) {
        if (BaseManager.getInstance().isInited()) return false;
        BaseManager.getInstance().runOnMain(() -> {
            if (callback instanceof V2TIMValueCallback) ((V2TIMValueCallback<?>) callback).onError(ERR_NOT_LOGIN, "sdk not login");
            else ((V2TIMCallback) callback).onError(ERR_NOT_LOGIN, "sdk not login");
        });
        return true;
    }

    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        if (loggedOut(callback)) return;
        boolean added = RelationshipManager.getInstance().addFriend(application.getUserID(), application.getFriendRemark());
        V2TIMFriendOperationResult result = new V2TIMFriendOperationResult(application.getUserID(), added ? 0 : ERR_ALREADY_FRIENDS);
        BaseManager.getInstance().runOnMain(() -> callback.onSuccess(result));
    }

    public void checkFriend(List<String> userIDList, int checkType, V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
        if (loggedOut(callback)) return;
        List<V2TIMFriendCheckResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            boolean valid = userID != null && !userID.isEmpty();
            boolean friend = valid && RelationshipManager.getInstance().isFriend(userID);
            results.add(new V2TIMFriendCheckResult(userID, valid ? 0 : 6017, valid ? "" : "invalid userID",
                    friend ? V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST : V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_NONE));
        }
        BaseManager.getInstance().runOnMain(() -> callback.onSuccess(results));
    }

    public void deleteFromFriendList(List<String> userIDList, int deleteType, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (loggedOut(callback)) return;
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            boolean deleted = RelationshipManager.getInstance().deleteFriend(userID);
            results.add(new V2TIMFriendOperationResult(userID, deleted ? 0 : ERR_NOT_FRIENDS));
        }
        BaseManager.getInstance().runOnMain(() -> callback.onSuccess(results));
    }

    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        if (loggedOut(callback)) return;
        boolean set = RelationshipManager.getInstance().setRemark(info.getUserID(), info.getFriendRemark());
        BaseManager.getInstance().runOnMain(() -> {
            if (set) callback.onSuccess();
            else callback.onError(ERR_NOT_FRIENDS, "not a friend");
        });
    }
}
