package app.chat3;

import hm.ListCallback;

/**
 * Stateless shared instance. The private constructor keeps INSTANCE the only one.
 */
public final class DefaultCallback implements ListCallback {
    public static final DefaultCallback INSTANCE = new DefaultCallback();

    private DefaultCallback() {}
}
