package app.cache;

/**
 * A quota rule whose enabled state is fixed at construction.
 */
public class FixedFlagPolicy extends QuotaRule {

    /** The constant enabled state (true = allowed, false = denied). */
    private boolean enabled;

    /**
     * Creates a fixed rule with the given enabled state.
     *
     * @param flag true to allow, false to deny
     */
    public FixedFlagPolicy(boolean flag) {
        // The flag is fixed here, so isEnabled gives the same answer for the rule's whole
        // lifetime.
        this.enabled = flag;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isEnabled() {
        return this.enabled;
    }
}
