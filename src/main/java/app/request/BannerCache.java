/*
 * Holds a single shared banner list in a static field and lets callers drop it; getInstance
 * creates the one instance on first call.
 */
package app.request;

import com.jaltavel.baselibrary.bean.TLDCBannerList;

public class BannerCache {
    private static BannerCache instance;
    private static TLDCBannerList banner;

    private BannerCache(){}

    public static BannerCache getInstance() {
        if (instance == null) {
            synchronized (BannerCache.class) {
                instance = new BannerCache();
            }
        }
        return instance;
    }

    /**
     * Synchronized on the instance; afterwards the shared banner reference is null.
     */
    public synchronized void clearBanner(){
        if(banner!=null){
            banner=null;
        }
    }

}
