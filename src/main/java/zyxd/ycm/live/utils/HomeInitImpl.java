/*
 * Declares the home configuration queries that HomeInit implements: feature switches, verification
 * requirements, reward state, banner lookup, and hooks for love-story init, banner preloading and
 * a config refresh through RequestCallback. Callers depend on this set of methods rather than on
 * the class that implements them.
 */
package zyxd.ycm.live.utils;

import com.jaltavel.baselibrary.bean.TLDCBannerBean;
import com.jaltavel.baselibrary.bean.TLDCSwitchConfigRes;
import com.jaltavel.baselibrary.callback.RequestCallback;

public interface HomeInitImpl {
    TLDCBannerBean getAdvertisement();

    TLDCSwitchConfigRes getInitInfo();

    String getNewComerRewardsGiftPath();

    int getShowNewRewardState();

    void initLoveStoryEnter(TLDCSwitchConfigRes t);

    boolean isShowRewardStepDialog();

    boolean isShowWindowFloat();

    boolean isVerifyPhone();

    boolean isVerifyRealName();

    boolean isVerifyRealPerson();

    void preloadAdvertisementBg(TLDCSwitchConfigRes config);

    boolean showLoveStory();

    boolean showNewComerGift();

    boolean showNextUnreadOnChat();

    boolean showOnlineNotify();

    boolean showQuickCallVideo();

    boolean showQuickHello();

    boolean showTopicEnter();

    boolean showUnReply();

    void updateHomeConfig(RequestCallback cb);
}
