/*
 * Holds a single shared instance, created on first use, with one online user list field; clear()
 * drops the list by setting it to null.
 */
package app.request;

import com.jaltavel.baselibrary.bean.TLDCRespondOnlineUserList;

public class OnlineUserListCache {
    private TLDCRespondOnlineUserList userList;
    private static OnlineUserListCache instance;

    public static OnlineUserListCache getInstance() {
        if (instance == null) {
            synchronized (OnlineUserListCache.class) {
                instance = new OnlineUserListCache();
            }
        }
        return instance;
    }

    private OnlineUserListCache() {

    }

    public void clear() {
        this.userList = null;
    }

}
