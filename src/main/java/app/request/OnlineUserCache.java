/*
 * Holds a single shared instance, created on first use, with one online user list field that
 * clear() sets to null.
 */
package app.request;

import com.jaltavel.baselibrary.bean.TLDCRespondOnlineUserList;

public class OnlineUserCache {
    private TLDCRespondOnlineUserList userList;
    private static OnlineUserCache instance;

    public static OnlineUserCache getInstance() {
        if (instance == null) {
            synchronized (OnlineUserCache.class) {
                instance = new OnlineUserCache();
            }
        }
        return instance;
    }

    private OnlineUserCache() {

    }


    public void clear() {
        this.userList = null;
    }

}
