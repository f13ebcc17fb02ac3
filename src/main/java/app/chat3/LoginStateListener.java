package app.chat3;

import store.SharedStore;

/**
 * Tells the login page when the carrier's one-key login page has opened.
 */
public final class LoginStateListener implements SharedStore.LoginStateListener {
    private final LoginPageManager manager;

    public LoginStateListener(LoginPageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAuthPageShown() {
        manager.onOneKeyLoginShown();
    }
}
