/*
 * Single-method callback that hands one TLDCPersonaRespond result to the implementer.
 */
package com.jaltavel.baselibrary.callback;

import com.jaltavel.baselibrary.bean.TLDCPersonaRespond;

public interface CallBackPersonaRes {
    void onCallBack(TLDCPersonaRespond personaRespond);

}
