/*
 * Keeps a single shared instance, created on first use, holding one online user list field, which
 * clear() resets to null to drop it.
 */
package app.request;

import com.jaltavel.baselibrary.bean.TLDCRespondOnlineUserList;

public class OnlineUserSnapshotCache {
    private TLDCRespondOnlineUserList userList;
    private static OnlineUserSnapshotCache instance;

    public static OnlineUserSnapshotCache getInstance() {
        if (instance == null) {
            synchronized (OnlineUserSnapshotCache.class) {
                instance = new OnlineUserSnapshotCache();
            }
        }
        return instance;
    }

    private OnlineUserSnapshotCache() {

    }

    public void clear() {
        this.userList = null;
    }
}
