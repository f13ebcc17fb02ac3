// Stand-in for the Tencent IM SDK internal relationship manager: the logged-in user's friend list and
// remarks in memory, and user profiles fetched from the relay (POST /im/profile).
package com.tencent.imsdk.relationship;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.manager.BaseManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RelationshipManager {
    private static final RelationshipManager INSTANCE = new RelationshipManager();
    /** Friend user id to remark ("" when none). */
    private final Map<String, String> friends = new HashMap<>();

    public static RelationshipManager getInstance() {
        return INSTANCE;
    }

    public void getFriendsInfo(List<String> userIDs, IMCallback<List<FriendInfoResult>> callback) {
        List<String> ids = new ArrayList<>(userIDs);
        BaseManager base = BaseManager.getInstance();
        base.runInBackground(() -> {
            try {
                JSONObject reply = base.post("/im/profile", new JSONObject().put("userIDs", new JSONArray(ids)));
                if (reply.optInt("code") != 0) {
                    base.runOnMain(() -> callback.fail(reply.optInt("code"), reply.optString("desc")));
                    return;
                }
                List<FriendInfoResult> results = new ArrayList<>();
                JSONArray profiles = reply.optJSONArray("profiles");
                for (int i = 0; profiles != null && i < profiles.length(); i++) {
                    JSONObject profile = profiles.getJSONObject(i);
                    String userID = profile.optString("userID");
                    if (!ids.contains(userID)) continue;
                    UserInfo user = new UserInfo();
                    user.setUserID(userID);
                    user.setNickname(profile.optString("nickName"));
                    putAll(user.getCustomUserInfoString(), profile.optJSONObject("custom"));
                    HashMap<String, byte[]> friendCustom = new HashMap<>();
                    putAll(friendCustom, profile.optJSONObject("friendCustom"));
                    results.add(new FriendInfoResult(userID, new FriendInfo(user, friendCustom)));
                    ConversationManager.getInstance().updateUser(userID, profile.optString("nickName", null),
                            profile.optString("faceUrl", null), null);
                }
                base.runOnMain(() -> callback.success(results));
            } catch (IOException | org.json.JSONException e) {
                base.runOnMain(() -> callback.fail(BaseManager.ERR_NETWORK, String.valueOf(e.getMessage())));
            }
        });
    }

    private static void putAll(HashMap<String, byte[]> map, JSONObject values) {
        if (values == null) return;
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, values.optString(key).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers false when userID already is a friend. */
    public synchronized boolean addFriend(String userID, String remark) {
        if (friends.containsKey(userID)) return false;
        friends.put(userID, remark == null ? "" : remark);
        ConversationManager.getInstance().updateUser(userID, null, null, friends.get(userID));
        return true;
    }

    /** The remark of a friend, null for someone who is no friend. */
    public synchronized String getRemark(String userID) {
        return friends.get(userID);
    }

    public synchronized boolean isFriend(String userID) {
        return friends.containsKey(userID);
    }

    /** Answers false when userID was no friend. */
    public synchronized boolean deleteFriend(String userID) {
        if (friends.remove(userID) == null) return false;
        ConversationManager.getInstance().updateUser(userID, null, null, "");
        return true;
    }

    /** Answers false when userID is no friend. */
    public synchronized boolean setRemark(String userID, String remark) {
        if (!friends.containsKey(userID)) return false;
        friends.put(userID, remark == null ? "" : remark);
        ConversationManager.getInstance().updateUser(userID, null, null, friends.get(userID));
        return true;
    }

    public synchronized void clear() {
        friends.clear();
    }
}
