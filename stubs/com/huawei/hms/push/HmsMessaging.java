// Stand-in for HMS Push (not served here): HMS Core is absent, so turning push on fails.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

public class HmsMessaging {
    /** HMS status "HMS Core not installed". */
    static final int HMS_NOT_INSTALLED = 907135000;

    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public Task<Void> turnOnPush() {
        return new Task<>(new ApiException(HMS_NOT_INSTALLED, "HMS Core not available"));
    }
}
