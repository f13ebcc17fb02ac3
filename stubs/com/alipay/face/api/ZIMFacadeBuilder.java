// Stand-in for the Aliyun face verification SDK (not served here): makes the facade verifications go through.
package com.alipay.face.api;

import android.content.Context;

public class ZIMFacadeBuilder {
    public static ZIMFacade create(Context context) {
        ZIMFacade.install(context);
        return new ZIMFacade();
    }
}
