package app.register;

import java.util.HashMap;

import app.media.AnalyticsHelper;
import event.TrackEventEnum;

/**
 * Reports a finished login to the tracking service, with the account state the server answered
 * (5 an existing account, anything else a new one still to register).
 */
public class LoginTracker {

    public static void onLogin(int state) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("state", state);
        AnalyticsHelper.INSTANCE.uploadEventWithProps(TrackEventEnum.Successfully_login, props);
    }
}
