/*
 * Single-method callback that receives one TLCFEventCallData through back.
 */
package com.jaltavel.baselibrary.callback;

import com.jaltavel.baselibrary.eventbus.TLCFEventCallData;

public interface CallEventTypeCallback {
    public void back(TLCFEventCallData data);
}
