package app.register;

import app.media.PreferenceCache;

/**
 * The register session: active from the moment the register page opens until it closes. The flag
 * is stored, so a session cut short (the app killed on the register page) is still active on the
 * next launch.
 */
public class SessionManager {

    private static final String KEY_ACTIVE = "registerSessionActive";

    public static boolean isActive() {
        return PreferenceCache.getInstance().getBoolean(KEY_ACTIVE, false);
    }

    public static void setActive(boolean active) {
        PreferenceCache.getInstance().putBoolean(KEY_ACTIVE, active);
    }

    /** Drops what was entered in this session. */
    public static void reset() {
        RegisterFormState.reset();
    }
}
