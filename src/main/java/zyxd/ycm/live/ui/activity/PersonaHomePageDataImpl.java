/*
 * Contract for loading and caching persona home data per user id, with results delivered through
 * callbacks rather than return values.
 */
package zyxd.ycm.live.ui.activity;

import com.jaltavel.baselibrary.bean.TLDCOnlineUserInfo;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.callback.CallBackPersonaRes;

public interface PersonaHomePageDataImpl {

    void getPersonaHomeData(long userID, CallBackPersonaRes listener);

    void updatePersonaHomeData(long userID, CallBackPersonaRes listener);

    void getUserInfoBase(long userID, CallBackObj obj);

    void cacheOnlineUserInfo(TLDCOnlineUserInfo onlineUserInfo);
}
