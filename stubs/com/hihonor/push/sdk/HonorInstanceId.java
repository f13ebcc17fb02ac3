// Stand-in for the Honor push SDK (not served here): there is no Honor push service here, so no push token can be had.
package com.hihonor.push.sdk;

import android.content.Context;

import com.hihonor.push.sdk.common.data.ApiException;

public class HonorInstanceId {
    static final int CODE_SERVICE_UNAVAILABLE = 8001000;

    private HonorInstanceId() {
    }

    public static HonorInstanceId getInstance(Context context) {
        return new HonorInstanceId();
    }

    public String getPushToken() throws ApiException {
        throw new ApiException(CODE_SERVICE_UNAVAILABLE, "Honor push service not available");
    }
}
