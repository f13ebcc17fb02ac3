package app.register;

import zyxd.ycm.live.data.CacheData;

/**
 * Tells the login page whether a logged-in account still has to finish registering.
 */
public class RegisterGuard {

    /** True when the account is logged in and its register session was left unfinished. */
    public static boolean needRegister() {
        return CacheData.INSTANCE.isLogin() && SessionManager.isActive();
    }
}
