/*
 * Pairs a LoginPageManager with a SharedStore in two public final fields, fixed at construction,
 * and exposes them as a ComponentCallback.
 */
package app.chat3;

import component.ComponentCallback;

import store.SharedStore;

public final class ComponentBinding implements ComponentCallback {
    public final LoginPageManager loginDialog;
    public final SharedStore callback;

    public ComponentBinding(LoginPageManager loginDialog, SharedStore callback) {
        this.loginDialog = loginDialog;
        this.callback = callback;
    }
}
