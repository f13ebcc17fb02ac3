// Stand-in for Reyun Tracking (not served here): there is no device OAID service, so no OAID is known.
package com.reyun.tracking.sdk;

import android.content.Context;

public class Tracking {
    public static String getOaid(Context context) {
        return "";
    }
}
