/*
 * Callback that delivers a list of TLDCSystemMsg entries through onBack.
 */
package com.jaltavel.baselibrary.callback;

import com.jaltavel.baselibrary.bean.TLDCSystemMsg;

import java.util.List;

public interface TLCFSystemDataBack {
    void onBack(List<TLDCSystemMsg> systemMsgs);
}
