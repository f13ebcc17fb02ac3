package app.chat3;

import hm.BannerRequestLock;

/**
 * Only holds the LoginPageManager passed in; the field never changes afterward.
 */
public final class DressShowProvider implements BannerRequestLock {
    public final LoginPageManager config;

    public DressShowProvider(LoginPageManager config) {
        this.config = config;
    }
}
