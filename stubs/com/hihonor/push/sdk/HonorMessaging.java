// Stand-in for the Honor push SDK (not served here): there is no Honor push service here, so turning push on fails.
package com.hihonor.push.sdk;

import android.content.Context;

import com.hihonor.push.sdk.common.data.ApiException;
import com.hihonor.push.sdk.tasks.Task;

public class HonorMessaging {
    private HonorMessaging() {
    }

    public static HonorMessaging getInstance(Context context) {
        return new HonorMessaging();
    }

    public Task<Void> turnOnPush() {
        return new Task<>(new ApiException(HonorInstanceId.CODE_SERVICE_UNAVAILABLE, "Honor push service not available"));
    }
}
