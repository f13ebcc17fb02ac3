/*
 * Lazily created singleton that can clear a static home-tab list; getInstance uses double-checked
 * locking on a volatile field so only one instance is built across threads.
 */
package app.request;

import com.jaltavel.baselibrary.bean.TLDCHomeTabObjectList;

public class TopTableCache {
    private static TLDCHomeTabObjectList topTable;
    private static volatile TopTableCache instance;
    private String tag="TopTableManager";

    private TopTableCache(){

    }

    public static TopTableCache getInstance() {
        if (instance == null) {
            synchronized (TopTableCache.class) {
                if (instance == null) {
                    instance = new TopTableCache();
                }
            }
        }
        return instance;
    }



    public void clear(){
        topTable = null;
    }
}
