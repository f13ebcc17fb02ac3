package app.chat3;

import component.ComponentCallback;

import component.UserInfoHelper;

/**
 * Holds both references as public final fields, set once in the constructor.
 */
public final class ComponentBinding implements ComponentCallback {
    public final LoginPageManager loginDialog;
    public final UserInfoHelper callback;

    public ComponentBinding(LoginPageManager loginDialog, UserInfoHelper callback) {
        this.loginDialog = loginDialog;
        this.callback = callback;
    }
}
