package app.chat3;

import store.SharedStore;

/**
 * Only holds the LoginPageManager passed in; the field never changes afterward. It hands the
 * one-key number prefetch result to that page.
 */
public final class DressShowProvider implements SharedStore.ResultCallback {
    public final LoginPageManager config;

    public DressShowProvider(LoginPageManager config) {
        this.config = config;
    }

    @Override
    public void onResult(int code, String reason) {
        config.onPrefetchResult(code, reason);
    }
}
